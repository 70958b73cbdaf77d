/*
 * Prints a vote tally with one line per candidate, reading candidate ids from candidate_table in
 * role order and asking the entity models for each candidate's votes, role and place. printCount
 * opens one connection through DBManager and walks the ids. It prints "name - role : votes", or
 * "name - role (place) : votes" when the role's place has a real name. It then closes the result
 * set and statement and hands the connection back to closeConnection.
 */
package org.galdenix.ec.util.resultsannounce;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.galdenix.ec.dbcon.DBManager;
import org.galdenix.ec.entity.CandidateModel;
import org.galdenix.ec.entity.PlaceModel;
import org.galdenix.ec.entity.RoleModel;
import org.galdenix.ec.entity.VoteModel;

public class ResultsAnnouncer {

	public void printCount() {

		String mCmdStr = null;
		String mPlaceName = null;

		Connection mCon = null;
		Statement mStmt = null;
		ResultSet mRs = null;

		DBManager mDBM = null;

		int mCandidateID = -1;
		int mRoleID = -1;
		int mVotes = 0;

		RoleModel mRM = new RoleModel();
		PlaceModel mPM = new PlaceModel();
		CandidateModel mCM = new CandidateModel();
		VoteModel mVM = new VoteModel();

		mDBM = new DBManager();
		mCon = mDBM.getConnection();
		if (mCon == null) {
			return;
		}

		mCmdStr = "select candidateid from candidate_table order by roleid";

		try {

			mStmt = mCon.createStatement();
			mRs = mStmt.executeQuery(mCmdStr);
			while (mRs.next()) {
				// The per-row try lets a failing lookup for one candidate be printed while the
				// remaining rows are still processed.
				try {
					// The id is fetched as a float and truncated to int, so a stored 7.0 becomes
					// 7.
					mCandidateID = (int) mRs.getFloat(1);
					// Candidates whose validateCandidate result is zero or below are skipped and
					// print nothing.
					if (mCM.validateCandidate(mCandidateID) <= 0) {
						continue;
					}
					mVotes = mVM.votesFor(mCandidateID);
					mRoleID = mCM.getRoleIDForID(mCandidateID);
					mPlaceName = mPM.getNameForID(mRM
							.getPlaceIDForID(mRoleID));
					// An empty place name, "-" or "None" in any case counts as no place, so the
					// parenthesised part is left out, giving e.g. "X - Y : 12".
					if ("".equals(mPlaceName) || "-".equals(mPlaceName) || "None".equalsIgnoreCase(mPlaceName)) {
						System.out.println(new StringBuffer(mCM
								.getNameForID(mCandidateID)).append(" - ")
								.append(mRM.getNameForID(mRoleID)).append(
										" : ").append(mVotes).toString());
					} else {
						System.out.println(new StringBuffer(mCM
								.getNameForID(mCandidateID)).append(" - ")
								.append(mRM.getNameForID(mRoleID)).append(
										" (").append(mPlaceName).append(") : ")
								.append(mVotes).toString());
					}
				} catch (Exception eE) {
					eE.printStackTrace();
				}

			}

		} catch (SQLException eSQLE) {
			eSQLE.printStackTrace();
		}

		// Cleanup is reached both after a normal loop and after an SQLException, because the outer
		// catch falls through to it.
		if (mRs != null) {
			try {
				mRs.close();
			} catch (SQLException eSQLE) {
				eSQLE.printStackTrace();
			}
		}
		mRs = null;

		if (mStmt != null) {
			try {
				mStmt.close();
			} catch (SQLException eSQLE) {
				eSQLE.printStackTrace();
			}
		}
		mStmt = null;

		mDBM.closeConnection(mCon);
		mCon = null;

		return;
	}

	public static void main(String[] pArgs) {
		ResultsAnnouncer mRA = new ResultsAnnouncer();
		
		mRA.printCount();
		return;
	}

}
