/*
 * Stand-in for CPLEX's concert exception (IBM ILOG CPLEX is not served by any registry).
 */
package ilog.concert;

public class IloException extends Exception {
	private static final long serialVersionUID = 1L;

	public IloException(String message) {
		super(message);
	}
}
