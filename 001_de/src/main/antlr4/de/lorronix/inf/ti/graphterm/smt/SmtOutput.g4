/*
 * Output of an SMT-LIB 2 solver after (check-sat) and (get-model): the answer,
 * followed by the model for a satisfiable formula. Only the first answer is
 * read, so anything after it (e.g. the error z3 gives for (get-model) after
 * unsat) is ignored. SmtModelParser walks the tree; the listener is checked in
 * beside the generated parser.
 */
grammar SmtOutput;

answer
    : 'sat' model?                  # Satisfiable
    | 'unknown'                     # Unknown
    | 'unsat'                       # Unsatisfiable
    | '(' 'error' error ')'         # ErrorAnswer
    ;

error
    : STRING
    ;

model
    : '(' 'model'? definition* ')'
    ;

definition
    : '(' 'define-fun' name=ID '(' var* ')' type term ')'    # FunctionDef
    | '(' '=' name=ID term ')'                               # ConstDef
    ;

var
    : '(' name=ID type ')'
    ;

type
    : intorbool                         # BaseType
    | '(' intorbool* ')' intorbool      # FunType
    ;

intorbool
    : 'Int'
    | 'Bool'
    ;

term
    : '(' 'ite' condt=term ift=term elset=term ')'    # IteTerm
    | '(' '=' leftt=term rightt=term ')'              # EqualsTerm
    | '(' 'and' term+ ')'                             # AndTerm
    | '(' 'or' term+ ')'                              # OrTerm
    | name=ID                                         # VarTerm
    | num=NUMBER                                      # NumberTerm
    | 'true'                                          # TrueTerm
    | 'false'                                         # FalseTerm
    ;

// A negative number is written as (- 3); it becomes the single token -3.
NUMBER
    : '-'? [0-9]+
    | '(' WSCHAR* '-' WSCHAR* [0-9]+ WSCHAR* ')' { setText(getText().replaceAll("[()\\s]", "")); }
    ;

ID
    : [a-zA-Z~!@$%^&*_+=<>.?/\-] [a-zA-Z0-9~!@$%^&*_+=<>.?/\-]*
    | '|' ~'|'* '|'
    ;

STRING
    : '"' ( '""' | ~'"' )* '"'
    ;

WS
    : WSCHAR+ -> skip
    ;

COMMENT
    : ';' ~[\r\n]* -> skip
    ;

fragment WSCHAR
    : [ \t\r\n]
    ;
