/*
 * Checks a parsed Program when the checker is constructed: first that each rule is safe, then that
 * the Program reports no invalid predicates. Both checks add readable messages to one shared error
 * string and set a shared flag. A caller therefore builds the checker and then reads getError and
 * getSemanticErrors. Variables are compared by name as Strings, after constants and unknown
 * arguments have been dropped.
 */
package edu.evvovex.cs.dlg;

import java.util.Vector;

public class SemanticsChecker
{

	private Program oProgram;
	/**
	 * Starts false, and either check can set it to true; no code here sets it back to false.
	 */
	private boolean bError;
	/**
	 * Messages from both checks are joined one error per line, starting from empty, so a program
	 * with no errors gives an empty string.
	 */
	private String strSemanticErrorDescription = "";

	public SemanticsChecker( Program oProgram )
	{
		this.oProgram = oProgram;

		// This order fixes the order of the messages. The invalid-predicate check runs even when
		// the safety check has already found an unsafe rule.
		performSafetyCheck();
		performInvalidPredicatesCheck();
	}

	public String getSemanticErrors()
	{
		return strSemanticErrorDescription;
	}

	public boolean getError()
	{
		return bError;
	}


	private void performSafetyCheck()
	{
		Vector vRules;
		Rule oRule;
		Vector vHeadAttrs;
		Vector vPosBodyAttrs;
		Vector vNegBodyAttrs;
		Vector vCompAttrs;

		vRules = oProgram.getRules();

		for( int i = 0; i < vRules.size(); i++ )
		{
			oRule = (Rule) vRules.elementAt( i );
			vHeadAttrs = getHeadAttrs( oRule );
			vPosBodyAttrs = getPositiveBodyAttrs( oRule );
			vNegBodyAttrs = getNegativeBodyAttrs( oRule );
			vCompAttrs = getComparisonAttrs( oRule );

			// A rule is safe only if every head variable, every negated-body variable and every
			// comparison variable also occurs in a positive, non-comparison body predicate.
			// Comparisons never make a variable safe.
			if( inList( vHeadAttrs, vPosBodyAttrs ) == false || inList( vNegBodyAttrs, vPosBodyAttrs ) == false
				|| inList( vCompAttrs, vPosBodyAttrs ) == false )
			{
				// Example: a rule with head p(X), body q(X) and comparison X > Y gives comparison
				// names [X, Y] but positive names only [X], so it is reported. The return below
				// means only the first unsafe rule in the list gets a message.
				strSemanticErrorDescription = strSemanticErrorDescription + "Error: Unsafe Predicate Variables Found\n*Rule :" + oRule + "\n";
				bError = true;
				return;
			}
		}
	}


	private void performInvalidPredicatesCheck()
	{
		Vector vInvalidPreds;
		Predicate oPred;

		vInvalidPreds = oProgram.getInvalidPredicates();

		// With an empty list nothing is added and the flag keeps whatever the safety check left in
		// it.
		if( vInvalidPreds.size() > 0 )
		{
			// Each invalid predicate gets its own message line before the flag is set once.
			for( int i = 0; i < vInvalidPreds.size(); i++ )
			{
				oPred = (Predicate) vInvalidPreds.elementAt( i );
				strSemanticErrorDescription = strSemanticErrorDescription + "Error: Invalid Predicate (" + oPred + ")\n";
			}

			bError = true;
			return;
		}
	}


	private Vector getHeadAttrs( Rule oRule )
	{
		return getArgumentNames( oRule.getHeadPredicate().getArguments() );
	}


	private Vector getPositiveBodyAttrs( Rule oRule )
	{
		Vector vPredicates;
		Vector vResult;
		Predicate oPred;

		vResult = new Vector();
		vPredicates = oRule.getBodyPredicates();

		for( int i = 0; i < vPredicates.size(); i++ )
		{
			oPred = (Predicate) vPredicates.elementAt( i );

			// Arguments of every qualifying predicate are pooled first and filtered once below.
			// Names may repeat, and inList is unaffected by that.
			if( oPred.isNegated() == false && oPred.isComparison() == false )
				vResult.addAll( oPred.getArguments() );
		}

		vResult = getArgumentNames( vResult );
		return vResult;
	}


	private Vector getNegativeBodyAttrs( Rule oRule )
	{
		Vector vPredicates;
		Vector vResult;
		Predicate oPred;

		vResult = new Vector();
		vPredicates = oRule.getBodyPredicates();

		for( int i = 0; i < vPredicates.size(); i++ )
		{
			oPred = (Predicate) vPredicates.elementAt( i );

			if( oPred.isNegated() == true && oPred.isComparison() == false )
				vResult.addAll( oPred.getArguments() );
		}

		vResult = getArgumentNames( vResult );
		return vResult;
	}


	private Vector getComparisonAttrs( Rule oRule )
	{
		Vector vComparisons;
		Vector vResult;
		Comparison oComp;

		vResult = new Vector();
		vComparisons = oRule.getComparisonPredicates();

		for( int i = 0; i < vComparisons.size(); i++ )
		{
			// Each comparison adds both operands, which getArgumentNames then treats as Arguments,
			// so a constant operand adds no name.
			oComp = ((Predicate) vComparisons.elementAt( i )).getComparison();
			vResult.addElement( oComp.getOperand1() );
			vResult.addElement( oComp.getOperand2() );
		}

		vResult = getArgumentNames( vResult );
		return vResult;
	}


	public static Vector getArgumentNames( Vector vArgs )
	{
		Vector v = new Vector();
		Argument oArg;

		for( int i = 0; i < vArgs.size(); i++ )
		{
			oArg = (Argument) vArgs.elementAt( i );
			// Keeps source order and duplicates. Only arguments that are neither unknown nor
			// constant add a name.
			if( !oArg.isUnknown() && !oArg.isConstant() )
				v.addElement( oArg.getName() );
		}

		return v;
	}



	private static boolean inList( Vector vList1, Vector vList2 )
	{
		/*\
		 *  Assume vList1 and vList2 contain only String objects.
		\*/

		String strItem1;

		for( int i = 0; i < vList1.size(); i++ )
		{
			strItem1 = (String) vList1.elementAt( i );

			// Vector.contains compares with String.equals, so names match case-sensitively. An
			// empty vList1 never enters the loop, so the method returns true.
			if( vList2.contains( strItem1 ) == false )
				return false;
		}

		return true;
	}
}
