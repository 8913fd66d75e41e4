/*
 * Lexer for domain relational calculus queries, read by DRCparser (token numbers in DRCsym).
 */
package edu.evvovex.cs.drc;

import java_cup.runtime.Symbol;

%%

%class DRCLexer
%public
%cupsym DRCsym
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

	/*
	 * A keyword (in any case), else a name of the given type.
	 */
	private Symbol keywordOr(int iNameType)
	{
		String strWord = yytext().toLowerCase();
		if (strWord.equals("and")) return symbol(DRCsym.AND);
		if (strWord.equals("or")) return symbol(DRCsym.OR);
		if (strWord.equals("not")) return symbol(DRCsym.NOT);
		if (strWord.equals("exists")) return symbol(DRCsym.EXISTS);
		if (strWord.equals("forall")) return symbol(DRCsym.FORALL);
		return symbol(iNameType, yytext());
	}
%}

Identifier = [A-Za-z_][A-Za-z0-9_]*
Blank = [ \t\r\n\f]

%%

"{"                         { return symbol(DRCsym.LBRACE); }
"}"                         { return symbol(DRCsym.RBRACE); }
"|"                         { return symbol(DRCsym.PIPE); }
","                         { return symbol(DRCsym.COMMA); }
"("                         { return symbol(DRCsym.LPAREN); }
")"                         { return symbol(DRCsym.RPAREN); }
"=" | "<>" | "<" | "<=" | ">" | ">="
                            { return symbol(DRCsym.RELOP, yytext()); }
{Identifier} / {Blank}* "(" { return keywordOr(DRCsym.PREDNAME); }
{Identifier}                { return keywordOr(DRCsym.VARNAME); }
[0-9]+                      { return symbol(DRCsym.NUMINT, yytext()); }
[0-9]+ "." [0-9]+           { return symbol(DRCsym.NUMDOUBLE, yytext()); }
"'" [^'\r\n]* "'"           { return symbol(DRCsym.STRING, yytext().substring(1, yytext().length() - 1)); }
{Blank}+                    { }
[^]                         { throw new java.io.IOException("Illegal character '" + yytext() + "' in line " + (yyline + 1)); }
