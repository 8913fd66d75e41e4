package edu.evvovex.cs.qsspcsassmblr;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

/**
 * Represents a vertex of a particular ReadGraph. Each Vertex holds a Read
 * together with its incoming and outgoing edges.
 * 
 */
public class Vertex implements Comparable<Vertex> {

	private final double frequency;
	
	/**
	 * Defaults to 1 when the three-argument constructor is used.
	 */
	double subReadsCount;

	/**
	 * TreeSet by edge order, so edges that compare equal are kept once.
	 */
	final Collection<Edge> incomingEdges = new TreeSet<Edge>();

	final Collection<Edge> outgoingEdges = new TreeSet<Edge>();

	private final Read read;

	private final ReadGraph readGraph;
	
	public double getSubsCount() {
		return subReadsCount;
	}

	/**
	 * Creates a new element for a particular ReadGraph.
	 * 
	 * @param readGraph
	 *            the graph we are adding to
	 * @param read
	 *            the read passed in
	 * @param frequency
	 *            frequency of read
	 */
	Vertex(ReadGraph readGraph, Read read, double frequency, double subs) {
		this.readGraph = readGraph;
		this.read = read;
		this.frequency = frequency;
		subReadsCount = subs;
	}

	Vertex(ReadGraph readGraph, Read read, double frequency) {
		this(readGraph, read, frequency, 1);
	}

	/**
	 * Compares this Vertex with the specified Vertex for order. Returns a
	 * negative integer, zero, or a positive integer as this object is less
	 * than, equal to, or greater than the specified object.
	 */
	@Override
	public int compareTo(Vertex rhs) {
		// Source sorts before every vertex and sink after every vertex, both tested by identity;
		// others sort by read. Only valid for vertices of the same graph.
		assert this.readGraph == rhs.readGraph;
		Vertex source = this.readGraph.getSource();
		Vertex sink = this.readGraph.getSink();
		return this == source ? (rhs == source ? 0 : -1)
				: this == sink ? (rhs == sink ? 0 : 1)
						: (rhs == source ? 1 : rhs == sink ? -1 : getRead().compareTo(rhs.getRead()));
	}

	/**
	 * Compares two vertices for value equality.
	 */
	@Override
	public boolean equals(Object obj) {
		// The exact-class test means the anonymous source and sink equal only themselves. Other
		// vertices are equal when their reads compare equal.
		return this == obj || (obj != null && Vertex.class == obj.getClass()
				&& this.compareTo((Vertex) obj) == 0);
	}

	/**
	 * @return the frequency
	 */
	public double getFrequency() {
		return frequency;
	}

	/**
	 * Getter to pull incomming edges
	 * 
	 * @return the incoming edges
	 */
	public Collection<Edge> getIncomingEdges() {
		return Collections.unmodifiableCollection(incomingEdges);
	}

	/**
	 * getter to pull outgoing edges
	 * 
	 * @return the outgoing edges
	 */
	public Collection<Edge> getOutgoingEdges() {
		return Collections.unmodifiableCollection(outgoingEdges);
	}

	/**
	 * @return the element
	 */
	public Read getRead() {
		return read;
	}

	/**
	 * HashCode for this particular Vertex
	 */
	@Override
	public int hashCode() {
		// Source and sink use the identity hash because their getRead throws; others hash by read,
		// matching equals.
		return (this == readGraph.getSource() || this == readGraph.getSink()) ? super.hashCode() : getRead().hashCode();
	}

}
