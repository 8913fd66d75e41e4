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
		""
		}
  );
  public short [][] production_table() {return _production_table;}

  /** parse-action table access */
  protected final static short _action_table[][] = 
    unpackFromStrings
 (new String[] {
		""
		}
  );
  public short[][] action_table() {return _action_table;}

  /** reduce-goto table access */
  protected final static short _reduce_table[][] = 
    unpackFromStrings
  (new String[] {
		""
		}
  );
  public short[][] reduce_table() {return _reduce_table;}

  /** custom grammar intialization action */
  protected CUP$DLGparser$actions action_obj;

  protected void init_actions()
    { action_obj = new CUP$DLGparser$actions(this); }

  public Symbol do_action(
    int                        act_num,
    lr_parser                  parser,
    Stack                      stack,
    int                        top)
    throws java.lang.Exception
    { 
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
    report_error(message, info);
    }
}
