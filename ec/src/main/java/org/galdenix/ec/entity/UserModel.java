/*
 * Answers questions about a user by name or id: whether the user is marked allowed, the id for a
 * name and the name for an id, and whether the user may vote for a role. Password checks are
 * handed to Auth with the username and userpassword columns of user_table. Single lookups go
 * through DBQuery, each opening and closing its own connection, while isAllowedForRole runs its
 * own parameterised join. A positive int means yes, and 0, -1 or an empty string mean no, not
 * found or error.
 */
package org.galdenix.ec.entity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.galdenix.ec.dbcon.DBManager;
import org.galdenix.ec.dbcon.DBQuery;
import org.galdenix.ec.protsys.Auth;

/**
Model for the user entity.
*/
public class UserModel {
	/** Checks whether user in allowed in evoting system */
	private int isAllowed(String pName) {
		int mFlag=0;
		Object mObj=null;
		mObj=new DBQuery().fetchKeyEntity(pName, "username", "allow", "user_table");
		if(mObj==null) return mFlag;
		else if(mObj instanceof String) {
			// Only the exact string "Y" counts; any other value, a non-string column type or a
			// missing user gives 0.
			if("Y".equals(mObj)) mFlag++;
		}
		return mFlag;
	}
	/** Validates the user */
	public int validateUser(String pName) {
		return isAllowed(pName);
	}
	/** Validates password for plain text. */
	public int validateUserPlainPassword(String pName, String pPassword) {
		return new Auth().validatePlainPassword(pName, pPassword, "username", "userpassword", "user_table");
	}
	/** Validate the password encrypted. */
	public int validateUserEncryptedPassword(String pName, String pSessionKey, String pEncryptedPassword) {
		return new Auth().validateEncryptedPassword(pName, pSessionKey, pEncryptedPassword, "username", "userpassword", "user_table");
	}
	/** Generates encpwd */
	public String generateUserEncryptedPassword(String pName, String pSessionKey, String pPassword) {
		return new Auth().generateEncryptedPassword(pName, pSessionKey, pPassword, "username", "userpassword", "user_table");
	}
	/** Returns user id . */
	public int getIDForName(String pName) {
		int mUserID=-1;
		Object mObj=null;
		// A user not marked allowed gets -1 even when the name exists, so this id lookup also acts
		// as an access check.
		if(validateUser(pName)<=0) return mUserID;
		mObj=new DBQuery().fetchKeyEntity(pName, "username", "userid", "user_table");
		if(mObj==null) return mUserID;
		else if(mObj instanceof Integer) {
			mUserID=((Integer)mObj).intValue();
		}
		return mUserID;
	}
	/** Returns username . */
	public String getNameForID(int pUserID) {
		Object mObj=null;
		mObj=new DBQuery().fetchKeyEntity(new Integer(pUserID), "userid", "username", "user_table");
		if(mObj==null) return "";
		else if(mObj instanceof String) {
			return (String)mObj;
		}
		return "";
	}
	/** Whether the user is allowed to vote for this role. */
	public int isAllowedForRole(String pName, int pRoleID) {
		int mCount=0;
		Connection mCon=null;
		PreparedStatement mStmt=null;
		ResultSet mRs=null;
		String mCmdStr=null;
		DBManager mDBM=new DBManager();
		// Both checks run before a connection is opened, so a disallowed user or role returns 0
		// without touching user_allowed_table.
		if(validateUser(pName)<=0) return mCount;
		else if(new RoleModel().validateRole(pRoleID)<=0) return mCount;
		mCon=mDBM.getConnection();
		if(mCon==null) return mCount;
		// The join on userid lets the caller pass a name; the result is the number of
		// user_allowed_table rows granting this role, so duplicate grants give values above 1.
		mCmdStr="select count(*) from user_allowed_table uat, user_table ut where ut.username=? and ut.userid=uat.userid and uat.roleid=?";
		try {
			mStmt = mCon.prepareStatement(mCmdStr);
			mStmt.setString(1, pName);
			mStmt.setInt(2, pRoleID);
			mRs=mStmt.executeQuery();
			while (mRs.next()) {
				try {
					// The count is read as a float and truncated; a read error resets it to 0.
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
		// Closes in the reverse order of opening, with the connection returned through DBManager.
		mDBM.closeConnection(mCon);
		mCon=null;
		return mCount;
	}
}
