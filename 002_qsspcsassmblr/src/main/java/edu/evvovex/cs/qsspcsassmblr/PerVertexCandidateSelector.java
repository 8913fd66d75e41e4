package edu.evvovex.cs.qsspcsassmblr;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

/**
 * <code>CandidateSelector</code> that selects one path through each vertex of the graph. 
 */
public class PerVertexCandidateSelector implements CandidateSelector {
	/** {@link DagPathsAlgorithm} used to determine quasispecies paths. */
	private final DagPathsAlgorithm dagTreeAlgorithm;
	
	/**
	 * Constructs a new <code>PerVertexCandidateSelector</code> that
	 * will use {@link #dagTreeAlgorithm} to determine its quasispecies paths. 
	 * @param dagPathsAlgorithm The {@link DagPathsAlgorithm} to use to determine
	 * quasispecies paths.
	 */
	public PerVertexCandidateSelector(DagPathsAlgorithm dagPathsAlgorithm) {
		dagTreeAlgorithm = dagPathsAlgorithm;
	}
	
	@Override
	public Collection<Path> selectCandidates(ReadGraph readGraph) {
		Main.log("PerVertexCandidateSelector selecting candidates...");
		Collection<Path> paths = new HashSet<Path>();
		Vertex source = readGraph.getSource();
		Vertex sink = readGraph.getSink();
		
		// Both trees are built once, before the loop, and shared by every vertex's path.
		Map<Vertex, Edge> treeFromSource = dagTreeAlgorithm.getTree(
				readGraph, GraphTraversalStrategy.FORWARD_TRAVERSER);
		Map<Vertex, Edge> treeFromSink = dagTreeAlgorithm.getTree(
				readGraph, GraphTraversalStrategy.BACKWARD_TRAVERSER);
		
		for (Vertex vertex : readGraph.getVertices()) {	
			// Only interior vertices get a path of their own.
			if (vertex.equals(source) || vertex.equals(sink)) continue;
			
			Path path = new Path();
			
			// Source tree first, then sink tree, so the path runs from the source through the
			// vertex to the sink.
			for (Map<Vertex, Edge> tree : new Map[]{treeFromSource, treeFromSink}) {
				path.addAll(DagPathsAlgorithm.getPath(tree, vertex));
			}
			
			// Paths that compare equal are kept only once, so the count can be below the number of
			// interior vertices.
			paths.add(path);
		}
		
		Main.log("%d selected.%n", paths.size());
		return Collections.unmodifiableCollection(paths);
	}
}
