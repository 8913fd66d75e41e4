/*
 * Checks the rules of Read, each a sequence placed at a start position: overlap, containment,
 * merge, subread, mismatch count and ordering. It also checks how Path spells a sequence from its
 * edges and what DagPathsAlgorithm reports on a three-read graph. The last two tests check
 * per-candidate sources and sinks, and the folding of repeated and contained reads into one
 * vertex.
 */
package edu.evvovex.cs.qsspcsassmblr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The read and path rules the read graph rests on. */
class ReadRulesTest {

	@Test
	void overlapNeedsStrictStaggerAndCountsMismatchesButNotN() {
		Read lhs = new Read("ACGTAC", 0);
		// ACGTAC at 0 covers 0 to 5, and TACGG at 3 shares TAC at 3 to 5 and runs on past 5. TTCGG
		// has T against A at position 4, one mismatch, so it needs an allowance of 1. An N is
		// never counted, and GGGGG has three mismatches against an allowance of 2.
		assertTrue(lhs.overlaps(new Read("TACGG", 3), 0));
		assertFalse(lhs.overlaps(new Read("TTCGG", 3), 0));
		assertTrue(lhs.overlaps(new Read("TTCGG", 3), 1));
		assertTrue(lhs.overlaps(new Read("NACGG", 3), 0));
		assertFalse(lhs.overlaps(new Read("GGGGG", 3), 2));
		assertFalse(lhs.overlaps(new Read("ACGTAC", 0), 0), "same start");
		assertFalse(lhs.overlaps(new Read("TA", 3), 0), "ends inside");
		assertFalse(lhs.overlaps(new Read("GGGG", 6), 5), "no shared position");
	}

	@Test
	void containmentCountsMismatchesButNotN() {
		Read read = new Read("ACGTAC", 2);
		// ACGTAC at 2 has G, T and A at 4 to 6. GGA differs at position 5, and ACG at 1 begins
		// before the read, so an allowance of 3 does not help it.
		assertTrue(read.contains(new Read("GTA", 4), 0));
		assertFalse(read.contains(new Read("GGA", 4), 0));
		assertTrue(read.contains(new Read("GGA", 4), 1));
		assertTrue(read.contains(new Read("GNA", 4), 0));
		assertFalse(read.contains(new Read("ACG", 1), 3), "starts before");
		// TTTT at 3 to 6 differs in every letter yet counts as a part, so only its span is tested
		// here.
		assertTrue(read.isPart(new Read("TTTT", 3)));
		// The first string holds ACGTAC from offset 2; the second lacks the final C.
		assertTrue(read.containedIn("TTACGTAC"));
		assertFalse(read.containedIn("TTACGTA"));
	}

	@Test
	void mergeSubreadAndMismatchCount() {
		Read lhs = new Read("ACGT", 5);
		// ACGT at 5 to 8 and GTTA at 7 to 10 share GT, and the merge spells 5 to 10.
		assertEquals(new Read("ACGTTA", 5), lhs.merge(new Read("GTTA", 7), 0));
		// Positions 6 and 7 are returned, so the end bound is exclusive.
		assertEquals(new Read("CG", 6), lhs.subread(6, 8));
		// GATA at 7 meets ACGT at 7 and 8: G matches and A differs from T. An N is not counted,
		// and AC at 1 to 2 shares no position, which gives -1.
		assertEquals(1, lhs.numberMismatches(new Read("GATA", 7)));
		assertEquals(0, lhs.numberMismatches(new Read("NTTA", 7)));
		assertEquals(-1, lhs.numberMismatches(new Read("AC", 1)));
		// The start is compared first; at equal starts the longer AC ranks above A.
		assertTrue(new Read("A", 1).compareTo(new Read("C", 0)) > 0);
		assertTrue(new Read("AC", 1).compareTo(new Read("A", 1)) > 0);
	}

	@Test
	void pathSequenceMergesTheReadsAlongItsEdges() {
		// The reads sit at 1 to 5, 3 to 7 and 5 to 9. The four collected edges form the one
		// source-to-sink chain, which NUMBER_OF_PATHS confirms with a count of 1 at the sink.
		// Merging them spells positions 1 to 9.
		ReadGraph graph = new ReadGraph(Arrays.asList(new Read("ACGTA", 1), new Read("GTACC", 3),
				new Read("ACCTT", 5)), 0, 0, 0.0);
		Path path = new Path();
		for (Vertex vertex : graph.getVertices()) {
			path.addAll(vertex.getOutgoingEdges());
		}
		assertEquals(4, path.size());
		assertEquals("ACGTACCTT", path.getSequence());
		assertEquals("ACGTACCTT", path.getSequenceI(0.6));

		Map<Vertex, Number> counts = DagPathsAlgorithm.NUMBER_OF_PATHS.getVertexData(graph,
				GraphTraversalStrategy.FORWARD_TRAVERSER);
		assertEquals(1.0, counts.get(graph.getSink()).doubleValue());
		Map<Vertex, Number> distances = DagPathsAlgorithm.SHORTEST_PATHS.getVertexData(graph,
				GraphTraversalStrategy.BACKWARD_TRAVERSER);
		assertEquals(2 * Math.exp(2), distances.get(graph.getSource()).doubleValue(), 1e-9);
	}

	@Test
	void perCandidateSourcesLeadIntoTheReadsAndSinksOutOfThem() {
		// Each candidate gets its own source and sink, keyed by its text. TTTTT, which does not
		// match the read, still gets edges from its source into the read and out to its sink, and
		// the read lists the incoming edge.
		ReadGraph graph = new ReadGraph(Arrays.asList(new Read("ACGTA", 1)), Arrays.asList("ACGTA", "TTTTT"),
				EdgeCostFunction.EXP_OVERHANG_BINOM, 0, 0, 0.0);
		Vertex read = graph.getVertices().iterator().next();
		Edge in = graph.sources.get("TTTTT").getOutgoingEdges().iterator().next();
		assertSame(graph.sources.get("TTTTT"), in.getTail());
		assertSame(read, in.getHead());
		assertTrue(read.getIncomingEdges().contains(in));
		Edge out = graph.sinks.get("TTTTT").getIncomingEdges().iterator().next();
		assertSame(read, out.getTail());
		assertSame(graph.sinks.get("TTTTT"), out.getHead());
	}

	@Test
	void containedAndRepeatedReadsFoldIntoOneVertexAndMismatchedReadsStayApart() {
		// The duplicate ACGTAC and CGT at 1 fold into the first read. GTACGG overlaps it, and
		// TTTTTT mismatches, so with no allowance it stays a separate vertex. That gives source,
		// sink and three read vertices.
		ReadGraph graph = new ReadGraph(Arrays.asList(new Read("ACGTAC", 0), new Read("ACGTAC", 0),
				new Read("CGT", 1), new Read("GTACGG", 2), new Read("TTTTTT", 3)), 0, 0, 0.0);
		assertEquals(5, graph.getVertices().size());
		Vertex first = null;
		for (Vertex vertex : graph.getVertices()) {
			// Takes the first non-terminal vertex in getVertices order, which the assertions
			// expect to be ACGTAC.
			if (vertex != graph.getSource() && vertex != graph.getSink() && first == null) {
				first = vertex;
			}
		}
		assertEquals(new Read("ACGTAC", 0), first.getRead());
		assertEquals(3.0, first.getSubsCount());
		// The folded reads' lengths 6, 6 and 3 sum to 15, and 15 over the kept read's length 6
		// gives 2.5.
		assertEquals((6 + 6 + 3) / 6.0, first.getFrequency(), 1e-12);
	}
}
