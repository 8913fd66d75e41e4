/*
 * Stand-in for a CPLEX model variable (IBM ILOG CPLEX is not served by any registry); made by
 * IloCplex.numVar.
 */
package ilog.concert;

public interface IloNumVar extends IloNumExpr {
}
