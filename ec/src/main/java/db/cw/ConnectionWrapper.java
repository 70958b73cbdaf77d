package db.cw;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
Database connection manager. Each call hands out a new JDBC connection.<br>
URL, user and password come from the ec.dburl, ec.dbuser and ec.dbpassword properties.
*/
public class ConnectionWrapper {
	private static final String DBURL = "ec.dburl";
	private static final String DEFDBURL = "jdbc:mariadb://localhost:3306/ec";
	private static final String DBUSER = "ec.dbuser";
	private static final String DEFDBUSER = "root";
	private static final String DBPASSWORD = "ec.dbpassword";
	private static final String DEFDBPASSWORD = "";
	/** Returns a new connection, or null when the database can't be reached. */
	public static Connection getConnection() {
		Connection mCon=null;
		try {
			mCon=DriverManager.getConnection(System.getProperty(DBURL, DEFDBURL), System.getProperty(DBUSER, DEFDBUSER), System.getProperty(DBPASSWORD, DEFDBPASSWORD));
		} catch (SQLException eSQLE) {
			eSQLE.printStackTrace();
			mCon=null;
		}
		return mCon;
	}
	/** Closes the connection, if there is one. */
	public static void closeConnection(Connection pCon) {
		if(pCon==null) return;
		try {
			pCon.close();
		} catch (SQLException eSQLE) {
			eSQLE.printStackTrace();
		}
	}
}
