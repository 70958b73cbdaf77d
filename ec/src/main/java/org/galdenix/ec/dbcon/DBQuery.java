/*
 * Looks up one column value, or counts the rows whose key column equals a given key in a named
 * table, and runs update commands. Each call opens its own connection through DBManager and
 * releases it before returning. The public methods turn String and Character keys into a String
 * and pass them to private workers. The workers build the SQL text, bind the key as the only
 * parameter, then close the result set, statement and connection in that order. Errors are printed
 * and reported as null or 0, so callers cannot tell a missing record from a database failure.
 */
package org.galdenix.ec.dbcon;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
Runs entity queries against the database.
*/
public class DBQuery {
	/** Returns the designated column from the record whose source column equals the key. The key is bound as a query parameter. */
	private Object fetchNonStringKeyEntity(Object pKey, String pSrcColumn, String pTargetColumn, String pTable) {
		Object mObj=null;
		Connection mCon=null;
		PreparedStatement mStmt=null;
		ResultSet mRs=null;
		String mCmdStr=null;
		DBManager mDBM=new DBManager();
		// Any null or empty argument returns null before a connection is taken, so nothing needs
		// closing on these paths.
		if(pKey==null) return mObj;
		else if(pSrcColumn==null || "".equals(pSrcColumn)) return mObj;
		else if(pTargetColumn==null || "".equals(pTargetColumn)) return mObj;
		else if(pTable==null || "".equals(pTable)) return mObj;
		else {
			mCon=mDBM.getConnection();
			if(mCon==null) return mObj;
			// Only the key is bound; column and table names go into the text as given, e.g.
			// ("roleid", "allow", "role_table") gives "select allow from role_table where
			// roleid=?".
			mCmdStr=new StringBuffer("select ").append(pTargetColumn).append(" from ").append(pTable).append(" where ").append(pSrcColumn).append("=?").toString();
			try {
				mStmt = mCon.prepareStatement(mCmdStr);
				mStmt.setObject(1, pKey);
				mRs=mStmt.executeQuery();
				// When several rows match, each overwrites mObj, so the last row returned wins;
				// with no rows the result stays null.
				while (mRs.next()) {
					try {
						mObj=mRs.getObject(1);
					} catch (Exception eE) {
						eE.printStackTrace();
						mObj=null;
					}
				}
			} catch (SQLException eSQLE) {
				eSQLE.printStackTrace();
				mObj=null;
			}
			// Cleanup runs after both the success and the error path; the connection goes back
			// through DBManager.closeConnection.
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
			mDBM.closeConnection(mCon);
			mCon=null;
		}
		return mObj;
	}
	/** Returns the designated column from a record with an integer or string key.<br>String and character keys are passed as strings, then fetchNonStringKeyEntity is invoked. */
	public Object fetchKeyEntity(Object pKey, String pSrcColumn, String pTargetColumn, String pTable) {
		if(pKey==null) return null;
		else {
			// A Character key becomes a one-letter String so it binds as a string; other keys,
			// such as Integer, pass through and setObject picks the SQL type.
			if((pKey instanceof String)||(pKey instanceof Character))
				return fetchNonStringKeyEntity(pKey.toString(), pSrcColumn, pTargetColumn, pTable);
			else return fetchNonStringKeyEntity(pKey, pSrcColumn, pTargetColumn, pTable);
		}
	}
	/** Validate an sql entity */
	private int validateNonStringEntity(Object pObj, String pSrcColumn, String pTable) {
		int mCount=0;
		Connection mCon=null;
		PreparedStatement mStmt=null;
		ResultSet mRs=null;
		String mCmdStr=null;
		DBManager mDBM=new DBManager();
		if(pObj==null) return mCount;
		else if(pSrcColumn==null || "".equals(pSrcColumn)) return mCount;
		else if(pTable==null || "".equals(pTable)) return mCount;
		else {
			mCon=mDBM.getConnection();
			if(mCon==null) return mCount;
			// Same shape with count(*), e.g. ("placeid", "place_table") gives "select count(*)
			// from place_table where placeid=?".
			mCmdStr=new StringBuffer("select count(*) from ").append(pTable).append(" where ").append(pSrcColumn).append("=?").toString();
			try {
				mStmt = mCon.prepareStatement(mCmdStr);
				mStmt.setObject(1, pObj);
				mRs=mStmt.executeQuery();
				while (mRs.next()) {
					try {
						// The count is read as a float and truncated to int; a read error resets
						// it to 0, which callers treat as not valid.
						mCount=(int)mRs.getFloat(1);
					} catch (Exception eE) {
						eE.printStackTrace();
						mCount=0;
					}
				}
			} catch (SQLException eSQLE) {
				eSQLE.printStackTrace();
				mCount=0;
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
			mDBM.closeConnection(mCon);
			mCon=null;
		}
		return mCount;
	}
	/** Validates a key entity . */
	public int validateEntity(Object pObj, String pSrcColumn, String pTable) {
		int mFlag=0;
		if(pObj==null) return mFlag;
		else {
			if((pObj instanceof String)||(pObj instanceof Character)) return validateNonStringEntity(pObj.toString(), pSrcColumn, pTable);
			return validateNonStringEntity(pObj, pSrcColumn, pTable);
		}
	}
	/** Runs the desired sql update commands */
	public int executeUpdateQuery(String pCmdStr) {
		int mRows=0;
		Connection mCon=null;
		Statement mStmt=null;
		DBManager mDBM=new DBManager();
		// Runs the command text unchanged on a plain Statement and returns the affected row count,
		// or 0 for empty input, no connection or an SQL error.
		if(pCmdStr==null || "".equals(pCmdStr)) return mRows;
		else {
			mCon=mDBM.getConnection();
			if(mCon==null) return mRows;
			try {
				mStmt = mCon.createStatement();
				mRows=mStmt.executeUpdate(pCmdStr);
			} catch (SQLException eSQLE) {
				eSQLE.printStackTrace();
				mRows=0;
			}
			if(mStmt!=null) {
				try {
					mStmt.close();
				} catch (SQLException eSQLE) {
					eSQLE.printStackTrace();
				}
			}
			mStmt=null;
			// Unlike the query methods, this one closes the connection directly rather than
			// through DBManager.closeConnection.
			if(mCon!=null) {
				try {
					mCon.close();
				} catch (SQLException eSQLE) {
					eSQLE.printStackTrace();
				}
			}
			mCon=null;
		}
		return mRows;
	}
}
