package edu.evvovex.cs.drc;

import edu.evvovex.cs.dbengine.Relation;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A node of a parsed query: the query itself (its variables and the formula), and, or, not,
 * exists (its variables and the formula), a predicate or a comparison. A forall arrives from the
 * parser already written as not(exists(not F)). Formulas are evaluated over the database that
 * Relation holds; a negation is the complement against the active domain of its free variables,
 * the values in the columns those variables occupy in the query's predicates.
 */
public class DRCNode
{
	private static int iNodeNumberGenerator = 1;

	// query, and, or, not, exists, predicate or comparison
	String strNodeType = "";
	// the variables of a query or of an exists
	Vector vVarList = new Vector();
	// and/or use both children, query/not/exists the first one only
	DRCNode[] oChildren = new DRCNode[2];
	DRCNode oParent;
	int iChildPositionInParent = -1;
	int iNodeNumber;
	// predicate: its name and arguments, each a Vector [value, tag], tag one of var, str, numi, numd
	String strPredicateName;
	Vector vArgList;
	// comparison: the operands with their tags, and the operator
	String strLeftOperand, strLeftOperandType, strOperator, strRightOperand, strRightOperandType;
	// for a query without variables: whether its formula holds
	private boolean bClosedDRCTrue;

	public void setNodeType(String strNodeType)
	{
		this.strNodeType = strNodeType;
	}

	public void setVarList(Vector vVarList)
	{
		this.vVarList = vVarList;
	}

	public void setChild(int iPosition, DRCNode oChild)
	{
		oChildren[iPosition] = oChild;
	}

	public void setParent(DRCNode oParent)
	{
		this.oParent = oParent;
	}

	public void setChildPositionInParent(int iPosition)
	{
		iChildPositionInParent = iPosition;
	}

	public void setPredicateName(String strPredicateName)
	{
		this.strPredicateName = strPredicateName;
	}

	public void setArgList(Vector vArgList)
	{
		this.vArgList = vArgList;
	}

	public void setLeftOperand(String str)
	{
		strLeftOperand = str;
	}

	public void setLeftOperandType(String str)
	{
		strLeftOperandType = str;
	}

	public void setOperator(String str)
	{
		strOperator = str;
	}

	public void setRightOperand(String str)
	{
		strRightOperand = str;
	}

	public void setRightOperandType(String str)
	{
		strRightOperandType = str;
	}

	public boolean getClosedDRCTrue()
	{
		return bClosedDRCTrue;
	}

	private void attach(int iPosition, DRCNode oChild)
	{
		oChildren[iPosition] = oChild;
		oChild.oParent = this;
		oChild.iChildPositionInParent = iPosition;
	}

	private boolean isType(String strType)
	{
		return strNodeType.equals(strType);
	}

	/*
	 * not(not(F)) becomes F, anywhere below this node.
	 */
	public void removeDoubleNots()
	{
		for (int i = 0; i < 2; i++) {
			while (oChildren[i] != null && oChildren[i].isType("not") && oChildren[i].oChildren[0].isType("not")) {
				attach(i, oChildren[i].oChildren[0].oChildren[0]);
			}
			if (oChildren[i] != null) oChildren[i].removeDoubleNots();
		}
	}

	/*
	 * An exists directly over another exists becomes one exists over both variable lists.
	 */
	public void compressTree()
	{
		while (isType("exists") && oChildren[0].isType("exists")) {
			DRCNode oInner = oChildren[0];
			for (int i = 0; i < oInner.vVarList.size(); i++) {
				if (!vVarList.contains(oInner.vVarList.elementAt(i))) vVarList.add(oInner.vVarList.elementAt(i));
			}
			attach(0, oInner.oChildren[0]);
		}
		for (int i = 0; i < 2; i++) {
			if (oChildren[i] != null) oChildren[i].compressTree();
		}
	}

	/*
	 * A not over an and (an or) becomes an or (an and) of the negated operands, anywhere below
	 * this node.
	 */
	public void applyDeMorgan()
	{
		if (isType("not") && (oChildren[0].isType("and") || oChildren[0].isType("or"))) {
			DRCNode oInner = oChildren[0];
			strNodeType = oInner.isType("and") ? "or" : "and";
			attach(0, negation(oInner.oChildren[0]));
			attach(1, negation(oInner.oChildren[1]));
		}
		for (int i = 0; i < 2; i++) {
			if (oChildren[i] != null) oChildren[i].applyDeMorgan();
		}
	}

	/*
	 * not(F), or G when F is not(G).
	 */
	private static DRCNode negation(DRCNode oFormula)
	{
		if (oFormula.isType("not")) return oFormula.oChildren[0];
		DRCNode oNot = new DRCNode();
		oNot.strNodeType = "not";
		oNot.attach(0, oFormula);
		return oNot;
	}

	public static void setNodeNumberGenerator(int iFirst)
	{
		iNodeNumberGenerator = iFirst;
	}

	/*
	 * Numbers this node and those below it in preorder.
	 */
	public void numberTheNodes()
	{
		iNodeNumber = iNodeNumberGenerator++;
		for (int i = 0; i < 2; i++) {
			if (oChildren[i] != null) oChildren[i].numberTheNodes();
		}
	}

	/*
	 * The free variables of the formula at this node, in order of appearance.
	 */
	private Vector<String> freeVariables()
	{
		Vector<String> vFree = new Vector<String>();
		if (isType("predicate")) {
			for (int i = 0; i < vArgList.size(); i++) {
				Vector vArg = (Vector) vArgList.elementAt(i);
				addVariable(vFree, (String) vArg.elementAt(0), (String) vArg.elementAt(1));
			}
		} else if (isType("comparison")) {
			addVariable(vFree, strLeftOperand, strLeftOperandType);
			addVariable(vFree, strRightOperand, strRightOperandType);
		} else {
			for (int i = 0; i < 2; i++) {
				if (oChildren[i] == null) continue;
				Vector<String> vChild = oChildren[i].freeVariables();
				for (int j = 0; j < vChild.size(); j++) addVariable(vFree, vChild.elementAt(j), "var");
			}
			if (isType("exists")) vFree.removeAll(vVarList);
		}
		return vFree;
	}

	private static void addVariable(Vector<String> vVariables, String strValue, String strTag)
	{
		if (strTag.equals("var") && !vVariables.contains(strValue)) vVariables.add(strValue);
	}

	/*
	 * Checks the query (this node) against the database Relation holds; the argument is not
	 * used. Returns "noerror" or a message naming the first fault found.
	 */
	public String semanticChecks(Relation oDatabase)
	{
		Hashtable<String, String> oTypes = new Hashtable<String, String>();
		String strError = checkPredicates(oTypes);
		if (strError == null) strError = checkComparisons(oTypes);
		if (strError != null) return strError;
		Vector<String> vFree = oChildren[0].freeVariables();
		for (int i = 0; i < vVarList.size(); i++) {
			if (!vFree.contains(vVarList.elementAt(i)))
				return "Semantic Error: query variable " + vVarList.elementAt(i) + " is not free in the formula";
		}
		for (int i = 0; i < vFree.size(); i++) {
			if (!vVarList.contains(vFree.elementAt(i)))
				return "Semantic Error: free variable " + vFree.elementAt(i) + " is missing from the query's variable list";
		}
		return "noerror";
	}

	/*
	 * Checks every predicate below this node and records each variable's type in oTypes.
	 */
	private String checkPredicates(Hashtable<String, String> oTypes)
	{
		if (isType("predicate")) {
			String strName = strPredicateName.toUpperCase();
			if (!Relation.relationExists(strName))
				return "Semantic Error: relation " + strPredicateName + " does not exist in the database";
			Relation oRelation = Relation.getRelation(strName);
			Vector vDomains = oRelation.getDomains();
			if (vArgList.size() != vDomains.size())
				return "Semantic Error: " + strPredicateName + " takes " + vDomains.size() + " arguments, not " + vArgList.size();
			for (int i = 0; i < vArgList.size(); i++) {
				String strValue = (String) ((Vector) vArgList.elementAt(i)).elementAt(0);
				String strTag = (String) ((Vector) vArgList.elementAt(i)).elementAt(1);
				String strDomain = (String) vDomains.elementAt(i);
				if (strTag.equals("var")) {
					String strKnown = oTypes.put(strValue, strDomain);
					if (strKnown != null && !strKnown.equals(strDomain))
						return "Semantic Error: variable " + strValue + " is used as " + strKnown + " and as " + strDomain;
				} else if (!(strTag.equals("str") ? strDomain.equals("VARCHAR")
						: strDomain.equals("DECIMAL") || (strTag.equals("numi") && strDomain.equals("INTEGER")))) {
					return "Semantic Error: constant " + operandText(strValue, strTag) + " does not fit column "
							+ oRelation.getAttributes().elementAt(i) + ":" + strDomain + " of " + strName;
				}
			}
		}
		for (int i = 0; i < 2; i++) {
			String strError = oChildren[i] == null ? null : oChildren[i].checkPredicates(oTypes);
			if (strError != null) return strError;
		}
		return null;
	}

	private String checkComparisons(Hashtable<String, String> oTypes)
	{
		if (isType("comparison")) {
			String strText = operandText(strLeftOperand, strLeftOperandType) + " " + strOperator + " "
					+ operandText(strRightOperand, strRightOperandType);
			if (strLeftOperandType.equals("var") && !oTypes.containsKey(strLeftOperand))
				return "Semantic Error: variable " + strLeftOperand + " in " + strText + " is not bound by any predicate";
			if (strRightOperandType.equals("var") && !oTypes.containsKey(strRightOperand))
				return "Semantic Error: variable " + strRightOperand + " in " + strText + " is not bound by any predicate";
			if (isText(strLeftOperand, strLeftOperandType, oTypes) != isText(strRightOperand, strRightOperandType, oTypes))
				return "Semantic Error: " + strText + " compares a string with a number";
		}
		for (int i = 0; i < 2; i++) {
			String strError = oChildren[i] == null ? null : oChildren[i].checkComparisons(oTypes);
			if (strError != null) return strError;
		}
		return null;
	}

	private static boolean isText(String strValue, String strTag, Hashtable<String, String> oTypes)
	{
		return strTag.equals("str") || (strTag.equals("var") && oTypes.get(strValue).equals("VARCHAR"));
	}

	private static String operandText(String strValue, String strTag)
	{
		return strTag.equals("str") ? "'" + strValue + "'" : strValue;
	}

	/*
	 * Evaluates the query (this node) over the database Relation holds; the argument is not
	 * used. Returns the answer, its attributes the query's variables in order, or null for a
	 * query without variables, whose truth getClosedDRCTrue then tells.
	 */
	public Relation evaluate(Relation oDatabase)
	{
		Hashtable<String, Relation> oDomains = new Hashtable<String, Relation>();
		collectDomains(oDomains);
		Relation oFormula = oChildren[0].evaluateFormula(oDomains);
		if (vVarList.isEmpty()) {
			bClosedDRCTrue = !oFormula.getTuples().isEmpty();
			return null;
		}
		Relation oAnswer = oFormula.projection(vVarList);
		oAnswer.setRelationName("ANSWER");
		return oAnswer;
	}

	/*
	 * The active domain of each variable: a one-column relation of the values in the columns
	 * the variable occupies in the predicates below this node.
	 */
	private void collectDomains(Hashtable<String, Relation> oDomains)
	{
		if (isType("predicate")) {
			Relation oRelation = Relation.getRelation(strPredicateName.toUpperCase());
			for (int i = 0; i < vArgList.size(); i++) {
				Vector vArg = (Vector) vArgList.elementAt(i);
				if (!vArg.elementAt(1).equals("var")) continue;
				String strVariable = (String) vArg.elementAt(0);
				Relation oDomain = oDomains.get(strVariable);
				if (oDomain == null) {
					Vector<String> vName = new Vector<String>();
					vName.add(strVariable);
					Vector<String> vType = new Vector<String>();
					vType.add((String) oRelation.getDomains().elementAt(i));
					oDomain = new Relation(strVariable, vName, vType);
					oDomains.put(strVariable, oDomain);
				}
				for (int j = 0; j < oRelation.getTuples().size(); j++) {
					Vector<String> vValue = new Vector<String>();
					vValue.add(oRelation.getTuples().elementAt(j).elementAt(i));
					oDomain.addTuple(vValue);
				}
			}
		}
		for (int i = 0; i < 2; i++) {
			if (oChildren[i] != null) oChildren[i].collectDomains(oDomains);
		}
	}

	/*
	 * The tuples that satisfy the formula at this node, over exactly its free variables.
	 */
	private Relation evaluateFormula(Hashtable<String, Relation> oDomains)
	{
		if (isType("predicate")) {
			Relation oRelation = Relation.getRelation(strPredicateName.toUpperCase());
			Vector oAttributes = oRelation.getAttributes();
			Vector<String> vNames = new Vector<String>();
			Vector<String> vVariables = new Vector<String>();
			for (int i = 0; i < vArgList.size(); i++) {
				String strValue = (String) ((Vector) vArgList.elementAt(i)).elementAt(0);
				String strTag = (String) ((Vector) vArgList.elementAt(i)).elementAt(1);
				String strAttribute = (String) oAttributes.elementAt(i);
				if (strTag.equals("var") && !vVariables.contains(strValue)) {
					vVariables.add(strValue);
					vNames.add(strValue);
					continue;
				}
				if (strTag.equals("var")) {
					// a repeated variable: both columns hold the same value
					oRelation = oRelation.selection("col", strAttribute, "=", "col", (String) oAttributes.elementAt(vNames.indexOf(strValue)));
				} else {
					oRelation = oRelation.selection("col", strAttribute, "=", strTag.equals("str") ? "str" : "num", strValue);
				}
				vNames.add("#" + iNodeNumber + "." + i);
			}
			return oRelation.rename(vNames).projection(vVariables);
		}
		if (isType("comparison")) {
			return domainProduct(freeVariables(), oDomains).selection(selectionType(strLeftOperandType), strLeftOperand,
					strOperator, selectionType(strRightOperandType), strRightOperand);
		}
		if (isType("and")) {
			return oChildren[0].evaluateFormula(oDomains).join(oChildren[1].evaluateFormula(oDomains));
		}
		Vector<String> vFree = freeVariables();
		if (isType("or")) {
			Relation oLeft = oChildren[0].evaluateFormula(oDomains);
			Relation oRight = oChildren[1].evaluateFormula(oDomains);
			return widen(oLeft, vFree, oDomains).union(widen(oRight, vFree, oDomains));
		}
		if (isType("not")) {
			return domainProduct(vFree, oDomains).minus(oChildren[0].evaluateFormula(oDomains).projection(vFree));
		}
		// exists
		return oChildren[0].evaluateFormula(oDomains).projection(vFree);
	}

	private static String selectionType(String strTag)
	{
		if (strTag.equals("var")) return "col";
		return strTag.equals("str") ? "str" : "num";
	}

	/*
	 * Every combination of the active domain values of the given variables.
	 */
	private static Relation domainProduct(Vector<String> vVariables, Hashtable<String, Relation> oDomains)
	{
		Relation oProduct = new Relation("", new Vector<String>(), new Vector<String>());
		oProduct.addTuple(new Vector<String>());
		for (int i = 0; i < vVariables.size(); i++) oProduct = oProduct.join(oDomains.get(vVariables.elementAt(i)));
		return oProduct;
	}

	/*
	 * The relation over all the given variables, those it lacks taking any active domain value.
	 */
	private static Relation widen(Relation oRelation, Vector<String> vVariables, Hashtable<String, Relation> oDomains)
	{
		Vector<String> vMissing = new Vector<String>(vVariables);
		vMissing.removeAll(oRelation.getAttributes());
		return oRelation.join(domainProduct(vMissing, oDomains)).projection(vVariables);
	}
}
