/*
 * Runs three command-line programs, Main, EM2 and Experiment3, on small files in a temporary
 * directory. It reads back the files they write beside their inputs, whose names come from the
 * input names and arguments: reads_MCF.txt from reads.csv, candidates_EM20.txt from candidates.txt
 * with 0, and corrected_I_0_10.txt from corrected.txt with 0 and 10. Frequency files hold
 * frequency:sequence lines, which frequencies parses into a map.
 */
package edu.evvovex.cs.qsspcsassmblr.experiments;

import static org.junit.jupiter.api.Assertions.assertEquals;

import edu.evvovex.cs.qsspcsassmblr.Main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three programs, each started the way its README command starts it. */
class JobsTest {

	private static final String FIRST = "ACGTACGTACGTACGTACGT";
	private static final String SECOND = "TGCATGCATGCATGCATGCA";
	private static final String ABSENT = "GGGGGGGGGGGGGGGGGGGG";

	/** Four chained reads of FIRST, two unconnected reads of SECOND; beginnings are 1-based. */
	private static Path[] readsAndCandidates(Path dir) throws IOException {
		// Each line holds a read and its begin. FIRST's reads of 8 letters at 1, 5, 9 and 13 each
		// overlap the next by 4 and cover 1 to 20. SECOND's reads at 1 to 8 and 13 to 20 share no
		// position.
		Path reads = dir.resolve("reads.csv");
		Files.write(reads, List.of("ACGTACGT,1", "ACGTACGT,5", "ACGTACGT,9", "ACGTACGT,13",
				"TGCATGCA,1", "TGCATGCA,13"));
		Path candidates = dir.resolve("candidates.txt");
		Files.write(candidates, List.of(FIRST, SECOND, ABSENT));
		return new Path[] { reads, candidates };
	}

	private static Map<String, Double> frequencies(Path file) throws IOException {
		Map<String, Double> result = new HashMap<>();
		for (String line : Files.readAllLines(file)) {
			int colon = line.indexOf(':');
			// Lines without a colon, or starting with one, are skipped; the key is everything
			// after the first colon.
			if (colon > 0) {
				result.put(line.substring(colon + 1), Double.parseDouble(line.substring(0, colon)));
			}
		}
		return result;
	}

	@Test
	void mainSolvesTheFlowLpAndWritesFrequencies(@TempDir Path dir) throws IOException {
		Path[] input = readsAndCandidates(dir);
		Main.main(new String[] { input[0].toString(), input[1].toString() });
		Map<String, Double> result = frequencies(dir.resolve("reads_MCF.txt"));
		assertEquals(3, result.size());
		// one source flow along FIRST's chain, one into each of SECOND's two reads
		assertEquals(1 / 3.0, result.get(FIRST), 1e-6);
		assertEquals(2 / 3.0, result.get(SECOND), 1e-6);
		assertEquals(0.0, result.get(ABSENT), 1e-6);
	}

	@Test
	void em2EstimatesFrequenciesFromReadMatches(@TempDir Path dir) throws IOException {
		Path[] input = readsAndCandidates(dir);
		EM2.main(new String[] { input[0].toString(), input[1].toString(), "0", "0.01" });
		Map<String, Double> result = frequencies(dir.resolve("candidates_EM20.txt"));
		// Four of the six reads come from FIRST and two from SECOND, giving 4/6 and 2/6 within a
		// 0.005 tolerance.
		assertEquals(4 / 6.0, result.get(FIRST), 0.005);
		assertEquals(2 / 6.0, result.get(SECOND), 0.005);
		assertEquals(0.0, result.get(ABSENT), 1e-12);
	}

	@Test
	void experiment3CorrectsReadsThenAssemblesTheHaplotypes(@TempDir Path dir) throws IOException {
		// The two 60-letter haplotypes differ only at index 30. Reads of 12 letters begin every 4
		// positions from 0 to 48, which gives 13 reads per haplotype.
		String first = "CCGTAATGCCTTTCCCTAACAGAGTTTTTCGAACTCGTGTTGTCGAGCGACGGAATTAGA";
		String second = first.substring(0, 30) + "A" + first.substring(31);
		Path reference = dir.resolve("ref.fa");
		Files.write(reference, List.of(">ref", first));
		List<String> records = new ArrayList<>();
		List<String> expected = new ArrayList<>();
		for (String haplotype : List.of(first, second)) {
			for (int b = 0; b <= 48; b += 4) {
				String read = haplotype.substring(b, b + 12);
				// the second haplotype's coordinates come reversed
				String coordinates = haplotype == first ? (b + 1) + ".." + (b + 12) : (b + 12) + ".." + (b + 1);
				// Each record is a name, the read, the reference segment it aligns to, a separator
				// and its coordinates. The second haplotype's reversed coordinates are still
				// expected back at b + 1.
				records.addAll(List.of(">r", read, first.substring(b, b + 12), "|", coordinates));
				expected.add(read + "," + (b + 1));
			}
		}
		// an inserted T (a gap in the reference) is dropped, and a lone G among six T's at position
		// 17 is outvoted
		records.addAll(List.of(">ins", "CCGTTAATGCCTT", "CCGT-AATGCCTT", "|", "1..12",
				">sub", "TCCCGAACAGAG", "TCCCTAACAGAG", "|", "13..24"));
		// The inserted T is removed, and the G at 17 is replaced by the reference's T.
		expected.addAll(List.of("CCGTAATGCCTT,1", "TCCCTAACAGAG,13"));
		Path alignments = dir.resolve("alignments.txt");
		Files.write(alignments, records);
		Path corrected = dir.resolve("corrected.txt");
		Experiment3.main(new String[] { alignments.toString(), corrected.toString(), reference.toString(), "0", "10" });
		assertEquals(expected, Files.readAllLines(corrected));
		// The rewritten reference holds the reference sequence itself.
		assertEquals(List.of(first), Files.readAllLines(dir.resolve("ref_new.txt")));
		// The contig file holds exactly the two haplotypes, in any order.
		assertEquals(Set.of(first, second), Set.copyOf(Files.readAllLines(dir.resolve("corrected_I_CNTGS_DIST0.txt"))));
		Map<String, Double> result = frequencies(dir.resolve("corrected_I_0_10.txt"));
		// The two haplotypes' frequencies split the whole population between them.
		assertEquals(1.0, result.get(first) + result.get(second), 1e-9);
	}
}
