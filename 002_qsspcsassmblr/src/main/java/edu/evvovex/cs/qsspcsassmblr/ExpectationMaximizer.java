package edu.evvovex.cs.qsspcsassmblr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Extracts haplotypes from reads using the Expectation Maximization algorithm.
 */
public class ExpectationMaximizer {

	/**
	 * An edge connecting a haplotype and a read.
	 */
	private static class EmEdge {

		final EmLeft lhs;
		
		final EmRight rhs;
		
		/**
		 * Share of this read's frequency assigned to this haplotype by the latest E-step.
		 */
		double u_rh;
		
		EmEdge(final EmLeft lhs, final EmRight rhs) {
			this.lhs = lhs;
			this.rhs = rhs;
		}
		
	}

	/**
	 * A haplotype in the graph.
	 */
	private static class EmLeft {

		final Collection<EmEdge> edges = new ArrayList<>();
		
		double p_h;
		
		final Path path;
		
		EmLeft(final Path path, final double p_h) {
			this.path = path;
			this.p_h = p_h;
		}
		
	}
	
	/**
	 * A read vertex in the graph.
	 */
	private static class EmRight {
		
		final Collection<EmEdge> edges = new ArrayList<>();
		
		final double u_r;
		
		EmRight(final double u_r) {
			this.u_r = u_r;
		}
		
	}

	/**
	 * Updates the likelihood distribution of the haplotypes and returns the
	 * largest change of a haplotype's probability.
	 * 
	 * @param graph
	 *            Graph to maximize over.
	 * @param sum_ur
	 *            Sum of the read frequencies.
	 * @return The largest change.
	 */
	private static double m_step(final Collection<EmLeft> graph, final double sum_ur) {
		double maxChange = 0;
		for (final EmLeft emLeft : graph) {
			double newPh = 0;
			for (final EmEdge emEdge : emLeft.edges) {
				newPh += emEdge.u_rh;
			}
			// For each read, its u_rh values sum to u_r. The new p_h values therefore sum to 1
			// only when every read vertex lies on some path.
			newPh /= sum_ur;
			maxChange = Math.max(maxChange, Math.abs(emLeft.p_h - newPh));
			emLeft.p_h = newPh;
		}
		return maxChange;
	}
	
	/**
	 * Stopping condition tolerance. The expectation stabilizes when
	 * {@code m_step} is less than or equal to this tolerance.
	 */
	private final double tolerance;
	
	/**
	 * Default tolerance.
	 */
	public static final double DEFAULT_TOLERANCE = .005;
	
	/**
	 * Creates an expectation maximizer assigning {@code DEFAULT_TOLERANCE} to
	 * the stopping condition.
	 */
	public ExpectationMaximizer() {
		this(DEFAULT_TOLERANCE);
	}
	
	/**
	 * Creates an expectation maximizer assigning {@code tolerance} to the
	 * stopping condition.
	 * 
	 * @param tolerance
	 *            Tolerance.
	 */
	public ExpectationMaximizer(final double tolerance) {
		this.tolerance = tolerance;
	}

	/**
	 * Maximizes expectation of haplotypes given an read graph from which these
	 * potential haplotypes derive.
	 * 
	 * @param paths
	 *            Haplotypes.
	 * @param readGraph
	 *            Read graph
	 * @return Maximized likelihood distribution.
	 */
	public Map<Path, Number> maximizeExpectation(
			final Collection<Path> paths, final ReadGraph readGraph) {
		Main.log("expectation maximization...");
		final Collection<EmLeft> graph = new ArrayList<EmLeft>();
		final Map<Vertex, EmRight> vertexToEmRight = new HashMap<Vertex, EmRight>();
		
		final Vertex source = readGraph.getSource();
		final Vertex sink = readGraph.getSink();
		
		double sum_ur = 0;
		for (final Vertex vertex : readGraph.getVertices()) {
			if (!vertex.equals(source) && !vertex.equals(sink)) {
				sum_ur += vertex.getFrequency();
				vertexToEmRight.put(vertex, new EmRight(vertex.getFrequency()));
			}
		}
		
		// An empty collection makes this Infinity, but the loop still ends because m_step over no
		// haplotypes returns 0.
		final double initial_ph = 1d / paths.size();
		
		for (final Path path : paths) {
			final EmLeft emLeft = new EmLeft(path, initial_ph);
			graph.add(emLeft);
			for (final Iterator<Edge> iterator = path.iterator(); iterator
					.hasNext();) {
				final Edge edge = iterator.next();
				// Every edge but the last contributes its head, so the path's final head gets no
				// EmEdge. Each head used must be a non-source, non-sink graph vertex, or emRight
				// is null.
				if (iterator.hasNext()) {
					final EmRight emRight = vertexToEmRight.get(edge.getHead());
					final EmEdge emEdge = new EmEdge(emLeft, emRight);
					emLeft.edges.add(emEdge);
					emRight.edges.add(emEdge);
				}
			}
		}
		
		// initialize maxChange to infinity
		double maxChange = Double.POSITIVE_INFINITY;
		
		// maxChange holds the smallest change seen so far, so the loop stops after the first
		// M-step whose change is at most tolerance.
		while (maxChange > tolerance) {
			for (final EmLeft emLeft : graph) {		
				
				// parent
				double p_h = emLeft.p_h;
				
				for (final EmEdge emEdge : emLeft.edges) {
					// child
					final EmRight emRight = emEdge.rhs;
					
					// find sum of neighbors
					double sum = 0;
					for (final EmEdge emNeighbor : emRight.edges) {
						sum += emNeighbor.lhs.p_h;
					}
					// E-step: the read's frequency is split among its haplotypes in proportion to
					// p_h. For example, frequency 10 with p 0.6 and 0.2 gives 7.5 and 2.5. All
					// u_rh are computed before m_step changes any p_h.
					emEdge.u_rh = p_h * emRight.u_r / sum;
				}
			}
			
			// update max change to reflect new p_h values
			maxChange = Math.min(maxChange, m_step(graph, sum_ur));
		}
		
		// sort paths from greatest to least probability
		final EmLeft[] array = graph.toArray(new EmLeft[0]);
		Arrays.sort(array, new Comparator<EmLeft>() {
			@Override
			public int compare(final EmLeft lhs, final EmLeft rhs) {
				return Double.valueOf(rhs.p_h).compareTo(lhs.p_h);
			}
		});
		final Set<Vertex> verticesToCover = new HashSet<Vertex>();
		final Map<Path, Number> result = new HashMap<Path, Number>();
		for (final Vertex vertex : readGraph.getVertices()) {
			if (!vertex.equals(source) && !vertex.equals(sink)) {
				verticesToCover.add(vertex);
			}
		}

		// look at one haplotype at a time and remove all vertices from the
		// vertices to cover
		for (final EmLeft emLeft : array) {
			// Greedy cover: paths are kept from most to least probable until every read vertex is
			// on a kept path. Later paths are dropped whatever their probability.
			if (verticesToCover.isEmpty()) {
				break;
			}
			final Path path = emLeft.path;
			result.put(path, emLeft.p_h);
			for (final Iterator<Edge> iterator = path.iterator(); iterator
					.hasNext();) {
				final Edge edge = iterator.next();
				if (iterator.hasNext()) {
					verticesToCover.remove(edge.getHead());
				}
			}
		}
		Main.log("%d paths cover all vertices.%n", result.size());
		// Vertices left uncovered after all paths were taken.
		System.out.println("NUMBER OF UNCOVERED IS:" + verticesToCover.size());
		return Collections.unmodifiableMap(result);
	}

}
