/*
 * Models one literal of a rule or query: either a named predicate with an argument list and
 * optional negation, or a comparison of two arguments held in a Comparison. It offers equality by
 * name and arguments, a check of its arguments against a stored Relation, and a text form for
 * display. A types-assigned flag and a vector of rule references can also be stored and read back.
 */
package edu.evvovex.cs.dlg;

import edu.evvovex.cs.dbengine.Relation;

import java.util.Vector;

public class Predicate
{
    private String strName; // predicate name

    private Vector oArguments; // list of arguments

    private boolean bNegation = false; // negation

    private boolean bComparison = false; // comparison

    private Comparison oComparison; // comparison

    private boolean bTypesAssigned = false; // flag for types assigned

    private Vector oRuleReferenceIDs = null;

    public Predicate()
    {
        strName = "";
        oArguments = new Vector();
    }

    public void setRuleReferenceID(Vector oID)
    {
        oRuleReferenceIDs = oID;
    }

    public Vector getRuleReferenceID()
    {
        return oRuleReferenceIDs;
    }

    /**
     * Two predicates are equal when their names match exactly and their arguments match pairwise
     * in order; negation and comparison state are not compared.
     */
    public boolean equals(Object aPredicate)
    {
        Vector oArgs = ((Predicate) aPredicate).getArguments();

        if ((strName.equals(((Predicate) aPredicate).getName()))
            && (oArguments.size() == oArgs.size())) {
            for (int i = 0; i < oArguments.size(); i++) {
                if ((((Argument) oArguments.elementAt(i)).equals((Argument) oArgs.elementAt(i))) == false) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * The name is upper-cased for the lookup, and the argument count must equal the number of
     * domains. Only known constant arguments are type-checked against the domain at the same
     * position. For p(X,"a") against a relation P with two domains, X is skipped and only the type
     * of "a" is checked against the second domain.
     */
    public boolean equalsRelation()
    {
        if (Relation.relationExists(strName.toUpperCase()) == false) {   // relation must exist
            return false;
        }
        Vector oDomains = (Relation.getRelation(strName.toUpperCase())).getDomains();

        // test the arguments and domain of given relation are same
        if (oArguments.size() != oDomains.size()) {   // argument size
            return false;
        }
        for (int i = 0; i < oArguments.size(); i++) {
            Argument arg = (Argument) oArguments.elementAt(i);
            if ((!arg.isUnknown()) && (arg.isConstant())) {
                if ((arg.getType().equals(oDomains.elementAt(i))) == false) {
                    return false;
                }
            }
        }

        return true;
    }

    public void setTypesAssignedStatus()
    {
        bTypesAssigned = true;
    }

    public boolean hasTypesAssigned()
    {
        return bTypesAssigned;
    }

    /**
     * A comparison prints as "operand operator operand"; otherwise the form is, for example, "not
     * edge(a,b)", or "edge()" when there are no arguments.
     */
    public String toString()
    {
        String str = "";
        if (isComparison()) {
            str += (oComparison.getOperand1()) + " " + (oComparison.getOperator()) + " "
                + (oComparison.getOperand2());
        } else {
            if (bNegation) {
                str += "not ";
            }
            str += (strName) + "(";
            if (oArguments.size() > 0) {
                str += (((Argument) oArguments.elementAt(0)).toString());
            }
            for (int i = 1; i < oArguments.size(); i++) {
                str += ("," + ((Argument) oArguments.elementAt(i)).toString());
            }
            str += ")";
        }
        return str;
    }

    public boolean isNegated() { return bNegation; }

    public boolean isComparison() { return bComparison; }

    /**
     * Calling this() first gives comparison literals an empty name and an empty argument vector,
     * and setting bComparison makes getComparison return the new Comparison.
     */
    public Predicate(Argument oOperand1, String strOperator, Argument oOperand2)
    {
        this();
        bComparison = true;
        oComparison = new Comparison(oOperand1, strOperator, oOperand2);
    }

    public void setName(String strVal)
    {
        this.strName = strVal;
    }

    public void setNegation(boolean bVal)
    {
        this.bNegation = bVal;
    }

    public void setArguments(Vector oVal)
    {
        this.oArguments = oVal;
    }

    public String getName() { return this.strName; }

    public Vector getArguments() { return this.oArguments; }

    /**
     * Returns null for a non-comparison predicate even if setComparison was called, because only
     * the constructor above sets bComparison.
     */
    public Comparison getComparison()
    {
        if (bComparison) {
            return this.oComparison;
        } else {
            return null;
        }
    }

    public void setComparison(Comparison oVal)
    {
        this.oComparison = oVal;
    }

}
