/*
 * Exercises the Relation engine: loading a catalog directory, natural join, difference and union,
 * projection and selection. Small relations are built from comma-separated text by relation, and
 * results are flattened back to comma-joined rows by tuples. Because the rows are compared as
 * lists, every assertion also fixes the order in which rows come back. The loaded database is
 * static state on Relation, so a load here changes what any later caller of getRelation or
 * relationExists sees.
 */
package edu.evvovex.cs.dbengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class RelationTest {

	private static Relation relation(String strNames, String strTypes, String... strTuples) {
		// Every relation built here is named R. Names, types and each tuple are split on commas,
		// so no test value may contain one.
		Relation oRelation = new Relation("R", new Vector<String>(Arrays.asList(strNames.split(","))),
				new Vector<String>(Arrays.asList(strTypes.split(","))));
		for (String strTuple : strTuples) oRelation.addTuple(new Vector<String>(Arrays.asList(strTuple.split(","))));
		return oRelation;
	}

	private static List<String> tuples(Relation oRelation) {
		Vector<String> vResult = new Vector<String>();
		for (Vector<String> vTuple : oRelation.getTuples()) vResult.add(String.join(",", vTuple));
		return vResult;
	}

	@Test
	void loadsTheSampleDatabaseAndReportsAMissingOne() {
		Relation.initializeDatabase("db");
		assertTrue(Relation.relationExists("STUDENT"));
		assertEquals(Arrays.asList("SID", "SNAME", "MAJOR", "GPA"), Relation.getRelation("STUDENT").getAttributes());
		assertEquals(Arrays.asList("INTEGER", "INTEGER", "VARCHAR"), Relation.getRelation("ENROLL").getDomains());
		assertEquals(12, Relation.getRelation("STUDENT").getTuples().size());
		// A directory that cannot be loaded leaves no relation behind, not even the STUDENT loaded
		// just before.
		Relation.initializeDatabase("no-such-directory");
		assertFalse(Relation.relationExists("STUDENT"));
	}

	@Test
	void naturalJoinOnSharedAttributesOrProduct() {
		Relation oLeft = relation("A,B", "INTEGER,VARCHAR", "1,x", "2,y", "3,z");
		Relation oRight = relation("B,C", "VARCHAR,DECIMAL", "x,1.5", "x,2.5", "z,0.5");
		Relation oJoin = oLeft.join(oRight);
		assertEquals(Arrays.asList("A", "B", "C"), oJoin.getAttributes());
		// Rows pair on equal B values: 1,x meets both x rows, 2,y has no partner and is dropped,
		// and 3,z meets the z row.
		assertEquals(Arrays.asList("1,x,1.5", "1,x,2.5", "3,z,0.5"), tuples(oJoin));
		// With B renamed to D no attribute is shared, so the join is the full 3 × 3 = 9 row
		// product.
		assertEquals(9, oLeft.join(oRight.rename(new Vector<String>(Arrays.asList("D", "E")))).getTuples().size());
	}

	@Test
	void setOperationsMatchByPositionWithoutDuplicates() {
		Relation oLeft = relation("A,B", "INTEGER,VARCHAR", "1,x", "2,y", "3,z");
		Relation oRight = relation("C,D", "INTEGER,VARCHAR", "2,y", "4,w");
		// Rows match by position although the names differ, so 2,y is removed. The union adds 4,w
		// once and keeps the left side's names.
		assertEquals(Arrays.asList("1,x", "3,z"), tuples(oLeft.minus(oRight)));
		assertEquals(Arrays.asList("1,x", "2,y", "3,z", "4,w"), tuples(oLeft.union(oRight)));
		assertEquals(Arrays.asList("A", "B"), oLeft.union(oRight).getAttributes());
	}

	@Test
	void projectionReordersAndRemovesDuplicates() {
		Relation oRelation = relation("A,B,C", "INTEGER,VARCHAR,INTEGER", "1,x,5", "2,x,5", "3,y,6");
		Relation oProjected = oRelation.projection(new Vector<String>(Arrays.asList("C", "B")));
		assertEquals(Arrays.asList("C", "B"), oProjected.getAttributes());
		assertEquals(Arrays.asList("INTEGER", "VARCHAR"), oProjected.getDomains());
		assertEquals(Arrays.asList("5,x", "6,y"), tuples(oProjected));
		// Projecting onto no attributes gives one empty row when there are rows, since the three
		// empty rows are equal; an empty relation gives none.
		assertEquals(1, oRelation.projection(new Vector<String>()).getTuples().size());
		assertEquals(0, relation("A", "INTEGER").projection(new Vector<String>()).getTuples().size());
	}

	@Test
	void selectionComparesNumbersNumericallyAndStringsAsText() {
		Relation oRelation = relation("N,S,M", "DECIMAL,VARCHAR,INTEGER", "10,b,9", "9.5,a,9", "2,10,3");
		// The arguments are left kind, left value, operator, right kind and right value. N holds
		// 10, 9.5 and 2; the first two exceed 9 as numbers, though "10" sorts below "9" as text.
		assertEquals(Arrays.asList("10,b,9", "9.5,a,9"), tuples(oRelation.selection("col", "N", ">", "num", "9")));
		assertEquals(Arrays.asList("9.5,a,9"), tuples(oRelation.selection("num", "9.50", "=", "col", "N")));
		// Here two columns are compared, and only 2 < 3 holds.
		assertEquals(Arrays.asList("2,10,3"), tuples(oRelation.selection("col", "N", "<", "col", "M")));
		// S is VARCHAR, so "10" < "b" and "a" < "b" hold as text.
		assertEquals(Arrays.asList("9.5,a,9", "2,10,3"), tuples(oRelation.selection("col", "S", "<", "str", "b")));
		assertEquals(Arrays.asList("10,b,9", "9.5,a,9"), tuples(oRelation.selection("col", "S", "<>", "str", "10")));
		assertEquals(Arrays.asList("10,b,9", "9.5,a,9"), tuples(oRelation.selection("col", "M", ">=", "num", "9")));
		assertEquals(Arrays.asList("2,10,3"), tuples(oRelation.selection("col", "M", "<=", "num", "3")));
	}
}
