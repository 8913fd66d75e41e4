/*
 * An LR parser over the java_cup runtime: lr_parser drives the parse, reading symbols from the
 * scanner and choosing shift, reduce and goto steps from the three packed tables this class
 * exposes. Each reduction is passed through do_action to a CUP$DRCparser$actions object, which
 * builds that production's result. lr_parser calls init_actions at the start of parsing, so the
 * action object exists before any reduction. Syntax errors are printed to standard error, with a
 * one-based line and column when the offending symbol carries positions.
 */
package edu.evvovex.cs.drc;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.SymbolFactory;
import java_cup.runtime.lr_parser;

/**
 * Only the tables, start state and production, and the error reporting are defined here; the
 * parsing loop itself comes from lr_parser.
 */
public class DRCparser extends lr_parser 
{

  /** default constructor */
  public DRCparser() 
    {
    super();
    }

  /** constructor with custom lexer (scanner) */
  public DRCparser(Scanner s) 
    {
    super(s);
    }

  /** constructor with custom lexer and symbol factory */
  public DRCparser(Scanner s, SymbolFactory sf) 
    {
    super(s,sf);
    }

  /** production-table access */
  protected final static short _production_table[][] = 
    unpackFromStrings
 (new String[] {
		"\000\025\000\002\002\007\000\002\002\004\000\002\006" +
		"\002\000\002\006\003\000\002\007\005\000\002\007\003" +
		"\000\002\003\003\000\002\003\005\000\002\003\005\000" +
		"\002\003\006\000\002\003\011\000\002\003\011\000\002" +
		"\003\005\000\002\004\006\000\002\004\005\000\002\005" +
		"\003\000\002\005\005\000\002\010\003\000\002\010\003" +
		"\000\002\010\003\000\002\010\003"
		}
  );
  /**
   * The table is static and final, so it is unpacked once when the class loads and every parser
   * instance shares it; lr_parser reads it only through this accessor.
   */
  public short [][] production_table() {return _production_table;}

  /** parse-action table access */
  protected final static short _action_table[][] = 
    unpackFromStrings
 (new String[] {
		"\000\062\000\004\004\004\001\002\000\006\006\uffff\020" +
		"\010\001\002\000\004\002\006\001\002\000\004\002\000" +
		"\001\002\000\010\006\ufffe\007\063\011\ufffe\001\002\000" +
		"\010\006\ufffc\007\ufffc\011\ufffc\001\002\000\004\006\012" +
		"\001\002\000\020\010\023\014\022\017\015\020\017\022" +
		"\020\023\021\024\013\001\002\000\016\005\uffed\007\uffed" +
		"\011\uffed\012\uffed\013\uffed\021\uffed\001\002\000\012\005" +
		"\ufffb\011\ufffb\012\ufffb\013\ufffb\001\002\000\004\010\055" +
		"\001\002\000\010\005\054\012\037\013\040\001\002\000" +
		"\016\005\ufff0\007\ufff0\011\ufff0\012\ufff0\013\ufff0\021\ufff0" +
		"\001\002\000\016\005\uffef\007\uffef\011\uffef\012\uffef\013" +
		"\uffef\021\uffef\001\002\000\016\005\uffee\007\uffee\011\uffee" +
		"\012\uffee\013\uffee\021\uffee\001\002\000\004\010\051\001" +
		"\002\000\024\010\023\014\022\015\031\016\030\017\015" +
		"\020\017\022\020\023\021\024\013\001\002\000\004\021" +
		"\025\001\002\000\012\020\017\022\020\023\021\024\013" +
		"\001\002\000\012\005\ufff3\011\ufff3\012\ufff3\013\ufff3\001" +
		"\002\000\010\011\050\012\037\013\040\001\002\000\006" +
		"\011\uffff\020\010\001\002\000\006\011\uffff\020\010\001" +
		"\002\000\004\011\033\001\002\000\004\010\034\001\002" +
		"\000\020\010\023\014\022\017\015\020\017\022\020\023" +
		"\021\024\013\001\002\000\010\011\036\012\037\013\040" +
		"\001\002\000\012\005\ufff7\011\ufff7\012\ufff7\013\ufff7\001" +
		"\002\000\020\010\023\014\022\017\015\020\017\022\020" +
		"\023\021\024\013\001\002\000\020\010\023\014\022\017" +
		"\015\020\017\022\020\023\021\024\013\001\002\000\012" +
		"\005\ufff9\011\ufff9\012\037\013\ufff9\001\002\000\012\005" +
		"\ufffa\011\ufffa\012\ufffa\013\ufffa\001\002\000\004\011\044" +
		"\001\002\000\004\010\045\001\002\000\020\010\023\014" +
		"\022\017\015\020\017\022\020\023\021\024\013\001\002" +
		"\000\010\011\047\012\037\013\040\001\002\000\012\005" +
		"\ufff6\011\ufff6\012\ufff6\013\ufff6\001\002\000\012\005\ufff5" +
		"\011\ufff5\012\ufff5\013\ufff5\001\002\000\020\010\023\014" +
		"\022\017\015\020\017\022\020\023\021\024\013\001\002" +
		"\000\010\011\053\012\037\013\040\001\002\000\012\005" +
		"\ufff8\011\ufff8\012\ufff8\013\ufff8\001\002\000\004\002\001" +
		"\001\002\000\012\020\017\022\020\023\021\024\013\001" +
		"\002\000\006\007\060\011\061\001\002\000\006\007\ufff2" +
		"\011\ufff2\001\002\000\012\020\017\022\020\023\021\024" +
		"\013\001\002\000\012\005\ufff4\011\ufff4\012\ufff4\013\ufff4" +
		"\001\002\000\006\007\ufff1\011\ufff1\001\002\000\004\020" +
		"\064\001\002\000\010\006\ufffd\007\ufffd\011\ufffd\001\002" +
		""
		}
  );
  /**
   * Consulted with the current state and the lookahead symbol to decide whether to shift, reduce
   * or report an error.
   */
  public short[][] action_table() {return _action_table;}

  /** reduce-goto table access */
  protected final static short _reduce_table[][] = 
    unpackFromStrings
  (new String[] {
		"\000\062\000\004\002\004\001\001\000\006\006\010\007" +
		"\006\001\001\000\002\001\001\000\002\001\001\000\002" +
		"\001\001\000\002\001\001\000\002\001\001\000\010\003" +
		"\015\004\013\010\023\001\001\000\002\001\001\000\002" +
		"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
		"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
		"\000\010\003\026\004\013\010\023\001\001\000\002\001" +
		"\001\000\004\010\025\001\001\000\002\001\001\000\002" +
		"\001\001\000\006\006\042\007\006\001\001\000\006\006" +
		"\031\007\006\001\001\000\002\001\001\000\002\001\001" +
		"\000\010\003\034\004\013\010\023\001\001\000\002\001" +
		"\001\000\002\001\001\000\010\003\041\004\013\010\023" +
		"\001\001\000\010\003\040\004\013\010\023\001\001\000" +
		"\002\001\001\000\002\001\001\000\002\001\001\000\002" +
		"\001\001\000\010\003\045\004\013\010\023\001\001\000" +
		"\002\001\001\000\002\001\001\000\002\001\001\000\010" +
		"\003\051\004\013\010\023\001\001\000\002\001\001\000" +
		"\002\001\001\000\002\001\001\000\006\005\055\010\056" +
		"\001\001\000\002\001\001\000\002\001\001\000\004\010" +
		"\061\001\001\000\002\001\001\000\002\001\001\000\002" +
		"\001\001\000\002\001\001"
		}
  );
  /**
   * After a reduction, gives the state to enter for the nonterminal just produced, looked up from
   * the state uncovered on the stack.
   */
  public short[][] reduce_table() {return _reduce_table;}

  /** custom grammar intialization action */
  protected CUP$DRCparser$actions action_obj;

  /**
   * Until this runs, action_obj is null and do_action would fail with a NullPointerException.
   */
  protected void init_actions()
    { action_obj = new CUP$DRCparser$actions(this); }

  public Symbol do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stack,
    int                        top)
    throws java.lang.Exception
    { 
    // act_num selects the production being reduced, and top indexes the last of its
    // right-hand-side symbols on the stack; the returned Symbol takes their place.
    return action_obj.CUP$DRCparser$do_action(act_num, parser, stack, top);
    }

  /** indicates start state of this parser (always zero) */
  public int start_state() { return 0; }

  /** indicates start production of this parser (always 1) */
  public int start_production() {return 1;}
  
  /* End-Of-File symbol, constant 0 -- part of start production */
  public int EOF_sym() { return 0; }

  /** error symbol, constant 1 -- used for error recovery */
  public int error_sym() { return 1; }

  /** override to keep parser from calling <code>done_parsing</code> */
  public void report_error(String message, Object info)
    {
    StringBuffer m = new StringBuffer("Error");

    // When info is not a Symbol, no location is given and the report is just "Error" followed by
    // the message.
    if (info instanceof Symbol)
	{
	Symbol s = (Symbol)info;
	// A negative position means the scanner supplied none; the column is printed only when the
	// line is.
	if (s.left >= 0)
	    {
	    m.append(" in line "+((s.left)+1));
	    if (s.right >= 0)	m.append(", column "+((s.right)+1));
	    }
	}
    // The message follows the location directly, with no separator added.
    m.append ("" + message);
    // Sent to standard error, apart from the engine's other messages, which Relation prints to
    // standard output.
    System.err.println(m);
    }

  public void report_fatal_error(String message, Object info)
    {
    // Only prints the report in the same format as a recoverable error; this method neither calls
    // done_parsing nor throws.
    report_error(message, info);
    }
}
