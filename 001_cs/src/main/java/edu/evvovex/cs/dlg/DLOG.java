/*
 * Runs an interactive console for a database. It first initializes Relation from the optional
 * directory argument, then repeatedly reads a semicolon-terminated command. For an "@file" command
 * it echoes the file and runs DLGLexer and DLGparser over it; a command starting with h or H
 * prints usage; any other command is ignored. Typing "exit", or reaching end of input with nothing
 * typed, ends the process.
 */
package edu.evvovex.cs.dlg;

import edu.evvovex.cs.dbengine.Relation;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DLOG
{
    /*
     * Usage:
     * java DLOG
     * or
     * java DLOG <database_directory_name>
     */

    public static void main(String args[])
    {
        String sCommand = "";

        System.out.println("type \"help;\" for usage...");

        if (args.length == 0) {  // depending on user's input
            System.out.println("Message: No Database Provided (Default Database Directory is ./db)");
            Relation.initializeDatabase("");
        } else {
            System.out.println("Message: Database Provided: Database Directory is ./" + args[0]);
            Relation.initializeDatabase(args[0]);
        }

        while (true) {
            sCommand = readCommandLineInput();
            try {
                // Only the first character picks the command, so any text starting with h or H
                // prints the help.
                switch (sCommand.charAt(0)) {
                case '@':     // process a given file
                    // A missing file throws here before anything is printed; the outer catch
                    // reports it and the loop carries on.
                    FileReader fReader = new FileReader(sCommand.substring(1)); // opens a file
                    try {
                        // prints out
                        System.out.println("------------------------------------");
                        // printFileContents opens its own reader, so fReader is still at the start
                        // of the file when the lexer reads it.
                        printFileContents(sCommand.substring(1));
                        System.out.println("------------------------------------");

                        DLGLexer lexer = new DLGLexer(fReader);
                        DLGparser p = new DLGparser(lexer);

                        p.parse();    // runs the parser and its actions
                    } finally {
                        // Closes the file even when parsing throws; the exception still reaches
                        // the outer catch.
                        fReader.close();
                    }
                    break;
                case 'h':
                case 'H':     // help
                    System.out.println("query: \"@<query-file-name>;\"");
                    System.out.println("exit : \"exit;\"");
                    System.out.println("help : \"help;\"");
                    break;
                default:
                    break;
                }
            } catch (Exception e) {
                System.out.println("DLOG.java Error occured!");
                if (e.getMessage() != null) {
                    System.out.println("Error: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Opens the file separately and reports read errors with a stack trace without rethrowing
     * them, so the caller still goes on to parse.
     */
    public static void printFileContents(String sFileName)
    {
        FileReader fReader;
        String sInput = "";

        try {
            fReader = new FileReader(sFileName);
            BufferedReader bVal = new BufferedReader(fReader);

            while ((sInput = bVal.readLine()) != null) {
                System.out.println(sInput);
            }
            bVal.close();
        } catch (Exception e) {
            System.out.println("DLOG.java Error occured!");
            e.printStackTrace();
        }
    }

    public static String readCommandLineInput()
    {
        String sTemp;
        StringBuffer strFromKeyboard;
        int c;

        while (true) {
            System.out.print("DLOG> ");
            try {
                strFromKeyboard = new StringBuffer();
                System.out.flush();
                c = System.in.read();
                while ((c != ';') && (c != -1)) // read
                {
                    if (((char) c == '\n') || ((char) c == '\r')) // delete return character
                    {
                        strFromKeyboard.append(" ");
                        System.out.flush();
                    }
                    else {
                        strFromKeyboard.append((char) c);
                    }
                    c = System.in.read();
                }
                sTemp = (strFromKeyboard.toString()).trim();
                // At end of input, leftover text is still returned as a command; the next call
                // then reads end of input at once with empty text and exits.
                if (sTemp.equals("exit") || (c == -1 && sTemp.equals(""))) {   // exit, also at the end of input
                    System.out.println("Exiting...");
                    System.exit(0);
                } else {
                    break;
                }
            } catch (IOException e) {   // a read error ends the program as the end of input does
                System.out.println("Exiting...");
                System.exit(0);
            }
        }
        return sTemp;
    }
}
