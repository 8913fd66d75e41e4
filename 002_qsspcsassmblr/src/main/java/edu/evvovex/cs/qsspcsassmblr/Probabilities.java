/*
 * Holds one public, static, mutable double named probMism.
 */
package edu.evvovex.cs.qsspcsassmblr;

public class Probabilities {

	/**
	 * Not final, so any code can reassign this 0.001 default at run time.
	 */
	public static double probMism = 0.001;

}
