/*
 * Stand-in for IBM ILOG CPLEX, which no registry serves. It keeps the linear program that the
 * caller builds and hands it to commons-math3's SimplexSolver; only the members LPSolver calls
 * exist.
 */
package ilog.cplex;

import ilog.concert.IloException;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumExpr;
import ilog.concert.IloNumVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NoFeasibleSolutionException;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.linear.UnboundedSolutionException;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

public class IloCplex {

	public static class IntParam {
		/** Accepted and ignored: the simplex runs on one thread. */
		public static final IntParam ParallelMode = new IntParam();

		private IntParam() {
		}
	}

	public static class UnknownObjectException extends IloException {
		private static final long serialVersionUID = 1L;

		public UnknownObjectException(String message) {
			super(message);
		}
	}

	private class Variable implements IloNumVar {
		final int index;
		final double lowerBound;
		final double upperBound;

		Variable(int index, double lowerBound, double upperBound) {
			this.index = index;
			this.lowerBound = lowerBound;
			this.upperBound = upperBound;
		}

		IloCplex model() {
			return IloCplex.this;
		}
	}

	private class LinearExpression implements IloLinearNumExpr {
		final Map<Integer, Double> terms = new HashMap<Integer, Double>();

		@Override
		public void addTerm(double coefficient, IloNumVar variable) throws IloException {
			terms.merge(variableOf(variable).index, coefficient, Double::sum);
		}
	}

	private final List<Variable> variables = new ArrayList<Variable>();
	private final List<Map<Integer, Double>> rows = new ArrayList<Map<Integer, Double>>();
	private final List<Relationship> relationships = new ArrayList<Relationship>();
	private final List<Double> rightHandSides = new ArrayList<Double>();
	private Map<Integer, Double> objective = new HashMap<Integer, Double>();
	private double[] solution;
	private long solveNanos;

	public IloCplex() throws IloException {
	}

	public IloNumVar numVar(double lowerBound, double upperBound) throws IloException {
		Variable variable = new Variable(variables.size(), lowerBound, upperBound);
		variables.add(variable);
		return variable;
	}

	public IloLinearNumExpr linearNumExpr() throws IloException {
		return new LinearExpression();
	}

	public void addLe(IloNumExpr expression, double bound) throws IloException {
		addRow(terms(expression), Relationship.LEQ, bound);
	}

	public void addEq(IloNumExpr left, IloNumExpr right) throws IloException {
		Map<Integer, Double> difference = new HashMap<Integer, Double>(terms(left));
		for (Map.Entry<Integer, Double> term : terms(right).entrySet()) {
			difference.merge(term.getKey(), -term.getValue(), Double::sum);
		}
		addRow(difference, Relationship.EQ, 0);
	}

	public void addEq(double value, IloNumExpr expression) throws IloException {
		addRow(terms(expression), Relationship.EQ, value);
	}

	public void addMaximize(IloNumExpr expression) throws IloException {
		objective = terms(expression);
	}

	public void setParam(IntParam parameter, int value) throws IloException {
	}

	/**
	 * Solves the program built so far.
	 * @return whether an optimum was found; false when the program is infeasible or unbounded.
	 */
	public boolean solve() throws IloException {
		long start = System.nanoTime();
		List<LinearConstraint> constraints = new ArrayList<LinearConstraint>();
		for (int i = 0; i < rows.size(); i++) {
			constraints.add(new LinearConstraint(dense(rows.get(i)), relationships.get(i), rightHandSides.get(i)));
		}
		boolean nonNegative = true;
		for (Variable variable : variables) {
			nonNegative &= variable.lowerBound >= 0;
		}
		for (Variable variable : variables) {
			Map<Integer, Double> unit = Map.of(variable.index, 1.0);
			// Double.MAX_VALUE is taken as "no bound", as the callers pass it for that.
			if (variable.upperBound < Double.MAX_VALUE) {
				constraints.add(new LinearConstraint(dense(unit), Relationship.LEQ, variable.upperBound));
			}
			if (variable.lowerBound > -Double.MAX_VALUE && !(nonNegative && variable.lowerBound == 0)) {
				constraints.add(new LinearConstraint(dense(unit), Relationship.GEQ, variable.lowerBound));
			}
		}
		try {
			PointValuePair optimum = new SimplexSolver().optimize(MaxIter.unlimited(),
					new LinearObjectiveFunction(dense(objective), 0), new LinearConstraintSet(constraints),
					GoalType.MAXIMIZE, new NonNegativeConstraint(nonNegative));
			solution = optimum.getPoint();
		} catch (NoFeasibleSolutionException | UnboundedSolutionException e) {
			solution = null;
		}
		solveNanos = System.nanoTime() - start;
		return solution != null;
	}

	/** Seconds the last solve took. */
	public double getCplexTime() throws IloException {
		// CPLEX's getCplexTime returns a time stamp whose differences measure elapsed time. This
		// stub instead returns the length of the last solve, and 0 before the first one.
		return solveNanos / 1e9;
	}

	/** Releases the model; the object is not used afterwards. */
	public void end() {
		variables.clear();
		rows.clear();
		relationships.clear();
		rightHandSides.clear();
		objective = new HashMap<Integer, Double>();
		solution = null;
	}

	public double getValue(IloNumVar variable) throws UnknownObjectException, IloException {
		Variable own = variableOf(variable);
		if (solution == null) {
			throw new IloException("no solution is available");
		}
		return solution[own.index];
	}

	private Variable variableOf(IloNumVar variable) throws UnknownObjectException {
		if (!(variable instanceof Variable) || ((Variable) variable).model() != this) {
			throw new UnknownObjectException("variable is not part of this model");
		}
		return (Variable) variable;
	}

	private Map<Integer, Double> terms(IloNumExpr expression) throws IloException {
		if (expression instanceof LinearExpression) {
			return ((LinearExpression) expression).terms;
		}
		return Map.of(variableOf((IloNumVar) expression).index, 1.0);
	}

	private void addRow(Map<Integer, Double> row, Relationship relationship, double rightHandSide) {
		rows.add(new HashMap<Integer, Double>(row));
		relationships.add(relationship);
		rightHandSides.add(rightHandSide);
	}

	private double[] dense(Map<Integer, Double> row) {
		double[] coefficients = new double[variables.size()];
		for (Map.Entry<Integer, Double> term : row.entrySet()) {
			coefficients[term.getKey()] += term.getValue();
		}
		return coefficients;
	}
}
