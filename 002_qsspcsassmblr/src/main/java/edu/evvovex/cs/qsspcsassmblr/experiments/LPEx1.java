/*
 * Declares an empty public class with no fields or methods.
 */
package edu.evvovex.cs.qsspcsassmblr.experiments;

public class LPEx1 {}
