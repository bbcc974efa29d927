/*
 * Holds a named report as an ordered list of paragraphs, each a Paragraph subclass for a section
 * heading, text, graph, rule or enumeration. Constructors are package-private, so reports are
 * built inside this package. Report exposes its list only as an unmodifiable view but keeps the
 * list it was given, so later changes by its creator still show through.
 */
package de.lorronix.inf.ti.graphterm.io;

import de.lorronix.inf.ti.graph.Graph;
import de.lorronix.inf.ti.graph.Rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Generic report data model.
 */
public class Report {

	public static abstract class Paragraph { }

	public static class SectionParagraph extends Paragraph {

		private String caption;
		
		/**
		 * Package-private and not final, so code in this package can change numbering after
		 * construction.
		 */
		boolean numbered;

		SectionParagraph(String caption, boolean numbered) {
			this.caption = caption;
			this.numbered = numbered;
		}

		public String getCaption() {
			return caption;
		}
		
		public boolean isNumbered() {
			return numbered;
		}
	}

	public static class TextParagraph extends Paragraph {

		private String text;

		TextParagraph(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	public static class GraphParagraph extends Paragraph {

		private Graph graph;

		GraphParagraph(Graph graph) {
			this.graph = graph;
		}

		public Graph getGraph() {
			return graph;
		}
	}

	public static class RuleParagraph extends Paragraph {

		private Rule rule;

		RuleParagraph(Rule rule) {
			this.rule = rule;
		}

		public Rule getRule() {
			return rule;
		}
	}

	public static class EnumParagraph extends Paragraph {
		
		private List<TextParagraph> items;
		
		private boolean numbered;

		EnumParagraph(List<TextParagraph> items, boolean numbered) {
			// Copies the given items, so later changes to the caller's list do not alter this
			// enumeration.
			this.items = new ArrayList<TextParagraph>(items);
			this.numbered = numbered;
		}

		public List<TextParagraph> getItems() {
			return Collections.unmodifiableList(items);
		}
		
		public boolean isNumbered() {
			return numbered;
		}
	}


	private List<Paragraph> paragraphs;

	private String name;
	
	Report(String name, List<Paragraph> paragraphs) {
		this.name = name;
		this.paragraphs = paragraphs;
	}

	public List<Paragraph> getParagraphs() {
		return Collections.unmodifiableList(paragraphs);
	}
	
	public String getName() {
		return name;
	}

}
