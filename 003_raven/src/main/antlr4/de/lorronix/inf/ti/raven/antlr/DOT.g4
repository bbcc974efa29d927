/*
 * The DOT language of Graphviz (graphs, statement lists, node, edge, attribute and subgraph
 * statements), as Raven reads the layouts written by dot -Tdot. DOTParser and DOTLexer are
 * generated from this file with the ANTLR 4.5.3 tool:
 *   java -jar antlr4-4.5.3.jar -visitor -listener -package de.lorronix.inf.ti.raven.antlr DOT.g4
 * Keywords are case-insensitive; comments, '#' lines and white space are skipped.
 */
grammar DOT;

graph
    : STRICT? ( GRAPH | DIGRAPH ) id? '{' stmt_list '}'
    ;

stmt_list
    : ( stmt ';'? )*
    ;

stmt
    : node_stmt      # nodeStatement
    | edge_stmt      # edgeStatement
    | attr_stmt      # attributStatement
    | id '=' id      # assignment
    | subgraph       # subgraphStatement
    ;

attr_stmt
    : ( GRAPH | NODE | EDGE ) attr_list
    ;

attr_list
    : ( '[' a_list? ']' )+
    ;

a_list
    : ( id ( '=' id )? ','? )+
    ;

edge_stmt
    : ( node_id | subgraph ) edgeRHS attr_list?
    ;

edgeRHS
    : ( edgeop ( node_id | subgraph ) )+
    ;

edgeop
    : '->'
    | '--'
    ;

node_stmt
    : node_id attr_list?
    ;

node_id
    : id port?
    ;

port
    : ':' id ( ':' id )?
    ;

subgraph
    : ( SUBGRAPH id? )? '{' stmt_list '}'
    ;

id
    : ID
    | STRING
    | HTML_STRING
    | NUMBER
    ;

STRICT   : [Ss] [Tt] [Rr] [Ii] [Cc] [Tt] ;
GRAPH    : [Gg] [Rr] [Aa] [Pp] [Hh] ;
DIGRAPH  : [Dd] [Ii] [Gg] [Rr] [Aa] [Pp] [Hh] ;
NODE     : [Nn] [Oo] [Dd] [Ee] ;
EDGE     : [Ee] [Dd] [Gg] [Ee] ;
SUBGRAPH : [Ss] [Uu] [Bb] [Gg] [Rr] [Aa] [Pp] [Hh] ;

/** A number such as 12, -3.5 or .25. */
NUMBER
    : '-'? ( '.' DIGIT+ | DIGIT+ ( '.' DIGIT* )? )
    ;

/** A double-quoted string; a quote may be escaped by a backslash. */
STRING
    : '"' ( '\\"' | . )*? '"'
    ;

/** A name: letters, digits and underscores, not starting with a digit. */
ID
    : LETTER ( LETTER | DIGIT )*
    ;

/** An HTML string: balanced angle brackets. */
HTML_STRING
    : '<' ( TAG | ~[<>] )* '>'
    ;

COMMENT
    : '/*' .*? '*/' -> skip
    ;

LINE_COMMENT
    : '//' ~[\r\n]* -> skip
    ;

/** Lines starting with '#' are output of the C preprocessor and are skipped. */
PREPROC
    : '#' ~[\r\n]* -> skip
    ;

WS
    : [ \t\n\r]+ -> skip
    ;

fragment TAG
    : '<' .*? '>'
    ;

fragment DIGIT
    : [0-9]
    ;

fragment LETTER
    : [a-zA-Z\u0080-\u00FF_]
    ;
