package edu.evvovex.cs.dbengine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A relation of the on-disk database, or one computed from others: a name, attribute names with
 * their domains (INTEGER, DECIMAL or VARCHAR) and a set of tuples, each a Vector of Strings.
 * The static part holds the database that initializeDatabase loads.
 *
 * The database directory holds catalog.txt, one relation a line: the name, then attribute:TYPE
 * pairs, separated by blanks ("STUDENT SID:INTEGER SNAME:VARCHAR"); lines starting with # are
 * comments. The tuples of each relation are in NAME.txt, one a line, values separated by '|'.
 */
public class Relation
{
	// relations of the current database, by upper-case name, in catalog order
	private static Hashtable<String, Relation> oDatabase = new Hashtable<String, Relation>();
	private static Vector<String> vRelationNames = new Vector<String>();

	private String strRelationName;
	private Vector<String> vAttributes;
	private Vector<String> vDomains;
	private Vector<Vector<String>> vTuples = new Vector<Vector<String>>();
	// the same tuples, to keep the set free of duplicates
	private Hashtable<Vector<String>, Boolean> oTupleIndex = new Hashtable<Vector<String>, Boolean>();

	public Relation(String strRelationName, Vector<String> vAttributes, Vector<String> vDomains)
	{
		this.strRelationName = strRelationName;
		this.vAttributes = new Vector<String>(vAttributes);
		this.vDomains = new Vector<String>(vDomains);
	}

	/*
	 * Loads the database in the given directory; "" means db.
	 */
	public static void initializeDatabase(String strDirectory)
	{
		if (strDirectory.equals("")) strDirectory = "db";
		oDatabase = new Hashtable<String, Relation>();
		vRelationNames = new Vector<String>();
		File oCatalog = new File(strDirectory, "catalog.txt");
		if (!oCatalog.isFile()) {
			System.out.println("Message: Database directory " + strDirectory + " not found (or it has no catalog.txt)");
			return;
		}
		String strLine = "";
		try {
			BufferedReader oCatalogReader = new BufferedReader(new FileReader(oCatalog));
			while ((strLine = oCatalogReader.readLine()) != null) {
				strLine = strLine.trim();
				if (strLine.equals("") || strLine.startsWith("#")) continue;
				String[] strParts = strLine.split("\\s+");
				Vector<String> vNames = new Vector<String>();
				Vector<String> vTypes = new Vector<String>();
				for (int i = 1; i < strParts.length; i++) {
					vNames.add(strParts[i].substring(0, strParts[i].indexOf(':')).toUpperCase());
					vTypes.add(strParts[i].substring(strParts[i].indexOf(':') + 1).toUpperCase());
				}
				Relation oRelation = new Relation(strParts[0].toUpperCase(), vNames, vTypes);
				oRelation.loadTuples(new File(strDirectory, strParts[0] + ".txt"));
				oDatabase.put(oRelation.strRelationName, oRelation);
				vRelationNames.add(oRelation.strRelationName);
			}
			oCatalogReader.close();
		} catch (Exception e) {
			System.out.println("Message: Could not load the database in " + strDirectory + ": " + e.getMessage());
		}
	}

	private void loadTuples(File oFile) throws IOException
	{
		if (!oFile.isFile()) return;
		BufferedReader oReader = new BufferedReader(new FileReader(oFile));
		String strLine;
		while ((strLine = oReader.readLine()) != null) {
			if (strLine.trim().equals("")) continue;
			String[] strValues = strLine.split("\\|", -1);
			if (strValues.length != vAttributes.size())
				throw new IOException(oFile + ": " + strLine + " does not have " + vAttributes.size() + " values");
			Vector<String> vTuple = new Vector<String>();
			for (int i = 0; i < strValues.length; i++) vTuple.add(strValues[i].trim());
			addTuple(vTuple);
		}
		oReader.close();
	}

	public static boolean relationExists(String strName)
	{
		return oDatabase.containsKey(strName);
	}

	public static Relation getRelation(String strName)
	{
		return oDatabase.get(strName);
	}

	public static void displaySchema()
	{
		for (int i = 0; i < vRelationNames.size(); i++) {
			oDatabase.get(vRelationNames.elementAt(i)).displayRelationSchema();
		}
	}

	public Vector getAttributes()
	{
		return vAttributes;
	}

	public Vector getDomains()
	{
		return vDomains;
	}

	public Vector<Vector<String>> getTuples()
	{
		return vTuples;
	}

	public void setRelationName(String strName)
	{
		this.strRelationName = strName;
	}

	/*
	 * Adds a tuple unless the relation holds it already.
	 */
	public void addTuple(Vector<String> vTuple)
	{
		if (oTupleIndex.put(vTuple, Boolean.TRUE) == null) vTuples.add(vTuple);
	}

	public Relation cloneRelation()
	{
		Relation oResult = new Relation(strRelationName, vAttributes, vDomains);
		for (int i = 0; i < vTuples.size(); i++) oResult.addTuple(vTuples.elementAt(i));
		return oResult;
	}

	/*
	 * Keeps the tuples for which "operand1 op operand2" holds. An operand's type is col (its value
	 * names an attribute), num or str (its value is a constant). Both sides are compared as text
	 * when either is a string, otherwise as numbers.
	 */
	public Relation selection(String strType1, String strValue1, String strOperator, String strType2, String strValue2)
	{
		boolean bText = isText(strType1, strValue1) || isText(strType2, strValue2);
		Relation oResult = new Relation(strRelationName, vAttributes, vDomains);
		for (int i = 0; i < vTuples.size(); i++) {
			Vector<String> vTuple = vTuples.elementAt(i);
			String strLeft = strType1.equals("col") ? vTuple.elementAt(attributeIndex(strValue1)) : strValue1;
			String strRight = strType2.equals("col") ? vTuple.elementAt(attributeIndex(strValue2)) : strValue2;
			int iOrder = bText ? strLeft.compareTo(strRight)
					: Double.compare(Double.parseDouble(strLeft), Double.parseDouble(strRight));
			if (holds(iOrder, strOperator)) oResult.addTuple(vTuple);
		}
		return oResult;
	}

	private boolean isText(String strType, String strValue)
	{
		if (strType.equals("col")) return vDomains.elementAt(attributeIndex(strValue)).equals("VARCHAR");
		return strType.equals("str");
	}

	private int attributeIndex(String strAttribute)
	{
		int iIndex = vAttributes.indexOf(strAttribute);
		if (iIndex < 0) throw new IllegalArgumentException("No attribute " + strAttribute + " in " + strRelationName + vAttributes);
		return iIndex;
	}

	private static boolean holds(int iOrder, String strOperator)
	{
		if (strOperator.equals("=")) return iOrder == 0;
		if (strOperator.equals("<>")) return iOrder != 0;
		if (strOperator.equals("<")) return iOrder < 0;
		if (strOperator.equals("<=")) return iOrder <= 0;
		if (strOperator.equals(">")) return iOrder > 0;
		if (strOperator.equals(">=")) return iOrder >= 0;
		throw new IllegalArgumentException("Unknown comparison operator " + strOperator);
	}

	/*
	 * The same tuples under new attribute names, given by position.
	 */
	public Relation rename(Vector vNewAttributes)
	{
		Relation oResult = cloneRelation();
		oResult.vAttributes = new Vector<String>(vNewAttributes);
		return oResult;
	}

	/*
	 * The given attributes, in that order, without duplicate tuples. With no attributes, a
	 * relation that has tuples keeps one empty tuple.
	 */
	public Relation projection(Vector vProjected)
	{
		Vector<String> vDomainsOut = new Vector<String>();
		int[] iIndexes = new int[vProjected.size()];
		for (int i = 0; i < iIndexes.length; i++) {
			iIndexes[i] = attributeIndex((String) vProjected.elementAt(i));
			vDomainsOut.add(vDomains.elementAt(iIndexes[i]));
		}
		Relation oResult = new Relation(strRelationName, vProjected, vDomainsOut);
		for (int i = 0; i < vTuples.size(); i++) {
			Vector<String> vTuple = new Vector<String>();
			for (int j = 0; j < iIndexes.length; j++) vTuple.add(vTuples.elementAt(i).elementAt(iIndexes[j]));
			oResult.addTuple(vTuple);
		}
		return oResult;
	}

	/*
	 * Natural join on the attributes both relations share; the product when they share none.
	 * The result has this relation's attributes, then the other's that are not shared.
	 */
	public Relation join(Relation oOther)
	{
		Vector<String> vNames = new Vector<String>(vAttributes);
		Vector<String> vTypes = new Vector<String>(vDomains);
		// positions of the shared attributes, here and in the other relation
		Vector<Integer> vSharedHere = new Vector<Integer>();
		Vector<Integer> vShared = new Vector<Integer>();
		Vector<Integer> vAdded = new Vector<Integer>();
		for (int i = 0; i < oOther.vAttributes.size(); i++) {
			String strName = oOther.vAttributes.elementAt(i);
			if (vAttributes.contains(strName)) {
				vSharedHere.add(vAttributes.indexOf(strName));
				vShared.add(i);
			} else {
				vAdded.add(i);
				vNames.add(strName);
				vTypes.add(oOther.vDomains.elementAt(i));
			}
		}
		Relation oResult = new Relation(strRelationName, vNames, vTypes);
		for (int i = 0; i < vTuples.size(); i++) {
			Vector<String> vLeft = vTuples.elementAt(i);
			for (int j = 0; j < oOther.vTuples.size(); j++) {
				Vector<String> vRight = oOther.vTuples.elementAt(j);
				boolean bMatch = true;
				for (int k = 0; k < vShared.size() && bMatch; k++) {
					bMatch = vLeft.elementAt(vSharedHere.elementAt(k)).equals(vRight.elementAt(vShared.elementAt(k)));
				}
				if (!bMatch) continue;
				Vector<String> vTuple = new Vector<String>(vLeft);
				for (int k = 0; k < vAdded.size(); k++) vTuple.add(vRight.elementAt(vAdded.elementAt(k)));
				oResult.addTuple(vTuple);
			}
		}
		return oResult;
	}

	/*
	 * Tuples of either relation, matched by position; the result keeps this relation's schema.
	 */
	public Relation union(Relation oOther)
	{
		Relation oResult = cloneRelation();
		for (int i = 0; i < oOther.vTuples.size(); i++) oResult.addTuple(oOther.vTuples.elementAt(i));
		return oResult;
	}

	/*
	 * Tuples of this relation that the other (matched by position) does not hold.
	 */
	public Relation minus(Relation oOther)
	{
		Relation oResult = new Relation(strRelationName, vAttributes, vDomains);
		for (int i = 0; i < vTuples.size(); i++) {
			if (!oOther.oTupleIndex.containsKey(vTuples.elementAt(i))) oResult.addTuple(vTuples.elementAt(i));
		}
		return oResult;
	}

	public void displayRelationSchema()
	{
		String str = strRelationName + "(";
		for (int i = 0; i < vAttributes.size(); i++) {
			str += (i > 0 ? ", " : "") + vAttributes.elementAt(i) + ":" + vDomains.elementAt(i);
		}
		System.out.println(str + ")");
	}

	public void displayRelation()
	{
		for (int i = 0; i < vTuples.size(); i++) {
			Vector<String> vTuple = vTuples.elementAt(i);
			String str = "";
			for (int j = 0; j < vTuple.size(); j++) str += (j > 0 ? " | " : "") + vTuple.elementAt(j);
			System.out.println(str);
		}
		System.out.println("Number of tuples = " + vTuples.size());
	}
}
