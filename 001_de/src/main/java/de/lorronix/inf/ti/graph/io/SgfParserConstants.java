package de.lorronix.inf.ti.graph.io;

/**
 * Token kind numbers index tokenImage, so KW_COPY = 5 maps to "\"copy\"" and IDENT = 38 to
 * "<IDENT>". Kinds 1 to 4 (space, carriage return, tab, newline) and 41 to 43 have images but no
 * named constant here. Adding a kind means keeping this array in step with the numbering. DEFAULT
 * and IN_BLOCK_CMT are lexical states, a separate numbering from token kinds, so DEFAULT = 0 does
 * not mean EOF.
 */
public interface SgfParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int KW_COPY = 5;
  /** RegularExpression Id. */
  int KW_FROM = 6;
  /** RegularExpression Id. */
  int KW_GRAPH = 7;
  /** RegularExpression Id. */
  int KW_GTS = 8;
  /** RegularExpression Id. */
  int KW_IFGRAPH = 9;
  /** RegularExpression Id. */
  int KW_INITIAL = 10;
  /** RegularExpression Id. */
  int KW_LEFT = 11;
  /** RegularExpression Id. */
  int KW_MORPHISM = 12;
  /** RegularExpression Id. */
  int KW_NACS = 13;
  /** RegularExpression Id. */
  int KW_NODE = 14;
  /** RegularExpression Id. */
  int KW_NOT = 15;
  /** RegularExpression Id. */
  int KW_RIGHT = 16;
  /** RegularExpression Id. */
  int KW_RULE = 17;
  /** RegularExpression Id. */
  int KW_RULES = 18;
  /** RegularExpression Id. */
  int KW_SYSTEM = 19;
  /** RegularExpression Id. */
  int KW_TO = 20;
  /** RegularExpression Id. */
  int KW_TRACE = 21;
  /** RegularExpression Id. */
  int KW_TRANS = 22;
  /** RegularExpression Id. */
  int OP_PAR_OPEN = 23;
  /** RegularExpression Id. */
  int OP_PAR_CLOSE = 24;
  /** RegularExpression Id. */
  int OP_BRACE_OPEN = 25;
  /** RegularExpression Id. */
  int OP_BRACE_CLOSE = 26;
  /** RegularExpression Id. */
  int OP_BRACKET_OPEN = 27;
  /** RegularExpression Id. */
  int OP_BRACKET_CLOSE = 28;
  /** RegularExpression Id. */
  int OP_COMMA = 29;
  /** RegularExpression Id. */
  int OP_IS = 30;
  /** RegularExpression Id. */
  int OP_BINEDGE_START = 31;
  /** RegularExpression Id. */
  int OP_BINEDGE_RIGHT = 32;
  /** RegularExpression Id. */
  int OP_BINEDGE_LEFT = 33;
  /** RegularExpression Id. */
  int OP_COLON = 34;
  /** RegularExpression Id. */
  int OP_SEMICOLON = 35;
  /** RegularExpression Id. */
  int OP_MAPSTO = 36;
  /** RegularExpression Id. */
  int OP_MAPSFROM = 37;
  /** RegularExpression Id. */
  int IDENT = 38;
  /** RegularExpression Id. */
  int STRING = 39;
  /** RegularExpression Id. */
  int LINE_CMT = 40;

  /** Lexical state. */
  int DEFAULT = 0;
  /** Lexical state. */
  int IN_BLOCK_CMT = 1;

  /** Literal token values. */
  String[] tokenImage = {
      "<EOF>", "\" \"", "\"\\r\"", "\"\\t\"", "\"\\n\"", "\"copy\"",
      "\"from\"", "\"graph\"", "\"gts\"", "\"ifgraph\"", "\"initial\"",
      "\"left\"", "\"morphism\"", "\"nacs\"", "\"node\"", "\"not\"",
      "\"right\"", "\"rule\"", "\"rules\"", "\"system\"", "\"to\"",
      "\"trace\"", "\"transitions\"", "\"(\"", "\")\"", "\"{\"", "\"}\"",
      "\"[\"", "\"]\"", "\",\"", "\"=\"", "\"--\"", "\"->\"", "\"<-\"",
      "\":\"", "\";\"", "\"=>\"", "\"<=\"", "<IDENT>", "<STRING>",
      "<LINE_CMT>", "\"/*\"", "<token of kind 42>", "\"*/\"",
  };

}
