/*
 * Tests the domain relational calculus interpreter in three layers. First it runs DRC.main over
 * the sample database with redirected standard input and output. Then it checks the DRCNode tree
 * rewrites after DRCLexer and DRCparser build the tree. Last, it checks semanticChecks and
 * evaluate against a small database written to a temporary directory. The answer helper fixes one
 * order of steps: removeDoubleNots, compressTree, applyDeMorgan, removeDoubleNots again, numbering
 * from 1, the checks, then evaluation. Relation's database is static, so openSmallDatabase
 * replaces whatever an earlier test loaded.
 */
package edu.evvovex.cs.drc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edu.evvovex.cs.dbengine.Relation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DrcTest {

	@Test
	void interpreterAnswersQueriesOnTheSampleDatabase() {
		// The closed query with an empty variable list prints a truth value rather than a table,
		// teacher is a relation that does not exist, and exit ends main so the call returns.
		String strInput = "use;\n{ n, t | (exists s, c, g, m, d, k)(student(s, n, m, g) and enroll(s, c, 'A')\n"
				+ "  and course(c, t, d, k) and g > 3.7) }\n"
				+ "{ n | (exists s, m, g)(student(s, n, m, g) and not((exists c, r)(enroll(s, c, r)))) }\n"
				+ "{ | (exists s, n, m, g)(student(s, n, m, g) and g > 4) }\n"
				+ "{ x | teacher(x) }\nschema;\nexit\n";
		InputStream oIn = System.in;
		PrintStream oOut = System.out;
		ByteArrayOutputStream oBuffer = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(strInput.getBytes()));
		System.setOut(new PrintStream(oBuffer, true));
		try {
			DRC.main(new String[] { "db" });
		} finally {
			System.setIn(oIn);
			System.setOut(oOut);
		}
		// The prompt is stripped so the expected blocks match no matter where prompts fall in the
		// output.
		String strOutput = oBuffer.toString().replace("DRC2.0> ", "");
		assertTrue(strOutput.contains("ANSWER(n:VARCHAR, t:VARCHAR)\nAnn | Programming\nAnn | Data Structures\n"
				+ "Ann | Databases\nKim | Genetics\nNumber of tuples = 4\n"), strOutput);
		assertTrue(strOutput.contains("ANSWER(n:VARCHAR)\nLeo\nNumber of tuples = 1\n"), strOutput);
		assertTrue(strOutput.contains("FALSE\n"), strOutput);
		assertTrue(strOutput.contains("Semantic Error: relation teacher does not exist in the database"), strOutput);
		assertTrue(strOutput.contains("PREREQ(CNO:INTEGER, PRE:INTEGER)"), strOutput);
	}

	@Test
	void readErrorEndsTheInterpreter() {
		InputStream oIn = System.in;
		// Every read throws. assertTimeoutPreemptively fails if main has not returned within 30
		// seconds, so a read error must end the input loop rather than repeat it.
		System.setIn(new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("read error");
			}
		});
		try {
			assertTimeoutPreemptively(Duration.ofSeconds(30), () -> DRC.main(new String[] { "db" }));
		} finally {
			System.setIn(oIn);
		}
	}

	private static DRCNode parse(String strQuery) throws Exception {
		// The parser returns a symbol whose value is the root DRCNode.
		return (DRCNode) new DRCparser(new DRCLexer(new StringReader(strQuery))).parse().value;
	}

	/** The tree in prefix form, e.g. query[x](and(p,not(q))). */
	private static String show(DRCNode oNode) {
		// A predicate shows only its name and a comparison has no spaces. Only query and exists
		// nodes print their variable lists, and a null second child means a unary node such as
		// not.
		if (oNode.strNodeType.equals("predicate")) return oNode.strPredicateName;
		if (oNode.strNodeType.equals("comparison")) return oNode.strLeftOperand + oNode.strOperator + oNode.strRightOperand;
		String str = oNode.strNodeType + (oNode.strNodeType.equals("query") || oNode.strNodeType.equals("exists")
				? oNode.vVarList.toString().replace(" ", "") : "") + "(" + show(oNode.oChildren[0]);
		return str + (oNode.oChildren[1] == null ? "" : "," + show(oNode.oChildren[1])) + ")";
	}

	@Test
	void treeRewrites() throws Exception {
		// An even run of nots vanishes, and an odd run of three keeps one.
		DRCNode oRoot = parse("{ x | not(not(p(x))) and not(not(not(q(x)))) }");
		assertEquals("query[x](and(not(not(p)),not(not(not(q)))))", show(oRoot));
		oRoot.removeDoubleNots();
		assertEquals("query[x](and(p,not(q)))", show(oRoot));

		// Nested exists merge into one list in first-seen order; y, quantified twice, appears
		// once.
		oRoot = parse("{ x | (exists y)((exists z, y)((exists w)(r(x, y, z, w)))) }");
		oRoot.compressTree();
		assertEquals("query[x](exists[y,z,w](r))", show(oRoot));

		// not(p and not(...)) becomes or(not(p), not(not(...))), and the expected tree shows
		// applyDeMorgan dropping that double not itself.
		oRoot = parse("{ x | not(p(x) and not(q(x) or x > 1)) }");
		oRoot.applyDeMorgan();
		assertEquals("query[x](or(not(p),or(q,x>1)))", show(oRoot));
		oRoot = parse("{ x | not(p(x) or q(x)) }");
		oRoot.applyDeMorgan();
		assertEquals("query[x](and(not(p),not(q)))", show(oRoot));

		// forall is already stored as not exists not when parsing ends.
		oRoot = parse("{ x | (forall y)(p(x, y)) }");
		assertEquals("query[x](not(exists[y](not(p))))", show(oRoot));
		// Numbering is preorder from the seed: query 5, not 6, exists 7, inner not 8, p 9.
		DRCNode.setNodeNumberGenerator(5);
		oRoot.numberTheNodes();
		assertEquals(5, oRoot.iNodeNumber);
		assertEquals(6, oRoot.oChildren[0].iNodeNumber);
		assertEquals(9, oRoot.oChildren[0].oChildren[0].oChildren[0].oChildren[0].iNodeNumber);
	}

	private static void openSmallDatabase(Path dir) throws Exception {
		// Each catalog line holds a relation name followed by NAME:TYPE pairs, and each data file
		// holds one |-separated row per line. The queries write r and s for R and S.
		Files.write(dir.resolve("catalog.txt"), List.of("R A:INTEGER B:VARCHAR", "S B:VARCHAR C:DECIMAL"));
		Files.write(dir.resolve("R.txt"), List.of("1|x", "2|y", "3|z", "4|x"));
		Files.write(dir.resolve("S.txt"), List.of("x|1.5", "y|2.5", "w|0.5"));
		Relation.initializeDatabase(dir.toString());
	}

	private static String check(String strQuery) throws Exception {
		// Returns "noerror" or the message text, so each assertion names the exact fault.
		return parse(strQuery).semanticChecks(null);
	}

	@Test
	void semanticChecksNameTheFault(@TempDir Path dir) throws Exception {
		openSmallDatabase(dir);
		assertEquals("noerror", check("{ a | (exists b)(r(a, b) and b <> 'x') }"));
		assertEquals("Semantic Error: relation t does not exist in the database", check("{ a | t(a) }"));
		assertEquals("Semantic Error: r takes 2 arguments, not 3", check("{ a | (exists b)(r(a, b, 1)) }"));
		// 'x' is a string but R's first column is INTEGER; the next check shows a decimal is
		// refused there too.
		assertEquals("Semantic Error: constant 'x' does not fit column A:INTEGER of R", check("{ b | r('x', b) }"));
		assertEquals("Semantic Error: constant 1.5 does not fit column A:INTEGER of R", check("{ b | r(1.5, b) }"));
		// a is bound to R.A, an INTEGER, and to S.B, a VARCHAR.
		assertEquals("Semantic Error: variable a is used as INTEGER and as VARCHAR",
				check("{ a | (exists b)(r(a, b) and s(a, 1)) }"));
		assertEquals("Semantic Error: b > 2 compares a string with a number", check("{ a | (exists b)(r(a, b) and b > 2) }"));
		// c is declared by exists but appears in no predicate.
		assertEquals("Semantic Error: variable c in c > 2 is not bound by any predicate",
				check("{ a | (exists b, c)(r(a, b) and c > 2) }"));
		assertEquals("Semantic Error: query variable c is not free in the formula", check("{ a, c | (exists b)(r(a, b)) }"));
		assertEquals("Semantic Error: free variable b is missing from the query's variable list", check("{ a | r(a, b) }"));
	}

	private static List<String> answer(String strQuery) throws Exception {
		DRCNode oRoot = parse(strQuery);
		oRoot.removeDoubleNots();
		oRoot.compressTree();
		oRoot.applyDeMorgan();
		oRoot.removeDoubleNots();
		DRCNode.setNodeNumberGenerator(1);
		oRoot.numberTheNodes();
		assertEquals("noerror", oRoot.semanticChecks(null));
		Relation oAnswer = oRoot.evaluate(null);
		Vector<String> vTuples = new Vector<String>();
		for (Vector<String> vTuple : oAnswer.getTuples()) vTuples.add(String.join(",", vTuple));
		// Results are sorted so that only the set of rows is asserted, not the evaluation order.
		vTuples.sort(null);
		return vTuples;
	}

	@Test
	void evaluationOfEachConnective(@TempDir Path dir) throws Exception {
		openSmallDatabase(dir);
		// R's rows 1,x, 2,y and 4,x find S partners on b; 3,z has none, and S's w row has no R
		// row.
		assertEquals(List.of("1,1.5", "2,2.5", "4,1.5"), answer("{ a, c | (exists b)(r(a, b) and s(b, c)) }"));
		assertEquals(List.of("x", "y"), answer("{ b | (exists a)(r(a, b) and a < 3) }"));
		assertEquals(List.of("1", "4"), answer("{ a | r(a, 'x') }"));
		// z is the only b value in R without an S row, so only a = 3 remains.
		assertEquals(List.of("3"), answer("{ a | (exists b)(r(a, b) and not((exists c)(s(b, c)))) }"));
		// R supplies x, y and z, and S adds w through c = 0.5 < 1.
		assertEquals(List.of("w", "x", "y", "z"), answer("{ b | (exists a)(r(a, b)) or (exists c)(s(b, c) and c < 1) }"));
		// the complement is taken over the values a and b take in r: 1-4 and x, y, z
		assertEquals(List.of("1,x", "1,y", "1,z", "2,x", "2,z", "3,x", "3,y", "4,y", "4,z"),
				answer("{ a, b | not(r(a, b) and not(b = 'x' and a = 1)) }"));
		// b = x has r(1,x) and r(4,x), b = y lacks r(1,y), and w fails the r test at a = 1, so
		// only x survives.
		assertEquals(List.of("x"), answer("{ b | (exists c)(s(b, c)) and (forall a)(r(a, b) or not(a = 1 or a = 4)) }"));

		DRCNode oClosed = parse("{ | (exists a, b)(r(a, b) and a > 3) }");
		assertNull(oClosed.evaluate(null));
		// a = 4 exists in R, so the closed query is true, while evaluate itself returns null.
		assertTrue(oClosed.getClosedDRCTrue());
		oClosed = parse("{ | (forall a, b)(not(r(a, b)) or a > 1) }");
		assertNull(oClosed.evaluate(null));
		// r(1,x) has a = 1, which is not > 1, so the universal statement is false.
		assertFalse(oClosed.getClosedDRCTrue());
	}
}
