/*
 * Lexer for Datalog programs, read by DLGparser (token numbers in DLGsym).
 */
package edu.evvovex.cs.dlg;

import java_cup.runtime.Symbol;

%%

%class DLGLexer
%public
%cupsym DLGsym
%cup
%line
%column

%{
	private Symbol symbol(int iType)
	{
		return new Symbol(iType, yyline, yycolumn);
	}

	private Symbol symbol(int iType, String strValue)
	{
		return new Symbol(iType, yyline, yycolumn, strValue);
	}
%}

%%

"$"                       { return symbol(DLGsym.DOLLAR); }
":-"                      { return symbol(DLGsym.IMPLIES); }
"."                       { return symbol(DLGsym.PERIOD); }
","                       { return symbol(DLGsym.COMMA); }
"("                       { return symbol(DLGsym.LPAREN); }
")"                       { return symbol(DLGsym.RPAREN); }
"not"                     { return symbol(DLGsym.NOTOP); }
"=" | "<>" | "<" | "<=" | ">" | ">="
                          { return symbol(DLGsym.COMPARISON, yytext()); }
[A-Za-z_][A-Za-z0-9_]*    { return symbol(DLGsym.NAME, yytext()); }
[0-9]+                    { return symbol(DLGsym.NUMBER, yytext()); }
"'" [^'\r\n]* "'"         { return symbol(DLGsym.STRING, yytext()); }
[ \t\r\n\f]+              { }
[^]                       { throw new java.io.IOException("Illegal character '" + yytext() + "' in line " + (yyline + 1)); }
