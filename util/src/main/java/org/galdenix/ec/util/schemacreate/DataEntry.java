/*
 * Creates one student's login account and role grants. addUserAndRoles checks its inputs and then
 * inserts the user row, with the password wrapped in the database's password() function. It then
 * grants roles 2 and 3 and a residence role chosen by getRoleIDFor, each through addUserRole. The
 * steps stop at the first failure and return 0, so a failure after the insert leaves the user row
 * and any earlier grants in place. Values are written straight into SQL text, and strings pass
 * through escapeSql first.
 */
package org.galdenix.ec.util.schemacreate;

import org.galdenix.ec.dbcon.DBQuery;
import org.galdenix.ec.entity.RoleModel;
import org.galdenix.ec.entity.UserModel;

public class DataEntry {

	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String pValue) {
		// Backslashes are doubled and single quotes are doubled, so a\b'c becomes a\\b''c.
		return pValue.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Returns the update's row count, or 0 without touching the database when the name or password
	 * is null or empty.
	 */
	private int addUser(String pName, String pPassword) {

		int mRows = 0;

		if (pName == null || "".equals(pName)) {
			return mRows;
		}
		if (pPassword == null || "".equals(pPassword)) {
			return mRows;
		}

		mRows = (new DBQuery()).executeUpdateQuery(new StringBuffer(
				"insert into user_table(username,userpassword) values('")
				.append(escapeSql(pName)).append("',password('").append(escapeSql(pPassword))
				.append("'))").toString());

		return mRows;
	}

	private int addUserRole(String pName, int pRoleID) {

		int mRows = 0;

		int mUserID = -1;

		UserModel mUM = new UserModel();
		// Both the user and the role must validate above zero before the user id is looked up.
		if (mUM.validateUser(pName) <= 0) {
			return mRows;
		}

		RoleModel mRM = new RoleModel();
		if (mRM.validateRole(pRoleID) <= 0) {
			return mRows;
		}

		mUserID = mUM.getIDForName(pName);
		if (mUserID <= 0) {
			return mRows;
		}

		// The insert only happens when the user is not already allowed the role. Otherwise 0 is
		// returned, which addUserAndRoles treats as failure, so an existing grant stops the chain.
		if (mUM.isAllowedForRole(pName, pRoleID) <= 0) {
			mRows = (new DBQuery())
					.executeUpdateQuery(new StringBuffer(
							"insert into user_allowed_table(userid,roleid) values(")
							.append(mUserID).append(",").append(pRoleID)
							.append(")").toString());
		}

		return mRows;
	}

	/**
	 * Maps a case-insensitive residence code to a role id, splitting ML and MR by room range. For
	 * example, ML 650 gives 9, ML 820 gives 10, MR 5500 or 9100 gives 11 and MR 7000 gives 12. An
	 * unknown code gives -1, which is passed on to addUserRole unchanged.
	 */
	private static int getRoleIDFor(String pBhawan, int pRoomNo) {

		if (pBhawan.equalsIgnoreCase("AK")) {
			return 4;
		} else if (pBhawan.equalsIgnoreCase("BG")) {
			return 5;
		} else if (pBhawan.equalsIgnoreCase("BD")) {
			return 6;
		} else if (pBhawan.equalsIgnoreCase("GN")) {
			return 7;
		} else if (pBhawan.equalsIgnoreCase("KR")) {
			return 8;
		} else if (pBhawan.equalsIgnoreCase("ML")) {
			if (pRoomNo >= 500 && pRoomNo < 800) {
				return 9;
			} else {
				return 10;
			}
		} else if (pBhawan.equalsIgnoreCase("MR")) {
			if ((pRoomNo >= 5000 && pRoomNo < 6000)
					|| (pRoomNo >= 9000 && pRoomNo < 10000)) {
				return 11;
			} else {
				return 12;
			}
		} else if (pBhawan.equalsIgnoreCase("RM")) {
			return 13;
		} else if (pBhawan.equalsIgnoreCase("RP")) {
			return 14;
		} else if (pBhawan.equalsIgnoreCase("SK")) {
			return 15;
		} else if (pBhawan.equalsIgnoreCase("VK")) {
			return 16;
		} else if (pBhawan.equalsIgnoreCase("VY")) {
			return 17;
		} else if (pBhawan.equalsIgnoreCase("DS")) {
			return 18;
		} else {
			return -1;
		}
	}

	public int addUserAndRoles(String pIDNo, String pPassword,
			String pBhawan, int pRoomNo) {

		int mFlag = 0;

		if (pIDNo == null || "".equals(pIDNo)) {
			return mFlag;
		}

		if (pPassword == null || "".equals(pPassword)) {
			return mFlag;
		}

		if (pBhawan == null || "".equals(pBhawan)) {
			return mFlag;
		}

		// The code PS and negative room numbers are rejected before anything is inserted.
		if (pBhawan.equalsIgnoreCase("PS")) {
			return mFlag;
		} else if (pRoomNo < 0) {
			return mFlag;
		}

		// The user row must exist before addUserRole can validate the name and look up its id, so
		// this order is required.
		if (addUser(pIDNo, pPassword) <= 0) {
			return mFlag;
		}
		if (addUserRole(pIDNo, 2) <= 0) {
			return mFlag;
		}
		if (addUserRole(pIDNo, 3) <= 0) {
			return mFlag;
		}
		if (addUserRole(pIDNo, getRoleIDFor(pBhawan, pRoomNo)) <= 0) {
			return mFlag;
		}

		// Returns 1 only when the insert and all three grants succeeded.
		mFlag = 1;
		return mFlag;
	}

}
