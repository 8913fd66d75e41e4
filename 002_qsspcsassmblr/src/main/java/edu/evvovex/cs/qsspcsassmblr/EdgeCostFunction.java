/*
 * Scores the edge from read lhs to read rhs as a cost, using either the overhang (rhs beginning
 * minus lhs beginning) or the overlap (lhs end minus rhs beginning), taken raw, exponentiated or
 * logged. Each variant is a shared stateless singleton. The three-argument form also weighs in a
 * penalty per mismatch between the reads. For example, if lhs spans 10 to 110 and rhs begins at
 * 40, the overhang is 30 and the overlap is 70.
 */
package edu.evvovex.cs.qsspcsassmblr;

import edu.evvovex.cs.qsspcsassmblr.experiments.Experiment3;

public abstract class EdgeCostFunction {
	
	public static final EdgeCostFunction EXP_OVERHANG_BINOM = new EdgeCostFunction() {
		@Override
		public double getEdgeCost(final Read lhs, final Read rhs) {
			// Starts from e to the overhang, so each extra base of shift multiplies the cost by
			// about 2.7.
			double weight = Math.exp(rhs.getBeginning() - lhs.getBeginning());
			int numbMism = lhs.numberMismatches(rhs);
			int overlap = lhs.getEnd() - rhs.getBeginning();
			// Only when numberMismatches returns zero or more is the cost divided by the binomial
			// probability of that many mismatches over the overlap, so less likely mismatch counts
			// give larger costs.
			if (numbMism > -1) {
				weight /= Experiment3.binomial_coefficient(overlap, numbMism)
						* Math.pow(Probabilities.probMism, numbMism)
						* Math.pow(1 - Probabilities.probMism, overlap - numbMism);
			}
			return weight;
		}

		@Override
		public double getEdgeCost(final Read lhs, final Read rhs,
				final double penalty) {
			return 0.0;
		}
	};

	public static final EdgeCostFunction EXP_OVERHANG = new EdgeCostFunction() {
		@Override
		public double getEdgeCost(final Read lhs, final Read rhs) {
			return Math.exp(rhs.getBeginning() - lhs.getBeginning());
		}

		@Override
		public double getEdgeCost(final Read lhs, final Read rhs,
				final double penalty) {
			// Here the mismatch-penalised overhang is doubled rather than exponentiated.
			return 2*(rhs.getBeginning() - lhs.getBeginning() + penalty * lhs.numberMismatches(rhs));
		}
	};

	public static final EdgeCostFunction EXP_OVERLAP = new EdgeCostFunction() {
		@Override
		public double getEdgeCost(final Read lhs, final Read rhs) {
			return Math.exp(lhs.getEnd() - rhs.getBeginning());
		}

		@Override
		public double getEdgeCost(final Read lhs, final Read rhs,
				final double penalty) {
			return Math.exp(lhs.getEnd() - rhs.getBeginning() + penalty
					* lhs.numberMismatches(rhs));
		}
	};

	public static final EdgeCostFunction LOG_OVERHANG = new EdgeCostFunction() {
		@Override
		public double getEdgeCost(final Read lhs, final Read rhs) {
			// An overhang of zero gives Math.log(0), which is negative infinity, and a negative
			// overhang gives NaN.
			return Math.log(rhs.getBeginning() - lhs.getBeginning());
		}

		@Override
		public double getEdgeCost(final Read lhs, final Read rhs,
				final double penalty) {
			return Math.log(rhs.getBeginning() - lhs.getBeginning() + penalty
					* lhs.numberMismatches(rhs));
		}
	};

	public static final EdgeCostFunction LOG_OVERLAP = new EdgeCostFunction() {
		@Override
		public double getEdgeCost(final Read lhs, final Read rhs) {
			return Math.log(lhs.getEnd() - rhs.getBeginning());
		}

		@Override
		public double getEdgeCost(final Read lhs, final Read rhs,
				final double penalty) {
			return Math.log(lhs.getEnd() - rhs.getBeginning() + penalty
					* lhs.numberMismatches(rhs));
		}
	};

	/**
	 * Simple overhang edge cost function.
	 */
	public static final EdgeCostFunction OVERHANG = new EdgeCostFunction() {
		@Override
		public double getEdgeCost(final Read lhs, final Read rhs) {
			return rhs.getBeginning() - lhs.getBeginning();
		}

		@Override
		public double getEdgeCost(final Read lhs, final Read rhs,
				final double penalty) {
			// With overhang 30, penalty 2 and 3 mismatches, the cost is 30 + 2 * 3 = 36.
			return rhs.getBeginning() - lhs.getBeginning() + penalty
					* lhs.numberMismatches(rhs);
		}
	};

	/**
	 * Simple overlap edge cost function.
	 */
	public static final EdgeCostFunction OVERLAP = new EdgeCostFunction() {
		@Override
		public double getEdgeCost(final Read lhs, final Read rhs) {
			// For the spans above, this returns 70, so a longer overlap costs more.
			return lhs.getEnd() - rhs.getBeginning();
		}

		@Override
		public double getEdgeCost(final Read lhs, final Read rhs,
				final double penalty) {
			return lhs.getEnd() - rhs.getBeginning() + penalty
					* lhs.numberMismatches(rhs);
		}
	};

	public abstract double getEdgeCost(final Read lhs, final Read rhs);

	/**
	 * The penalty scales lhs.numberMismatches(rhs) before it is added to the base quantity.
	 */
	public abstract double getEdgeCost(final Read lhs, final Read rhs,
			final double penalty);

}
