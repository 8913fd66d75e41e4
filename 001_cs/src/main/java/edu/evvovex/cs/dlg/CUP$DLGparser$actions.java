/*
 * Turns each grammar reduction of the DLG parser into the program's object model: Arguments,
 * Predicates, Vectors of them, Rules and finally a Program. For every reduction, the action reads
 * the right-hand-side values from the parse stack at fixed offsets below top, builds a result, and
 * wraps it in a Symbol. That Symbol carries the nonterminal's index and a span from the leftmost
 * to the rightmost right-hand-side symbol. Lists of rules, literals and arguments are built
 * right-recursively, so each step makes a fresh Vector holding the head followed by the tail,
 * which keeps source order. The only shared state is the parser reference, used for its symbol
 * factory and for ending the parse in the accept case.
 */
package edu.evvovex.cs.dlg;

import java.util.Stack;
import java.util.Vector;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

class CUP$DLGparser$actions
{
    /**
     * Owning parser; its getSymbolFactory() creates every result Symbol returned below.
     */
    private final DLGparser parser;

    /** Constructor */
    CUP$DLGparser$actions(DLGparser parser)
    {
        this.parser = parser;
    }

    /** Method with the actual generated action code. */
    public final Symbol CUP$DLGparser$do_action(
        int                        CUP$DLGparser$act_num,
        lr_parser                  CUP$DLGparser$parser,
        Stack                      CUP$DLGparser$stack,
        int                        CUP$DLGparser$top)
        throws Exception
    {
        /* Symbol object for return from actions */
        Symbol CUP$DLGparser$result;

        /* select the action based on the action number */
        switch (CUP$DLGparser$act_num)
        {
            // Stack layout: the rule list at top-1 and the DOLLAR token at top, which carries no
            // value and only ends the span. The whole rule Vector is handed to the Program
            // constructor.
            case 0: // ddb ::= idb_rules DOLLAR
            {
               Program RESULT =null;
		int programrulesleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).left;
		int programrulesright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).right;
		Vector programrules = (Vector)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).value;
		 RESULT = new Program(programrules); 
              // 0 is the index of the ddb nonterminal; the span runs from the rules symbol at
              // top-1 to the DOLLAR token at top.
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("ddb",0, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // Accept reduction: the Program built in case 0 is passed on unchanged as the parse
            // result. done_parsing() is called after the result Symbol is built, so that Symbol is
            // still returned to the parser loop.
            case 1: // $START ::= ddb EOF
            {
               Program RESULT =null;
		int startvalleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).left;
		int startvalright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).right;
		Program startval = (Program)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).value;
		RESULT = startval; 
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("$START",0, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
            /* ACCEPT */
            CUP$DLGparser$parser.done_parsing();
              return CUP$DLGparser$result;

            // Base case of the rule list: the last rule in the input starts a one-element Vector.
            case 2: // idb_rules ::= idb_rule
            {
               Vector RESULT =null;
		int ruleleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int ruleright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Rule rule = (Rule)((Symbol) CUP$DLGparser$stack.peek()).value;
		// if just a rule then return a vector with a only this rule 
		RESULT = new Vector<Rule>();
		RESULT.add(rule); 
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("idb_rules",1, ((Symbol)CUP$DLGparser$stack.peek()), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // Stack layout: one Rule at top-1 and the already-built list of the following rules at
            // top. For input rules r1 r2 r3, case 2 first gives [r3], then this case gives [r2,
            // r3] and then [r1, r2, r3], so rules keep source order.
            case 3: // idb_rules ::= idb_rule idb_rules
            {
               Vector RESULT =null;
		int singleruleleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).left;
		int singleruleright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).right;
		Rule singlerule = (Rule)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).value;
		int idbrulesleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int idbrulesright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Vector idbrules = (Vector)((Symbol) CUP$DLGparser$stack.peek()).value;
		// if it is a rule followed by more rules then grow the vector 
		RESULT = new Vector<Rule>();
		RESULT.add(singlerule);
		RESULT.addAll(idbrules); 
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("idb_rules",1, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            case 4: // idb_rule ::= predicate IMPLIES idb_body PERIOD
            {
               Rule RESULT =null;
		// Stack layout here: predicate at top-3, IMPLIES at top-2, body at top-1 and PERIOD at the
		// top. The tokens carry no value and are only used for the span.
		int lhsleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-3)).left;
		int lhsright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-3)).right;
		Predicate lhs = (Predicate)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-3)).value;
		int bodyleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).left;
		int bodyright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).right;
		Vector body = (Vector)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).value;
		// here build a rule object with Left Hand Side predicate and Body which is a list literal 
		Rule t = new Rule(lhs, body); 
		RESULT = t;
              // 4 is the idb_rule index; the span starts at the head predicate at top-3 and ends
              // at the PERIOD token at top.
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("idb_rule",4, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-3)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // Base case of a rule body: the last literal becomes a one-element Vector of
            // Predicates.
            case 5: // idb_body ::= literal
            {
               Vector RESULT =null;
		int literalleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int literalright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Predicate literal = (Predicate)((Symbol) CUP$DLGparser$stack.peek()).value;
		Vector<Predicate> pvec = new Vector<Predicate>();
		pvec.add(literal);
		RESULT = pvec;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("idb_body",2, ((Symbol)CUP$DLGparser$stack.peek()), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // Stack layout: literal at top-2, the COMMA token at top-1 (its value is not read) and
            // the rest of the body at top. A body such as p(X), q(Y) reduces to [q] and then to
            // [p, q].
            case 6: // idb_body ::= literal COMMA idb_body
            {
               Vector RESULT =null;
		int literalleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).left;
		int literalright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).right;
		Predicate literal = (Predicate)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).value;
		int idbbodyleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int idbbodyright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Vector idbbody = (Vector)((Symbol) CUP$DLGparser$stack.peek()).value;
		// build a new vector and add both predicates into it 
		RESULT = new Vector<Predicate>();
		RESULT.add(literal);
		RESULT.addAll(idbbody); 
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("idb_body",2, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // Negation is applied by mutating the Predicate built in case 9 or 10 rather than
            // wrapping it, so the returned literal is the same object with its negation flag set.
            case 7: // literal ::= NOTOP predicate
            {
               Predicate RESULT =null;
		int predleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int predright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Predicate pred = (Predicate)((Symbol) CUP$DLGparser$stack.peek()).value;
		pred.setNegation(true); RESULT=pred;
              // The span starts at the NOTOP token at top-1, not at the predicate.
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("literal",6, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // A plain literal passes the predicate through unchanged; setNegation is not called
            // here.
            case 8: // literal ::= predicate
            {
               Predicate RESULT =null;
		int predleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int predright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Predicate pred = (Predicate)((Symbol) CUP$DLGparser$stack.peek()).value;
		RESULT=pred;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("literal",6, ((Symbol)CUP$DLGparser$stack.peek()), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // Stack layout: NAME at top-3 with its text as a String value, LPAREN at top-2, the
            // argument Vector at top-1 and RPAREN at top. Only the name and the argument list are
            // kept.
            case 9: // predicate ::= NAME LPAREN arg_list RPAREN
            {
               Predicate RESULT =null;
		int nameleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-3)).left;
		int nameright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-3)).right;
		String name = (String)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-3)).value;
		int arglistleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).left;
		int arglistright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).right;
		Vector arglist = (Vector)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).value;
		// build a new predicate and set its name and argument list 
		Predicate p = new Predicate();
		p.setName(name);
		p.setArguments(arglist);
		RESULT = p;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("predicate",5, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-3)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // A comparison such as X < 5 also reduces to a Predicate. It is built with the
            // three-argument constructor from the left Argument at top-2, the operator token's
            // String at top-1 and the right Argument at top.
            case 10: // predicate ::= arg COMPARISON arg
            {
               Predicate RESULT =null;
		int arg1left = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).left;
		int arg1right = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).right;
		Argument arg1 = (Argument)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).value;
		int operatorleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).left;
		int operatorright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).right;
		String operator = (String)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-1)).value;
		int arg2left = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int arg2right = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Argument arg2 = (Argument)((Symbol) CUP$DLGparser$stack.peek()).value;
		Predicate p = new Predicate(arg1, operator, arg2); RESULT = p;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("predicate",5, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // Base case of an argument list: the last argument starts a one-element Vector.
            case 11: // arg_list ::= arg
            {
               Vector RESULT =null;
		int argleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int argright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Argument arg = (Argument)((Symbol) CUP$DLGparser$stack.peek()).value;
		// here we return a vector containing a single argument 
		Vector<Argument> v = new Vector<Argument>();
		v.add(arg);
		RESULT = v;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("arg_list",3, ((Symbol)CUP$DLGparser$stack.peek()), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // Stack layout: Argument at top-2, COMMA at top-1 and the remaining list at top. For
            // a, b, c the list grows as [c], [b, c], [a, b, c].
            case 12: // arg_list ::= arg COMMA arg_list
            {
               Vector RESULT =null;
		int argleft = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).left;
		int argright = ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).right;
		Argument arg = (Argument)((Symbol) CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)).value;
		int arglistleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int arglistright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Vector arglist = (Vector)((Symbol) CUP$DLGparser$stack.peek()).value;
		// build a new vector and add both arguments into it 
		RESULT = new Vector<Argument>();
		RESULT.add(arg);
		RESULT.addAll(arglist);
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("arg_list",3, ((Symbol)CUP$DLGparser$stack.elementAt(CUP$DLGparser$top-2)), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // The constant was already turned into an Argument by case 15 or 16, so it is passed
            // through as-is.
            case 13: // arg ::= constant
            {
               Argument RESULT =null;
		int argleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int argright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		Argument arg = (Argument)((Symbol) CUP$DLGparser$stack.peek()).value;
		RESULT = arg;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("arg",7, ((Symbol)CUP$DLGparser$stack.peek()), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // A bare NAME becomes a variable. setValue is never called, so isConstant() stays
            // false and the type stays "NONE". For the name "_", setName marks the argument
            // unknown and leaves its name empty, and Argument.equals then treats it as matching
            // anything.
            case 14: // arg ::= NAME
            {
               Argument RESULT =null;
		int nameleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int nameright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		String name = (String)((Symbol) CUP$DLGparser$stack.peek()).value;
		// build a named argument; an underscore name makes 
		// the argument unknown 
		Argument a = new Argument();
		a.setName(name);
		RESULT = a;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("arg",7, ((Symbol)CUP$DLGparser$stack.peek()), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            // The NUMBER token's text is kept as a String, not parsed. setValue also sets the
            // constant flag, so no separate call marks it constant.
            case 15: // constant ::= NUMBER
            {
               Argument RESULT =null;
		int valueleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int valueright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		String value = (String)((Symbol) CUP$DLGparser$stack.peek()).value;
		// build a new argument and mark it is constant integer 
		// set its type and value 
		Argument a = new Argument();
		a.setValue(value);
		// Argument.equals compares types only when both sides are constants, so an "INTEGER"
		// constant never matches a "VARCHAR" one.
		a.setType("INTEGER");
		RESULT = a;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("constant",8, ((Symbol)CUP$DLGparser$stack.peek()), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

            case 16: // constant ::= STRING
            {
               Argument RESULT =null;
		int valueleft = ((Symbol)CUP$DLGparser$stack.peek()).left;
		int valueright = ((Symbol)CUP$DLGparser$stack.peek()).right;
		String value = (String)((Symbol) CUP$DLGparser$stack.peek()).value;
		// build a new argument and mark it is constant character 
		// set its type and value (surrounding quotes stripped)   
		Argument a = new Argument();
		// substring(1, length-1) drops the first and last characters, the quotes; a token of 7
		// characters yields 5. A token shorter than 2 characters would make substring throw
		// StringIndexOutOfBoundsException.
		a.setValue(value.substring(1,(value.length()-1)));
		a.setType("VARCHAR");
		RESULT = a;
              CUP$DLGparser$result = parser.getSymbolFactory().newSymbol("constant",8, ((Symbol)CUP$DLGparser$stack.peek()), ((Symbol)CUP$DLGparser$stack.peek()), RESULT);
            }
              return CUP$DLGparser$result;

          // Any action number outside 0 to 16 means the parse tables and these actions disagree;
          // the Exception propagates out of do_action to the caller of the parser.
          default:
            throw new Exception(
               "Invalid action number found in internal parse table");

        }
    }
}
