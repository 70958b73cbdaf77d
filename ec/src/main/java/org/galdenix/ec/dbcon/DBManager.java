package org.galdenix.ec.dbcon;

import db.cw.ConnectionWrapper;

import java.sql.Connection;
import java.sql.SQLException;

/**
Links to the database connection manager.
*/
public class DBManager {
	/** Checks connection */
	public boolean isConnected() {
		boolean mFlag=false;
		Connection mCon=null;
		try {
			// Any connection that opens counts as connected. It is closed at once, so the check
			// holds none open.
			mCon=this.getConnection();
			if(mCon==null) return mFlag;
			mFlag=true;
			mCon.close();
			mCon=null;
		} catch (SQLException eSQLE) {
			eSQLE.printStackTrace();
		}
		return mFlag;
	}
	/** This function returns the database connection */
	public Connection getConnection() {
		return ConnectionWrapper.getConnection();
	}
	/** This function closes the passed sql connection object. */
	public void closeConnection(Connection pCon) {
		ConnectionWrapper.closeConnection(pCon);
		// This clears only the local copy; the caller's reference stays as it was.
		pCon=null;
	}
}
