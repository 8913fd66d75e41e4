/*
 * Counts of A, C, T, G and U, which toString prints on one line.
 */
package edu.evvovex.cs.qsspcsassmblr;

public class Letter {
	int A=0;
	int C=0;
	int T=0;
	int G=0;
	int U=0;
	
	@Override
	public String toString() {
		return "a="+A+",c="+C+",t="+T+",g="+G+",u="+U+"\n";
	}

}
