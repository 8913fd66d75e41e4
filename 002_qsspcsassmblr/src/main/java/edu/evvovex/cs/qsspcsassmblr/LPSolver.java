/*
 * Builds and solves a CPLEX linear program that estimates how much of the read data each candidate
 * sequence explains. For each candidate, IntroduceVariables gives every read-graph vertex a
 * coverage variable and every incident edge a flow variable, kept in maps keyed by candidate. The
 * later steps look these variables up, so IntroduceVariables must run first. The objective rewards
 * coverage of reads that closely match a candidate, flow conservation ties coverage to flow, and
 * each read's coverage summed over candidates is capped at 1.
 */
package edu.evvovex.cs.qsspcsassmblr;

import ilog.concert.IloException;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumVar;
import ilog.cplex.IloCplex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LPSolver {
	private final Map<String, Map<Edge, IloNumVar>> edgeVars = new HashMap<String, Map<Edge, IloNumVar>>();
	private final Map<String, Map<Vertex, IloNumVar>> vertsVars = new HashMap<String, Map<Vertex, IloNumVar>>();
	private IloCplex cplex;
	private ReadGraph readGraph;
	private int mistakes;
	private double epsilon;
	
	/**
	 * A fresh IloCplex is made on each call and ended in finally, so the stored variables are
	 * valid only during this call.
	 */
	public Map<String, Double> solveAsLP(Collection<String> solution) {
		Main.log("LP solving...");
		try {
			cplex=new IloCplex();
			IntroduceVariables(solution);
			GenerateMaximizationExpression(solution);
			FlowConservationRestriction(solution);
			ForEachReadRestriction(solution);
			cplex.setParam(IloCplex.IntParam.ParallelMode, -1); // 0 - auto, -1 Opportunistic, 1 - Deterministic
			long startTime=System.nanoTime();
			boolean status=cplex.solve();
			if (status){
				// getCplexTime is in seconds.
				System.out.println("getCplexTime :" + cplex.getCplexTime()/60);
			}
			long endTime=System.nanoTime();
			// Nanoseconds divided by 10^9·60 give minutes.
			System.out.println("CPLEX spent :" + (endTime-startTime)/(1000.0*1000*1000*60));
			System.out.println("minutes");
			// Any failure in building or solving, or a solve without a solution, is thrown to the caller.
			return HandleSolution(solution);
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (cplex != null)
				cplex.end();
		}
	}

	/**
	 * Prints the count of reads whose coverage is exactly 0 for every candidate. Each candidate's
	 * share is the flow leaving its source vertex divided by the sum over all candidates: flows 2
	 * and 6 give 0.25 and 0.75, and if every flow is 0 the shares are NaN.
	 */
	private Map<String, Double> HandleSolution(Collection<String> solution) throws IloCplex.UnknownObjectException, IloException {
		System.out.println("handle start");
		Map<String, Double> result = new HashMap<String,Double>();
		double summ =0 ;
		//тут проверка покрытия
		List<Vertex> uncovered = new ArrayList<Vertex>();		
		for (Vertex v : readGraph.getVertices()) {
			double d=0;
			summ+=v.getFrequency();
			for (String p : solution) {
				d+=cplex.getValue(vertsVars.get(p).get(v));
			}
			if (d==0){
				uncovered.add(v);
			}
		}
		summ = 0;
		for (String p : solution) {
			double d=0;
			for (Edge e:readGraph.sources.get(p).outgoingEdges){
				d+=cplex.getValue(edgeVars.get(p).get(e));
			}
			summ+=d;
			result.put(p, d);
		}
		for (String p:result.keySet()) {
			result.put(p, result.get(p)/summ);
		}
		
		System.out.println("NUMBER OF UNCOVERED IS:" + uncovered.size());
		return result;
	}

	/**
	 * For each read, coverage summed over all candidates is at most 1, so no read counts more than
	 * once in total.
	 */
	private void ForEachReadRestriction(Collection<String> solution) throws IloException {
		System.out.println("restriction reads gen start");
		for (Vertex v : readGraph.getVertices()) {
			IloLinearNumExpr expr = cplex.linearNumExpr();
			for (String p : solution) {
				expr.addTerm(1, vertsVars.get(p).get(v));
			}
			cplex.addLe(expr, 1);
		}
		System.out.println("restriction reads gen end");

	}

	/**
	 * For each candidate and vertex, coverage equals inflow and inflow equals outflow, so a read
	 * is covered only as far as flow passes through it.
	 */
	private void FlowConservationRestriction(Collection<String> solution) throws IloException {
		System.out.println("restriction gen start");
		for (String path : solution) {
			for (Vertex v : readGraph.getVertices()) {
				IloLinearNumExpr subExpr=cplex.linearNumExpr();
				IloLinearNumExpr expr=cplex.linearNumExpr();
				for (Edge e : v.incomingEdges) {
					expr.addTerm(1, edgeVars.get(path).get(e));
					subExpr.addTerm(1, edgeVars.get(path).get(e));
				}
				cplex.addEq(vertsVars.get(path).get(v),subExpr);
				for (Edge e : v.outgoingEdges) {
					expr.addTerm(-1, edgeVars.get(path).get(e));
				}
				cplex.addEq(0,expr);
			}
		}
		System.out.println("restriction gen end");

	}

	/**
	 * A read scores for candidate p only if it fits, with end − 1 ≤ length of p, and has at most
	 * mistakes mismatches over 1-based positions beginning..end − 1. N or n on either side never
	 * counts, and counting stops once the limit is passed. coef = (1 − ε)^(len − h)·(ε/3)^h, so
	 * len 100, h 1 and ε 0.0001 give about 0.99·3.3e−5 ≈ 3.3e−5. A zero coef, as with ε 0 and h >
	 * 0, adds no term.
	 */
	private void GenerateMaximizationExpression(Collection<String> solution) throws IloException {
		System.out.println("expr gen start");
		IloLinearNumExpr expr = cplex.linearNumExpr();
		for (String p : solution) {
			for (Vertex v : readGraph.getVertices()) {
				Read rd = v.getRead();
				int beginning = rd.getBeginning();
				int end = rd.getEnd();
				if (end - 1 <= p.length()){
					boolean contains = p.substring(beginning - 1, end - 1).equals(rd.getSequence());
					int hamming =	0;				
					if (!contains) {
						for (int i = beginning; i < end; ++i) {
							if (p.charAt(i - 1) != rd.getSequence().charAt(i - beginning) && p.charAt(i - 1) != 'N' &&	rd.getSequence().charAt(i - beginning) != 'N' && p.charAt(i - 1) != 'n' && rd.getSequence().charAt(i - beginning) != 'n') {
								hamming++;
								if (hamming > mistakes) {
									break;
								}
							}
						}
					}
					if (hamming <= mistakes)
					{
						double coef = Math.pow(1-epsilon,rd.getLength()-hamming)*Math.pow(epsilon/3,hamming);
						if (coef>0)
							expr.addTerm(coef,vertsVars.get(p).get(v));
					}
				}
			}
		}
		cplex.addMaximize(expr);
		System.out.println("expr gen end");
	}

	/**
	 * Variables are nonnegative with no practical upper bound; the containsKey checks create an
	 * edge seen from both of its ends only once.
	 */
	private void IntroduceVariables(Collection<String> paths) throws IloException {
		System.out.println("Start introduce variables");
		edgeVars.clear();
		for (String path : paths) {
			Map<Edge, IloNumVar> X = new HashMap<Edge, IloNumVar>();
			Map<Vertex, IloNumVar> Y = new HashMap<Vertex, IloNumVar>();
			for (Vertex v : readGraph.getVertices()) {
				Y.put(v, cplex.numVar(0, Double.MAX_VALUE));				
				for (Edge e : v.incomingEdges) {
					if (!X.containsKey(e)) {
						X.put(e, cplex.numVar(0, Double.MAX_VALUE));
					}
				}
				for (Edge e : v.outgoingEdges) {
					if (!X.containsKey(e)) {
						X.put(e, cplex.numVar(0, Double.MAX_VALUE));
					}
				}
			}
			vertsVars.put(path, Y);
			edgeVars.put(path, X);
		}
		System.out.println("Finish introduce variables...");
	}

	/**
	 * mistakes is the mismatch limit for a read to score; epsilon is the per-letter error rate
	 * used in the objective.
	 */
	public LPSolver(ReadGraph readGraph, int mistakes, double epsilon) {
		this.readGraph=readGraph;
		this.epsilon=epsilon;
		this.mistakes=mistakes;
	}
}
