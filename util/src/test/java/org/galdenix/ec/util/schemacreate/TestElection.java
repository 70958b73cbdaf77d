package org.galdenix.ec.util.schemacreate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.galdenix.ec.dbcon.DBQuery;

/**
 * Sets up a new election in the test database through SchemaCreator: the shipped execute.sql
 * (named by ec.dclsqlfile), the lines that add the candidates and the allowed address, then a
 * voter sheet written here.
 */
public class TestElection {

	/** AK room 101: roles 2, 3 and 4. */
	public static final String AK_VOTER = "2020A7PS0001";
	/** ML room 650: roles 2, 3 and 9. */
	public static final String ML_VOTER = "2020B2PS0002";
	/** A row with an empty bhawan, which is not imported. */
	public static final String BAD_VOTER = "2020A1PS0003";
	/** The address that votes may come from. */
	public static final String ADDRESS = "127.0.0.1";
	/** Candidates 1 and 2 stand for role 2, 5 (disallowed) and 6 for role 3, 3 for role 4, 4 for role 9. */
	private static final String CANDIDATES = "insert into candidate_table values(1,'Asha',2,'Y'),(2,'Bala',2,'Y'),(3,'Chand',4,'Y'),(4,'Dev',9,'Y'),(5,'Esha',3,'N'),(6,'Farid',3,'Y')\n"
			+ "insert into ip_acl_table values('" + ADDRESS + "')\n";

	/** What SchemaCreator printed to standard output and to standard error. */
	public String mOut;
	public String mErr;
	/** The password printed for each imported voter, by ID number. */
	public Map<String, String> mPasswords = new HashMap<String, String>();

	public static TestElection create() throws IOException {
		TestElection mElection = new TestElection();
		ByteArrayOutputStream mOut = new ByteArrayOutputStream();
		ByteArrayOutputStream mErr = new ByteArrayOutputStream();
		PrintStream mSysOut = System.out;
		PrintStream mSysErr = System.err;
		SchemaCreator mSC = new SchemaCreator();
		File mSheet = writeSheet();
		File mCandidates = File.createTempFile("candidates", ".sql");
		Files.write(mCandidates.toPath(), CANDIDATES.getBytes());

		new DBQuery().executeUpdateQuery("drop table if exists place_table, role_table, user_table, user_allowed_table, candidate_table, ip_acl_table, vote_table");
		System.setOut(new PrintStream(mOut, true));
		System.setErr(new PrintStream(mErr, true));
		try {
			if (mSC.executeSQLFile(null) <= 0 || mSC.executeSQLFile(mCandidates.getPath()) <= 0
					|| mSC.executeList(mSheet.getPath()) <= 0) {
				throw new IllegalStateException("SchemaCreator failed");
			}
		} finally {
			System.setOut(mSysOut);
			System.setErr(mSysErr);
			mSheet.delete();
			mCandidates.delete();
		}
		mElection.mOut = mOut.toString();
		mElection.mErr = mErr.toString();
		Matcher mMatcher = Pattern.compile("ID No\\. *: (\\S+)\\R.*\\RPassword : (\\S+)").matcher(mElection.mOut);
		while (mMatcher.find()) {
			mElection.mPasswords.put(mMatcher.group(1), mMatcher.group(2));
		}
		return mElection;
	}

	/** The sheet's first row is a header; each voter row has ID, name, branch, bhawan and room. */
	private static File writeSheet() throws IOException {
		File mFile = File.createTempFile("list", ".xls");
		HSSFWorkbook mWB = new HSSFWorkbook();
		HSSFSheet mSheet = mWB.createSheet();
		addRow(mSheet, 0, "ID No.", "Name", "Branch", "Bhawan", "Room No.");
		addRow(mSheet, 1, AK_VOTER, "Asha Rao", "CS", "AK", Double.valueOf(101));
		addRow(mSheet, 2, ML_VOTER, "Bala Iyer", "EEE", "ML", Double.valueOf(650));
		addRow(mSheet, 3, BAD_VOTER, "Chand Sen", "ME", null, Double.valueOf(120));
		try (OutputStream mOS = new FileOutputStream(mFile)) {
			mWB.write(mOS);
		}
		mWB.close();
		return mFile;
	}

	/** A null value gives a blank cell. */
	private static void addRow(HSSFSheet pSheet, int pRowNum, Object... pValues) {
		HSSFRow mRow = pSheet.createRow(pRowNum);
		for (int mIter = 0; mIter < pValues.length; mIter++) {
			if (pValues[mIter] instanceof Double) {
				mRow.createCell(mIter).setCellValue(((Double) pValues[mIter]).doubleValue());
			} else if (pValues[mIter] != null) {
				mRow.createCell(mIter).setCellValue((String) pValues[mIter]);
			} else {
				mRow.createCell(mIter);
			}
		}
	}
}
