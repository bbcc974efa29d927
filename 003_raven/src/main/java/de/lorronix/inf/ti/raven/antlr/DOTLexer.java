// Generated from DOT.g4 by ANTLR 4.5.3
package de.lorronix.inf.ti.raven.antlr;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.*;
import org.antlr.v4.runtime.atn.*;
import org.antlr.v4.runtime.dfa.DFA;
import org.antlr.v4.runtime.misc.*;

/**
 * DOTLexer turns a character stream into DOT tokens by running a LexerATNSimulator over the ATN
 * decoded from _serializedATN. Every table below is static and shared by all instances. The only
 * per-instance state is the input stream and the simulator created in the constructor.
 */
@SuppressWarnings({"all", "warnings", "unchecked", "unused", "cast"})
public class DOTLexer extends Lexer {
	static { RuntimeMetaData.checkVersion("4.5.3", RuntimeMetaData.VERSION); }

	// Holds one DFA cache per ATN decision and is shared by every DOTLexer. It is filled only in
	// the static block at the end of the class, because that block needs _ATN, which is
	// initialized further down.
	protected static final DFA[] _decisionToDFA;
	// Each simulator gets this same prediction-context cache, so contexts built while lexing one
	// input can be reused by later lexer instances.
	protected static final PredictionContextCache _sharedContextCache =
		new PredictionContextCache();
	// Token type numbers. T__0 to T__9 are the literal tokens whose spelling sits at the same
	// index of _LITERAL_NAMES, so T__0 (1) is '{' and T__7 (8) is '->'. DOTParser keeps its own
	// copy of these constants and compares token types against it, so the two sets must match.
	public static final int
		T__0=1, T__1=2, T__2=3, T__3=4, T__4=5, T__5=6, T__6=7, T__7=8, T__8=9, 
		T__9=10, STRICT=11, GRAPH=12, DIGRAPH=13, NODE=14, EDGE=15, SUBGRAPH=16, 
		NUMBER=17, STRING=18, ID=19, HTML_STRING=20, COMMENT=21, LINE_COMMENT=22, 
		PREPROC=23, WS=24;
	// The lexer has a single mode, so no rule switches modes.
	public static String[] modeNames = {
		"DEFAULT_MODE"
	};

	// Rule names are indexed by lexer rule number. There are 27 entries, three more than the 24
	// token types, because TAG, DIGIT and LETTER have no token type constant of their own.
	public static final String[] ruleNames = {
		"T__0", "T__1", "T__2", "T__3", "T__4", "T__5", "T__6", "T__7", "T__8", 
		"T__9", "STRICT", "GRAPH", "DIGRAPH", "NODE", "EDGE", "SUBGRAPH", "NUMBER", 
		"STRING", "ID", "HTML_STRING", "COMMENT", "LINE_COMMENT", "PREPROC", "WS", 
		"TAG", "DIGIT", "LETTER"
	};

	// Literal spellings are indexed by token type. Index 0 is null because no token has type 0.
	// The array stops at ':' (type 10), so types 11 and up have no literal and fall back to their
	// symbolic name.
	private static final String[] _LITERAL_NAMES = {
		null, "'{'", "'}'", "';'", "'='", "'['", "']'", "','", "'->'", "'--'", 
		"':'"
	};
	// Symbolic names are indexed by token type. The ten null slots after index 0 belong to the
	// literal tokens T__0 to T__9.
	private static final String[] _SYMBOLIC_NAMES = {
		null, null, null, null, null, null, null, null, null, null, null, "STRICT", 
		"GRAPH", "DIGRAPH", "NODE", "EDGE", "SUBGRAPH", "NUMBER", "STRING", "ID", 
		"HTML_STRING", "COMMENT", "LINE_COMMENT", "PREPROC", "WS"
	};
	// Merges both tables so that any token type maps to its literal spelling, its symbolic name,
	// or both.
	public static final Vocabulary VOCABULARY = new VocabularyImpl(_LITERAL_NAMES, _SYMBOLIC_NAMES);

	/**
	 * @deprecated Use {@link #VOCABULARY} instead.
	 */
	@Deprecated
	public static final String[] tokenNames;
	static {
		// The array is sized from _SYMBOLIC_NAMES (25 entries, types 0 to 24) because that is the
		// longer of the two tables.
		tokenNames = new String[_SYMBOLIC_NAMES.length];
		for (int i = 0; i < tokenNames.length; i++) {
			// The literal spelling is preferred: type 1 becomes "'{'".
			tokenNames[i] = VOCABULARY.getLiteralName(i);
			if (tokenNames[i] == null) {
				// A type without a literal takes its symbolic name: type 11 becomes "STRICT".
				tokenNames[i] = VOCABULARY.getSymbolicName(i);
			}

			if (tokenNames[i] == null) {
				// Only type 0 has neither a literal nor a symbolic name, so it alone becomes
				// "<INVALID>".
				tokenNames[i] = "<INVALID>";
			}
		}
	}

	@Override
	@Deprecated
	public String[] getTokenNames() {
		return tokenNames;
	}

	@Override

	public Vocabulary getVocabulary() {
		return VOCABULARY;
	}


	public DOTLexer(CharStream input) {
		super(input);
		// The simulator receives the static _ATN, _decisionToDFA and _sharedContextCache, so each
		// new instance reads and extends the same DFA caches instead of starting empty.
		_interp = new LexerATNSimulator(this,_ATN,_decisionToDFA,_sharedContextCache);
	}

	@Override
	public String getGrammarFileName() { return "DOT.g4"; }

	@Override
	public String[] getRuleNames() { return ruleNames; }

	@Override
	public String getSerializedATN() { return _serializedATN; }

	@Override
	public String[] getModeNames() { return modeNames; }

	@Override
	public ATN getATN() { return _ATN; }

	// Encoded ATN that serves as the lexer's state machine. It is read only through
	// ATNDeserializer below, and it has to agree with ruleNames and the token type constants.
	public static final String _serializedATN =
		"\3\u0430\ud6d1\u8206\uad2d\u4417\uaef1\u8d80\uaadd\2\32\u00e3\b\1\4\2"+
		"\t\2\4\3\t\3\4\4\t\4\4\5\t\5\4\6\t\6\4\7\t\7\4\b\t\b\4\t\t\t\4\n\t\n\4"+
		"\13\t\13\4\f\t\f\4\r\t\r\4\16\t\16\4\17\t\17\4\20\t\20\4\21\t\21\4\22"+
		"\t\22\4\23\t\23\4\24\t\24\4\25\t\25\4\26\t\26\4\27\t\27\4\30\t\30\4\31"+
		"\t\31\4\32\t\32\4\33\t\33\4\34\t\34\3\2\3\2\3\3\3\3\3\4\3\4\3\5\3\5\3"+
		"\6\3\6\3\7\3\7\3\b\3\b\3\t\3\t\3\t\3\n\3\n\3\n\3\13\3\13\3\f\3\f\3\f\3"+
		"\f\3\f\3\f\3\f\3\r\3\r\3\r\3\r\3\r\3\r\3\16\3\16\3\16\3\16\3\16\3\16\3"+
		"\16\3\16\3\17\3\17\3\17\3\17\3\17\3\20\3\20\3\20\3\20\3\20\3\21\3\21\3"+
		"\21\3\21\3\21\3\21\3\21\3\21\3\21\3\22\5\22y\n\22\3\22\3\22\6\22}\n\22"+
		"\r\22\16\22~\3\22\6\22\u0082\n\22\r\22\16\22\u0083\3\22\3\22\7\22\u0088"+
		"\n\22\f\22\16\22\u008b\13\22\5\22\u008d\n\22\5\22\u008f\n\22\3\23\3\23"+
		"\3\23\3\23\7\23\u0095\n\23\f\23\16\23\u0098\13\23\3\23\3\23\3\24\3\24"+
		"\3\24\7\24\u009f\n\24\f\24\16\24\u00a2\13\24\3\25\3\25\3\25\7\25\u00a7"+
		"\n\25\f\25\16\25\u00aa\13\25\3\25\3\25\3\26\3\26\3\26\3\26\7\26\u00b2"+
		"\n\26\f\26\16\26\u00b5\13\26\3\26\3\26\3\26\3\26\3\26\3\27\3\27\3\27\3"+
		"\27\7\27\u00c0\n\27\f\27\16\27\u00c3\13\27\3\27\3\27\3\30\3\30\7\30\u00c9"+
		"\n\30\f\30\16\30\u00cc\13\30\3\30\3\30\3\31\6\31\u00d1\n\31\r\31\16\31"+
		"\u00d2\3\31\3\31\3\32\3\32\7\32\u00d9\n\32\f\32\16\32\u00dc\13\32\3\32"+
		"\3\32\3\33\3\33\3\34\3\34\5\u0096\u00b3\u00da\2\35\3\3\5\4\7\5\t\6\13"+
		"\7\r\b\17\t\21\n\23\13\25\f\27\r\31\16\33\17\35\20\37\21!\22#\23%\24\'"+
		"\25)\26+\27-\30/\31\61\32\63\2\65\2\67\2\3\2\26\4\2UUuu\4\2VVvv\4\2TT"+
		"tt\4\2KKkk\4\2EEee\4\2IIii\4\2CCcc\4\2RRrr\4\2JJjj\4\2FFff\4\2PPpp\4\2"+
		"QQqq\4\2GGgg\4\2WWww\4\2DDdd\4\2>>@@\4\2\f\f\17\17\5\2\13\f\17\17\"\""+
		"\3\2\62;\6\2C\\aac|\u0082\u0101\u00f0\2\3\3\2\2\2\2\5\3\2\2\2\2\7\3\2"+
		"\2\2\2\t\3\2\2\2\2\13\3\2\2\2\2\r\3\2\2\2\2\17\3\2\2\2\2\21\3\2\2\2\2"+
		"\23\3\2\2\2\2\25\3\2\2\2\2\27\3\2\2\2\2\31\3\2\2\2\2\33\3\2\2\2\2\35\3"+
		"\2\2\2\2\37\3\2\2\2\2!\3\2\2\2\2#\3\2\2\2\2%\3\2\2\2\2\'\3\2\2\2\2)\3"+
		"\2\2\2\2+\3\2\2\2\2-\3\2\2\2\2/\3\2\2\2\2\61\3\2\2\2\39\3\2\2\2\5;\3\2"+
		"\2\2\7=\3\2\2\2\t?\3\2\2\2\13A\3\2\2\2\rC\3\2\2\2\17E\3\2\2\2\21G\3\2"+
		"\2\2\23J\3\2\2\2\25M\3\2\2\2\27O\3\2\2\2\31V\3\2\2\2\33\\\3\2\2\2\35d"+
		"\3\2\2\2\37i\3\2\2\2!n\3\2\2\2#x\3\2\2\2%\u0090\3\2\2\2\'\u009b\3\2\2"+
		"\2)\u00a3\3\2\2\2+\u00ad\3\2\2\2-\u00bb\3\2\2\2/\u00c6\3\2\2\2\61\u00d0"+
		"\3\2\2\2\63\u00d6\3\2\2\2\65\u00df\3\2\2\2\67\u00e1\3\2\2\29:\7}\2\2:"+
		"\4\3\2\2\2;<\7\177\2\2<\6\3\2\2\2=>\7=\2\2>\b\3\2\2\2?@\7?\2\2@\n\3\2"+
		"\2\2AB\7]\2\2B\f\3\2\2\2CD\7_\2\2D\16\3\2\2\2EF\7.\2\2F\20\3\2\2\2GH\7"+
		"/\2\2HI\7@\2\2I\22\3\2\2\2JK\7/\2\2KL\7/\2\2L\24\3\2\2\2MN\7<\2\2N\26"+
		"\3\2\2\2OP\t\2\2\2PQ\t\3\2\2QR\t\4\2\2RS\t\5\2\2ST\t\6\2\2TU\t\3\2\2U"+
		"\30\3\2\2\2VW\t\7\2\2WX\t\4\2\2XY\t\b\2\2YZ\t\t\2\2Z[\t\n\2\2[\32\3\2"+
		"\2\2\\]\t\13\2\2]^\t\5\2\2^_\t\7\2\2_`\t\4\2\2`a\t\b\2\2ab\t\t\2\2bc\t"+
		"\n\2\2c\34\3\2\2\2de\t\f\2\2ef\t\r\2\2fg\t\13\2\2gh\t\16\2\2h\36\3\2\2"+
		"\2ij\t\16\2\2jk\t\13\2\2kl\t\7\2\2lm\t\16\2\2m \3\2\2\2no\t\2\2\2op\t"+
		"\17\2\2pq\t\20\2\2qr\t\7\2\2rs\t\4\2\2st\t\b\2\2tu\t\t\2\2uv\t\n\2\2v"+
		"\"\3\2\2\2wy\7/\2\2xw\3\2\2\2xy\3\2\2\2y\u008e\3\2\2\2z|\7\60\2\2{}\5"+
		"\65\33\2|{\3\2\2\2}~\3\2\2\2~|\3\2\2\2~\177\3\2\2\2\177\u008f\3\2\2\2"+
		"\u0080\u0082\5\65\33\2\u0081\u0080\3\2\2\2\u0082\u0083\3\2\2\2\u0083\u0081"+
		"\3\2\2\2\u0083\u0084\3\2\2\2\u0084\u008c\3\2\2\2\u0085\u0089\7\60\2\2"+
		"\u0086\u0088\5\65\33\2\u0087\u0086\3\2\2\2\u0088\u008b\3\2\2\2\u0089\u0087"+
		"\3\2\2\2\u0089\u008a\3\2\2\2\u008a\u008d\3\2\2\2\u008b\u0089\3\2\2\2\u008c"+
		"\u0085\3\2\2\2\u008c\u008d\3\2\2\2\u008d\u008f\3\2\2\2\u008ez\3\2\2\2"+
		"\u008e\u0081\3\2\2\2\u008f$\3\2\2\2\u0090\u0096\7$\2\2\u0091\u0092\7^"+
		"\2\2\u0092\u0095\7$\2\2\u0093\u0095\13\2\2\2\u0094\u0091\3\2\2\2\u0094"+
		"\u0093\3\2\2\2\u0095\u0098\3\2\2\2\u0096\u0097\3\2\2\2\u0096\u0094\3\2"+
		"\2\2\u0097\u0099\3\2\2\2\u0098\u0096\3\2\2\2\u0099\u009a\7$\2\2\u009a"+
		"&\3\2\2\2\u009b\u00a0\5\67\34\2\u009c\u009f\5\67\34\2\u009d\u009f\5\65"+
		"\33\2\u009e\u009c\3\2\2\2\u009e\u009d\3\2\2\2\u009f\u00a2\3\2\2\2\u00a0"+
		"\u009e\3\2\2\2\u00a0\u00a1\3\2\2\2\u00a1(\3\2\2\2\u00a2\u00a0\3\2\2\2"+
		"\u00a3\u00a8\7>\2\2\u00a4\u00a7\5\63\32\2\u00a5\u00a7\n\21\2\2\u00a6\u00a4"+
		"\3\2\2\2\u00a6\u00a5\3\2\2\2\u00a7\u00aa\3\2\2\2\u00a8\u00a6\3\2\2\2\u00a8"+
		"\u00a9\3\2\2\2\u00a9\u00ab\3\2\2\2\u00aa\u00a8\3\2\2\2\u00ab\u00ac\7@"+
		"\2\2\u00ac*\3\2\2\2\u00ad\u00ae\7\61\2\2\u00ae\u00af\7,\2\2\u00af\u00b3"+
		"\3\2\2\2\u00b0\u00b2\13\2\2\2\u00b1\u00b0\3\2\2\2\u00b2\u00b5\3\2\2\2"+
		"\u00b3\u00b4\3\2\2\2\u00b3\u00b1\3\2\2\2\u00b4\u00b6\3\2\2\2\u00b5\u00b3"+
		"\3\2\2\2\u00b6\u00b7\7,\2\2\u00b7\u00b8\7\61\2\2\u00b8\u00b9\3\2\2\2\u00b9"+
		"\u00ba\b\26\2\2\u00ba,\3\2\2\2\u00bb\u00bc\7\61\2\2\u00bc\u00bd\7\61\2"+
		"\2\u00bd\u00c1\3\2\2\2\u00be\u00c0\n\22\2\2\u00bf\u00be\3\2\2\2\u00c0"+
		"\u00c3\3\2\2\2\u00c1\u00bf\3\2\2\2\u00c1\u00c2\3\2\2\2\u00c2\u00c4\3\2"+
		"\2\2\u00c3\u00c1\3\2\2\2\u00c4\u00c5\b\27\2\2\u00c5.\3\2\2\2\u00c6\u00ca"+
		"\7%\2\2\u00c7\u00c9\n\22\2\2\u00c8\u00c7\3\2\2\2\u00c9\u00cc\3\2\2\2\u00ca"+
		"\u00c8\3\2\2\2\u00ca\u00cb\3\2\2\2\u00cb\u00cd\3\2\2\2\u00cc\u00ca\3\2"+
		"\2\2\u00cd\u00ce\b\30\2\2\u00ce\60\3\2\2\2\u00cf\u00d1\t\23\2\2\u00d0"+
		"\u00cf\3\2\2\2\u00d1\u00d2\3\2\2\2\u00d2\u00d0\3\2\2\2\u00d2\u00d3\3\2"+
		"\2\2\u00d3\u00d4\3\2\2\2\u00d4\u00d5\b\31\2\2\u00d5\62\3\2\2\2\u00d6\u00da"+
		"\7>\2\2\u00d7\u00d9\13\2\2\2\u00d8\u00d7\3\2\2\2\u00d9\u00dc\3\2\2\2\u00da"+
		"\u00db\3\2\2\2\u00da\u00d8\3\2\2\2\u00db\u00dd\3\2\2\2\u00dc\u00da\3\2"+
		"\2\2\u00dd\u00de\7@\2\2\u00de\64\3\2\2\2\u00df\u00e0\t\24\2\2\u00e0\66"+
		"\3\2\2\2\u00e1\u00e2\t\25\2\2\u00e28\3\2\2\2\24\2x~\u0083\u0089\u008c"+
		"\u008e\u0094\u0096\u009e\u00a0\u00a6\u00a8\u00b3\u00c1\u00ca\u00d2\u00da"+
		"\3\b\2\2";
	// Decoded once at class load. The static block after it relies on this field already being
	// set, which Java's textual order of static initialization guarantees.
	public static final ATN _ATN =
		new ATNDeserializer().deserialize(_serializedATN.toCharArray());
	static {
		// One DFA per decision state. Each starts empty and is filled lazily as the simulators
		// match input.
		_decisionToDFA = new DFA[_ATN.getNumberOfDecisions()];
		for (int i = 0; i < _ATN.getNumberOfDecisions(); i++) {
			_decisionToDFA[i] = new DFA(_ATN.getDecisionState(i), i);
		}
	}
}
