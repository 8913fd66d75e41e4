/*
 * Runs an interactive DRC prompt over the database named by the first command-line argument. Each
 * input from readInput is either a control word (exit, schema listing, use) or a query. A query is
 * lexed, parsed into a DRCNode tree, normalised, numbered, checked and evaluated. Normalising runs
 * removeDoubleNots, compressTree, applyDeMorgan and removeDoubleNots again, in that order, before
 * numbering. The result prints as a relation or as TRUE or FALSE.
 */
package edu.evvovex.cs.drc;

import edu.evvovex.cs.dbengine.Relation;

import java.io.IOException;
import java.io.StringReader;

import java_cup.runtime.Symbol;

public class DRC {
    public static void main(String[] args) {

        DRCNode RootNode = null;
        Relation oDatabase = null;
        Relation oResults = null;

        // Expects the database name as the first command-line argument.
        String dbName = args[0];
        Relation.initializeDatabase(dbName);

        // The prompt is printed only once here; readInput prints the later prompts when it meets a
        // newline.
        System.out.print("DRC2.0> ");
        while(true) {
            String input = readInput().trim();

            // The comparison uses the lowercased input, so Q or EXIT also end the loop.
            if(input.toLowerCase().equals("exit")
                    || input.toLowerCase().equals("quit")
                    || input.toLowerCase().equals("e")
                    || input.toLowerCase().equals("q")) {
                break;
            }

            // Any of these five words lists the schema instead of running a query.
            if ((input.toLowerCase().equals("db"))
                    || (input.toLowerCase().equals("dbschema"))
                    || (input.toLowerCase().equals("schema"))
                    || (input.toLowerCase().equals("cat"))
                    || (input.toLowerCase().equals("catalog")))
            {
                System.out.println("Database Schema:\n");
                Relation.displaySchema();
                System.out.println("");
                continue;
            }
            else if (input.trim().toLowerCase().startsWith("use"))
            {
                // Drops the keyword, so the rest is taken as the database name; "use" alone gives
                // "", which opens db.
                String strDBName = input.trim().substring( 3, input.trim().length() ).trim();
                Relation.initializeDatabase( strDBName );
                System.out.println("Using " + strDBName + " database\n");
                continue;
            }

            try {
                StringReader in = new StringReader(input);
                DRCLexer scanner = new DRCLexer(in);
                DRCparser parser = new DRCparser(scanner);
                Symbol result = parser.parse();
                RootNode = (DRCNode)(result.value);
            }
            catch(Exception e) {
                // A lexing or parsing exception skips to the next input, and this loop prints
                // nothing for it.
                continue;
            }

            try {
                if(RootNode != null) {

                    RootNode.removeDoubleNots();
                    RootNode.compressTree();
                    RootNode.applyDeMorgan();
                    RootNode.removeDoubleNots();

                    // The counter is set on the class, so it is shared. Resetting it to 1 before
                    // each query, after all the reshaping, numbers the final tree from 1.
                    DRCNode.setNodeNumberGenerator(1);
                    RootNode.numberTheNodes();

                    String semanticResult = RootNode.semanticChecks(oDatabase);
                    // semanticChecks returns the string noerror when it finds nothing wrong. Any
                    // other string is printed as the message, and the query is not evaluated.
                    if(!semanticResult.equals("noerror")) {
                        System.out.println(semanticResult);
                        continue;
                    }

                    oResults = RootNode.evaluate(oDatabase);

                    // A null relation is taken as a yes-or-no answer, printed from the root node's
                    // getClosedDRCTrue flag.
                    if(oResults == null) {
                        if(RootNode.getClosedDRCTrue()) {
                            System.out.println("TRUE");
                        }
                        else {
                            System.out.println("FALSE");
                        }
                        continue;
                    }

                    oResults.displayRelationSchema();
                    oResults.displayRelation();
                }
                else {
                    System.out.println("Null tree after parse");
                }
            }
            catch(Exception e) {
                // Exceptions from checking or evaluation print their message, and the loop goes on
                // to the next input.
                System.out.println("RUNTIME ERROR:");
                System.out.println(e.getMessage());
            }

        }
    }

    /**
     * Reads until '}', ';' or end of input (-1). A newline becomes a space and prints a new
     * prompt.
     */
    static String readInput() {
        String inputString;
        try {
            StringBuffer input = new StringBuffer();
            System.out.flush();
            int ch = System.in.read();

            while(ch != '}' && ch != -1) {

                if(ch != '\n') {
                    input.append((char)ch);
                }
                else {

                    // At a line break, an exit word standing alone ends input at once, so it needs
                    // no closing brace or semicolon: typing q and then Enter returns q.
                    if(input.toString().trim().toLowerCase().equals("exit")
                            || input.toString().trim().toLowerCase().equals("quit")
                            || input.toString().trim().toLowerCase().equals("e")
                            || input.toString().trim().toLowerCase().equals("q")) {
                        break;
                    }

                    input.append(" ");
                    System.out.print("DRC2.0> ");
                    System.out.flush();
                }
                ch = System.in.read();
                // The semicolon is tested only on the character just read and is never appended,
                // so typing db; returns db.
                if(ch == ';') {
                    System.out.flush();
                    break;
                }
            }
            // The loop stops before appending the closing brace, so it is added back here: {x |
            // p(x) followed by } on the next line comes back as {x | p(x) }.
            if(ch == '}') {
                input.append("}");
            }
            inputString = input.toString().trim();
            if(ch == -1 && inputString.equals("")) {
                // nothing left to read: end as exit does
                inputString = "exit";
            }
        } catch(IOException exp) {
            // A read failure ends as exit does, since nothing more can be read.
            inputString = "exit";
        }
        return inputString;
    }
}
