package edu.evvovex.cs.qsspcsassmblr;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

/**
 * <code>CandidateSelector</code> that selects one path through each edge of the graph.
 */
public class PerEdgeCandidateSelector implements CandidateSelector {
	/** {@link DagPathsAlgorithm} used to determine quasispecies paths. */
	private final DagPathsAlgorithm dagTreeAlgorithm;
	
	/**
	 * Constructs a new <code>PerEdgeCandidateSelector</code> that
	 * will use {@link #dagTreeAlgorithm} to determine its quasispecies paths. 
	 * @param dagPathsAlgorithm The {@link DagPathsAlgorithm} to use to determine
	 * quasispecies paths.
	 */
	public PerEdgeCandidateSelector(DagPathsAlgorithm dagPathsAlgorithm) {
		// The same algorithm instance builds both the source tree and the sink tree on every call.
		dagTreeAlgorithm = dagPathsAlgorithm;
	}
	
	@Override
	public Collection<Path> selectCandidates(ReadGraph readGraph) {
		Main.log("PerEdgeCandidateSelector selecting candidates...");
		Collection<Path> paths = new HashSet<Path>();
		Vertex source = readGraph.getSource();
		Vertex sink = readGraph.getSink();
		
		// Both trees are built once, before the loop, and shared by every edge's path.
		Map<Vertex, Edge> treeFromSource = dagTreeAlgorithm.getTree(
				readGraph, GraphTraversalStrategy.FORWARD_TRAVERSER);
		Map<Vertex, Edge> treeFromSink = dagTreeAlgorithm.getTree(
				readGraph, GraphTraversalStrategy.BACKWARD_TRAVERSER);
		
		for (Vertex tail : readGraph.getVertices()) {
			// Edges out of the source and (below) into the sink are skipped, so each path keeps
			// the edge's tail and head as interior vertices.
			if (tail.equals(source)) continue;
			
			for (Edge edge : tail.getOutgoingEdges()) {
				Vertex head = edge.getHead();
				if (head.equals(sink)) continue;
				
				Path path = new Path();
				
				// The order matters: source-to-tail, then the edge, then head-to-sink.
				path.addAll(
					DagPathsAlgorithm.getPath(treeFromSource, tail));
				path.add(edge);
				path.addAll(
					DagPathsAlgorithm.getPath(treeFromSink, head));
				
				// Paths that compare equal are kept only once, so the count can be below the edge
				// count.
				paths.add(path);
			}
		}
		
		Main.log("%d selected.%n", paths.size());	
		return Collections.unmodifiableCollection(paths);
	}
}
