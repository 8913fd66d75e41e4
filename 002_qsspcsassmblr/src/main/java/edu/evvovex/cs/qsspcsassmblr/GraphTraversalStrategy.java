/*
 * Tells a path algorithm which order to visit a read graph's vertices in, which edges to follow
 * from a vertex, and which end of an edge to step to. The forward strategy goes from tail to head
 * along outgoing edges. The backward strategy reverses both the vertex order and the incoming-edge
 * order and steps to tails.
 */
package edu.evvovex.cs.qsspcsassmblr;

import java.util.Arrays;
import java.util.Collection;

/**
 * This strategy will tell clients how to traverse a read graph.
 */
public abstract class GraphTraversalStrategy {

    public static final GraphTraversalStrategy BACKWARD_TRAVERSER = new GraphTraversalStrategy() {

        @Override
        protected Collection<Edge> getEdges(final Vertex vertex) {
            // The edges are copied into a new array before reversal, so the vertex's own edge
            // collection is left as it was.
            return Arrays.asList(reverse(vertex.getIncomingEdges().toArray(new Edge[0])));
        }

        @Override
        protected Vertex getVertex(final Edge edge) {
            return edge.getTail();
        }

        @Override
        protected Collection<Vertex> getVertices(final ReadGraph readGraph) {
            return Arrays.asList(reverse(readGraph.getVertices().toArray(new Vertex[0])));
        }

        // Swaps in place from both ends: [a,b,c,d] swaps at (0,3) and then at (1,2), giving
        // [d,c,b,a]. An odd-length array keeps its middle element in place.
        private <T> T[] reverse(final T[] array) {
            for (int i = 0, j = array.length - 1; i < j; i++, j--) {
                final T temp = array[i];
                array[i] = array[j];
                array[j] = temp;
            }
            return array;
        }

    };

    public static final GraphTraversalStrategy FORWARD_TRAVERSER = new GraphTraversalStrategy() {

        @Override
        protected Collection<Edge> getEdges(final Vertex vertex) {
            return vertex.getOutgoingEdges();
        }

        @Override
        protected Vertex getVertex(final Edge edge) {
            return edge.getHead();
        }

        @Override
        protected Collection<Vertex> getVertices(final ReadGraph readGraph) {
            // The traversal walks the graph's own vertex order, and its first vertex acts as the
            // start.
            return readGraph.getVertices();
        }

    };

    protected abstract Collection<Edge> getEdges(final Vertex vertex);

    protected abstract Vertex getVertex(final Edge edge);

    protected abstract Collection<Vertex> getVertices(final ReadGraph readGraph);

}
