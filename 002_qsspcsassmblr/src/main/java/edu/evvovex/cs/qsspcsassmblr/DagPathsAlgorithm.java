package edu.evvovex.cs.qsspcsassmblr;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Single-pass dynamic program over the read graph. Vertices are visited once, in the order the
 * traversal strategy gives, and each edge is relaxed from the source vertex's value at that
 * moment. Results hold only if that order is topological, since a vertex's value is read before
 * any later predecessor could change it.
 */
public abstract class DagPathsAlgorithm {

    /**
     * Each vertex's value is the widest bottleneck, meaning the largest minimum edge weight over
     * paths from the start. The start is infinite so its first edge weight passes through min
     * unchanged. For example, weights 5 then 3 give min(min(inf,5),3) = 3.
     */
    public static final DagPathsAlgorithm MAX_BANDWIDTH_PATHS = new DagPathsAlgorithm() {

        @Override
        protected double initialValueOthers() {
            return 0d;
        }

        @Override
        protected double initialValueStart() {
            return Double.POSITIVE_INFINITY;
        }

        @Override
        protected double relax(final double v1Data, final Edge edge, final double v2Data) {
            return Math.min(v1Data, edge.getWeight());
        }

        @Override
        protected boolean update(final double v2Data, final double newV2Data) {
            // Ties also replace the tree edge, so the last equally wide edge visited wins.
            return v2Data <= newV2Data;
        }

    };

    /**
     * Edge weights are ignored. Each edge adds the predecessor's count to the target's count. For
     * example, edges from vertices holding 1 and 2 give 0+1+2 = 3. Because update is always true,
     * the tree keeps the last edge visited.
     */
    public static final DagPathsAlgorithm NUMBER_OF_PATHS = new DagPathsAlgorithm() {

        @Override
        protected double initialValueOthers() {
            return 0d;
        }

        @Override
        protected double initialValueStart() {
            return 1d;
        }

        @Override
        protected double relax(final double v1Data, final Edge edge, final double v2Data) {
            return v1Data + v2Data;
        }

        @Override
        protected boolean update(final double v2Data, final double newV2Data) {
            return true;
        }

    };

    /**
     * Vertices never reached stay infinite, because infinity plus a weight is still infinity.
     */
    public static final DagPathsAlgorithm SHORTEST_PATHS = new DagPathsAlgorithm() {

        @Override
        protected double initialValueOthers() {
            return Double.POSITIVE_INFINITY;
        }

        @Override
        protected double initialValueStart() {
            return 0d;
        }

        @Override
        protected double relax(final double v1Data, final Edge edge, final double v2Data) {
            return v1Data + edge.getWeight();
        }

        @Override
        protected boolean update(final double v2Data, final double newV2Data) {
            // Ties replace the tree edge, so the last equally short edge visited wins.
            return newV2Data <= v2Data;
        }

    };

    /**
     * Constructs a path using a shortest paths tree.
     * 
     * @param tree
     *            Tree to use.
     * @param start
     *            Starting vertex in the path.
     * @return A path as a set of edges containing the biggest subset of
     *         connected vertices in the tree.
     */
    public static Set<Edge> getPath(final Map<Vertex, Edge> tree, final Vertex start) {
        // TreeSet orders edges by Edge.compareTo (tail, then head), not by their position along
        // the path.
        final Set<Edge> edges = new TreeSet<>();
        // A backward tree maps each vertex to the edge leaving it, so the walk follows heads. A
        // forward tree maps each vertex to the edge entering it, so the walk follows tails. Start
        // must have a tree entry or this throws NullPointerException.
        final boolean forward = tree.get(start).getTail().equals(start);
        Edge edge;
        Vertex vertex = start;
        // The walk ends at the traversal's first vertex, which never gets a tree entry.
        while ((edge = tree.get(vertex)) != null) {
            edges.add(edge);
            vertex = forward ? edge.getHead() : edge.getTail();
        }
        return edges;
    }

    private void coreAlgorithm(final ReadGraph readGraph, final GraphTraversalStrategy graphTraversalStrategy,
            final Map<Vertex, Number> vertexData, final Map<Vertex, Edge> tree) {
        final Collection<Vertex> vertices = graphTraversalStrategy.getVertices(readGraph);
        // The first vertex in traversal order is the start. An empty graph throws
        // NoSuchElementException here.
        final Vertex start = vertices.iterator().next();
        final Number initialValueOthers = initialValueOthers();
        for (final Vertex vertex : vertices) {
            vertexData.put(vertex, vertex.equals(start) ? initialValueStart() : initialValueOthers);
        }
        for (final Vertex v1 : vertices) {
            final double v1Data = vertexData.get(v1).doubleValue();
            for (final Edge edge : graphTraversalStrategy.getEdges(v1)) {
                final Vertex v2 = graphTraversalStrategy.getVertex(edge);
                final double v2Data = vertexData.get(v2).doubleValue();
                final double newV2Data = relax(v1Data, edge, v2Data);
                if (update(v2Data, newV2Data)) {
                    vertexData.put(v2, newV2Data);
                    tree.put(v2, edge);
                }
            }
        }
    }

    /**
     * Returns the shortest paths tree of a graph in the form of a map for each
     * vertex containing the edge along the shortest path to that vertex or
     * {@code null} if the vertex in the map is the starting vertex in the graph.
     * 
     * @param readGraph
     *            Graph to traverse.
     * @param graphTraversalStrategy
     *            Traversal strategy.
     * @return Shortest paths tree for the graph.
     */
    public final Map<Vertex, Edge> getTree(final ReadGraph readGraph,
            final GraphTraversalStrategy graphTraversalStrategy) {
        final Map<Vertex, Edge> tree = new HashMap<>();
        coreAlgorithm(readGraph, graphTraversalStrategy, new HashMap<Vertex, Number>(), tree);
        // Read-only view of the map built for this call.
        return Collections.unmodifiableMap(tree);
    }

    /**
     * Returns the length of the shortest path from the source vertex to every
     * other vertex in the graph.
     * 
     * @param readGraph
     *            Graph to traverse.
     * @param graphTraversalStrategy
     *            Traversal strategy.
     * @return Distances.
     */
    public final Map<Vertex, Number> getVertexData(final ReadGraph readGraph,
            final GraphTraversalStrategy graphTraversalStrategy) {
        final Map<Vertex, Number> vertexData = new HashMap<>();
        coreAlgorithm(readGraph, graphTraversalStrategy, vertexData, new HashMap<Vertex, Edge>());
        // What the values mean depends on the instance, e.g. bottleneck width or path count, not
        // only distance.
        return Collections.unmodifiableMap(vertexData);
    }

    protected abstract double initialValueOthers();

    protected abstract double initialValueStart();

    protected abstract double relax(final double v1Data, final Edge edge, final double v2Data);

    protected abstract boolean update(final double v2Data, final double newV2Data);

}
