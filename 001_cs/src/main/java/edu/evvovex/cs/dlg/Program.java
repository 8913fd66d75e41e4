package edu.evvovex.cs.dlg;

import edu.evvovex.cs.dbengine.Relation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Parses nothing itself: it takes the rules, types them, checks them, computes strata, evaluates
 * ANSWER and prints it, all from the constructor. Any failure leaves bError set and
 * strErrorDescription holding the messages.
 */
public class Program {
	// keeps track of all rules in the program
	private Vector oRules;
	// keeps track of invalid predicates in the program
	private Vector oInvalidPredicates;
	// keeps track of the predicate / strata levels of the program
	private Hashtable oStrataHierarchy;
	// keep track of the predicate / strata relations of the program during evaluation
	private Hashtable oStrataRelations;
	// indicates if there was an error in the program
	private boolean bError;
	// contains a short description of the error(s) in the program
	private String strErrorDescription;
	// random number generator
	private Random oRandomGenerator = new Random();

	public Program(Vector oRules) {
		// Fixed seed so the generated names for unknown arguments repeat from run to run.
		oRandomGenerator.setSeed(10);
		bError = false;
		this.oRules = oRules;
		oInvalidPredicates = new Vector();
		oStrataHierarchy = new Hashtable();
		oStrataRelations = new Hashtable();
		strErrorDescription = "";
		// evaluate program types using rules
		evaluateProgramTypes();
		// check semantics for the current program and collect error descriptions
		SemanticsChecker oChecker = new SemanticsChecker(this);
		// Errors are appended rather than replaced, so messages from type evaluation and from the
		// checker are both kept.
		strErrorDescription+=oChecker.getSemanticErrors();		
		bError = bError || oChecker.getError();
		// Each later phase assumes the earlier one succeeded, so every phase stops the constructor
		// on error.
		if(bError) {
			printErrors();
			return;
		}
		// compute stratification for the program
		computeStratification();
		if(bError) {
			printErrors();
			return;
		}
		// evaluate each predicate to relation and print ANSWER
		evaluateAnswerToRelation();
		if(bError) printErrors();
	}
	
	private void printErrors() {
		System.out.println("DLOG Error(s) Occured:");
		System.out.println(strErrorDescription);
	}
	
	/*
	 * Computes ANSWER(s) for the given program and prints the result
	 * to the user.
	 */
	private void evaluateAnswerToRelation() {
		Predicate oCurrentKey = null;
		Relation oCurrentRelation = null;
		// evaluate rules in each strata from lowest to the highest strata
		for(int i = 1; i <= oStrataHierarchy.size(); i++) {
			// A predicate's body relations come from lower strata, which this loop has already
			// stored in oStrataRelations before the predicate is evaluated.
			Enumeration e=oStrataHierarchy.keys();
			// iterate through each predicate at the specified strata
			while (e.hasMoreElements()) {
				oCurrentKey = (Predicate)e.nextElement();
				if(((Integer)oStrataHierarchy.get(oCurrentKey)).intValue()==i) {
					oCurrentRelation = evaluateRulesToRelation(getRuleIDList(oCurrentKey));
					if(bError) return;
					oStrataRelations.put(oCurrentKey, oCurrentRelation);
				}
			}
		}
		// evaluate ANSWER to a relation, and print to the user
		Enumeration e=oStrataHierarchy.keys();
		// ANSWER is evaluated again here, renamed and printed; only the first ANSWER key found is
		// used.
		while (e.hasMoreElements()) {
			oCurrentKey = (Predicate)e.nextElement();
			if(oCurrentKey.getName().equalsIgnoreCase("ANSWER")) {
				oCurrentRelation = evaluateRulesToRelation(getRuleIDList(oCurrentKey));	
				if(bError) return;
				oCurrentRelation.setRelationName("ANSWER");
				oStrataRelations.put(oCurrentKey, oCurrentRelation);
				oCurrentRelation.displayRelationSchema();
				oCurrentRelation.displayRelation();
				return;
			}
		}
	}
	
	/*
	 * A part of the evaluateAnswerToRelation method, this method
	 * outputs the result of combining rules (that use another predicate) to a relation.
	 */
	private Relation evaluateRulesToRelation(Vector oRuleIDs) {
		Relation oCurrentRelation=null;
		Relation oUpdatedRelation=null;
		int iRuleID=-1;
		// Returns null when no rule has this head. Results of the rules are unioned, so a
		// predicate defined by several rules holds the tuples of all of them.
		for(int i=0; i<oRuleIDs.size(); i++) {
			oCurrentRelation = null;
			iRuleID = ((Integer)oRuleIDs.elementAt(i)).intValue(); 
			oCurrentRelation = evaluateBodyToRelation((Rule)oRules.elementAt(iRuleID));
			if(bError) return null;
			
			if(oUpdatedRelation == null) {
				oUpdatedRelation = oCurrentRelation.cloneRelation();
			}else {
				// Later results are renamed to the first result's attribute names so the union
				// lines up column by column.
				oUpdatedRelation = oUpdatedRelation.union(oCurrentRelation.rename(oUpdatedRelation.getAttributes()));
			}
		}
		return oUpdatedRelation;
	}
		
	/*
	 * A part of the evaluateRulesToRelation method, this method
	 * outputs the result of combining a rule (that use another predicate) to a relation.
	 */
	private Relation evaluateBodyToRelation(Rule oRule) {
		Relation oUpdatedRelation=null;
		Relation oCurrentRelation=null;
		Predicate oCurrentPredicate=null;
		// get head and body predicates from the given rule
		Predicate oHeadPredicate=oRule.getHeadPredicate();
		Vector oPredicateList=oRule.getBodyPredicates();
		Vector oComparisonList=oRule.getComparisonPredicates();

		// join body predicates with a relation
		for(int i=0; i<oPredicateList.size(); i++) {
			oCurrentPredicate = null;
			oCurrentRelation = null;
			oCurrentPredicate = (Predicate)oPredicateList.elementAt(i);
			if(oCurrentPredicate.isComparison()) continue;
			if(!oCurrentPredicate.isNegated()) {
				// A null reference id marks a database relation; otherwise the predicate was
				// derived and its relation was stored when its stratum was evaluated.
				if(oCurrentPredicate.getRuleReferenceID()==null)
					oCurrentRelation = Relation.getRelation(oCurrentPredicate.getName().toUpperCase());
				else
					oCurrentRelation = (Relation)findStrataPredicateObject(oCurrentPredicate, oStrataRelations);
				oCurrentRelation = evaluatePredicateToRelation(oCurrentRelation, oCurrentPredicate);
				if(oUpdatedRelation==null) {
					oUpdatedRelation = oCurrentRelation.cloneRelation();
				}else {
					oUpdatedRelation = oUpdatedRelation.join(oCurrentRelation);
				}
			}
		}
		
		// join NOT predicates with a relation
		for(int i=0; i<oPredicateList.size(); i++) {
			oCurrentPredicate = null;
			oCurrentRelation = null;
			oCurrentPredicate = (Predicate)oPredicateList.elementAt(i);
			if(oCurrentPredicate.isComparison()) continue;
			if(oCurrentPredicate.isNegated()) {
				if(oCurrentPredicate.getRuleReferenceID()==null)
					oCurrentRelation = Relation.getRelation(oCurrentPredicate.getName().toUpperCase());
				else 
					oCurrentRelation = (Relation)findStrataPredicateObject(oCurrentPredicate, oStrataRelations);
				oCurrentRelation = evaluatePredicateToRelation(oCurrentRelation, oCurrentPredicate);
				if(oUpdatedRelation==null) {
					oUpdatedRelation = oCurrentRelation.cloneRelation();
				}else {
					// Negation as a set difference: the current tuples projected onto the negated
					// predicate's columns, minus that relation, and then joined back to keep only
					// the tuples that do not match.
					oUpdatedRelation = oUpdatedRelation.join(oUpdatedRelation.projection(oCurrentRelation.getAttributes()).minus(oCurrentRelation));
				}
			}
		}

		// apply comparison predicate as a selection on a relation 
		oUpdatedRelation = applyComparisonPredicates(oUpdatedRelation, oComparisonList);
		if(bError) return null;
		return evaluateHeadPredicateToRelation(oUpdatedRelation, oHeadPredicate);
	}
	
	/*
	 * A part of the evaluateBodyToRelation method, this method
	 * processes an given predicate to its corresponding relation
	 */
	private Relation evaluatePredicateToRelation(Relation oRelation, Predicate oPredicate) {
		// get variables and arguments from the predicate
		Vector oArguments = oPredicate.getArguments();
		Vector oVariables = new Vector();
		Vector oRenameNames = new Vector();
		// get attribute names from the relation
		Vector oAttributeNames = oRelation.getAttributes();
		Vector oDomains = oRelation.getDomains();

		// rename attributes of the relation
		Argument oArgument = null;
		// Argument i maps to attribute i of the relation, so the predicate must not have more
		// arguments than the relation has attributes.
		for(int i=0; i<oArguments.size(); i++) {
			oArgument = (Argument)oArguments.elementAt(i);
			if(oArgument.isUnknown()) {
				// A generated name keeps an unknown argument from joining with any other column.
				// Math.abs of Integer.MIN_VALUE stays negative, which still gives a distinct name.
				oRenameNames.add("_"+Math.abs(oRandomGenerator.nextInt()));
			}else if(oArgument.isConstant()){
				oRenameNames.add((String) oAttributeNames.elementAt(i));
				// A constant keeps the column's own name and filters the rows on equality with the
				// constant's value.
				oRelation=oRelation.selection("col", (String) oAttributeNames.elementAt(i),"=", doTypeConversion((String)oDomains.elementAt(i)), oArgument.getValue());
			}else {
				oRenameNames.add(oArgument.getName());
				oVariables.add(oArgument.getName());
			}
		}
		// rename and project only variables (based on the predicate argument)
		oRelation = oRelation.rename(oRenameNames).projection(oVariables);
		return oRelation;
	}
	
	
	/*
	 * A part of the evaluateBodyToRelation method, this method
	 * projects a relation onto the variables of the given head predicate.
	 */
	private Relation evaluateHeadPredicateToRelation(Relation oRelation, Predicate oPredicate) {
		// get variables and arguments from the predicate
		Vector oArguments = oPredicate.getArguments();
		Vector oVariables = new Vector();
		Vector oRenameNames = new Vector();
		// get attribute names from the relation
		Vector oAttributeNames = oRelation.getAttributes();
		Vector oDomains = oRelation.getDomains();

		// collect the variables of the head predicate
		Argument oArgument = null;
		// Constants in the head filter rows; only the head's variables form the result, in the
		// head's argument order.
		for(int i=0; i<oArguments.size(); i++) {
			oArgument = (Argument)oArguments.elementAt(i);
			if(oArgument.isUnknown()) {
				oRenameNames.add("_"+Math.abs(oRandomGenerator.nextInt()));
			}else if(oArgument.isConstant()){
				oRenameNames.add((String) oAttributeNames.elementAt(i));
				oRelation=oRelation.selection("col", (String) oAttributeNames.elementAt(i),"=", doTypeConversion((String)oDomains.elementAt(i)), oArgument.getValue());
			}else {
				oRenameNames.add(oArgument.getName());
				oVariables.add(oArgument.getName());
			}
		}
		// project only variables (based on the predicate argument)
		oRelation = oRelation.projection(oVariables);
		return oRelation;
	}
	

	
	/*
	 * A part of the evaluateBodyToRelation method, this method
	 * applies selection operations on a relation based on a vector of comparison predicates.
	 */
	private Relation applyComparisonPredicates(Relation oRelation, Vector oComparisonPredicates) {
		// A null list means no comparisons and leaves the relation unchanged.
		if(oComparisonPredicates==null) return oRelation;
		String strOperand1Type="", strOperand2Type="";
		String strOperand1Value="", strOperand2Value="";
		String strOperator="";
		int operand1Exists=0, operand2Exists=0;
		Comparison oCurrentComparison=null;
		Argument oArgument1=null, oArgument2=null;
		// The schema is read once; the selections below do not change the attributes.
		Vector oRelationSchema = oRelation.getAttributes();
		
		for(int i=0; i<oComparisonPredicates.size(); i++) {
			oCurrentComparison = ((Predicate)oComparisonPredicates.elementAt(i)).getComparison();
			
			oArgument1 = oCurrentComparison.getOperand1();
			strOperator = oCurrentComparison.getOperator();
			oArgument2 = oCurrentComparison.getOperand2();
			
			if(oArgument1.isConstant() ) {
				strOperand1Type = doTypeConversion( oArgument1.getType() );
				strOperand1Value = oArgument1.getValue();
				operand1Exists = 1;
			}else {
				strOperand1Type = "col";
				strOperand1Value = oArgument1.getName();
				// A variable operand must name a column of the joined relation, or the comparison
				// is rejected.
				if(oRelationSchema.contains(strOperand1Value)) operand1Exists = 1;
			}
			
			if(oArgument2.isConstant()) {
				strOperand2Type = doTypeConversion( oArgument2.getType() );
				strOperand2Value = oArgument2.getValue();
				operand2Exists = 1;
			}else {
				strOperand2Type = "col";
				strOperand2Value = oArgument2.getName();
				if(oRelationSchema.contains(strOperand2Value)) operand2Exists = 1;
			}
			String tempStrOperand1Type, tempStrOperand2Type;
			tempStrOperand1Type = oArgument1.getType();
			tempStrOperand2Type = oArgument2.getType();
			// INTEGER and DECIMAL count as the same type, so mixed numeric comparisons are allowed
			// while a VARCHAR against a number is rejected.
			if(tempStrOperand1Type.equals("INTEGER") || tempStrOperand1Type.equals("DECIMAL")) tempStrOperand1Type = "NUMBER";
			if(tempStrOperand2Type.equals("INTEGER") || tempStrOperand2Type.equals("DECIMAL")) tempStrOperand2Type = "NUMBER";
			if(operand1Exists==1 && operand2Exists==1 && tempStrOperand1Type.equals(tempStrOperand2Type)) {
				oRelation = oRelation.selection(strOperand1Type, strOperand1Value, strOperator, strOperand2Type, strOperand2Value);
			}else {
				bError = true;
				strErrorDescription+="Error: Invalid Arguments Used in the Comparison Predicate!\n"+
				"*Comparison: "+oCurrentComparison+"\n";
				// Returning null with bError set makes evaluateBodyToRelation stop.
				return null;
			}
		}
		return oRelation;
	}
	
	/*
	 * A part of the applyComparisonPredicates method, this method
	 * converts any given string type to either 'num' or 'str' type
	 */
	private String doTypeConversion(String strType) {
		// Every type other than VARCHAR, including an empty type, is treated as numeric.
		if(strType.equals("VARCHAR")) return "str";
		return "num";
	}
	
	/*
	 * Evaluate Types in a Program by extending the logic to all the predicates.
	 */
	private void evaluateProgramTypes() {
		int iRuleID =0;
		// Typing starts from the ANSWER rules and follows body predicates down; rules that ANSWER
		// never reaches stay untyped.
		Vector oRuleNumbers = getAnswerRuleIDs();
		for(int i=0; i<oRuleNumbers.size(); i++) {
			iRuleID = ((Integer)oRuleNumbers.elementAt(i)).intValue();
			evaluateBodyArguments(iRuleID);
			if(bError) return;
			evaluateHeadPredicateTypes(iRuleID);
		}
	}
	
	/*
	 * Evaluates a head predicate types provided in the given rule (based on the rule id).
	 */
	private void evaluateHeadPredicateTypes(int iRuleID) {
		String strArgumentType="";
		Vector oArguments = new Vector();
		//Get the Rule from the list of Rules from its ID
		Rule oRule = (Rule)oRules.elementAt(iRuleID);
		//Get Head Predicate
		Predicate oHeadPredicate = oRule.getHeadPredicate();
		
		//Skip if types have already been assigned
		if(oHeadPredicate.hasTypesAssigned()) return;
		
		//Get Head Predicate Arguments (to update types later)
		oArguments = oHeadPredicate.getArguments();
		//Get Body Predicates
		Vector oBodyPredicates = oRule.getBodyPredicates();
		Argument oCurrentArgument = null;
		
		//Evaluate types for Head Predicate Arguments from Body Predicates
		for(int i=0; i<oArguments.size(); i++) {
			oCurrentArgument = (Argument)oArguments.elementAt(i);
			// A head variable takes its type from the body; a variable missing from the body gets
			// an empty type.
			if(!oCurrentArgument.isConstant() && !oCurrentArgument.isUnknown()) {
				strArgumentType=getArgumentType(oCurrentArgument.getName(), oBodyPredicates);
				oCurrentArgument.setType(strArgumentType);
				oArguments.setElementAt(oCurrentArgument, i);
				oHeadPredicate.setTypesAssignedStatus();
				oHeadPredicate.setArguments(oArguments);
			}
		}
		oRules.setElementAt(oRule, iRuleID);
	}

	/*
	 * @return a descriptive error message about the given program (if any)
	 */
	public String getErrorDescription() {
		return strErrorDescription;
	}
	
	/*
	 * Updates the current predicate arguments with the other predicate arguments.
	 */
	private Predicate updatePredicateArguments(Predicate oPredicate, int iRuleID) {
		//Get Head Predicate Arguments (to update types later)
		Vector oCurrentPredicateArguments = ((Rule)oRules.elementAt(iRuleID)).getHeadPredicate().getArguments();
		Vector oArguments = oPredicate.getArguments();
		Argument oArgument = null;
		Argument oTempArgument = null;
		
		//update types of the given predicate from another predicate
		for(int i=0; i<oCurrentPredicateArguments.size(); i++) {
			// Types are copied by position from the defining rule's head; the body predicate must
			// have at least as many arguments.
			oArgument = (Argument)oArguments.elementAt(i);
			oTempArgument = (Argument)oCurrentPredicateArguments.elementAt(i);
			oArgument.setType(oTempArgument.getType());
			oArguments.setElementAt(oArgument, i);
		}
		oPredicate.setArguments(oArguments);
		return oPredicate;
	}
	
	/*
	 * Get the variable type (e.g. INTEGER, DECIMAL, VARCHAR) from its predicate (from list of predicates)
	 */
	private String getArgumentType(String strVariableName, Vector oPredicates) {
		Predicate oCurrentPredicate=null;
		Argument oCurrentArgument=null;
		String strTempArgumentType;
		String strArgumentType="";
		Vector oTempArguments = null;
		//Loop through all the body predicates
		for(int i=0; i<oPredicates.size(); i++) {
			oCurrentPredicate = null;
			oCurrentPredicate = (Predicate)oPredicates.elementAt(i);
			//Skip the comparison predicates
			if(oCurrentPredicate.isComparison()) continue;
			oTempArguments = oCurrentPredicate.getArguments();
			//Loop through all the body predicate arguments
			for(int j=0;j<oTempArguments.size(); j++) {
				oCurrentArgument = null;
				oCurrentArgument = (Argument)oTempArguments.elementAt(j);
				//Match the text within the arguments using a simple string compare
				if(oCurrentArgument.isConstant() || oCurrentArgument.isUnknown() || !strVariableName.equals(oCurrentArgument.getName())) continue;
				strTempArgumentType = oCurrentArgument.getType();
				if(!strArgumentType.equals("")) {
					//Check if the the variable already has a type (in the same rule) and conflicting with the current type
					if(!strTempArgumentType.equals(strArgumentType)) {
						bError = true;
						strErrorDescription+=("Error: Conflicting Variable Types Found!\n"+
						"*Argument = "+oCurrentArgument.getName()+"\n"+
						"*Predicate = "+oCurrentPredicate+"\n");
						return "";
					}
				}else {
					//Store variable (temporarily for the other similar variables to check against here in the loop)
					strArgumentType=strTempArgumentType;
				}
			}
		}
		//Variable type stored from repeated variables from other body predicates is returned
		return strArgumentType;
	}
	
	/*
	 * Returns all the answer rule ids from the program
	 */
	private Vector getAnswerRuleIDs() {
		Vector oRuleIDs = new Vector();
		for(int i=0; i<oRules.size(); i++) {
			// The ANSWER name match ignores case.
			if("ANSWER".equals(((Rule)oRules.elementAt(i)).getHeadPredicate().getName().toUpperCase()))
				oRuleIDs.add(new Integer(i));
		}
		return oRuleIDs;
	}
	
	/*
	 * This method joins the elements in the body of the given rule by forcing each variable to have the same type.
	 * 
	 * The method also checks for various errors such as recursion, conflicting types, etc. and notifies the user.
	 *
	 * The method finds out head predicates (along with the associated rules) of non-head body predicates 
	 * and then evaluates the sub-rules to evaluate types.
	 */
	private void evaluateBodyArguments(int iRuleID) {
		Predicate oCurrentPredicate=null;
		Predicate oUpdatedPredicate;
		Vector oRuleIDs = new Vector();
		int iPredicateID=-1;
		//Get the Rule from the list of Rules
		Rule oRule = (Rule)oRules.elementAt(iRuleID);
		//Get Body Predicates
		Vector oBodyPredicates = oRule.getBodyPredicates();
		//Get Head Predicate
		Predicate oHeadPredicate = oRule.getHeadPredicate();
		//if the rule has types already, then there is no need to go further
		if(oRule.hasTypesAssigned()) return;
		
		//Loop through all the body predicates
		for(int i=0; i<oBodyPredicates.size(); i++) {
			//Clear all the variables
			oCurrentPredicate=null;
			oUpdatedPredicate=null;
			//Get current body predicate
			oCurrentPredicate = (Predicate)oBodyPredicates.elementAt(i);
			//Skip the comparison predicates
			if(oCurrentPredicate.isComparison()) continue;
			//if the predicate and head predicate are the same, then the program contains recursion
			if(oHeadPredicate.equals(oCurrentPredicate)) {
				strErrorDescription+=("Error: Recursive Definition Found: \n"+
				"*Predicate: "+oCurrentPredicate+"\n"+
				"*Rule: "+oRule+"\n");
				bError = true;
				return;
			}
			//get all the rule ids associated with the current body predicate
			oRuleIDs = getRuleIDList(oCurrentPredicate);
			//update the body predicate from the associated rules
			if(oRuleIDs.size()>0) {
				// When several rules define the predicate, the head types of the last rule are the
				// ones left on it.
				for(int j=0; j<oRuleIDs.size(); j++) {
					iPredicateID = ((Integer)oRuleIDs.elementAt(j)).intValue();
					//recursively evaluate body arguments until terminal nodes are reached
					evaluateBodyArguments(iPredicateID);
					//evaluate head predicate types
					evaluateHeadPredicateTypes(iPredicateID);
					//update the body predicate with missing variable types
					oUpdatedPredicate = updatePredicateArguments(oCurrentPredicate, iPredicateID);
					// A non-null reference id is what makes evaluateBodyToRelation look the
					// predicate up in oStrataRelations instead of the database.
					oUpdatedPredicate.setRuleReferenceID(oRuleIDs);
				}
				oBodyPredicates.setElementAt(oUpdatedPredicate, i);
			}else if(oCurrentPredicate.equalsRelation()) {
				oCurrentPredicate = assignRelationDomain(oCurrentPredicate, Relation.getRelation((oCurrentPredicate.getName()).toUpperCase()).getDomains());
				oCurrentPredicate.setTypesAssignedStatus();
				oBodyPredicates.setElementAt(oCurrentPredicate, i);
			}else {
				// The loop continues after an invalid predicate so that all invalid predicates are
				// collected in one pass.
				bError = true;
				oInvalidPredicates.add(oCurrentPredicate);
			}
		}
		// Comparison operands are typed last because their types are read from the body predicates
		// typed above.
		oBodyPredicates = evaluateComparisonPredicateTypes(oBodyPredicates);
		oRule.setBodyPredicates(oBodyPredicates);
		oRule.setTypesAssignedStatus();
		oRules.setElementAt(oRule, iRuleID);
	}
	

	/*
	 * Cross updates comparison predicate variables from other predicates (with terminal predicates)
	 */
	private Vector evaluateComparisonPredicateTypes(Vector oBodyPredicates) {
		Predicate oCurrentPredicate;
		Argument oArgument;
		Comparison oComparison;
		String strArgumentType="";
		for(int i=0; i<oBodyPredicates.size(); i++) {
			oCurrentPredicate = (Predicate)oBodyPredicates.elementAt(i);
			//skip non-comparison predicates
			if(!oCurrentPredicate.isComparison()) continue;

			//get the first operand
			oComparison = oCurrentPredicate.getComparison();
			oArgument = oComparison.getOperand1();
			if(!oArgument.isConstant()) {
				strArgumentType=getArgumentType(oArgument.getName(), oBodyPredicates);
				oArgument.setType(strArgumentType);
				oComparison.setOperand1(oArgument) ;
			}
			//get the second operand
			oArgument = oComparison.getOperand2();
			if(!oArgument.isConstant()) {
				strArgumentType=getArgumentType(oArgument.getName(), oBodyPredicates);
				oArgument.setType(strArgumentType);
				oComparison.setOperand2(oArgument);
			}
			oCurrentPredicate.setComparison(oComparison);
			oBodyPredicates.setElementAt(oCurrentPredicate, i);
		}
		return oBodyPredicates;
	}
	
	/*
	 * @return a list of invalid predicates
	 */
	public Vector getInvalidPredicates() {
		return oInvalidPredicates;
	}
	
	/*
	 * For terminal predicates from the database, assign the domains from database relations
	 */
	private Predicate assignRelationDomain(Predicate oPredicate, Vector oDomains) {
		Argument oArgument;
		Vector oArguments = oPredicate.getArguments();
		// Types are assigned by position from the database relation's domains.
		for(int i=0; i<oArguments.size(); i++) {
			oArgument = (Argument)oArguments.elementAt(i);
			oArgument.setType((String)oDomains.elementAt(i));
			oArguments.setElementAt(oArgument, i);
		}
		oPredicate.setArguments(oArguments);
		return oPredicate;
	}
	
	/*
	 * Gets all the rule ids where the given predicate is used in the head predicate of each rule.
	 */
	private Vector getRuleIDList(Predicate oPredicate) {
		Vector ruleIDList = new Vector();
		for(int i=0; i<oRules.size(); i++) {
			// Ids are returned in ascending rule order; an empty vector means the predicate is not
			// defined by any rule.
			if(((Rule)(oRules.elementAt(i))).getHeadPredicate().equals(oPredicate)) 
				ruleIDList.add(new Integer(i));
		}
		return ruleIDList;
	}

	/*
	 * @return a strata hashtable containing a predicate and its corresponding strata along with it's level
	 */
	public Hashtable getStrataHashtable() {
		return oStrataHierarchy; 
	}
	
	/* 
	 * Initialize strata with values
	 */
	private void initializeStrata() {
		Predicate oHeadPredicate;
		Rule oRule;
		for(int i=0; i<oRules.size(); i++) {
			oRule = (Rule)oRules.elementAt(i);
			oHeadPredicate = oRule.getHeadPredicate();
			
			// Every head predicate starts in stratum 1; database relations never get an entry.
			if(findStrataPredicateObject(oHeadPredicate, oStrataHierarchy)==null) {
				oStrataHierarchy.put(oHeadPredicate, new Integer(1));
			}
		}
	}
	
	/*
	 * Searches the given hash table for a key which matches the input predicate
	 */
	private Object findStrataPredicateObject(Predicate oPredicate, Hashtable oLookupTable) {
		Predicate oCurrentKey=null;
		Enumeration e=oLookupTable.keys();
		// Keys are matched with equals in a linear scan rather than Hashtable.get, so the lookup
		// depends only on Predicate.equals and not on its hashCode.
		while (e.hasMoreElements()) {
			oCurrentKey = (Predicate)e.nextElement();
			if(oCurrentKey.equals(oPredicate))
					return oLookupTable.get(oCurrentKey);
		}
		return null;
	}
	
	/*
	 * Updates the strata hierarchy using a predicate and its strata level.
	 */
	private void updateStrata(Predicate oPredicate, Integer iNewValue) {
		Predicate oCurrentKey=null;
		Enumeration e=oStrataHierarchy.keys();
		while (e.hasMoreElements()) {
			oCurrentKey = (Predicate)e.nextElement();
			// Every key equal to the predicate is updated, not just the first.
			if(oCurrentKey.equals(oPredicate)) oStrataHierarchy.put(oCurrentKey, iNewValue);
		}
	}
	
	/*
	 * Compute strata for each predicate
	 */
	private void computeStratification() {
		Vector oBodyPredicates = new Vector();
		initializeStrata();
		Predicate oHeadPredicate;
		Predicate oBodyPredicate;
		Integer oCurrentStrataForBodyPredicate;
		Integer oCurrentStrataForHeadPredicate;
		int iNewStrata=0;
		int iCurrentStratum=0; 
		int iOldValue=0; 
		int oldvalue=0;
		boolean bStrataChanged = true;
		Rule oRule;

		// Strata only rise, and passes repeat until a full pass changes nothing. Example: with q
		// :- s. and ANSWER :- p, not q. where p and s are database relations, q stays 1 and ANSWER
		// rises to 2.
		while (bStrataChanged) {
			bStrataChanged = false;
			for(int i=0; i<oRules.size(); i++) {
				oRule = (Rule)oRules.elementAt(i);
				oHeadPredicate = oRule.getHeadPredicate();
				oBodyPredicates = oRule.getBodyPredicates();
				iCurrentStratum = ((Integer)findStrataPredicateObject(oHeadPredicate ,oStrataHierarchy)).intValue();
				//Compute Strata for NOT Predicates
				for (int j=0; j<oBodyPredicates.size(); j++) {
					oCurrentStrataForHeadPredicate = (Integer)findStrataPredicateObject(oHeadPredicate ,oStrataHierarchy);
					iCurrentStratum = oCurrentStrataForHeadPredicate.intValue();
					oBodyPredicate = (Predicate)oBodyPredicates.elementAt(j);
					if(oBodyPredicate.isComparison()) continue;
					// A negated predicate must be fully computed first, so the head goes at least
					// one stratum above it.
					if(oBodyPredicate.isNegated()) {
						oldvalue = iCurrentStratum;
						oCurrentStrataForBodyPredicate = ((Integer)findStrataPredicateObject(oBodyPredicate, oStrataHierarchy));
						if(oCurrentStrataForBodyPredicate!=null) {
							iNewStrata = Math.max(iCurrentStratum, oCurrentStrataForBodyPredicate.intValue()+1);
							if(oldvalue < iNewStrata) {
								//up the header level
								bStrataChanged = true;
								updateStrata(oHeadPredicate, new Integer(iNewStrata));
								iCurrentStratum = iNewStrata;
							}
						}
					}
				}
				// get the highest stratum which is the maximum of previous computations
				if(iOldValue<iNewStrata) iOldValue=iNewStrata;
				
				// Compute Strata for non-NOT Predicates
				for (int j=0; j<oBodyPredicates.size(); j++) {
					oBodyPredicate = (Predicate)oBodyPredicates.elementAt(j);
					if(oBodyPredicate.isComparison()) continue;
					if(!oBodyPredicate.isNegated()) {
						oCurrentStrataForBodyPredicate = (Integer)(findStrataPredicateObject(oBodyPredicate ,oStrataHierarchy));
						//Skip if the strata for the body predicate doesn't exist
						if(oCurrentStrataForBodyPredicate==null) continue;
						// Positive body predicates also push the head strictly above them, so the
						// stratum loop evaluates every body predicate before its head.
						iNewStrata = Math.max(iCurrentStratum, oCurrentStrataForBodyPredicate.intValue()+1);
						if(iCurrentStratum < iNewStrata) {
							bStrataChanged = true;
							updateStrata(oHeadPredicate, new Integer(iNewStrata));
							iCurrentStratum = iNewStrata;
						}
					}
				}
				// get the highest stratum which is the maximum of previous computations
				if(iOldValue<iNewStrata) iOldValue=iNewStrata;
				
				// a stratum beyond the number of rules means the strata cannot settle
				if(iOldValue>oRules.size()) {
					bError = true;
					bStrataChanged = false;
					break;
				}
			}
		}			
	}
	
	/*
	 * @return a String version of Program
	 */
	public String toString() {
		// At least one rule is required; the text ends with "$".
		String str = ""+((Rule) oRules.elementAt(0)).toString();
		for (int i=1; i<oRules.size(); i++) {
			str += "\n"+((Rule) oRules.elementAt(i)).toString();
		}
		str +="$";
		return str;
	}
	
	/*
	 * @return true or false if there is error in the program
	 */
	public boolean getError() {
		return bError;
	}
	
	/*
	 * 
	 * @return Vector of Rules
	 */
	public Vector getRules() {
		return oRules;
	}
	
}
