/*
 * Drives a table-based LR parse of DLG input on the java_cup runtime. The inherited lr_parser
 * engine pulls tokens from the supplied Scanner and looks up each shift or reduce step in the
 * three static tables. On every reduction it calls do_action, which hands the semantic work to the
 * CUP$DLGparser$actions object that init_actions creates before parsing begins. Syntax errors are
 * printed to standard error with 1-based line and column positions.
 */
package edu.evvovex.cs.dlg;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.SymbolFactory;
import java_cup.runtime.lr_parser;

public class DLGparser extends lr_parser 
{

  /** default constructor */
  public DLGparser() 
    {
    super();
    }

  /** constructor with custom lexer (scanner) */
  public DLGparser(Scanner s) 
    {
    // Used by the command loop with a DLGLexer, which supplies the tokens that parse() consumes.
    super(s);
    }

  /** constructor with custom lexer and symbol factory */
  public DLGparser(Scanner s, SymbolFactory sf) 
    {
    super(s,sf);
    }

  /** production-table access */
  protected final static short _production_table[][] = 
    unpackFromStrings
 (new String[] {
		"\000\021\000\002\002\004\000\002\002\004\000\002\003" +
		"\003\000\002\003\004\000\002\006\006\000\002\004\003" +
		"\000\002\004\005\000\002\010\004\000\002\010\003\000" +
		"\002\007\006\000\002\007\005\000\002\005\003\000\002" +
		"\005\005\000\002\011\003\000\002\011\003\000\002\012" +
		"\003\000\002\012\003"
		}
  );
  /**
   * The packed strings are expanded once, when the class loads; the engine reads this table on
   * each reduction to learn the left-hand symbol and how many stack entries to pop.
   */
  public short [][] production_table() {return _production_table;}

  /** parse-action table access */
  protected final static short _action_table[][] = 
    unpackFromStrings
 (new String[] {
		"\000\037\000\010\014\014\015\004\016\005\001\002\000" +
		"\014\005\ufff2\006\ufff2\007\ufff2\011\ufff2\013\ufff2\001\002" +
		"\000\014\005\ufff1\006\ufff1\007\ufff1\011\ufff1\013\ufff1\001" +
		"\002\000\004\004\041\001\002\000\014\005\ufff4\006\ufff4" +
		"\007\ufff4\011\ufff4\013\ufff4\001\002\000\004\002\040\001" +
		"\002\000\012\004\uffff\014\014\015\004\016\005\001\002" +
		"\000\004\005\026\001\002\000\004\013\024\001\002\000" +
		"\006\010\015\013\ufff3\001\002\000\010\014\020\015\004" +
		"\016\005\001\002\000\006\007\022\011\ufff6\001\002\000" +
		"\004\011\021\001\002\000\012\005\ufff3\006\ufff3\007\ufff3" +
		"\011\ufff3\001\002\000\010\005\ufff8\006\ufff8\007\ufff8\001" +
		"\002\000\010\014\020\015\004\016\005\001\002\000\004" +
		"\011\ufff5\001\002\000\010\014\020\015\004\016\005\001" +
		"\002\000\010\005\ufff7\006\ufff7\007\ufff7\001\002\000\012" +
		"\012\032\014\014\015\004\016\005\001\002\000\004\006" +
		"\036\001\002\000\006\006\ufffc\007\034\001\002\000\006" +
		"\006\ufff9\007\ufff9\001\002\000\010\014\014\015\004\016" +
		"\005\001\002\000\006\006\ufffa\007\ufffa\001\002\000\012" +
		"\012\032\014\014\015\004\016\005\001\002\000\004\006" +
		"\ufffb\001\002\000\012\004\ufffd\014\ufffd\015\ufffd\016\ufffd" +
		"\001\002\000\004\004\ufffe\001\002\000\004\002\000\001" +
		"\002\000\004\002\001\001\002"
		}
  );
  /**
   * Holds one row per parser state of symbol/action pairs, from which the engine picks a shift, a
   * reduce or an error for the current lookahead token.
   */
  public short[][] action_table() {return _action_table;}

  /** reduce-goto table access */
  protected final static short _reduce_table[][] = 
    unpackFromStrings
  (new String[] {
		"\000\037\000\016\002\007\003\005\006\010\007\011\011" +
		"\012\012\006\001\001\000\002\001\001\000\002\001\001" +
		"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
		"\014\003\036\006\010\007\011\011\012\012\006\001\001" +
		"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
		"\010\005\016\011\015\012\006\001\001\000\002\001\001" +
		"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
		"\010\005\022\011\015\012\006\001\001\000\002\001\001" +
		"\000\006\011\024\012\006\001\001\000\002\001\001\000" +
		"\014\004\026\007\030\010\027\011\012\012\006\001\001" +
		"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
		"\010\007\032\011\012\012\006\001\001\000\002\001\001" +
		"\000\014\004\034\007\030\010\027\011\012\012\006\001" +
		"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
		"\000\002\001\001\000\002\001\001"
		}
  );
  /**
   * After a reduction, this table gives the state to enter from the exposed state for the produced
   * nonterminal.
   */
  public short[][] reduce_table() {return _reduce_table;}

  /** custom grammar intialization action */
  protected CUP$DLGparser$actions action_obj;

  /**
   * The engine calls this at the start of parse(), so action_obj is set before the first do_action
   * call.
   */
  protected void init_actions()
    { action_obj = new CUP$DLGparser$actions(this); }

  public Symbol do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stack,
    int                        top)
    throws java.lang.Exception
    { 
    // act_num is the number of the production being reduced, and stack with top is the live parse
    // stack; the returned Symbol is pushed in place of the reduced entries.
    return action_obj.CUP$DLGparser$do_action(act_num, parser, stack, top);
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

    if (info instanceof Symbol)
	{
	Symbol s = (Symbol)info;
	// A negative left position means no line is known, and the column is then skipped too, since
	// it is only added inside this check.
	if (s.left >= 0)
	    {
	    m.append(" in line "+((s.left)+1));
	    if (s.right >= 0)	m.append(", column "+((s.right)+1));
	    }
	}
    m.append ("" + message);
    System.err.println(m);
    }

  public void report_fatal_error(String message, Object info)
    {
    // Replaces the inherited fatal handling with a plain report, so this method itself neither
    // ends parsing nor throws.
    report_error(message, info);
    }
}
