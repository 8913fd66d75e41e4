package edu.evvovex.cs.qsspcsassmblr;

import java.util.Collection;

/**
 * Strategy for choosing which read graph paths are offered as candidate haplotypes.
 */
public interface CandidateSelector {

	/**
	 * Selects candidate haplotypes to be considered in reconstructing the loci.
	 * 
	 * @param readGraph
	 *            Read graph to select haplotypes from.
	 * @return Selected haplotypes.
	 */
	Collection<Path> selectCandidates(final ReadGraph readGraph);

}
