/*
 * Estimates an abundance for each candidate sequence by expectation–maximization over a bipartite
 * graph, with candidates (EmLeft) on one side, reads (EmRight) on the other, and EmEdge objects
 * linking them. main links a read to a candidate when the read matches at its stated positions
 * within the mismatch limit. Each iteration sets every read's s_r from the current f_q values,
 * then each edge's p_qr, and m_step turns those shares into new f_q values. Results are written,
 * sorted by f_q, to a file named after the candidates file.
 */
package edu.evvovex.cs.qsspcsassmblr.experiments;

import edu.evvovex.cs.qsspcsassmblr.Read;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class EM2 {
	public static final double DEFAULT_TOLERANCE = 0.005;
	private static final double tolerance = DEFAULT_TOLERANCE;

	/**
	 * Computes n choose k as a running product of k ratios in double; for n=5, k=2 it forms 5/2 ×
	 * 4/1 = 10, and k=0 returns 1.
	 */
	public static double binomial_coefficient(int n, int k) {
		double res = 1;
		double nom = n;
		double den = k;
		while (den > 0) {
			res *= (nom / den);
			nom -= 1;
			den -= 1;
		}
		return res;
	}

	/**
	 * Each candidate's new f_q is the sum of its edges' p_qr weighted by u_r, divided by sum_ur.
	 * When s_r is positive, a linked read's p_qr values sum to 1, so the f_q values sum to the
	 * share of reads that have an edge.
	 */
	private static double m_step(final Collection<EM2.EmLeft> graph, final double sum_ur) {
		double maxChange = 0;
		for (EmLeft emLeft : graph) {
			double newPh = 0;
			for (EmEdge emEdge : emLeft.edges) {
				newPh += emEdge.p_qr * emEdge.rhs.u_r;
			}
			newPh /= sum_ur;
			maxChange = Math.max(maxChange, Math.abs(emLeft.f_q - newPh));
			emLeft.f_q = newPh;
		}
		System.out.println(maxChange);
		return maxChange;
	}

	private static class EmEdge {
		final EmLeft lhs;
		final EmRight rhs;
		double p_qr;
		double h_qr;

		EmEdge(EmLeft lhs, EmRight rhs, double weight) {
			this.lhs = lhs;
			this.rhs = rhs;
			h_qr = weight;
		}
	}

	private static class EmLeft {
		final Collection<EmEdge> edges = new ArrayList<EmEdge>();
		double f_q;
		final String string;

		EmLeft(String string) {
			this.string = string;
			// Starting value is the inverse of the sequence length, e.g. 0.002 for a 500-character
			// contig.
			f_q = 1.0 / string.length();
		}

		EmLeft(String string, double f_q) {
			this.string = string;

			this.f_q = f_q;
		}
	}

	private static class EmRight {
		final Collection<EmEdge> edges = new ArrayList<EmEdge>();
		/**
		 * Defaults to 1.0, so sum_ur in main equals the number of reads.
		 */
		final double u_r;
		double s_r;

		EmRight() {
			u_r = 1.0;
		}
		EmRight(double u_r) {
			this.u_r = u_r;
		}

		/**
		 * Must run for every read before p_qr is computed, since p_qr divides by s_r.
		 */
		public void setSr() {
			double sum = 0.0;
			for (EmEdge emEdge : edges) {
				sum += emEdge.lhs.f_q * emEdge.h_qr;
			}
			s_r = sum;
		}
	}

	public static void main(String[] args) throws IOException {
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		System.out.println(sdfDate.format(new Date()) + ": EM...");
		Date curD = new Date();
		// Both values come from the arguments only when at least four are given; otherwise both
		// defaults apply.
		int mistakes = args.length >= 4?Integer.parseInt(args[2]):20;
		double epsilon = args.length >= 4? Double.parseDouble(args[3]):1e-4;//The error in the reads
		BufferedReader reads = null;
		BufferedReader candidates = null;
		BufferedWriter out = null;
		int ind;
		String line;

		try {
			Vector<Read> rd = new Vector<>();
			reads = new BufferedReader(new FileReader(args[0]));
			candidates = new BufferedReader(new FileReader(args[1]));
			out = new BufferedWriter(new FileWriter(args[1].substring(0, args[1].lastIndexOf(".")) + "_EM20.txt"));
			Collection<EmLeft> graph = new ArrayList<EmLeft>();
			Map<Read, EmRight> vertexToEmRight = new HashMap<Read, EmRight>();

			double sum_ur = 0.0;
			line = "";
			while ((line = reads.readLine()) != null) {
				Read tmp = new Read(line.substring(0, line.indexOf(",")).trim(), Integer.parseInt(line.substring(line.indexOf(",") + 1)));
				rd.add(tmp);
				sum_ur += 1.0;
				vertexToEmRight.put(tmp, new EmRight());
			}
			reads.close();

			out.write("create left side \n");
			String contig;
			ind = 0;
			while ((line = candidates.readLine()) != null) {
				contig = line.trim();
				++ind;
				EmLeft emLeft = new EmLeft(contig);
				graph.add(emLeft);
				for (Read rhs : rd) {
					int beginning = rhs.getBeginning();
					int end = rhs.getEnd();
					// Skips reads whose span runs past the contig end, where substring would
					// throw.
					if (end - 1 > contig.length()) continue;
					// An exact match leaves count at 0 and skips the mismatch scan.
					boolean contains = contig.substring(beginning - 1, end - 1).equals(rhs.getSequence());
					int count = 0;
					if (!contains) {
						// count mismatches, treating 'N'/'n' as wildcards
						for (int i = beginning; i < end; ++i) {
							if (contig.charAt(i - 1) == rhs.getSequence().charAt(i - beginning) || contig.charAt(i - 1)== 'N' || rhs.getSequence().charAt(i - beginning) == 'N' || contig.charAt(i - 1)== 'n' || rhs.getSequence().charAt(i - beginning) == 'n') {
								continue;
							}
							++count;
							// Scanning stops once the limit is exceeded; the check below then
							// drops this read.
							if (count > mistakes) break;
						}
					}
					if (count > mistakes) continue;
					EmRight emRight = vertexToEmRight.get(rhs);
					// With mistakes 0 every kept edge weighs 1.0; otherwise the weight is the
					// binomial probability of count errors over the read length, e.g. length 10,
					// count 1, epsilon 1e-4 gives 10 × 0.9999^9 × 1e-4 ≈ 9.99e-4.
					EmEdge emEdge = new EmEdge(emLeft, emRight, mistakes == 0 ? 1.0 : binomial_coefficient(rhs.getLength(), count) * Math.pow(1 - epsilon, rhs.getLength() - count) * Math.pow(epsilon, count));
					emLeft.edges.add(emEdge);
					emRight.edges.add(emEdge);
				}
			}
			candidates.close();

			out.write("create right side\n");

			double maxChange = Double.POSITIVE_INFINITY;
			ind = 0;
			// Because maxChange keeps the smallest value seen, the loop ends after the first
			// iteration whose largest change is at most tolerance.
			while (maxChange > tolerance) {
				++ind;
				for (EmRight emRight : vertexToEmRight.values()) {
					emRight.setSr();
				}
				System.out.println(ind);
				for (EmLeft emLeft : graph) {
					double f_q = emLeft.f_q;
					for (EmEdge emEdge : emLeft.edges) {
						EmRight emRight = emEdge.rhs;
						// Splits each read among its candidates in proportion to f_q × h_qr.
						emEdge.p_qr = f_q * emEdge.h_qr / emRight.s_r;
					}
				}
				maxChange = Math.min(maxChange, m_step(graph, sum_ur));
			}
			EmLeft[] array = graph.toArray(new EmLeft[0]);
			Arrays.sort(array, new Comparator<EmLeft>() {
				@Override
				public int compare(EmLeft lhs, EmLeft rhs) {
					// Arguments are reversed, so the order is by descending f_q.
					return Double.valueOf(rhs.f_q).compareTo(lhs.f_q);
				}
			});
			for (EmLeft subject : array) {
				// The first section lists only estimates above 1e-3; the second lists every
				// candidate with its sequence.
				if (subject.f_q > 1e-3) {
					out.write(subject.f_q + "\n");
				}
			}
			System.out.println(array.length);
			for (EmLeft subject : array) {
				out.write(subject.f_q + ":" + subject.string + "\n");
			}
			System.out.println(sdfDate.format(new Date()) + ": EM is done after " + ind + " iterations in " + ((double) new Date().getTime() - curD.getTime()) / 60000.0 + " minutes.");

		} finally {
			if (reads != null) {
				reads.close();
			}
			if (candidates != null) {
				candidates.close();
			}
			if (out != null) {
				out.close();
			}
		}
	}
}
