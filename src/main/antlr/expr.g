/*
 * Grammar for the expression helpers (org.seldalio.expr).
 * ExprParser builds an AST that EvalGenerator turns into a tree of
 * org.seldalio.expr.eval nodes: binary + - * / ^, unary sign, functions
 * by name with their arguments, variables and numbers.
 * The token numbers must stay as EvalGenerator.TYPES lists them.
 * Generate with antlr.Tool (ANTLR 2.7.7), the sources are not committed.
 */
header {
package org.seldalio.expr.antlr;
}

class ExprParser extends Parser;
options {
  buildAST = true;
  defaultErrorHandler = false;  // errors go to the caller (EvalGenerator)
}

tokens {
  SIGN_PLUS;
  SIGN_MINUS;
  ASSIGN;
}

// a whole expression, trailing input is an error
expr
  : sumExpr EOF!
  ;
  exception
  catch [RecognitionException re]
  {
    returnAST = null;  // no tree from a failed parse
    throw re;
  }
  catch [TokenStreamException tse]
  {
    returnAST = null;
    throw tse;
  }

sumExpr
  : prodExpr ((PLUS^ | MINUS^) prodExpr)*
  ;

prodExpr
  : signExpr ((MULT^ | DIV^) signExpr)*
  ;

// unary sign binds looser than ^ so -x^2 is -(x^2)
signExpr
  : m:MINUS^ {#m.setType(SIGN_MINUS);} signExpr
  | p:PLUS^ {#p.setType(SIGN_PLUS);} signExpr
  | powExpr
  ;

// right associative: x^2^3 is x^(2^3)
powExpr
  : atom (POW^ signExpr)?
  ;

// a variable, a function with its arguments as children, a number or (expr)
atom
  : ID^ (LPAREN! sumExpr (COMMA! sumExpr)* RPAREN!)?
  | FLOAT
  | LPAREN! sumExpr RPAREN!
  ;


class ExprLexer extends Lexer;
options {
  charVocabulary = '\3'..'\377';
}

PLUS : '+' ;
MINUS : '-' ;
MULT : '*' ;
DIV : '/' ;
POW : '^' ;

ID
  : ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '_' | '0'..'9')*
  ;

LPAREN : '(' ;
COMMA : ',' ;
RPAREN : ')' ;

FLOAT
  : (DIGIT)+ ('.' (DIGIT)*)? (EXPONENT)?
  | '.' (DIGIT)+ (EXPONENT)?
  ;

CHAR_LITERAL
  : '\'' (ESC | ~'\'') '\''
  ;

STRING_LITERAL
  : '"' (ESC | ~'"')* '"'
  ;

WS
  : (' ' | '\t' | '\r' | '\n' {newline();})
    {$setType(Token.SKIP);}
  ;

protected
ESC
  : '\\' ('n' | 'r' | 't' | 'b' | 'f' | '"' | '\'' | '\\')
  ;

protected
DIGIT
  : '0'..'9'
  ;

protected
EXPONENT
  : ('e' | 'E') ('+' | '-')? (DIGIT)+
  ;
