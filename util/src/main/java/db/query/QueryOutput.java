package db.query;

import java.io.BufferedWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
Runs one SQL statement and writes what it gave: the rows of a query, else the update count.
*/
public class QueryOutput {
	/** A failing statement writes its error instead, so the caller can go on with the next one. */
	public void executeQuery(Connection pCon, String pCmdStr, BufferedWriter pOBW) throws IOException {
		int mColumns=0;
		Statement mStmt=null;
		ResultSet mRs=null;
		if(pCon==null || pCmdStr==null || pOBW==null) return;
		try {
			mStmt=pCon.createStatement();
			if(mStmt.execute(pCmdStr)) {
				mRs=mStmt.getResultSet();
				mColumns=mRs.getMetaData().getColumnCount();
				while (mRs.next()) {
					for(int mIter=1; mIter<=mColumns; mIter++) {
						if(mIter>1) pOBW.write("\t");
						pOBW.write(String.valueOf(mRs.getObject(mIter)));
					}
					pOBW.newLine();
				}
			} else {
				pOBW.write(new StringBuffer("Rows affected : ").append(mStmt.getUpdateCount()).toString());
			}
		} catch (SQLException eSQLE) {
			pOBW.write(new StringBuffer("Error : ").append(eSQLE.getMessage()).toString());
		}
		if(mRs!=null) {
			try {
				mRs.close();
			} catch (SQLException eSQLE) {
				eSQLE.printStackTrace();
			}
		}
		mRs=null;
		if(mStmt!=null) {
			try {
				mStmt.close();
			} catch (SQLException eSQLE) {
				eSQLE.printStackTrace();
			}
		}
		mStmt=null;
	}
}
