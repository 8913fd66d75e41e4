/*
 * Walks one assembly pass end to end. It writes a one-sequence population file, samples reads from
 * it and checks that each read lies in the sequence. It then saves a noisy copy and reloads it,
 * and builds a read graph. For two candidate selectors it runs expectation maximization, turns the
 * result back into a population and validates it against the true sequence.
 */
package edu.evvovex.cs.qsspcsassmblr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The library path its users take: population, reads, read graph, candidates, EM, validation. */
class LibraryPathTest {

	private static final String QUASISPECIES = "ACGTTGCAAGGCTTACCGATGCATCGGATCCAGTACGTAGCTAGGCTAACGT";

	@Test
	void readsFromPopulationAssembleBackIntoIt(@TempDir Path dir) throws Exception {
		Path populationFile = dir.resolve("population.txt");
		// Each file line holds a sequence and a count; with one sequence its frequency comes out
		// as 1.0 even though the count is 3.
		Files.writeString(populationFile, QUASISPECIES + ",3\n");
		Population population = new Population(populationFile.toString());
		assertEquals(1.0, population.get(QUASISPECIES).doubleValue(), 1e-12);

		Instance reads = new Instance(population, 1000, 12, 1);
		// A rate of 0.0 leaves an instance equal to the original. The 0.01 copy below may change
		// reads but must keep their number through save and reload.
		Instance unchanged = new Instance(reads, 0.0);
		assertEquals(reads, unchanged);
		for (Read read : reads) {
			assertTrue(read.containedIn(QUASISPECIES), read.toString());
		}
		Path readsFile = dir.resolve("reads.txt");
		new Instance(reads, 0.01).save(readsFile.toString());
		Instance noisy = new Instance(readsFile.toString());
		assertEquals(reads.size(), noisy.size());

		ReadGraph graph = new ReadGraph(reads, 0, 0, 0.0);
		for (CandidateSelector selector : new CandidateSelector[] {
				new PerVertexCandidateSelector(DagPathsAlgorithm.SHORTEST_PATHS),
				new PerEdgeCandidateSelector(DagPathsAlgorithm.MAX_BANDWIDTH_PATHS) }) {
			Collection<edu.evvovex.cs.qsspcsassmblr.Path> candidates = selector.selectCandidates(graph);
			assertFalse(candidates.isEmpty());
			Map<edu.evvovex.cs.qsspcsassmblr.Path, Number> frequencies =
					new ExpectationMaximizer().maximizeExpectation(candidates, graph);
			Population assembled = Population.pathsToPopulation(frequencies);
			assertTrue(assembled.containsKey(QUASISPECIES), assembled.keySet().toString());

			// Every predicted path spelling QUASISPECIES gets real frequency 1.0, so the
			// validation measures against that single true sequence. Full sensitivity and a zero
			// real-minus-predicted spectrum mean it was found, and the predicted spectrum splits
			// into parts that sum to 1.
			Map<edu.evvovex.cs.qsspcsassmblr.Path, Number> real = new HashMap<>();
			for (edu.evvovex.cs.qsspcsassmblr.Path path : frequencies.keySet()) {
				if (path.getSequence().equals(QUASISPECIES)) {
					real.put(path, 1.0);
				}
			}
			Validations validations = new Validations(real, frequencies);
			assertEquals(1.0, validations.getSensitivity(), 1e-12);
			assertEquals(0.0, validations.getRealMinusPredictedSpectrum(), 1e-12);
			assertEquals(1.0, validations.getIntersectionRealSpectrum(), 1e-12);
			assertEquals(1.0, validations.getIntersectionPredictedSpectrum()
					+ validations.getPredictedMinusRealSpectrum(), 1e-9);
		}
	}
}
