/*
 * Turns each grammar reduction of the DRC parser into the value of the rule's left-hand symbol,
 * building the query tree from the bottom up. Variable lists become Vectors of name Strings, and
 * each argument becomes a two-element Vector of token text and type tag. Formulas become DRCNode
 * objects: each one fills two child slots, and gets its parent link and slot number when an
 * enclosing rule is reduced. A universal quantifier is rewritten into negations around an
 * existential node. The start rule returns the finished query node and ends the parse.
 */
package edu.evvovex.cs.drc;

import java.util.Vector;

/**
 * Holds the parser only to reach its symbol factory, which wraps each action's result.
 */
class CUP$DRCparser$actions {
  private final DRCparser parser;

  /** Constructor */
  CUP$DRCparser$actions(DRCparser parser) {
    this.parser = parser;
  }

  /** Method with the actual generated action code for actions */
  public final java_cup.runtime.Symbol CUP$DRCparser$do_action(
    int                        CUP$DRCparser$act_num,
    java_cup.runtime.lr_parser CUP$DRCparser$parser,
    java.util.Stack            CUP$DRCparser$stack,
    int                        CUP$DRCparser$top)
    throws java.lang.Exception
    {
      /* Symbol object for return from actions */
      java_cup.runtime.Symbol CUP$DRCparser$result;

      /* select the action based on the action number */
      switch (CUP$DRCparser$act_num)
        {
          /*. . . . . . . . . . . . . . . . . . . .*/
          case 0: // Query ::= LBRACE VarList PIPE Formula RBRACE
          {
            // Each case reads its right-hand symbols by offset from top: top-k is the symbol k
            // places before the last one. In this five-symbol rule, top-4 is LBRACE, top-3 the
            // VarList, top-2 PIPE, top-1 the Formula and top the closing RBRACE. The stack is only
            // read in these cases, never popped.
            Object RESULT =null;
		int varlistleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-3)).left;
		int varlistright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-3)).right;
		Vector varlistvalue = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-3)).value;
            int formulaleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).left;
		int formularight = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).right;
		DRCNode formulavalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).value;
		 
											DRCNode oRNode;
											// The query node keeps the variable list that sits
											// before the pipe and puts the formula in slot 0, with
											// slot 1 empty. The formula gets its back link here
											// because no formula rule sets its own node's parent.
											oRNode = new DRCNode();
											oRNode.setNodeType("query");
											oRNode.setVarList(varlistvalue);
											oRNode.setChild(0, formulavalue);
											oRNode.setChild(1, null);
											formulavalue.setParent(oRNode);
											formulavalue.setChildPositionInParent(0);
											
 											// As the root, the query node has no parent, and -1
 											// records that it fills no slot in one.
 											oRNode.setParent(null);
 											oRNode.setChildPositionInParent(-1);
											
											RESULT = oRNode;
										
              // The result spans from the opening LBRACE at top-4 to the RBRACE on top of the
              // stack. 0 is the id given to the Query nonterminal, as each case passes its own id
              // (Formula 1, AtomicFormula 2, ArgList 3, VarList 4, NonEmptyVarList 5, Arg 6).
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Query",0, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-4)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 1: // $START ::= Query EOF
          {
            Object RESULT =null;
		int queryleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).left;
		int queryright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).right;
		DRCNode queryvalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).value;
		
												// The finished query tree becomes the value of the
												// start symbol, and parse() hands that value back.
												RESULT = queryvalue;
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("$START",0, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          /* ACCEPT */
          CUP$DRCparser$parser.done_parsing();
          // done_parsing tells the LR driver to stop after this symbol is returned, so accepting
          // EOF here ends the whole parse.
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 2: // VarList ::= 
          {
            Object RESULT =null;
		 
 												// An empty variable list still yields a new, empty
 												// Vector rather than null.
 												Vector vTemp;
 												vTemp = new Vector();
												RESULT = vTemp;
											
              // With no right-hand symbols to span, both ends of the position come from whatever
              // symbol is currently on top of the stack.
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("VarList",4, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 3: // VarList ::= NonEmptyVarList
          {
            Object RESULT =null;
		int nevlleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int nevlright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		Vector nevlvalue = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
												// Passes the non-empty list through unchanged, so
												// both VarList rules give a Vector of name Strings.
												RESULT = nevlvalue;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("VarList",4, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 4: // NonEmptyVarList ::= NonEmptyVarList COMMA VARNAME
          {
            Object RESULT =null;
		int nevlleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).left;
		int nevlright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).right;
		Vector nevlvalue = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).value;
            int vnleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int vnright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		String vnvalue = (String)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
												// The list is left-recursive: the Vector made for
												// the first VARNAME is extended in place at each
												// comma. For a, b, c it grows from [a] to [a, b] to
												// [a, b, c], keeping source order.
												nevlvalue.addElement(vnvalue);
												RESULT = nevlvalue;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("NonEmptyVarList",5, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 5: // NonEmptyVarList ::= VARNAME
          {
            Object RESULT =null;
		int vnleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int vnright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		String vnvalue = (String)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
												Vector vTemp;
												vTemp = new Vector();
												// The first name starts the single Vector that each
												// later comma extends.
												vTemp.addElement(vnvalue);
												RESULT = vTemp;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("NonEmptyVarList",5, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 6: // Formula ::= AtomicFormula
          {
            Object RESULT =null;
		int afleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int afright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		DRCNode afvalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
												// The atomic formula's node is reused as the
												// formula, and no new node is made. Its parent is
												// set by whichever rule later encloses it.
												RESULT = afvalue;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Formula",1, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 7: // Formula ::= Formula AND Formula
          {
            Object RESULT =null;
		int leftleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).left;
		int leftright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).right;
		DRCNode leftvalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).value;
            int rightleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int rightright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		DRCNode rightvalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
 											DRCNode oRNode;
 											oRNode = new DRCNode();
 											// Binary formulas put the left operand in slot 0 and
 											// the right in slot 1.
 											oRNode.setNodeType("and");
 											oRNode.setChild(0, leftvalue);
											oRNode.setChild(1, rightvalue);
 											// Each child records both its parent and its slot, so
 											// it can find its own place in the parent. The new
 											// node's own parent stays unset until an enclosing
 											// formula or the query links it.
 											leftvalue.setParent(oRNode);
 											leftvalue.setChildPositionInParent(0);
											rightvalue.setParent(oRNode);
 											rightvalue.setChildPositionInParent(1);

											RESULT = oRNode;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Formula",1, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 8: // Formula ::= Formula OR Formula
          {
            Object RESULT =null;
		int leftleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).left;
		int leftright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).right;
		DRCNode leftvalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).value;
            int rightleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int rightright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		DRCNode rightvalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
 											DRCNode oRNode;
 											oRNode = new DRCNode();
 											// Built exactly like the AND node; only the node type
 											// string differs.
 											oRNode.setNodeType("or");
 											oRNode.setChild(0, leftvalue);
											oRNode.setChild(1, rightvalue);
 											leftvalue.setParent(oRNode);
 											leftvalue.setChildPositionInParent(0);
											rightvalue.setParent(oRNode);
 											rightvalue.setChildPositionInParent(1);

											RESULT = oRNode;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Formula",1, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 9: // Formula ::= NOT LPAREN Formula RPAREN
          {
            Object RESULT =null;
		int formulaleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).left;
		int formularight = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).right;
		DRCNode formulavalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).value;
		
 											DRCNode oRNode;
 											oRNode = new DRCNode();
											// Negation has its one operand in slot 0 and an
											// explicit null in slot 1.
											oRNode.setNodeType("not");
											oRNode.setChild(0, formulavalue);
 											oRNode.setChild(1, null);
 											formulavalue.setParent(oRNode);
 											formulavalue.setChildPositionInParent(0);
 											
											RESULT = oRNode;
											
              // The span starts at NOT, three symbols below the closing parenthesis on top, and
              // skips nothing in between.
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Formula",1, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-3)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 10: // Formula ::= LPAREN EXISTS VarList RPAREN LPAREN Formula RPAREN
          {
            Object RESULT =null;
		// In this seven-symbol rule, top-6 is the first LPAREN, top-5 EXISTS, top-4 the VarList,
		// top-3 RPAREN, top-2 LPAREN and top-1 the inner Formula. So the span below runs from
		// top-6 to the final RPAREN.
		int varlistleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-4)).left;
		int varlistright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-4)).right;
		Vector varlistvalue = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-4)).value;
            int formulaleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).left;
		int formularight = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).right;
		DRCNode formulavalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).value;
		
 											DRCNode oRNode;
 											oRNode = new DRCNode();
											// The bound variables are stored on the exists node
											// itself, just as the query stores its own list.
											oRNode.setNodeType("exists");
 											oRNode.setVarList(varlistvalue);
											oRNode.setChild(0, formulavalue);
 											oRNode.setChild(1, null);
 											formulavalue.setParent(oRNode);
 											formulavalue.setChildPositionInParent(0);
 											
											RESULT = oRNode;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Formula",1, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-6)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 11: // Formula ::= LPAREN FORALL VarList RPAREN LPAREN Formula RPAREN
          {
            Object RESULT =null;
		int varlistleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-4)).left;
		int varlistright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-4)).right;
		Vector varlistvalue = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-4)).value;
            int formulaleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).left;
		int formularight = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).right;
		DRCNode formulavalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).value;
		
 											// Forall RVLIST FORMULA = ~ exists RVLIST ~FORMULA
 											DRCNode oRNode;
 											DRCNode oRNode2;
 											DRCNode oRNode3;
 											
 											// Built from the inside out. The innermost not wraps
 											// the formula, the exists carrying the variable list
 											// wraps that not, and the outer not wraps the exists
 											// and is returned. Each link fills slot 0, nulls slot
 											// 1, and gives the child its parent and position 0. No
 											// forall node type is ever created.
 											oRNode3 = new DRCNode();
 											oRNode3.setNodeType("not");
 											oRNode3.setChild(0, formulavalue);
 											oRNode3.setChild(1, null);
 											formulavalue.setParent(oRNode3);
 											formulavalue.setChildPositionInParent(0);
 											
 											oRNode2 = new DRCNode();
 											oRNode2.setNodeType("exists");
 											oRNode2.setVarList(varlistvalue);
 											oRNode2.setChild(0, oRNode3);
 											oRNode2.setChild(1, null);
 											oRNode3.setParent(oRNode2);
 											oRNode3.setChildPositionInParent(0);
 											
											oRNode = new DRCNode();
											oRNode.setNodeType("not");
											oRNode.setChild(0, oRNode2);
										    oRNode.setChild(1, null);
											oRNode2.setParent(oRNode);
											oRNode2.setChildPositionInParent(0);
											
											RESULT = oRNode;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Formula",1, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-6)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 12: // Formula ::= LPAREN Formula RPAREN
          {
            Object RESULT =null;
		int formulaleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).left;
		int formularight = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).right;
		DRCNode formulavalue = (DRCNode)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).value;
		
												// Parentheses add no node: the inner formula is
												// returned as it is. Grouping therefore shows only
												// in the tree shape that the reductions produce.
												RESULT = formulavalue;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Formula",1, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 13: // AtomicFormula ::= PREDNAME LPAREN ArgList RPAREN
          {
            Object RESULT =null;
		int prednameleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-3)).left;
		int prednameright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-3)).right;
		String prednamevalue = (String)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-3)).value;
            int argleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).left;
		int argright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).right;
		Vector argvalue = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).value;
		
												DRCNode oRNode;
												oRNode = new DRCNode();
												// A predicate node is a leaf holding its name and
												// its argument list of two-element Vectors, with
												// both child slots null.
												oRNode.setNodeType("predicate");
												oRNode.setPredicateName(prednamevalue);
												oRNode.setArgList(argvalue);
												oRNode.setChild(0, null);
												oRNode.setChild(1, null);
												
												RESULT = oRNode;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("AtomicFormula",2, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-3)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 14: // AtomicFormula ::= Arg RELOP Arg
          {
            Object RESULT =null;
		int leftargleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).left;
		int leftargright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).right;
		Vector leftargvalue = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).value;
            int relopleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).left;
		int relopright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).right;
		String relopvalue = (String)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-1)).value;
            int rightargleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int rightargright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		Vector rightargvalue = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
 										DRCNode oRNode;
 										oRNode = new DRCNode();
										// Each Arg value is a two-element Vector, so get(0) is the
										// token text and get(1) its type tag. Comparing a variable
										// x with the integer 5 sets left operand x with tag var
										// and right operand 5 with tag numi, and the RELOP token
										// text is stored as the operator.
										oRNode.setNodeType("comparison");
 										oRNode.setLeftOperand((String)leftargvalue.get(0));
										oRNode.setLeftOperandType((String)leftargvalue.get(1));
										oRNode.setOperator(relopvalue);
 										oRNode.setRightOperand((String)rightargvalue.get(0));
										oRNode.setRightOperandType((String)rightargvalue.get(1));
 										oRNode.setChild(0, null);
 										// Comparisons are leaves as well, so both child slots are
 										// null and no parent link is set here.
 										oRNode.setChild(1, null);
 										
										RESULT = oRNode;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("AtomicFormula",2, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 15: // ArgList ::= Arg
          {
            Object RESULT =null;
		int arg1left = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int arg1right = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		Vector arg1value = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
 											// arglist arg1 arg2 ... argi
 											Vector vTemp;
 											// Unlike the variable list, each element here is
 											// itself a Vector. For p(x, 5) the list becomes [[x,
 											// var], [5, numi]].
 											vTemp = new Vector();
											vTemp.addElement(arg1value);
											// arg1 - a vector (arg value, arg type)
											RESULT = vTemp;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("ArgList",3, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 16: // ArgList ::= ArgList COMMA Arg
          {
            Object RESULT =null;
		int arg1left = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).left;
		int arg1right = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).right;
		Vector arg1value = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)).value;
            int arg2left = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int arg2right = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		Vector arg2value = (Vector)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
											// Appends the new pair to the Vector begun by the
											// first argument, extending it in place and keeping
											// argument order.
											arg1value.addElement(arg2value);
											RESULT = arg1value;
											
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("ArgList",3, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.elementAt(CUP$DRCparser$top-2)), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 17: // Arg ::= VARNAME
          {
            Object RESULT =null;
		int varleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int varright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		String varvalue = (String)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		 
 											Vector vTemp;
 											vTemp = new Vector();
 											vTemp.addElement(varvalue);
											// Every Arg becomes the token text followed by one of
											// four tags: var, str, numi or numd. Later code reads
											// the kind of operand from that tag.
											vTemp.addElement("var");
											RESULT = vTemp;
										
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Arg",6, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 18: // Arg ::= STRING
          {
            Object RESULT =null;
		int strleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int strright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		String strvalue = (String)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
 											Vector vTemp;
 											vTemp = new Vector();
 											vTemp.addElement(strvalue);
											// String literals keep whatever token text the lexer
											// supplied.
											vTemp.addElement("str");
											RESULT = vTemp;
										
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Arg",6, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 19: // Arg ::= NUMINT
          {
            Object RESULT =null;
		int intleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int intright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		String intvalue = (String)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
 											Vector vTemp;
 											vTemp = new Vector();
 											vTemp.addElement(intvalue);
											// Integer literals stay as their source text String;
											// no numeric conversion happens in the parser.
											vTemp.addElement("numi");
											RESULT = vTemp;
										
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Arg",6, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /*. . . . . . . . . . . . . . . . . . . .*/
          case 20: // Arg ::= NUMDOUBLE
          {
            Object RESULT =null;
		int numdleft = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).left;
		int numdright = ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()).right;
		String numdvalue = (String)((java_cup.runtime.Symbol) CUP$DRCparser$stack.peek()).value;
		
 											Vector vTemp;
 											vTemp = new Vector();
 											vTemp.addElement(numdvalue);
											// Decimal literals are likewise kept as text and told
											// apart from integers only by the numd tag.
											vTemp.addElement("numd");
											RESULT = vTemp;
										
              CUP$DRCparser$result = parser.getSymbolFactory().newSymbol("Arg",6, ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), ((java_cup.runtime.Symbol)CUP$DRCparser$stack.peek()), RESULT);
            }
          return CUP$DRCparser$result;

          /* . . . . . .*/
          default:
            // Any action number outside 0 to 20 ends the parse with this exception, not a result
            // Symbol.
            throw new Exception(
              "Invalid action number found in internal parse table");

        }
    }
}
