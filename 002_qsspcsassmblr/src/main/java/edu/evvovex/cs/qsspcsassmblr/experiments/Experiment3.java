/*
 * Runs a two-stage pipeline from main. First, corReads parses alignment records into reads, builds
 * a per-position base profile, drops or corrects positions and writes the corrected reads,
 * optionally with a shortened reference. Then Iteration builds a ReadGraph from that corrected
 * file, selects per-vertex shortest candidate paths, weighs them with ExpectationMaximizer and
 * saves the result. Weighted paths longer than seven become coarse sequences, each refined base by
 * base from binomial-weighted read votes, and near-identical results are merged before writing.
 * The static curD timestamp is shared by every stage: each prints minutes elapsed since curD and
 * then resets it, so the timings depend on that call order.
 */
package edu.evvovex.cs.qsspcsassmblr.experiments;

import edu.evvovex.cs.qsspcsassmblr.DagPathsAlgorithm;
import edu.evvovex.cs.qsspcsassmblr.ExpectationMaximizer;
import edu.evvovex.cs.qsspcsassmblr.Instance;
import edu.evvovex.cs.qsspcsassmblr.Path;
import edu.evvovex.cs.qsspcsassmblr.PerVertexCandidateSelector;
import edu.evvovex.cs.qsspcsassmblr.Population;
import edu.evvovex.cs.qsspcsassmblr.Read;
import edu.evvovex.cs.qsspcsassmblr.ReadGraph;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class Experiment3 {

	public static Date curD = new Date();

	/**
	 * Millisecond-precision timestamp format used in every progress message.
	 */
	public static SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Computes n choose k as a double by multiplying k factors n/k, (n-1)/(k-1), down to
	 * (n-k+1)/1; for n=5, k=2 that is 5/2 * 4/1 = 10. k=0 skips the loop and gives 1, and the
	 * double result avoids int overflow for long reads but may be rounded.
	 */
	public static double binomial_coefficient(int n, int k)
	{
		double res = 1.0;
		double nom = n;
		for ( double den = k; den > 0; den--) {
			res = res*(nom/den);
			nom--;
		}

		return res;
	}

	/**
	 * Returns the paths that are both keys of real and present in candidates, as a read-only set;
	 * membership relies on Path's equals and hashCode.
	 */
	public static Set<Path> getIntersection(Map<Path, Number> real, Collection<Path> candidates, String filename) {
		Set<Path> intersection = new HashSet<Path>(real.keySet());
		intersection.retainAll(candidates);

		return Collections.unmodifiableSet(intersection);
	}


	/**
	 * Prints the count, shortest and longest size, average size, and how many paths have size 2 or
	 * at most 10; the label says shortest only when cases equals shortV ignoring case. With no
	 * candidates, min stays Integer.MAX_VALUE, max stays 0 and the average is 0.0/0, which prints
	 * NaN.
	 */
	public static void runCandidate(ReadGraph readGraph, Collection<Path> candidates, String cases,
			Map<Path, Number> result) throws IOException {
		System.out.println("Per-vertex "+(cases.equalsIgnoreCase("shortV")?"shortest":"max-bandwidth")+" paths");
		System.out.println("\t - number: " + candidates.size());

		int max = 0;
		int min = Integer.MAX_VALUE;
		double average = 0.0;

		int length2 = 0, length10 = 0;

		for (Path p : candidates)
		{
			if (max < p.size())
				max = p.size();

			if (min > p.size())
				min = p.size();

			if (p.size() == 2)
				length2++;

			if (p.size() <= 10)
				length10++;

			average += p.size();
		}
		average /= candidates.size();

		System.out.println("\t - lengths(number of edges): [" + min + "," + max + "],av=" + average + ",paths of length 2 is "+ length2);
		System.out.println("paths of length le 10 is "+length10);
	}

	/**
	 * Builds the read graph from the instance file with i, j = ceil(2.5*i) and the ratio t/N (i=4
	 * gives j=10), then runs candidate selection, expectation maximization and contig
	 * construction. The output prefix is input without its extension plus _I. It is computed
	 * before the try, so an input with no '.' makes substring throw to the caller, while failures
	 * inside the try are only printed.
	 */
	public static void Iteration(String input, String instance,
			int i, int t, int N) throws IOException
	{
		String output = input.substring(0,input.lastIndexOf('.')) + "_I";

		try{
			int j = (int)Math.ceil(2.5*i);
			System.out.println(i+"v_"+j+"e");

			// Weighted paths go to <prefix>_<i>_<t>.txt; the format string writes the second
			// argument first, then a colon, then the first.
			String dumpFile = output+"_"+i+"_"+t+".txt";

			System.out.println(i+"v_"+j+"e");

			System.out.println("Building read graph...");
			curD = new Date();
			ReadGraph readGraph = new ReadGraph(new Instance(instance), i, j, (double) t / N);

			Collection<Path> candidates = null;

				System.out.println("Selecting candidate paths...");
				candidates = new PerVertexCandidateSelector(DagPathsAlgorithm.SHORTEST_PATHS).selectCandidates(readGraph);
				System.out.println("Candidates");
				Map<Path, Number> result = new ExpectationMaximizer().maximizeExpectation(candidates, readGraph);
				runCandidate(readGraph, candidates, "shortV", result);
				SimpleFileIO.saveMap(dumpFile, Population.pathsToPopulation(result), "%2$s:%1$s");

				System.out.println(sdfDate.format(new Date())+": candidate paths were selected in "+
						(((double)(new Date().getTime())-(double)(curD.getTime()))/60000.0)+" minutes.");
				curD = new Date();

			// Each array holds one value, so the loops run exactly once, with stop value 1 and
			// threshold 0.7.
			double[] freq_values = {1};
			double[] threshold_values = {0.7};

			for (double stop_value : freq_values){
				for (double threshold:threshold_values) {
					System.out.println("Threshold "+(new DecimalFormat("#.##")).format(threshold)+":"+sdfDate.format(new Date()));
					// The inner call builds coarse sequences from the weighted paths; the outer
					// call refines them against the reads in input and writes the merged result
					// under the output prefix.
					Iter_Contig(input, output, Iter_Contig(output, candidates, result, stop_value, threshold), t, N);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Collects getSequenceI(threshold) for each path key in result with size above 7. Empty
	 * strings are skipped after their path is printed, and only the first copy of each string is
	 * kept, in encounter order. Any exception is printed, and the sequences collected so far are
	 * still returned.
	 */
	public static Vector<String> Iter_Contig (String output, Collection<Path> candidates,
			Map<Path, Number> result, double stop_value, double threshold)
			throws IOException {
		System.out.println("Creating coarse sequences (superreads in candidate paths)...");

		Vector<String> cnt = new Vector<String>();
		try {
			String c;

			int countPaths = 0;
			for (Path p : result.keySet()) {
				if (p.size() <= 7)
					continue;
				countPaths++;
				c = p.getSequenceI(threshold);
				if (c.isEmpty()) {
					System.out.println("path:"+p);
					continue;
				}
				if (! cnt.contains(c))
					cnt.add(c);
			}

			System.out.println(sdfDate.format(new Date())+": "+cnt.size() + " distinct initial sequences were created in "+
					(((double)(new Date().getTime())-(double)(curD.getTime()))/60000.0)+" minutes.");

			curD = new Date();

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
		return cnt;
	}

	/**
	 * Merges contigs in place and writes the survivors. For each contig in turn, every later
	 * contig that equals it, or differs only where either string has N or n, is removed
	 * (matchMistakes is 0), so the earlier copy stays. ACNT and ACGT merge, ACGT and ACTT do not,
	 * and contigs of different length never merge. Because removal changes the caller's vector,
	 * its size afterwards is the merged count. Survivors are written one per line to
	 * <output>_CNTGS_DIST0.txt.
	 */
	private static void printDistinctContigs(Vector<String> contigs, String output) throws IOException {
		BufferedWriter distContigs = null;
		try
		{
			distContigs = new BufferedWriter(new FileWriter(output+"_CNTGS_DIST"+(0)+".txt"));
			int matchMistakes = 0;
			int[] mis = new int[matchMistakes+1];
			String contig, rhs;
			int count = 0;
			int numContigs = 0;
			int countContigs = contigs.size();
			for (int ind = 0; ind < contigs.size(); ind++){
				numContigs++;
				contig = contigs.get(ind);
				for (int i = 0; i <= matchMistakes; i++) mis[i] = 0;
				for (int index = ind+1; index < contigs.size(); ){
					rhs = contigs.get(index);
					count = 0;
					if (!contig.equals(rhs)) {
						for (int i=0; i<contig.length(); i++){
							// Unequal lengths get Integer.MAX_VALUE, so they can never pass the
							// count<=matchMistakes test.
							if (contig.length()!=rhs.length()){
								count = Integer.MAX_VALUE;
								break;

							}
							if (contig.charAt(i)!=rhs.charAt(i))
								if (contig.charAt(i)!='N' && rhs.charAt(i)!='N') {
									if (contig.charAt(i)!='n' && rhs.charAt(i)!='n' ) {
										count++;
										if (count > matchMistakes)
											break;
									}
								}
						}
					}
					if (count<=matchMistakes){
						// mis[j] counts contigs removed with exactly j counted mismatches; with
						// matchMistakes 0, only mis[0] exists.
						for (int j = 0; j <= matchMistakes; j++){
							if (count == j)
								mis[j]++;
						}

						// the next element shifts into this index
						contigs.remove(index);
						continue;
					}
					index++;
				}
				System.out.println("------------------------------------");
				String printed = numContigs+":{"+mis[0];
				for (int i = 1; i <= matchMistakes; i++)
					printed += ","+mis[i];
				System.out.println(printed+"}");
				// Prints the whole remaining vector size, counting earlier survivors and unvisited
				// contigs alike.
				System.out.println("NON-covered:"+contigs.size());
			}
			count = 0;
			for (String nl:contigs){
				distContigs.write(nl+"\n");
				count++;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (distContigs != null)
			{
				distContigs.flush();
				distContigs.close();
			}
		}
	}
	/**
	 * Reads lines of the form sequence,position from reads, then refines each contig. Every read
	 * that fits inside the contig adds a weight to the base it shows at each covered position,
	 * Max() sets each position's allele, and the alleles are concatenated. Distinct refined
	 * strings go to printDistinctContigs for further merging. I/O errors are printed rather than
	 * rethrown.
	 */
	public static void Iter_Contig (String reads, String output, Vector<String> cnt, int t, int N) throws IOException {
		System.out.println("Creating final candidate sequences...");

		Vector<String> refined = new Vector<String>();
		BufferedReader rd = null;
		try
		{
			rd = new BufferedReader(new FileReader(reads));


			Vector<Read> r = new Vector<Read>();

			String line = "";

			while ((line = rd.readLine()) != null)
			{
				// Text before the first comma is the trimmed sequence, and the rest must parse as
				// an int position. A line without a comma makes substring throw, which is not an
				// IOException, so it leaves this method.
				r.add(new Read(line.substring(0, line.indexOf(",")).trim(),
						Integer.parseInt(line.substring(line.indexOf(",")+1))));
			}

			Collections.sort(r);

			Read rhs;
			String contig;

			int ct = 0;
			for (int ii = 0; ii < cnt.size(); ii++) {

				contig = cnt.get(ii);

				// One Position accumulator per contig base; index i holds 1-based position i+1.
				Position[] c_reads = new Position[contig.length()];
				for (int i = 0; i < contig.length(); i++)
				{
					c_reads[i] = new Position();
				}
				String cur = "";
				ct = ct + 1;
				for (int i = 0; i < r.size(); i++) {
					rhs = r.get(i);
					int beginning = rhs.getBeginning();
					int end = rhs.getEnd();
					// Reads reaching past the contig end are skipped; the slice below treats a
					// read as covering 1-based positions beginning through end-1.
					if (end-1 > contig.length())
						continue;
					int count = 0;
					boolean contains = false;
					try{
						// An out-of-range slice, such as a position below 1, prints the read and
						// the contig and ends the JVM with status -1.
						contains = contig.substring(beginning-1, end-1).equals(rhs.getSequence());
					}catch (Exception e) {
						e.printStackTrace();
						System.out.println(rhs);
						System.out.println(contig);
						System.exit(-1);
					}
					if (!contains) {
						// Mismatches are counted only for reads that are not exact substrings,
						// ignoring N on either side and n in the contig.
						for (int j=beginning; j < end; j++){
							if (contig.charAt(j-1)!=rhs.getSequence().charAt(j-beginning) && contig.charAt(j-1)!='N' && rhs.getSequence().charAt(j-beginning)!='N' && contig.charAt(j-1)!='n')
								count++;
						}
					}
					// The weight is the binomial probability of exactly count errors in
					// getLength() bases at per-base rate p = t/N; for length 3, one mismatch and p
					// = 0.1 it is 3 * 0.81 * 0.1 = 0.243. An exact match gets (1-p)^length.
					double prob = binomial_coefficient(rhs.getLength(),count)*Math.pow(1 - (double)t/N, rhs.getLength()-count)*Math.pow((double)t/N,count);
					for (int j=beginning; j < end; j++)
					{
						char ch = rhs.getSequence().charAt(j-beginning);
						switch (ch){
						case 'A':
							c_reads[j-1].A += prob;
							break;
						case 'C':
							c_reads[j-1].C += prob;
							break;
						case 'T':
							c_reads[j-1].T += prob;
							break;
						case 'G':
							c_reads[j-1].G += prob;
							break;
						case 'D':
							c_reads[j-1].D += prob;
							break;
						case 'I':
							c_reads[j-1].I += prob;
							break;
						case 'N':
							c_reads[j-1].N += prob;
							break;
						}
					}
				}

				int resolvedN = 0;
				int mismatches = 0;
				int origNx = 0;
				for (int i = 0; i < contig.length(); i++)
				{
					c_reads[i].Max();
					// resolvedN counts positions that were N, n or x in the contig and whose
					// chosen allele is not N.
					if (contig.charAt(i) == 'N' || contig.charAt(i) == 'n' || contig.charAt(i) == 'x') {
						origNx++;
						if (c_reads[i].allele != 'N')
							resolvedN++;
					}
					if (contig.charAt(i) != 'N' || contig.charAt(i) != 'n' || contig.charAt(i) != 'x')
						if(c_reads[i].allele != contig.charAt(i))
							mismatches++;
					cur += c_reads[i].allele;
				}

				if (!refined.contains(cur))
					refined.add(cur);
			}
			// This count is taken before printDistinctContigs merges; the message printed after it
			// shows the reduced size.
			System.out.println("Refined size is "+refined.size());
			printDistinctContigs(refined, output);

			System.out.println(sdfDate.format(new Date())+": "+refined.size() + " distinct final candidate sequences were created" +
					"in "+(((double)(new Date().getTime())-(double)(curD.getTime()))/60000.0)+" minutes.");

			curD = new Date();

			rd.close();
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if (rd != null)
				rd.close();
		}


	}

	private static boolean verifyReadVsRef(Read r, String ref) {
		boolean valid = true;
		String tmp_ref = "";
		try{
			tmp_ref = ref.substring(r.getBeginning()-1, r.getBeginning()-1+r.getSequence().length());
		}catch (StringIndexOutOfBoundsException e) {
			return false;
		}
		if (tmp_ref.length()!=r.getSequence().length())
			System.out.println("Err");
		for (int j = 0; j < r.getSequence().length(); j++){
			if (r.getSequence().charAt(j)=='D' && tmp_ref.charAt(j)=='I' && valid)
				valid = false;
			if (r.getSequence().charAt(j)=='I' && tmp_ref.charAt(j)!='I' && valid)
				valid = false;

		}
		return valid;
	}

	/**
	 * Parses records of five lines: a header expected to start with '>', the aligned read, the
	 * aligned reference slice, a skipped line, and a coordinate line. In that last line, the first
	 * number ends at the first '.' and the second starts after the last '.'. The smaller becomes
	 * the start and the larger the end, so reversed coordinates are accepted. Each record is
	 * reshaped to reference coordinates and kept only if verifyReadVsRef accepts it.
	 */
	private static Vector<Read> extractReads(String input,String reference) throws IOException {
		BufferedReader segemehl_Parsed = null;
		Vector<Read> reads = new Vector<Read>();
		try {
			segemehl_Parsed = new BufferedReader(new FileReader(input));
			String temp_ref = "";
			String temp_read = "";

			int pos = -1;
			int end = -1;

			int read_count = 0;
			int bad_count = 0;

			String line = "";
			while ((line = segemehl_Parsed.readLine()) != null) {

				// A bad header is only reported; the following lines are still read as a record.
				if (!line.startsWith(">")) {
					System.out.println("Mistake in the format");
					System.out.println(line);
				}

				try{
					// End of file right after a header ends the program.
					temp_read = segemehl_Parsed.readLine().trim();
				}catch (NullPointerException e) {
					System.out.println("Error in read reading:"+line);
					System.exit(-1);
				}
				read_count++;

				temp_ref = segemehl_Parsed.readLine();

				if (temp_ref == null) {
					System.out.println("Error in ref piece reading:"+line);
					System.exit(-1);
				}
				temp_ref = temp_ref.trim();

				String skip = "";
				try{
					// If either of the last two lines is missing, trim throws, and the record is
					// dropped with a message.
					skip = segemehl_Parsed.readLine();
					skip = segemehl_Parsed.readLine().trim();
				}catch (NullPointerException e) {
					System.out.println("Error in read reading:"+line);
					continue;
				}

				try{
					pos = Math.min(Integer.parseInt(skip.substring(0,skip.indexOf("."))), Integer.parseInt(skip.substring(skip.lastIndexOf(".")+1)));
					end = Math.max(Integer.parseInt(skip.substring(0,skip.indexOf("."))), Integer.parseInt(skip.substring(skip.lastIndexOf(".")+1)));
				}catch (NumberFormatException e) {
					System.out.println(skip);
					System.out.println(pos);
					System.out.println(end);
					e.printStackTrace();
					System.exit(-1);
				}

				//Check alignment
				if (temp_read.length() != temp_ref.length()) {
					System.out.println("Wrong alingment:"+line);
					System.out.println("Read:"+temp_read);
					System.out.println("Reff:"+temp_ref);
					continue;
				}

				//Change the read profile by reference
				if (temp_ref.contains("-")) {
					// Read bases aligned to '-' in the reference are removed. A leading run moves
					// pos forward by its length, inner runs are dropped, a run reaching the end
					// shortens end by its length, and non-gap runs are copied. For reference
					// --ACG-T and read xyACGzT, pos grows by 2 and the read becomes ACGT.
					String changed_read = "";
					boolean adjusted = false;
					int start = -1;
					for (int i = 0; i < temp_ref.length(); i++) {
						// Only index 0 can open the leading run, because adjusted becomes true
						// after the first column whatever it holds.
						if (!adjusted && temp_ref.charAt(i)=='-') {
							start = i;
							while (i+1<temp_ref.length() && temp_ref.charAt(i+1)=='-')
								i++;
							pos = pos + i+1;

							adjusted = true;
						}
						else {
							if (!adjusted && temp_ref.charAt(i)!='-')
								adjusted = true;
							if (temp_ref.charAt(i)!='-') {
								start = i;
								while (i+1<temp_ref.length() && temp_ref.charAt(i+1)!='-')
									i++;
								changed_read += temp_read.substring(start, i+1);
							}
							else {
								start = i;
								while (i+1<temp_ref.length() && temp_ref.charAt(i+1)=='-')
									i++;
								if (i+1==temp_ref.length()) {
									end = end - (i-start+1);
								}
							}
						}
					}

					temp_read = changed_read.trim();
				}


				//Replace all '-' by 'D' symbols
				if (temp_read.contains("-")) {
					// Each remaining '-' in the read becomes D, so the length is unchanged.
					for (int i = 0; i < temp_read.length(); i++){
						if (temp_read.charAt(i)=='-')
							temp_read = temp_read.substring(0, i) + "D" + ((i+1 < temp_ref.length()) ? (temp_read.substring(i+1)):"");
					}

				}

				//Cut the leading "I" and "N" symbols
				if (temp_read.startsWith("I") || temp_read.startsWith("N")) {
					int i = 0;
					while (i < temp_read.length()) {

						if ((temp_read.charAt(i)=='I' || temp_read.charAt(i)=='N'))
							i++;
						else break;
					}
					temp_read = temp_read.substring(i);
					pos = pos + i;
				}

				//Cut the trailing "I" and "N" symbols
				if (temp_read.endsWith("I") || temp_read.endsWith("N")) {
					int i = temp_read.length()-1;
					while (i >= 0) {
						if ((temp_read.charAt(i)=='I' || temp_read.charAt(i)=='N'))
							i--;
						else break;
					}
					temp_read = temp_read.substring(0,i+1);
				}

				//Validation of the read vs the reference
				if (verifyReadVsRef(new Read(temp_read, pos),reference))
					reads.add(new Read(temp_read, pos));
				else bad_count++;
			}

			System.out.println(read_count+" reads were mapped by Segemehl.");
			System.out.println(bad_count+" reads were mapped with mistakes.");
			System.out.println(reads.size()+" reads are successfully extracted.");
			return reads;
		} finally {
			// A read failure is thrown to the caller.
			if (segemehl_Parsed != null)
				segemehl_Parsed.close();
		}
	}

	/**
	 * Reads the reference (from the line after a '>' header if there is one), extracts reads,
	 * counts each base symbol per 1-based position, lets each ProfilePos set its flags, and
	 * renumbers the kept positions. If ref is non-empty, the reference without removed positions
	 * is written beside it as <ref name>_new.txt. Each read is then rebuilt over kept positions
	 * and written to output, one per line.
	 */
	public static void corReads(String input, String output, String ref) throws IOException {
		BufferedReader in = null,rf = null;
		BufferedWriter out = null, refOut = null;
		try{
			String reference = "";
			in = new BufferedReader(new FileReader(input));
			// An empty ref skips the reference file and leaves reference empty, so the profile
			// length comes from the reads alone.
			if (!ref.isEmpty()) {
				rf = new BufferedReader(new FileReader(ref));
				reference = rf.readLine().trim();
				if (reference.startsWith(">"))
					reference = rf.readLine().trim();
				rf.close();
			}

			System.out.println("Size of ref:"+reference.length());

			int length = reference.length();

			System.out.println("Extracting reads...");
			Vector<Read> reads = extractReads(input,reference);

			System.out.println(sdfDate.format(new Date())+": extraction is done in "+
					(((double)(new Date().getTime())-(double)(curD.getTime()))/60000.0)+" minutes.");

			curD = new Date();

			System.out.println("Error correction...");

			// The profile must reach the furthest read end, which may exceed the reference length.
			for (Read r:reads) {
				if (length < r.getEnd())
					length = r.getEnd();
			}

			Vector<ProfilePos> profile = new Vector<ProfilePos>();
			// The size is length+1 so that index i can be 1-based position i; index 0 is not used.
			for (int i = 0; i < (length+1);i++) {
				profile.add(new ProfilePos());
			}

			for (Read r:reads){
				int beginning = r.getBeginning();
				for (int i = 0; i < r.getSequence().length(); i++) {
					char charAt = r.getSequence().charAt(i);
					switch(charAt)
					{
					case('A'):
					{
						profile.elementAt(i+beginning).A++;
						break;
					}
					case('C'):
					{
						profile.elementAt(i+beginning).C++;
						break;
					}
					case('T'):
					{
						profile.elementAt(i+beginning).T++;
						break;
					}
					case('G'):
					{
						profile.elementAt(i+beginning).G++;
						break;
					}
					case('D'):
					{
						profile.elementAt(i+beginning).D++;
						break;
					}
					case('I'):
					{
						profile.elementAt(i+beginning).I++;
						break;
					}
					case('N'):
					{
						profile.elementAt(i+beginning).N++;
						break;
					}
					default:
					{
						// Any other symbol stops the program with status -1.
						System.out.println("Error in sequence reading");
						System.exit(-1);
						break;
					}
					}
				}
			}


			System.out.println("Size of ref:"+profile.size());

			int countRem = 0;
			int countCor = 0;
			int countCorSub = 0;
			int newPos = 0;
			// Kept positions get consecutive new coordinates starting at 1; for five positions
			// with position 3 removed, newPos is 1, 2, -, 3, 4.
			for (int i = 1; i < profile.size(); i++) {
				profile.elementAt(i).setFlags();
				if (profile.elementAt(i).toRemove)
					countRem++;
				else {
					if (profile.elementAt(i).toCorrectD)
						countCor++;
					newPos++;
					profile.elementAt(i).newPos = newPos;
				}

				if (profile.elementAt(i).toCorSub)
					countCorSub++;
			}
			System.out.println("Removed pos:"+countRem);
			System.out.println("Corrected pos:"+countCor);
			System.out.println("Corrected pos(sub):"+countCorSub);

			if (!ref.isEmpty()) {
				String updRef = "";
				for (int i = 0; i < reference.length(); i++) {
					// Reference base i sits at profile index i+1.
					if (profile.elementAt(i+1).toRemove)
						continue;
					updRef +=reference.substring(i, i+1);
				}

				System.out.println("New reference length is "+updRef.length());
				refOut = new BufferedWriter(new FileWriter(ref.substring(0, ref.lastIndexOf("."))+"_new"+".txt"));
				refOut.write(updRef+"\n");
				refOut.close();
			}


			Vector<Read> cor_reads = new Vector<Read>();

			for (Read r:reads) {
				String seq = "";
				int pos = r.getBeginning();
				int curBeginning = r.getBeginning();
				// A read whose first positions were removed starts at its first kept position. A
				// read with none of its positions kept is dropped.
				while (pos < r.getEnd() && profile.elementAt(pos).toRemove)
					pos++;

				if (pos >= r.getEnd())
					continue;

				for (int i = pos-curBeginning; i < r.getSequence().length(); i++)
				{
					if (!profile.elementAt(i+curBeginning).toRemove) {
						// D at a toCorrectD position takes corD; otherwise a toCorSub position
						// takes corSub; other bases are copied, and removed positions are left
						// out.
						if (r.getSequence().charAt(i)=='D' && profile.elementAt(i+curBeginning).toCorrectD)
							seq += profile.elementAt(i+curBeginning).corD;
						else if (profile.elementAt(i+curBeginning).toCorSub)
							seq += profile.elementAt(i+curBeginning).corSub;
						else
							seq += r.getSequence().substring(i,i+1);
					}
				}
				// The corrected read starts at the new coordinate of its first kept position.
				cor_reads.add(new Read(seq,profile.elementAt(pos).newPos));
			}


			out = new BufferedWriter(new FileWriter(output));
			for (Read r:cor_reads) {
				out.write(r+"\n");
			}
		}
		finally{
			// rf and refOut are closed where they are used, so only in and out are closed here.
			if (in != null)
				in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * Expects five arguments: the alignment input, the corrected-read output, a reference path
	 * that may be empty, and the integers Iteration takes as i and t. The corrected-read file is
	 * then used both as the read source and as the instance file. Any exception, including missing
	 * arguments, prints FAILED and its trace, and the final date prints in every case.
	 */
	public static void main(String[] args) {
		try {
			System.out.println(sdfDate.format(new Date()));

			// Divides t to give the rate t/N used by the graph and by the read weights.
			int N = 5246;
			corReads(args[0], args[1], args[2]);
			System.out.println(sdfDate.format(new Date())+": error correction is done in "+
					(((double)(new Date().getTime())-(double)(curD.getTime()))/60000.0)+" minutes.");

			curD = new Date();
			Iteration(args[1],args[1],Integer.parseInt(args[3]),Integer.parseInt(args[4]),N);
			System.out.println("Done");
			System.out.println(sdfDate.format(new Date()));
		} catch (Exception e) {
			System.out.println("FAILED");
			e.printStackTrace();
		} finally {
			System.out.println(new Date());
		}
	}

}
