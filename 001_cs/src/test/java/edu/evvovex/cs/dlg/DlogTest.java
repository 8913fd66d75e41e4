/*
 * Runs Datalog programs through DLGLexer and DLGparser. Parsing alone produces the printed answer
 * table or error message, and the tests check that output. The sample database is loaded once from
 * the db directory before all tests, and each program text ends with $. The last test instead
 * starts the DLOG class in a separate JVM.
 */
package edu.evvovex.cs.dlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.evvovex.cs.dbengine.Relation;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Datalog programs run as DLOG runs them: lexer, parser, Program, on the sample database. */
class DlogTest {

	@BeforeAll
	static void openSampleDatabase() {
		Relation.initializeDatabase("db");
	}

	/**
	 * System.out is swapped for a buffer only while parse runs and is restored in finally, even
	 * when parse throws. Carriage returns are dropped so the expected texts hold where println
	 * writes \r\n.
	 */
	private static String run(String strProgram) throws Exception {
		PrintStream oOut = System.out;
		ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(oBuffer, true));
		try {
			new DLGparser(new DLGLexer(new StringReader(strProgram))).parse();
		} finally {
			System.setOut(oOut);
		}
		return oBuffer.toString().replace("\r", "");
	}

	@Test
	void programWithDerivedPredicateNegationComparisonAndConstant() throws Exception {
		// took gathers grades A and B from two rules. not prereq(C, 101) drops courses listing 101
		// as a prerequisite, and G > 3 filters on STUDENT's fourth column.
		assertEquals("ANSWER(N:VARCHAR, C:INTEGER)\nAnn | 101\nAnn | 201\nAnn | 301\nBob | 101\nEve | 101\nEve | 201\n"
				+ "Number of tuples = 6\n",
				run("took(S, C) :- enroll(S, C, 'A').\n"
						+ "took(S, C) :- enroll(S, C, 'B').\n"
						+ "answer(N, C) :- student(S, N, 'CS', G), took(S, C), not prereq(C, 101), G > 3.\n$"));
	}

	@Test
	void negatedDerivedPredicateIsComputedInALowerStratum() throws Exception {
		// good must be fully computed before answer can negate it; the expected rows are the
		// students with no A grade.
		assertEquals("ANSWER(N:VARCHAR)\nBob\nDan\nFrank\nHugo\nIris\nJack\nLeo\nNumber of tuples = 7\n",
				run("good(S) :- enroll(S, _, 'A').\nanswer(N) :- student(S, N, _, _), not good(S).\n$"));
	}

	@Test
	void comparisonsBetweenColumnsAndTextConstants() throws Exception {
		assertEquals("ANSWER(N:VARCHAR, P:INTEGER)\nLinear Algebra | 110\nProbability | 110\nNumber of tuples = 2\n",
				run("answer(N, P) :- course(C, N, D, K), prereq(C, P), C > P, D = 'MATH', P < 200.\n$"));
	}

	@Test
	void semanticErrorsAreReported() throws Exception {
		// X in the head, C under not, and X in the comparison appear in no positive body
		// predicate, so each of these three programs is unsafe.
		assertTrue(run("answer(N, X) :- student(S, N, M, G).\n$")
				.contains("Error: Unsafe Predicate Variables Found"));
		assertTrue(run("answer(N) :- student(S, N, M, G), not enroll(S, C, 'A').\n$")
				.contains("Error: Unsafe Predicate Variables Found"));
		assertTrue(run("answer(N) :- student(S, N, M, G), X > 3.\n$")
				.contains("Error: Unsafe Predicate Variables Found"));
		assertTrue(run("answer(N) :- student(S, N, M, G), teaches(S).\n$")
				.contains("Error: Invalid Predicate (teaches(S:NONE:))"));
		// STUDENT has four columns, so five arguments are rejected as well.
		assertTrue(run("answer(N) :- student(S, N, M, G, X).\n$").contains("Error: Invalid Predicate"));
		assertTrue(run("anc(X, Y) :- prereq(X, Y).\nanc(X, Y) :- prereq(X, Z), anc(Z, Y).\nanswer(X) :- anc(X, 101).\n$")
				.contains("Error: Recursive Definition Found"));
		// N is bound to a VARCHAR column, as the first test's header shows, and is compared here
		// with a number.
		assertTrue(run("answer(N) :- student(S, N, M, G), N > 3.\n$")
				.contains("Error: Invalid Arguments Used in the Comparison Predicate!"));
	}

	/**
	 * sh receives the java binary, the class path and the directory as $0, $1 and $2. Output is
	 * discarded, and the test passes only if DLOG exits within 30 seconds, so a failing read must
	 * end its loop. This test needs a POSIX sh.
	 */
	@Test
	void readErrorOnStandardInputEndsTheInterpreter(@TempDir Path dir) throws Exception {
		// reading standard input redirected from a directory fails with an IOException
		Process oProcess = new ProcessBuilder("sh", "-c", "exec \"$0\" -cp \"$1\" edu.evvovex.cs.dlg.DLOG < \"$2\"",
				System.getProperty("java.home") + "/bin/java", System.getProperty("java.class.path"), dir.toString())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try {
			assertTrue(oProcess.waitFor(30, TimeUnit.SECONDS));
		} finally {
			// Stops a child that is still running when the wait fails, so it does not outlive the
			// test.
			oProcess.destroyForcibly();
		}
	}
}
