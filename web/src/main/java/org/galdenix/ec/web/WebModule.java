/*
 * Builds the ballot view for one user. getVotingInformation checks the user, reads the role IDs
 * that user is allowed in, and returns one map per valid role with its ID, name, optional place
 * name and a voted flag. For roles not yet voted on, getCandidatesFor adds the allowed candidates,
 * opening its own connection while the caller's is still open. Each method returns null when no
 * connection is available or its query throws SQLException, and closes the result set, statement
 * and connection in that order.
 */
package org.galdenix.ec.web;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galdenix.ec.dbcon.DBConvert;
import org.galdenix.ec.dbcon.DBManager;
import org.galdenix.ec.entity.PlaceModel;
import org.galdenix.ec.entity.RoleModel;
import org.galdenix.ec.entity.UserModel;
import org.galdenix.ec.entity.VoteModel;

public class WebModule {

	/**
	 * Returns one map per allowed candidate of the role, keyed "candidate" (Integer) and
	 * "candidatename", or an empty list when no row matches.
	 */
	private List getCandidatesFor(int pRoleID) {

		Connection mCon = null;
		Statement mStmt = null;
		ResultSet mRs = null;

		String mCmdStr = null;

		int mCandidateID = -1;
		String mCandidateName = null;

		HashMap mMap = null;
		ArrayList mList = null;

		DBManager mDBM = new DBManager();

		mCon = mDBM.getConnection();
		if(mCon == null) {
			return mList;
		}

		mCmdStr = new StringBuilder("select candidateid, candidatename from candidate_table where allow='Y' and roleid=").append(pRoleID).toString();
		mList = new ArrayList();
		try {
			mStmt = mCon.createStatement();
			mRs = mStmt.executeQuery(mCmdStr);

			while(mRs.next()) {
				try {
					// The ID column is read as a float and truncated to int, so 7.0 becomes 7.
					mCandidateID = (int)mRs.getFloat(1);
					mCandidateName = mRs.getString(2);

					mMap = new HashMap();
					mMap.put("candidate", new Integer(mCandidateID));
					mMap.put("candidatename", mCandidateName);

					mList.add(mMap);

					mMap = null;
				} catch(Exception eE) {
					eE.printStackTrace();
					mCandidateID = -1;
					mCandidateName = null;
				}
			}
		} catch(SQLException eSQLE) {
			eSQLE.printStackTrace();
			// Partial results are discarded, so callers get null rather than an incomplete list.
			mList.clear();
			mList = null;
		}

		if(mRs != null) {
			try {
				mRs.close();
			} catch(SQLException eSQLE) {
				eSQLE.printStackTrace();
			}
		}
		mRs = null;

		if(mStmt != null) {
			try {
				mStmt.close();
			} catch(SQLException eSQLE) {
				eSQLE.printStackTrace();
			}
		}
		mStmt = null;

		mDBM.closeConnection(mCon);
		mCon = null;

		return mList;
	}

	public List getVotingInformation(String pUserName) {

		Connection mCon = null;
		Statement mStmt = null;
		ResultSet mRs = null;

		String mCmdStr = null;

		int mRoleID = -1;
		String mPlaceName = null;

		UserModel mUM = new UserModel();
		VoteModel mVM = new VoteModel();
		PlaceModel mPM = new PlaceModel();
		RoleModel mRM = new RoleModel();

		HashMap mMap = null;
		ArrayList mList = null;

		DBManager mDBM = new DBManager();

		// An unknown user yields null before any connection is opened.
		if(mUM.validateUser(pUserName) <= 0) {
			return mList;
		}

		mCon = mDBM.getConnection();
		if(mCon == null) {
			return mList;
		}

		// The user name goes through DBConvert before being spliced into the quoted SQL literal.
		mCmdStr = new StringBuilder("select uat.roleid from user_allowed_table uat, user_table ut where ut.username='").append(new DBConvert().doDBConvert(pUserName)).append("' and ut.userid=uat.userid").toString();
		mList = new ArrayList();
		try {
			mStmt = mCon.createStatement();
			mRs = mStmt.executeQuery(mCmdStr);

			while(mRs.next()) {
				try {
					// A role ID that fails to read becomes -1 and is then checked by validateRole
					// like any other ID.
					mRoleID = (int)mRs.getFloat(1);
				} catch(Exception eE) {
					eE.printStackTrace();
					mRoleID = -1;
				}

				if(mRM.validateRole(mRoleID) <= 0) {
					continue;
				}

				mMap = new HashMap();
				mMap.put("role", new Integer(mRoleID));
				mMap.put("rolename", mRM.getNameForID(mRoleID));

				mPlaceName = mPM.getNameForID(mRM.getPlaceIDForID(mRoleID));
				// A place name of "", "-" or any casing of "None" leaves the "placename" key out.
				// A null name passes all three checks and is stored.
				if("".equals(mPlaceName) == false && "-".equals(mPlaceName) == false && "None".equalsIgnoreCase(mPlaceName) == false) {
					mMap.put("placename", mPlaceName);
				}

				if(mVM.hasVotedForRoleID(pUserName, mRoleID) <= 0) {
					mMap.put("voted", new Boolean(false));
					// If the candidate query fails, this value is null rather than an empty list.
					mMap.put("candidatelist", getCandidatesFor(mRoleID));
				} else {
					mMap.put("voted", new Boolean(true));
				}

				mList.add(mMap);

				mMap = null;
			}
		} catch(SQLException eSQLE) {
			eSQLE.printStackTrace();
			// As in getCandidatesFor, a failure partway through the loop returns null and discards
			// the roles already built.
			mList.clear();
			mList = null;
		}

		if(mRs != null) {
			try {
				mRs.close();
			} catch(SQLException eSQLE) {
				eSQLE.printStackTrace();
			}
		}
		mRs = null;

		if(mStmt != null) {
			try {
				mStmt.close();
			} catch(SQLException eSQLE) {
				eSQLE.printStackTrace();
			}
		}
		mStmt = null;

		mDBM.closeConnection(mCon);
		mCon = null;

		return mList;
	}
}
