/*
 * Stores typed values in a Preferences node in the key layout that DataReader reads back. Each
 * factory returns an anonymous subclass bound to one node, and put(key, data) writes the value.
 * For most types a null value removes the entries instead, so a later read falls back to the
 * reader's default. The tool and solver writers first clear every sub-key they own and then write
 * the new values. This keeps stale optional entries from an earlier tool from being read back with
 * a new one. The list writer stores elements under indexed keys through the supplied element
 * writer, then stores the count.
 */
package de.lorronix.inf.ti.graphterm.persistent;

import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.algo.ExternalTool;
import de.lorronix.inf.ti.graphterm.algo.OutputInterpreter;
import de.lorronix.inf.ti.graphterm.algo.RegexOutputInterpreter;
import de.lorronix.inf.ti.graphterm.algo.SgfGraphTranslator;
import de.lorronix.inf.ti.util.StringUtils;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Package-private utility class for storing typed data in preferences.
 *
 * @param <T> the type of data to be stored.
 */
abstract class DataWriter<T> {

	abstract void put(String key, T data);

	static DataWriter<Integer> newIntegerWriter(final Preferences prefs) {
		return new DataWriter<Integer>() {
			@Override
			void put(String key, Integer data) {
				if (data == null) {
					prefs.remove(key);
				} else {
					prefs.putInt(key, data);
				}
			}
		};
	}

	static DataWriter<String> newStringWriter(final Preferences prefs) {
		return new DataWriter<String>() {
			@Override
			void put(String key, String data) {
				if (data == null) {
					prefs.remove(key);
				} else {
					prefs.put(key, data);
				}
			}
		};
	}

	static DataWriter<File> newFileWriter(final Preferences prefs) {
		return new DataWriter<File>() {
			@Override
			void put(String key, File data) {
				if (data == null) {
					prefs.remove(key);
				} else {
					// The absolute path is stored, so a relative File is resolved against the
					// working directory at write time, not read time.
					prefs.put(key, data.getAbsolutePath());
				}
			}
		};
	}

	static <E extends Enum<E>> DataWriter<E> newEnumWriter(Class<E> type, final Preferences prefs) {
		return new DataWriter<E>() {
			@Override
			void put(String key, E data) {
				// There is no null branch, so data must be non-null. The constant's name is stored
				// because DataReader restores it with Enum.valueOf.
				prefs.put(key, data.name());
			}
		};
	}

	static DataWriter<Rectangle> newRectangleWriter(final Preferences prefs) {
		return new DataWriter<Rectangle>() {
			@Override
			void put(String key, Rectangle rect) {
				String xKey = key + ".x";
				String yKey = key + ".y";
				String widthKey = key + ".width";
				String heightKey = key + ".height";
				// Removing all four parts makes the reader return its default, since width and
				// height are then missing.
				if (rect == null) {
					prefs.remove(xKey);
					prefs.remove(yKey);
					prefs.remove(widthKey);
					prefs.remove(heightKey);
				} else {
					prefs.putInt(xKey, rect.x);
					prefs.putInt(yKey, rect.y);
					prefs.putInt(widthKey, rect.width);
					prefs.putInt(heightKey, rect.height);
				}
			}
		};
	}

	static DataWriter<Color> newColorWriter(final Preferences prefs) {
		return new DataWriter<Color>() {
			@Override
			void put(String key, Color color) {
				if (color == null) {
					prefs.remove(key);
				} else {
					// getRGB packs alpha into the top byte, and toHexString prints that int as
					// unsigned hex without leading zeros. Opaque green 0xFF00FF00 becomes
					// "ff00ff00", which DataReader's parseUnsignedInt(…, 16) turns back into the
					// same int.
					int rgb = color.getRGB();
					String enc = Integer.toHexString(rgb);
					prefs.put(key, enc);
				}
			}
		};
	}

	static <E> DataWriter<ExternalTerminationTool> newToolWriter(final Preferences prefs) {
		final DataWriter<ExternalTool.InputType> inputTypeWriter =
				newEnumWriter(ExternalTool.InputType.class, prefs);
		return new DataWriter<ExternalTerminationTool>() {
			@Override
			void put(String key, ExternalTerminationTool tool) {
				String nameKey = key + ".name";
				String execKey = key + ".exec";
				String argsKey = key + ".args";
				String formatKey = key + ".format";
				String methodKey = key + ".input";
				String termKey = key + ".regexout.term";
				String nonTermKey = key + ".regexout.nonterm";
				String fullKey = key + ".regexout.full";
				// Clearing first means a null tool leaves no entry, and optional entries such as
				// args or patterns that the new tool lacks do not survive from the previous one.
				prefs.remove(nameKey);
				prefs.remove(execKey);
				prefs.remove(argsKey);
				prefs.remove(formatKey);
				prefs.remove(methodKey);
				prefs.remove(termKey);
				prefs.remove(nonTermKey);
				prefs.remove(fullKey);
				if (tool != null) {
					prefs.put(nameKey, tool.getName());
					prefs.put(execKey, tool.getExecutable().getAbsolutePath());
					if (tool.getArgs() != null) {
						// Args are joined with single spaces, which DataReader undoes with split("
						// ").
						prefs.put(argsKey, StringUtils.listString(Arrays.asList(tool.getArgs()), " "));
					}
					// Marks the input format of the stored tool.
					prefs.put(formatKey, (tool.getTranslator() instanceof SgfGraphTranslator) ? "sgf" : "srs");
					inputTypeWriter.put(methodKey, tool.getInputType());
					OutputInterpreter oi = tool.getInterpreter();
					// only regex-based output interpreters are serialized
					if (oi instanceof RegexOutputInterpreter) {
						// For other interpreter types the regex keys stay removed, so reading back
						// gives a RegexOutputInterpreter with null patterns and matchAll false.
						RegexOutputInterpreter roi = (RegexOutputInterpreter)oi;
						if (roi.getTerminationPattern() != null) {
							prefs.put(termKey, roi.getTerminationPattern().pattern());
						}
						if (roi.getNonTerminationPattern() != null) {
							prefs.put(nonTermKey, roi.getNonTerminationPattern().pattern());
						}
						// The full-match flag is written whenever the interpreter is regex-based,
						// even if both patterns are null.
						prefs.putBoolean(fullKey, roi.getMatchAll());
					}
				}
			}
		};
	}

	static <E> DataWriter<ExternalSmtSolver> newSmtSolverWriter(final Preferences prefs) {
		final DataWriter<ExternalTool.InputType> inputTypeWriter =
				newEnumWriter(ExternalTool.InputType.class, prefs);
		return new DataWriter<ExternalSmtSolver>() {
			@Override
			void put(String key, ExternalSmtSolver tool) {
				String nameKey = key + ".name";
				String execKey = key + ".exec";
				String argsKey = key + ".args";
				String methodKey = key + ".input";
				// Clears the same keys that DataReader's solver reader looks at, so a null solver
				// reads back as the default.
				prefs.remove(nameKey);
				prefs.remove(execKey);
				prefs.remove(argsKey);
				prefs.remove(methodKey);
				if (tool != null) {
					prefs.put(nameKey, tool.getName());
					prefs.put(execKey, tool.getExecutable().getAbsolutePath());
					if (tool.getArgs() != null) {
						prefs.put(argsKey, StringUtils.listString(Arrays.asList(tool.getArgs()), " "));
					}
					inputTypeWriter.put(methodKey, tool.getInputType());
				}
			}
		};
	}
	
	static <E> DataWriter<E> newObjectStringWriter(final Preferences prefs) {
		return new DataWriter<E>() {
			@Override
			void put(String key, E value) {
				if (value == null) {
					prefs.remove(key);
				} else {
					// Stores the value's toString(); a null value removes the key instead.
					prefs.put(key, value.toString());
				}
			}
		};
	}
	
	static <E> DataWriter<List<E>> newListWriter(final DataWriter<E> elementWriter, final Preferences prefs) {
		return new DataWriter<List<E>>() {
			@Override
			void put(String key, List<E> list) {
				String sizeKey = key + ".size";
				if (list != null) {
					// Elements are written before the size. A shorter new list overwrites only
					// indices 0 to size-1, and any higher indices left from a longer list are
					// ignored on reading because the reader stops at ".size".
					for (int i = 0; i < list.size(); i++) {
						String elKey = String.format("%s.%d", key, i);
						elementWriter.put(elKey, list.get(i));					
					}
					prefs.putInt(sizeKey, list.size());
				} else {
					// When the list is null, the previously stored size tells how many indexed
					// keys to remove. Without a stored size, nothing is removed.
					int size = prefs.getInt(sizeKey, -1);
					if (size >= 0) {
						prefs.remove(sizeKey);
						for (int i = 0; i < size; i++) {
							prefs.remove(String.format("%s.%d", key, i));
						}				
					}
				}
			}
		};
	}

}
