/*
 * Stand-in for a CPLEX linear expression (IBM ILOG CPLEX is not served by any registry); made by
 * IloCplex.linearNumExpr.
 */
package ilog.concert;

public interface IloLinearNumExpr extends IloNumExpr {
	void addTerm(double coefficient, IloNumVar variable) throws IloException;
}
