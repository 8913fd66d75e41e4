/*
 * Loads reads and candidate sequences, builds a ReadGraph, solves the LP for candidate shares and
 * saves them beside the input file.
 */
package edu.evvovex.cs.qsspcsassmblr;

import edu.evvovex.cs.qsspcsassmblr.experiments.SimpleFileIO;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class Main {
	/**
	 * True only when the system property "ebug" is set, for instance by the JVM option -Debug.
	 */
	private static final boolean DEBUG = System.getProperty("ebug") != null;
	
	public static void log(String format, Object... args) {
		if (DEBUG) {		
			System.out.format(format, args);
		}
	}
	
	public static void main(String[] args) throws IOException {	
		
		Instance i = new Instance(args[0]);
				
		// Replaces the extension, so reads.txt becomes reads_MCF.txt.
		String out =args[0].substring(0,args[0].lastIndexOf("."))+ "_MCF.txt";
		
		Collection<String> candidates = SimpleFileIO.readStrings(args[1]);
		
		ReadGraph mcNetwork = new ReadGraph(i, candidates, EdgeCostFunction.EXP_OVERHANG_BINOM, 1, 3, 0.0);
	
		// Allows up to 20 mismatches per read, with an error rate of 0.0001.
		Map<String, Double> ans = new LPSolver(mcNetwork,20,0.0001).solveAsLP(candidates);

		SimpleFileIO.saveMap(out, ans,"%2$s:%1$s");
			
	}
	
	private Main() {
	}
}
