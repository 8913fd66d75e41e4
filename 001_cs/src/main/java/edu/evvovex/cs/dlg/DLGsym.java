package edu.evvovex.cs.dlg;

//  CUP generated symbol constants class.
//  Contains constant declarations for the "terminal" symbols
//  of a grammar as read by CUP.

public class DLGsym {
  /** terminal symbol */
  public static final int COMPARISON = 9;
  /** terminal symbol */
  public static final int NUMBER = 11;
  /** terminal symbol */
  public static final int DOLLAR = 2;
  /** terminal symbol */
  public static final int VARIABLE = 13;
  /** terminal symbol */
  public static final int STRING = 12;
  /** terminal symbol */
  public static final int EOF = 0;
  /** terminal symbol */
  public static final int PERIOD = 4;
  /** terminal symbol */
  public static final int error = 1;
  /** terminal symbol */
  public static final int COMMA = 5;
  /** terminal symbol */
  public static final int IMPLIES = 3;
  /** terminal symbol */
  public static final int RPAREN = 7;
  /** terminal symbol */
  public static final int NOTOP = 8;
  /** terminal symbol */
  public static final int LPAREN = 6;
  /** terminal symbol */
  public static final int NAME = 10;

}
