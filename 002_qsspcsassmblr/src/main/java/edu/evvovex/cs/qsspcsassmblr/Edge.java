package edu.evvovex.cs.qsspcsassmblr;

/**
 * An immutable object representing a direct relationship between two
 * {@code Vertex} objects. It has a weight. Two {@code Edge}
 * objects are equal if they have the same head and tail. An {@code Edge} is
 * comparable.
 */
public class Edge implements Comparable<Edge> {

	private final Vertex tail;

	private final Vertex head;

	private final double weight;

	Edge(final Vertex tail, final Vertex head, final double weight) {
		this.tail = tail;
		this.head = head;
		this.weight = weight;
	}

	/**
	 * Compares by tail then by head.
	 * 
	 * @param rhs
	 *            Object to compare.
	 * @return Negative integer, zero, or positive integer.
	 */
	@Override
	public int compareTo(final Edge rhs) {
		// Ordering by tail then head uses the same fields as equals, so compareTo stays consistent
		// with equals.
		final int i = getTail().compareTo(rhs.getTail());
		return i == 0 ? getHead().compareTo(rhs.getHead()) : i;
	}

	/**
	 * Returns whether the tail and head uniquely identify this object.
	 * 
	 * @param object
	 *            Object to compare.
	 * @return {@code true} if the tail and head uniquely identify both objects.
	 */
	@Override
	public boolean equals(final Object object) {
		// Weight is ignored. Two edges joining the same tail and head are equal even with
		// different weights, and they collapse into one in sets.
		return this == object || object != null && Edge.class == object.getClass()
				&& compareTo((Edge) object) == 0;
	}

	/**
	 * Gets the head.
	 * 
	 * @return Head.
	 */
	public Vertex getHead() {
		return head;
	}

	/**
	 * Gets the tail.
	 * 
	 * @return Tail.
	 */
	public Vertex getTail() {
		return tail;
	}

	public double getWeight() {
		return weight;
	}

	@Override
	public int hashCode() {
		// XOR is symmetric, so an edge and its reverse share a hash code. equals still tells them
		// apart.
		return getTail().hashCode() ^ getHead().hashCode();
	}

}
