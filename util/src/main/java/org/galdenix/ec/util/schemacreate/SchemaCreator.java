/*
 * Sets up the election database and its accounts in two stages run by main. executeSQLFile runs a
 * SQL script line by line, and only when it returns 1 does executeList read a spreadsheet of
 * students and create each account through DataEntry. Each file name comes from the argument,
 * otherwise from the system property ec.dclsqlfile or ec.studentslistfile, otherwise execute.sql
 * or list.xls. Query output goes to standard error, while each created account's ID, room and
 * generated password go to standard output.
 */
package org.galdenix.ec.util.schemacreate;

import db.query.QueryOutput;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.galdenix.ec.dbcon.DBManager;

public class SchemaCreator {

	private static final String DEFSQLINPUTFILE = "execute.sql";

	private static final String SQLINPUTFILE = "ec.dclsqlfile";

	private static final String DEFLISTINPUTFILE = "list.xls";

	private static final String LISTINPUTFILE = "ec.studentslistfile";

	private static final int DEFAULTLISTSHEET = 0;

	/**
	 * Treats each trimmed, non-blank line not starting with # or // as one whole statement and
	 * sends it to QueryOutput.executeQuery over a single shared connection.
	 */
	public int executeSQLFile(String pSQLFileName) {

		int mFlag = 0;

		File mIFile = null;
		BufferedReader mIBR = null;
		BufferedWriter mOBW = null;
		String mSQLQuery = null;
		String mTemp = null;

		QueryOutput mQO = new QueryOutput();

		DBManager mDBM = new DBManager();
		Connection mCon = null;

		if (pSQLFileName == null) {
			pSQLFileName = System.getProperty(SQLINPUTFILE);
		}
		if (pSQLFileName == null) {
			pSQLFileName = DEFSQLINPUTFILE;
		}

		mCon = mDBM.getConnection();
		if (mCon == null) {
			System.err.println("Can't connect to database.");
			return mFlag;
		}

		mIFile = new File(pSQLFileName);
		try {
			mIBR = new BufferedReader(new FileReader(mIFile));
		} catch (FileNotFoundException eFNFE) {
			eFNFE.printStackTrace();
			// A missing script file closes the connection before returning 0.
			mDBM.closeConnection(mCon);
			return mFlag;
		}

		// The writer wraps System.err and is flushed at the end rather than closed, which leaves
		// System.err open.
		mOBW = new BufferedWriter(new OutputStreamWriter(System.err));
		try {
			while ((mTemp = mIBR.readLine()) != null) {
				mSQLQuery = mTemp.trim();
				if (mSQLQuery == null || "".equals(mSQLQuery)
						|| mSQLQuery.startsWith("#")
						|| mSQLQuery.startsWith("//")) {
					continue;
				}
				mQO.executeQuery(mCon, mSQLQuery, mOBW);
				mOBW.newLine();
			}
		} catch (IOException eIOE) {
			eIOE.printStackTrace();
		}
		mDBM.closeConnection(mCon);
		mCon = null;
		try {
			mIBR.close();
			mIBR = null;
			mOBW.flush();
			mOBW = null;
		} catch (IOException eIOE) {
			eIOE.printStackTrace();
		}

		// Returns 1 once the file was opened, whatever the individual statements produced.
		mFlag = 1;
		return mFlag;
	}

	public int executeList(String pListFileName) {

		int mFlag = 0;

		String mIDNo = null;
		int mRoomNo = 0;
		String mBhawan = null;
		String mPassword = null;

		PasswordGenerator mPG = new PasswordGenerator();
		DataEntry mDE = new DataEntry();

		File mIFile = null;

		HSSFWorkbook mWB = null;
		HSSFSheet mSheet = null;
		HSSFRow mRow = null;
		HSSFCell mCell = null;

		int mFirstRowNum = 0;
		int mHeaderRowNum = 0;
		int mLastRowNum = 0;
		int mRowIter = 0;

		short mFirstCellNum = 0;
		short mHeaderCellNum = 0;
		short mLastCellNum = 0;
		short mCellIter = 0;

		int mCellType = HSSFCell.CELL_TYPE_BLANK;
		Object mObj = null;

		if (pListFileName == null) {
			pListFileName = System.getProperty(LISTINPUTFILE);
		}
		if (pListFileName == null) {
			pListFileName = DEFLISTINPUTFILE;
		}

		mIFile = new File(pListFileName);
		try {
			mWB = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(
					mIFile)));
		} catch (FileNotFoundException eFNFE) {
			eFNFE.printStackTrace();
			return mFlag;
		} catch (IOException eIOE) {
			eIOE.printStackTrace();
			return mFlag;
		}
		if (mWB == null) {
			return mFlag;
		}

		// Only the first sheet is read.
		mSheet = mWB.getSheetAt(DEFAULTLISTSHEET);
		if (mSheet == null) {
			return mFlag;
		}

		mFirstRowNum = mSheet.getFirstRowNum();
		mLastRowNum = mSheet.getLastRowNum();
		mRow = null;
		// Leading missing rows are skipped, and the first present row is taken as the header.
		for (mRowIter = mFirstRowNum; mRowIter <= mLastRowNum
				&& (mRow = mSheet.getRow(mRowIter)) == null; mRowIter++)
			;
		mHeaderRowNum = mRowIter;

		// The loop ends at the first missing row after the header, so rows after a gap are not
		// read.
		while (mRowIter <= mLastRowNum
				&& (mRow = mSheet.getRow(mRowIter)) != null) {
			if (mRowIter == mHeaderRowNum) {
				mRowIter++;
				continue;
			}
			mFirstCellNum = mRow.getFirstCellNum();
			mLastCellNum = mRow.getLastCellNum();

			mIDNo = null;
			mRoomNo = 0;
			mBhawan = null;
			mPassword = null;

			mCell = null;
			// The first present cell sets the column base, and fields are read relative to it. If
			// the first cell is in column B, the ID comes from B, the residence code from E and
			// the room from F.
			for (mCellIter = mFirstCellNum; mCellIter <= mLastCellNum
					&& (mCell = mRow.getCell(mCellIter)) == null; mCellIter++)
				;
			mHeaderCellNum = mCellIter;

			// Reading a row stops at its first missing cell.
			while (mCellIter <= mLastCellNum
					&& (mCell = mRow.getCell(mCellIter)) != null) {

				mObj = null;
				mCellType = mCell.getCellType();
				// Blank, error and formula cells leave mObj null, so the field they would fill
				// stays unset.
				if (mCellType == HSSFCell.CELL_TYPE_BLANK
						|| mCellType == HSSFCell.CELL_TYPE_ERROR
						|| mCellType == HSSFCell.CELL_TYPE_FORMULA) {
					;
				} else if (mCellType == HSSFCell.CELL_TYPE_BOOLEAN) {
					mObj = new Boolean(mCell.getBooleanCellValue());
				} else if (mCellType == HSSFCell.CELL_TYPE_NUMERIC) {
					mObj = new Double(mCell.getNumericCellValue());
				} else if (mCellType == HSSFCell.CELL_TYPE_STRING) {
					mObj = mCell.getStringCellValue();
				}
				if (mCellIter == mHeaderCellNum && mObj != null
						&& mObj instanceof String) {
					mIDNo = (String) mObj;
				}
				// The residence code is read only as a string, from three columns past the base.
				if (mCellIter == mHeaderCellNum + 3 && mObj != null
						&& mObj instanceof String) {
					mBhawan = (String) mObj;
				}
				if (mCellIter == mHeaderCellNum + 4 && mObj != null
						&& mObj instanceof Double) {
					// The numeric room value is truncated, so 512.0 gives 512.
					mRoomNo = (int) ((Double) mObj).doubleValue();
				}
				mCellIter++;
			}

			// Each account gets 6 to 8 uppercase letters.
			mPassword = mPG.generatePassword(6, 8,
					"ABCDEFGHIJKLMNOPQRSTUVWXYZ");

			// A failed row prints its ID to standard error and the loop moves on to the next row.
			if (mDE.addUserAndRoles(mIDNo, mPassword, mBhawan, mRoomNo) <= 0) {
				System.err
						.println(new StringBuffer(
								"Error in processing ID No. : ").append(mIDNo)
								.toString());
				mRowIter++;
				continue;
				
			} else {

				 System.out.println();
				 System.out.println(new StringBuffer("ID No.   : ").append(
				 mIDNo).toString());
				 System.out.println(new StringBuffer("Room No. : ").append(
				 mRoomNo).append(" ").append(mBhawan).toString());
				 System.out.println(new StringBuffer("Password : ").append(
				 mPassword).toString());
				 System.out.println();
				 System.out
				 .println("--------------------------------------------------------------------------------");
			}
			mRowIter++;
		}
		mCell = null;
		mRow = null;
		mSheet = null;
		mWB = null;

		// Returns 1 once the workbook and sheet were opened, even if some rows failed.
		mFlag = 1;
		return mFlag;
	}

	public static void main(String[] pArgs) {

		String mSQLFileName = null;
		String mListFileName = null;

		SchemaCreator mSC = new SchemaCreator();
		
		// The first argument names the SQL file and the second the list file; a missing argument
		// stays null so the fallbacks apply.
		if (pArgs.length > 0) {
			mSQLFileName = pArgs[0];
			if (pArgs.length > 1) {
				mListFileName = pArgs[1];
			}
		}
		// The list is processed only if the script stage returned 1.
		if (mSC.executeSQLFile(mSQLFileName) <= 0) {
			return;
		}
		if (mSC.executeList(mListFileName) <= 0) {
			return;
		}

		System.err.println("Executed Successfully");
		return;
	}

}
