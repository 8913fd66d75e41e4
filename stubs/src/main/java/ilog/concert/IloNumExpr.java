/*
 * Stand-in for CPLEX's numeric expression type (IBM ILOG CPLEX is not served by any registry):
 * what IloCplex's addLe, addEq and addMaximize take.
 */
package ilog.concert;

public interface IloNumExpr {
}
