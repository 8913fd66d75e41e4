/*
 * Holds a derived predicate's rules, argument types, stratum and computed relation. Predicates
 * compare by stratum, so a sort puts lower strata first. evaluateRelation evaluates every rule's
 * head against the shared map of predicates and stores the union as this predicate's relation.
 */
package edu.evvovex.cs.dlg;

import edu.evvovex.cs.dbengine.Relation;

import java.util.HashMap;
import java.util.Vector;

public class IDBPredicate implements Comparable {
	String predicateName;
	Vector<Rule> rules;
	Vector<String> argDataType;
	/**
	 * Starts at 0 and rises only through setStratum or addOneToStratum.
	 */
	int stratum;
	Relation relation;
	
	public IDBPredicate(String predicateName) {
		this.predicateName = predicateName;
		this.rules = new Vector<Rule>();
		this.argDataType = null;
		this.stratum = 0;
		this.relation = null;
	}
	
	public void setPredicateName(String predicateName) {
		this.predicateName = predicateName;
	}
	
	public void addRule(Rule r) {
		this.rules.add(r);
	}
	
	public void setArgDataType(Vector<String> dataType) {
		this.argDataType = dataType;
	}
	
	public void setStratum(int s) {
		this.stratum = s;
	}
	
	public void addOneToStratum() {
		this.stratum++;
	}
	
	public void setRelation(Relation relation) {
		this.relation = relation;
	}
	
	public String getPredicateName() {
		return this.predicateName;
	}
	
	public Vector<Rule> getRules() {
		return this.rules;
	}
	
	public Vector<String> getArgDataType() {
		return this.argDataType;
	}
	
	public int getStratum() {
		return this.stratum;
	}
	
	public Relation getRelation() {
		return this.relation;
	}
	
	@Override
	public int compareTo(Object obj) {
    	IDBPredicate p = (IDBPredicate) obj;
		// A lower stratum gives a negative result: stratum 1 against 3 returns -2, so this
		// predicate sorts first.
		return (this.stratum - p.stratum);
	}
	
	// The predicate's relation is the union of the head relations of all its rules.
	public void evaluateRelation(HashMap<String, IDBPredicate> IDBPredicatesMap) {
		// With no rules the loop never runs, and the relation is set to null.
		Relation predicateRelation = null;
		for (int i = 0; i < this.rules.size(); i++) {
			Relation ruleRelation =this.rules.get(i).evaluateHeadRelation(IDBPredicatesMap);
			if (i == 0) {
				// The first rule's relation seeds the union, so no empty relation has to be built.
				predicateRelation = ruleRelation;
			} else {
				predicateRelation = predicateRelation.union(ruleRelation);
			}
		}
		this.relation = predicateRelation;
	}

}
