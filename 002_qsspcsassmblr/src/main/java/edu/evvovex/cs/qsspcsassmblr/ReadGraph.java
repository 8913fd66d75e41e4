package edu.evvovex.cs.qsspcsassmblr;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Represents a collection of substrings of a DNA sequence. As a class, it is
 * the fundamental structure that will be used to enumerate and reconstruct
 * possible transcriptions of a sequence.
 * 
 */
public class ReadGraph {

	enum State {
		ADD,
		INCREASE,
		REPLACE;
	}
	
	public static Date curD = new Date();
	public static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	// original reads the graph was built from
	public List<Read> instance;
	
	// source and sink vertices, one per candidate
    public final Map<String, Vertex> sources = new HashMap<String, Vertex>();
    public final Map<String, Vertex> sinks = new HashMap<String, Vertex>();

	/**
	 * @return the sink
	 */
	public Vertex getSink() {
		return sink;
	}

	/**
	 * @return the source
	 */
	public Vertex getSource() {
		return source;
	}

	/**
	 * @return the vertices
	 */
	public Collection<Vertex> getVertices() {
		return Collections.unmodifiableCollection(vertices);
	}

	/**
	 * Overrides throw, so nothing may call getFrequency or getRead on the shared sink;
	 * Vertex.compareTo and hashCode test it by identity and never reach getRead.
	 */
	private final Vertex sink = new Vertex(ReadGraph.this, null, 0) {
		@Override
		public double getFrequency() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Read getRead() {
			throw new UnsupportedOperationException();
		}
	};

	private final Vertex source = new Vertex(ReadGraph.this, null, 0) {
		@Override
		public double getFrequency() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Read getRead() {
			throw new UnsupportedOperationException();
		}
	};

	/**
	 * Ordered by Vertex.compareTo: source first, sink last, the rest by read order. Vertices whose
	 * reads compare equal are kept once.
	 */
	private final Collection<Vertex> vertices = new TreeSet<Vertex>();

	// use default edge cost function to construct graph
	/**
	 * Creates a new read graph from the strain input data.
	 */
	public ReadGraph(List<Read> instance, int mistakesV, int mistakesE, double epsilon) {
		this(instance, EdgeCostFunction.EXP_OVERHANG, mistakesV, mistakesE, epsilon);
	}

	/**
	 * Creates a new read graph from the strain input data.
	 */
	public ReadGraph(List<Read> instance, int keepPreviousFlag, int mistakesV, int mistakesE, double epsilon) {
		this(instance, EdgeCostFunction.EXP_OVERHANG, keepPreviousFlag, mistakesV, mistakesE, epsilon);
	}

	// Read graph constructor with different edge costs
	/**
	 * Creates a new read graph from the strain input data.
	 */
	public ReadGraph(List<Read> instance, EdgeCostFunction edgeCostFunction, int mistakesV, int mistakesE, double epsilon) {
		this.instance = instance;
		vertices.add(source);
		Vertex[] originalVertices = addVertices(instance, mistakesV);
		// Edges must exist before the reduction, and the reduction takes the edge count that
		// addEdges returns.
		for (Vertex vertex : transitiveReduction(originalVertices, addEdges(originalVertices, edgeCostFunction, source, sink, mistakesE))) {
			vertices.add(vertex);
		}
		vertices.add(sink);

	}

	/**
	 * Creates a new read graph without transitive reduction, connecting
	 * vertices without incoming or outgoing edges to a separate source and
	 * sink vertex for each candidate.
	 * 
	 * @param candidates
	 *            candidates that get their own source and sink vertex
	 */
	public ReadGraph(List<Read> instance, Collection<String> candidates, EdgeCostFunction edgeCostFunction, int mistakesV, int mistakesE, double epsilon) {
		// Fill these before addEdges runs: a non-empty sources map makes addEdges skip the single
		// source and sink wiring.
		for(String candidate: candidates) {
			sources.put(candidate, new Vertex(ReadGraph.this, new Read("", 0), 0));
			sinks.put(candidate, new Vertex(ReadGraph.this, new Read("", -1), 0));
		}
			
			
		Vertex[] originalVertices = addVertices(instance, mistakesV);
		for (Vertex vertex : noReduction(originalVertices, addEdges(originalVertices, edgeCostFunction, source, sink, mistakesE))) {
			vertices.add(vertex);
			// A vertex with no incoming edge is tied to every candidate source, so each candidate
			// can reach it.
			if(vertex.incomingEdges.isEmpty())
				for(Vertex sourceVertex: sources.values()) {
					Edge edge = new Edge(sourceVertex, vertex, 0);
					vertex.incomingEdges.add(edge);
					sourceVertex.outgoingEdges.add(edge);
				}
			if(vertex.outgoingEdges.isEmpty())
				for(Vertex sinkVertex: sinks.values()) {
					Edge edge = new Edge(vertex, sinkVertex, 0);
					vertex.outgoingEdges.add(edge);
					sinkVertex.incomingEdges.add(edge);
				}
		}

	}

	/**
	 * Creates a new read graph with one vertex per read, whose frequency is
	 * the inverse of the read length.
	 */
	public ReadGraph(List<Read> instance, EdgeCostFunction edgeCostFunction, int keepPreviousFlag, int mistakesV, int mistakesE, double epsilon) {
		vertices.add(source);
		System.out.println("adding vertices...");
		Main.log("adding vertices...");
		Vertex[] array = new Vertex[instance.size()];
		int i = 0;
		for (Read read : instance)
			array[i++] = new Vertex(ReadGraph.this, read, 1.0 / read.getLength());
		// The plus two counts the source and the sink.
		Main.log("%d vertices added.%n", array.length + 2);
		System.out.println((array.length + 2) + " vertices added.");
		for (Vertex vertex : transitiveReduction(array, addEdges(array, edgeCostFunction, source, sink, keepPreviousFlag, mistakesV, mistakesE, epsilon))) {
			vertices.add(vertex);
		}
		vertices.add(sink);
	}

	/**
	 * Adds a vertex to the read graph for each read in the classes' read list.
	 * Allows for a maximum of differences between one read Contain another.
	 * 
	 * @param mistakesV
	 *            maximum number of differences between two reads
	 */
	private Vertex[] addVertices(List<Read> instance, int mistakesV) {
		Main.log("adding vertices...");
		Map<Read, Number> superreads = new TreeMap<Read, Number>();
		Map<Read, Integer> subs = new HashMap<Read, Integer>();
		System.out.println("Adding vertices... ");
		for (Read read : instance) {
			Read superread = null;
			State state = State.ADD;
			// Keep only reads that no other kept read contains. The scan stops at the first kept
			// read related to this one either way. The read-contains-kept check runs first, so for
			// two reads that contain each other the newer one replaces the older.
			for (Read temp : superreads.keySet()) {
				superread = temp;
				if (read.contains(superread, mistakesV)) {
					state = State.REPLACE;
					break;
				}
				if (superread.contains(read, mistakesV)) {
					state = State.INCREASE;
					break;
				}
			}
			// Remove before put, so on REPLACE the new read takes the place of the one it
			// contains, even when the two are equal (a repeated read).
			if (state == State.REPLACE)
				superreads.remove(superread);
			if(state != State.INCREASE)
				superreads.put(read, 0.);
		}
		for (Read read : instance) {
			Set<Read> set = new TreeSet<Read>();
			for(Read superread : superreads.keySet()) {
				if(superread.contains(read, mistakesV))
					set.add(superread);
			}
			// A read's length is shared equally among the kept reads that contain it, e.g. length
			// 100 in two of them gives 50 each. With no container the share is never used.
			double d = (double)read.getLength() / (double)set.size();
			for(Read superread : set) {
				// Counts how many reads each kept read contains.
				subs.put(superread, subs.containsKey(superread) ? subs.get(superread) + 1 : 1);
				superreads.put(superread, d + superreads.get(superread).doubleValue());
			}
		}
		for(Map.Entry<Read, Number> entry : superreads.entrySet())
			entry.setValue(entry.getValue().doubleValue() / (double)entry.getKey().getLength());
		Vertex[] array = new Vertex[superreads.size()];
		int i = 0;
		for (Map.Entry<Read, Number> entry : superreads.entrySet())
			array[i++] = new Vertex(ReadGraph.this, entry.getKey(), entry.getValue().doubleValue(), subs.get(entry.getKey()));

		// curD is a shared static checkpoint, so each report gives minutes since the previous step
		// ended.
		System.out.println(sdfDate.format(new Date()) + ": " + (array.length + 2) + " vertices are added in " + (((double)new Date().getTime() - (double)curD.getTime()) / 60000.) + " minutes.");
		curD = new Date();

		Main.log("%d vertices added.%n", array.length + 2);
		return array;
	}

	/**
	 * Adds an edge to the ReadGraph for each pair of reads where at most
	 * mistakes shift needed when joining pair
	 * 
	 * @param mistakesE
	 *            maximum number of shifts when combining two reads
	 */
	private int addEdges(Vertex[] array, EdgeCostFunction edgeCostFunction, Vertex source, Vertex sink, int mistakesE) {
		Main.log("adding edges...");
		System.out.println("Adding edges... ");
		int count = 0;
		for (int i = 0; i < array.length - 1; ++i) {

			// identify reads
			Vertex lhs_vertex = array[i];
			Read lhs_read = lhs_vertex.getRead();
			for (int j = i + 1; j < array.length; ++j) {
				Vertex rhs_vertex = array[j];
				Read rhs_read = rhs_vertex.getRead();
				// The break relies on the array being ordered by beginning: once rhs begins at or
				// after lhs's end, no later read can overlap lhs.
				if (lhs_read.getEnd() <= rhs_read.getBeginning())
					break;
				if (lhs_read.overlaps(rhs_read, mistakesE)) {
					// Edges only go from a lower to a higher index, so no cycle can form among
					// read vertices.
					addEdge(lhs_vertex, rhs_vertex, edgeCostFunction.getEdgeCost(lhs_read, rhs_read));
					++count;
				}
			}
		}
		// Only the single source and sink get zero-weight edges here; per-candidate ones are wired
		// by the constructor.
		if(sources.isEmpty()) {
			for (Vertex vertex : array) {
				if (vertex.getIncomingEdges().isEmpty())
					addEdge(source, vertex, 0);
				if (vertex.getOutgoingEdges().isEmpty())
					addEdge(vertex, sink, 0);
			}
		}

		System.out.println(sdfDate.format(new Date()) + ": " + (count) + " edges added in " + (((double)new Date().getTime() - (double)curD.getTime()) / 60000.) + " minutes.");
		curD = new Date();
		Main.log("%d edges added.%n", count);
		return count;
	}

	//add additional function parameters to decide how to create edge costs
	private int addEdges(Vertex[] array, EdgeCostFunction edgeCostFunction, Vertex source, Vertex sink, int keepPreviousFlag, int mistakesV, int mistakesE, double epsilon) {
		Main.log("adding edges...");
		System.out.println(sdfDate.format(new Date()) + ": " + "Creating edges... ");
		int count = 0;
		for (int i = 0; i < array.length - 1; ++i) {
			
			if(i % 10 == 0)
				System.out.println(i);

			// identify reads
			Vertex lhs_vertex = array[i];
			Read lhs_read = lhs_vertex.getRead();
				
			for (int j = i + 1; j < array.length; ++j) {
				Vertex rhs_vertex = array[j];
				Read rhs_read = rhs_vertex.getRead();
				if (lhs_read.getEnd() <= rhs_read.getBeginning())
					break;
				// one read contains the other: report the pair, add no edge
				if (lhs_read.contains(rhs_read, mistakesV) || rhs_read.contains(lhs_read, mistakesV)) {
					System.out.println(lhs_read.getBeginning() + "-" + lhs_read.getEnd() + ":" + rhs_read.getBeginning() + "-" + rhs_read.getEnd());
					continue;
				}
				if (lhs_read.overlaps(rhs_read, mistakesE)) {
					addEdge(lhs_vertex, rhs_vertex, edgeCostFunction.getEdgeCost(lhs_read, rhs_read, epsilon));
					++count;
				}
			}
		}
		if(sources.isEmpty()) {
			for (Vertex vertex : array) {
				if (vertex.getIncomingEdges().isEmpty())
					addEdge(source, vertex, 0);
				if (vertex.getOutgoingEdges().isEmpty())
					addEdge(vertex, sink, 0);
			}
		}

		Main.log("%d edges added.%n", count);
		return count;
	}

	/**
	 * Helper routine to add an edge to the ReadGraph between two elements,
	 * associating the weight passed in with it.
	 */
	private void addEdge(Vertex lhs, Vertex rhs, double calculatedWeight) {
		Edge edge = new Edge(lhs, rhs, calculatedWeight);
		lhs.outgoingEdges.add(edge);
		rhs.incomingEdges.add(edge);
	}

	/**
	 * Removes excess edges if one vertex connects to another through an
	 * intermediate vertex.
	 */
	private Vertex[] transitiveReduction(Vertex[] array, int edges) {
		System.out.println("Transitive reduction...");
		Main.log("transitive reduction...");
		int count = edges;
		for (Vertex v : array) {
			// initialize list of edges to remove
			Set<Edge> remove = new HashSet<Edge>();

			// initialize set of intermediary threads
			Set<Vertex> threads = new TreeSet<Vertex>();

			// Heads are seen in edge order. If an earlier head u has an edge to w, then v to w is
			// implied by v to u to w and is marked for removal. Only intermediaries one step away
			// are checked.
			for (Edge e : v.getOutgoingEdges()) { // for each outgoing edge
				Vertex w = e.getHead(); // w head of current outgoing edge

				for(Iterator<Vertex> it = threads.iterator(); it.hasNext();) {
					Vertex u = it.next();
					if (u.outgoingEdges.contains(new Edge(u, w, 0))) { // w was reachable from previous thread mask it for deletion
						it.remove();
						remove.add(e); // edge v-w can be removed
						break;
					}
				}
				threads.add(w);
			}
			// Removal waits until the scan is done, since changing outgoingEdges while iterating
			// it would break the iterator.
			for (Edge e : remove) {
				// detach the edge from both of its endpoints
				e.getTail().outgoingEdges.remove(e);
				e.getHead().incomingEdges.remove(e);
				--count;
			}
		}
		Main.log("%d edges remaining.%n", count);
        System.out.println(count + " edges remaining.");

		System.out.println(sdfDate.format(new Date()) + ": " + "transitive reduction is done in " + (((double)new Date().getTime() - (double)curD.getTime()) / 60000.) + " minutes.");
		curD = new Date();
		return array;
	}

	/**
	 * Operation to skip transitive reduction
	 */
	private Vertex[] noReduction(Vertex[] array, int edges) {

		// Resets the checkpoint so the next timing starts here.
		curD = new Date();
		return array;
	}

	public ReadGraph(String fileName, int mistakesV, int mistakesE, double epsilon) {
		this(fileName, EdgeCostFunction.EXP_OVERHANG_BINOM, mistakesV, mistakesE, epsilon);
	}

	public ReadGraph(String fileName, EdgeCostFunction edgeCostFunction, int mistakesV, int mistakesE, double epsilon) {
		this(new Instance(fileName), edgeCostFunction, mistakesV, mistakesE, epsilon);
	}

	public ReadGraph(String fileName, EdgeCostFunction edgeCostFunction, int keepPreviousFlag, int mistakesV, int mistakesE, double epsilon) {
		this(new Instance(fileName), edgeCostFunction, keepPreviousFlag, mistakesV, mistakesE, epsilon);
	}
}
