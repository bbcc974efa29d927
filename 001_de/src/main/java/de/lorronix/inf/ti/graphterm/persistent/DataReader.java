/*
 * Reads typed values back from a Preferences node, using a default for anything absent or
 * unreadable. Each static factory returns an anonymous subclass bound to one node, and its
 * get(key, def) resolves the key. Compound values are spread over sub-keys of the base key:
 * ".x"/".y"/".width"/".height", ".name"/".exec"/".args"/".input", or ".size" plus ".0", ".1" and
 * so on. These match the layout DataWriter produces. The tool, solver and list readers build on
 * other readers: an enum reader for the input type, or the supplied element reader for each index.
 */
package de.lorronix.inf.ti.graphterm.persistent;

import de.lorronix.inf.ti.graphterm.algo.ExternalSmtSolver;
import de.lorronix.inf.ti.graphterm.algo.ExternalTerminationTool;
import de.lorronix.inf.ti.graphterm.algo.ExternalTool;
import de.lorronix.inf.ti.graphterm.algo.GraphTranslator;
import de.lorronix.inf.ti.graphterm.algo.RegexOutputInterpreter;
import de.lorronix.inf.ti.graphterm.algo.SgfGraphTranslator;
import de.lorronix.inf.ti.graphterm.algo.SrsGraphTranslator;
import de.lorronix.inf.ti.graphterm.general.AlgorithmInfo;
import de.lorronix.inf.ti.swing.UserInputException;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Package-private utility class for reading typed data from preferences.
 *
 * @param <T> the type of data to be read
 */
abstract class DataReader<T> {
	
	abstract T get(String key, T def);

	/**
	 * An absent key returns deflt directly. A stored name that matches no constant makes
	 * Enum.valueOf throw IllegalArgumentException; that is reported on stderr and the default is
	 * returned, so a bad entry never aborts loading.
	 */
	private static <E extends Enum<E>> E getEnum(Class<E> type, Preferences prefs, String key, E deflt) {
		try {
			String name = prefs.get(key, null);
			if (name == null) {
				return deflt;
			}
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			System.err.format("Error in preferences (key \"%s\"). Default assumed.%n", key);
			return deflt;
		}
	}

	static DataReader<Integer> newIntegerReader(Preferences prefs) {
		return new DataReader<Integer>() {
			@Override
			Integer get(String key, Integer def) {
				// def is unboxed for getInt, so callers must pass a non-null default.
				return prefs.getInt(key, def);
			}
		};
	}

	static DataReader<String> newStringReader(Preferences prefs) {
		return new DataReader<String>() {
			@Override
			String get(String key, String def) {
				return prefs.get(key, def);
			}
		};
	}

	static DataReader<File> newFileReader(Preferences prefs) {
		return new DataReader<File>() {
			@Override
			File get(String key, File def) {
				// Reading with a null default tells a missing entry apart from a stored path, so
				// def is returned unchanged rather than wrapped in a File.
				String path = prefs.get(key, null);
				if (path != null) {
					return new File(path);
				}
				return def;
			}
		};
	}

	static <E extends Enum<E>> DataReader<E> newEnumReader(final Class<E> type, final Preferences prefs) {
		return new DataReader<E>() {
			@Override
			E get(String key, E def) {
				return getEnum(type, prefs, key, def);
			}
		};
	}

	static DataReader<Rectangle> newRectangleReader(final Preferences prefs) {
		return new DataReader<Rectangle>() {
			@Override
			Rectangle get(String key, Rectangle def) {
				// All four parts must be stored and non-negative, otherwise def is returned. For
				// example, with width=400, height=300 and x=-1, def comes back, because -1 is also
				// the marker for a missing entry.
				int height = prefs.getInt(key + ".height", -1);
				int width = prefs.getInt(key + ".width", -1);
				if (width < 0 || height < 0) {
					return def;
				}
				int x = prefs.getInt(key + ".x", -1);
				int y = prefs.getInt(key + ".y", -1);
				if (x < 0 || y < 0) {
					return def;
				}
				return new Rectangle(x, y, width, height);
			}
		};
	}

	static DataReader<Color> newColorReader(final Preferences prefs) {
		return new DataReader<Color>() {
			@Override
			Color get(String key, Color def) {
				String enc = prefs.get(key, null);
				if (enc == null) {
					return def;
				}
				try {
					// Parsing as unsigned hex accepts values up to "ffffffff", which includes the
					// alpha byte; parseInt would overflow above 7fffffff. For example, "ff00ff00"
					// gives 0xFF00FF00, and Color(rgb, true) keeps that alpha as opaque green.
					int rgb = Integer.parseUnsignedInt(enc, 16);
					return new Color(rgb, true);
				} catch (NumberFormatException e) {
					return def;
				}
			}
		};
	}

	static DataReader<AlgorithmInfo> newAlgorithmInfoReader(final Preferences prefs) {
		return new DataReader<AlgorithmInfo>() {
			@Override
			AlgorithmInfo get(String key, AlgorithmInfo def) {
				String enc = prefs.get(key, null);
				if (enc == null) {
					return def;
				}
				try {
					// Any text that parseAlgorithmInfo rejects with UserInputException falls back
					// to def.
					return AlgorithmInfo.parseAlgorithmInfo(enc);
				} catch (UserInputException ex) {
					return def;
				}
			}
		};
	}
	
	static DataReader<ExternalTerminationTool> newToolReader(final Preferences prefs) {
		// One enum reader is built per tool reader and reused by every get call.
		final DataReader<ExternalTool.InputType> inputTypeReader = 
			newEnumReader(ExternalTool.InputType.class, prefs);
		return new DataReader<ExternalTerminationTool>() {
			@Override
			ExternalTerminationTool get(String key, ExternalTerminationTool def) {
				String nameKey = key + ".name";
				String execKey = key + ".exec";
				String argsKey = key + ".args";
				String methodKey = key + ".input";
				String termKey = key + ".regexout.term";
				String nonTermKey = key + ".regexout.nonterm";
				String fullKey = key + ".regexout.full";
				// The ".exec" entry marks whether a tool is stored. Without it, def is returned
				// even if other sub-keys remain.
				String execString = prefs.get(execKey, null);
				if (execString == null) {
					return def;
				}
				File exec = new File(execString);
				// Without a ".name" entry, the executable's file name becomes the display name.
				String name = prefs.get(nameKey, exec.getName());
				// The ".format" entry chooses the translator; SRS unless it says "sgf".
				GraphTranslator trans = "sgf".equals(prefs.get(key + ".format", null))
						? new SgfGraphTranslator() : new SrsGraphTranslator();
				// Patterns that are not stored are passed as null; ".regexout.full" defaults to
				// false.
				RegexOutputInterpreter oi = new RegexOutputInterpreter(prefs.get(termKey, null), prefs.get(nonTermKey, null));
				oi.setMatchAll(prefs.getBoolean(fullKey, false));
				ExternalTerminationTool tool = new ExternalTerminationTool(name, exec, trans, oi);
				String argsString = prefs.get(argsKey, null); 
				// A missing or empty ".args" entry leaves the tool's args unset. Otherwise the
				// entry is split on single spaces, so "-t 10" becomes ["-t", "10"].
				if (argsString != null && !argsString.isEmpty()) {
					tool.setArgs(argsString.split(" "));
				}
				// A missing or invalid ".input" entry defaults to AS_FILE.
				tool.setInputType(inputTypeReader.get(methodKey, ExternalTool.InputType.AS_FILE));
				return tool;
			}
		};
	}

	static DataReader<ExternalSmtSolver> newSmtSolverReader(final Preferences prefs) {
		final DataReader<ExternalTool.InputType> inputTypeReader = 
			newEnumReader(ExternalTool.InputType.class, prefs);
		return new DataReader<ExternalSmtSolver>() {
			@Override
			ExternalSmtSolver get(String key, ExternalSmtSolver def) {
				String nameKey = key + ".name";
				String execKey = key + ".exec";
				String argsKey = key + ".args";
				String methodKey = key + ".input";
				// Follows the same scheme as the termination tool, without format or regex-output
				// keys.
				String execString = prefs.get(execKey, null);
				if (execString == null) {
					return def;
				}
				File exec = new File(execString);
				String name = prefs.get(nameKey, exec.getName());
				ExternalSmtSolver tool = new ExternalSmtSolver(name, exec);
				String argsString = prefs.get(argsKey, null); 
				if (argsString != null && !argsString.isEmpty()) {
					tool.setArgs(argsString.split(" "));
				}
				tool.setInputType(inputTypeReader.get(methodKey, ExternalTool.InputType.AS_FILE));
				return tool;
			}
		};
	}

	static <E> DataReader<List<E>> newListReader(final DataReader<E> elementReader, final Preferences prefs) {
		return new DataReader<List<E>>() {
			@Override
			List<E> get(String key, List<E> def) {
				String sizeKey = key + ".size";
				// A missing ".size" entry yields def. A size of 0 yields an empty list, which is
				// distinct from def.
				int size = prefs.getInt(sizeKey, -1);
				if (size < 0) {
					return def;
				}
				List<E> result = new ArrayList<E>(size);
				for (int i = 0; i < size; i++) {
					String elKey = String.format("%s.%d", key, i);
					// Each element is read with a null default, so a missing element becomes a
					// null entry and the list still has exactly size entries.
					E element = elementReader.get(elKey, null);
					result.add(element);					
				}
				return result;
			}
		};
	}

}
