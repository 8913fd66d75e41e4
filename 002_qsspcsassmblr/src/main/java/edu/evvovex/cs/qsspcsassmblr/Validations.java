/*
 * Compares a real and a predicted map from paths to weights: it forms the shared and one-sided key
 * sets, sums each map's weights over those sets, and derives sensitivity and a Kullback-Leibler
 * style sum.
 */
package edu.evvovex.cs.qsspcsassmblr;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Class containing all Validation measures.
 * 
 */
public class Validations {

	/**
	 * Callers pass only sets built from the given map's own keys, so every lookup finds a value.
	 */
	private static double getSpectrum(Set<Path> set,
			Map<Path, Number> map) {
		double retval = 0;
		for (Path p : set) {
			retval += map.get(p).doubleValue();
		}
		return retval;
	}

	private final Map<Path, Number> real;

	private final Map<Path, Number> predicted;

	public Validations(Map<Path, Number> real,
			Map<Path, Number> predicted) {
		this.real = real;
		this.predicted = predicted;
	}

	public Set<Path> getIntersection() {
		// Copying first keeps retainAll from changing the real map's key set.
		Set<Path> i = new HashSet<Path>(real.keySet());
		i.retainAll(predicted.keySet());
		return Collections.unmodifiableSet(i);
	}

	public double getIntersectionPredictedSpectrum() {
		return getSpectrum(getIntersection(), predicted);
	}

	public double getIntersectionRealSpectrum() {
		return getSpectrum(getIntersection(), real);
	}

	public double getKullbackLeiblerDivergence() {
		double retval = 0;
		for (Map.Entry<Path, Number> e : predicted.entrySet()) {
			Path p = e.getKey();
			if (real.containsKey(p)) {
				double r = real.get(p).doubleValue();
				// Adds r·ln(r/q) only for paths in both maps; for r=0.5 and q=0.25 the term is
				// 0.5·ln 2 ≈ 0.347.
				retval += r * Math.log(r / e.getValue().doubleValue());
			}
		}
		return retval;
	}

	public Set<Path> getPredictedMinusReal() {
		Set<Path> i = new HashSet<Path>(predicted.keySet());
		i.removeAll(real.keySet());
		return Collections.unmodifiableSet(i);
	}

	public double getPredictedMinusRealSpectrum() {
		return getSpectrum(getPredictedMinusReal(), predicted);
	}

	public Set<Path> getRealMinusPredicted() {
		Set<Path> i = new HashSet<Path>(real.keySet());
		i.removeAll(predicted.keySet());
		return Collections.unmodifiableSet(i);
	}

	public double getRealMinusPredictedSpectrum() {
		return getSpectrum(getRealMinusPredicted(), real);
	}

	public double getSensitivity() {
		// With 3 shared paths out of 4 real ones this gives 0.75; an empty real map gives 0.0/0.0,
		// which is NaN.
		return (double) getIntersection().size() / (double) real.size();
	}

}
