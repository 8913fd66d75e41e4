/*
 * Treats a set of edges, kept in Edge's natural order with no duplicates, as a path through the
 * read graph. The sequence methods walk edges in that order and use the head read of each edge
 * except the last: getSequence merges those reads, and getSequenceI builds a per-position
 * consensus from them. equals and hashCode depend only on which edges are present, and getWeight
 * sums the edge weights.
 */
package edu.evvovex.cs.qsspcsassmblr;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

public class Path implements Collection<Edge> {
	private final Collection<Edge> delegate = new TreeSet<Edge>();
	
	@Override
	public boolean add(Edge o) {
		return delegate.add(o);
	}

	@Override
	public boolean addAll(Collection<? extends Edge> c) {
		return delegate.addAll(c);
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public boolean contains(Object o) {
		return delegate.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return delegate.containsAll(c);
	}

	/**
	 * Paths with the same edges are equal; an exception from containsAll counts as unequal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}
		if (Path.class != object.getClass()) {
			return false;
		}
		Path rhs = Path.class.cast(object);
		if (size() != rhs.size()) {
			return false;
		}
		try {
			return containsAll(rhs);
		} catch (Exception exception) {
			return false;
		}
	}

	/**
	 * Needs at least two edges; with fewer, lhs stays null and the assert or the return fails.
	 */
	public String getSequence() {
		Read lhs = null;
		for (Iterator<Edge> iterator = iterator(); iterator.hasNext(); ) {
			Edge edge = iterator.next();
			if (iterator.hasNext()) {
				Read rhs = edge.getHead().getRead();
				lhs = (lhs == null) ? rhs : lhs.merge(rhs, 0);
			}
		}
		
        assert lhs != null;
        return lhs.getSequence();
	}
	
	// Consensus over the path's reads; 'x' marks positions before the current read starts
	public String getSequenceI(double threshold) {
		Read tmp = null;
		int ind=0;
		try {
		String c = "";
		Iterator<Edge> iterator = iterator();
		
		Vector<Read> reads = new Vector<Read>();
		while (iterator.hasNext()) {
			Edge edge = iterator.next();
			if (iterator.hasNext()) {
				Read rhs = edge.getHead().getRead();
				reads.add(rhs);
			}
		}
		
		// Positions are 1-based, and a read covers beginning up to end − 1. Reads ending at or
		// before cur_pos are skipped, and the result is returned once none remain.
		int cur_pos=1;
		int index = 0;
		while (true) {
			// Also fills gaps between reads, because it checks the first read not yet passed.
			if(cur_pos<reads.get(index).getBeginning()){
				c+="x";
				cur_pos++;
				continue;
			}

			for (; index < reads.size() && cur_pos >= reads.get(index).getEnd(); ++index){
				
			}

			if (index >= reads.size()) {
				return c;
			}
			Read base = reads.get(index);
			ind=index+1;
			int a=0;
			int t=0;
			int cc=0;
			int g=0;
			int ns=0;
			int dels=0;
			int ins=0;
			switch (base.getSequence().charAt(cur_pos-base.getBeginning())) {
			case 'A':
				a++;
				break;
			case 'T':
				t++;
				break;
			case 'C':
				cc++;
				break;
			case 'G':
				g++;
				break;
			case 'N':
				ns++;
				break;
			case 'D':
				dels++;
				break;
			case 'I':
				ins++;
				break;
			}
				
				// Counts the following reads that cover cur_pos, stopping at the first one that
				// does not; letters outside the switch, such as U, add nothing.
				while ( ind < reads.size() && 
						cur_pos >= reads.get(ind).getBeginning() && cur_pos < reads.get(ind).getEnd() ) 
					{
					tmp = reads.get(ind);
					switch (tmp.getSequence().charAt(cur_pos-tmp.getBeginning())) {
					case 'A':
						a++;
						break;
					case 'T':
						t++;
						break;
					case 'C':
						cc++;
						break;
					case 'G':
						g++;
						break;
					case 'N':
						ns++;
						break;
					case 'D':
						dels++;
						break;
					case 'I':
						ins++;
						break;
					}
					ind++;
				}
				double sum = a+t+cc+g+ns+dels+ins;
				if (a/sum>=threshold){
					c+="A";
				} else if (cc/sum>=threshold){
					c+="C";
				} else if (t/sum>=threshold){
					c+="T";
				} else if (g/sum>=threshold){
					c+="G";
				} else if (dels/sum>=threshold){
					c+="D";
				} else if (ins/sum>=threshold){
					c+="I";
				} else if (ins>0){
					c+="n";
				} else {
					c+="N";
				}
				cur_pos++;
			}
	}
	 catch (Exception e) {
		// Any exception, including one from a path with no reads, prints its details and returns
		// an empty string.
		e.printStackTrace();
		System.out.println(e.getMessage());
		System.out.println(tmp);
		System.out.println(ind);
		return "";
	}
	}
	
	public double getWeight() {
		double sum = 0;
		for (Edge edge : this) {
			sum += edge.getWeight();
		}
		return sum;
	}

	/**
	 * Summing edge hashes ignores order, which matches the set-based equals.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		for (Edge edge : this) {
			hashCode += edge.hashCode();
		}
		return hashCode;
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public Iterator<Edge> iterator() {
		return delegate.iterator();
	}

	@Override
	public boolean remove(Object o) {
		return delegate.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return delegate.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return delegate.retainAll(c);
	}

	@Override
	public int size() {
		return delegate.size();
	}

	@Override
	public Object[] toArray() {
		return delegate.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return delegate.toArray(a);
	}
}
