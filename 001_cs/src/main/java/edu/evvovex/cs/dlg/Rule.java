package edu.evvovex.cs.dlg;

import java.util.Vector;

/**
 * A single rule: a head predicate and the body predicates, with the comparisons in the body also
 * kept in a separate list.
 */
public class Rule {
	// holds the head predicate
	private Predicate oHeadPredicate;
	// hold all the predicates of the rule body
	private Vector oBodyPredicates;
	// hold all the comparison predicates found in the rule body
	private Vector oComparisonPredicates;  
	// check if the current rules's predicate types have been assigned or not
	private boolean bRuleTypesAssigned;

	public Rule(Predicate oHeadPredicate, Vector oBodyPredicates) {
		this.oHeadPredicate = oHeadPredicate;
		this.oBodyPredicates = oBodyPredicates;
		// The comparison list is built once here from the body. setBodyPredicates does not rebuild
		// it, but it holds the same Predicate objects, so changes made to those objects are still
		// seen.
		this.oComparisonPredicates = new Vector();
		// extract comparison predicates from the given rule
		evaluateComparisonPredicates();
		this.bRuleTypesAssigned = false;
	}
	
	/*
	 * sets predicate types assigned status as true
	 */
	public void setTypesAssignedStatus() {
		bRuleTypesAssigned = true;
	}
	
	/*
	 * @return true or false for predicate types assigned status
	 */
	public boolean hasTypesAssigned() {
		return bRuleTypesAssigned;
	}
	
	/*
	 * sets an updated body predicates to the current rule
	 */
	public void setBodyPredicates(Vector newBodyPredicates) {
		this.oBodyPredicates=newBodyPredicates;
	}
	
	public void setHeadPredicate(Predicate newHeadPredicate) {
		this.oHeadPredicate=newHeadPredicate;
	}
	
	/*
	 * @return a vector of comparison predicates
	 */
	public Vector getComparisonPredicates() {
		return this.oComparisonPredicates;
	}
	
	
	/*
	 * finds out comparison predicates from the given rule
	 */
	private void evaluateComparisonPredicates() {
		Predicate oPredicate=null;
		for(int i=0; i<oBodyPredicates.size(); i++) {
			oPredicate = (Predicate)oBodyPredicates.elementAt(i);
			if(oPredicate.isComparison()) oComparisonPredicates.addElement(oPredicate);
		}
	}
	
	/*
	 * @return a vector of body predicates
	 */	
	public Vector getBodyPredicates() {
		// The live vector is returned; Program changes its elements in place.
		return this.oBodyPredicates;
	}
	
	/*
	 * @return the head predicate of the current rule
	 */
	public Predicate getHeadPredicate() {
		return this.oHeadPredicate;
	}
	
	/*
	 * returns a string representation of the current rule
	 */
	public String toString() {
		String str=oHeadPredicate.toString();
		// A rule must have at least one body predicate to be printed.
		str += " :- "+((Predicate)oBodyPredicates.elementAt(0)).toString();
		for(int i=1; i<oBodyPredicates.size(); i++) {
			str+=", "+((Predicate)oBodyPredicates.elementAt(i)).toString();
		}
		str+=".";
		return str;
	}
}
