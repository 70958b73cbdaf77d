package org.galdenix.ec.entity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.galdenix.ec.dbcon.DBManager;

/**
Model for the vote entity.
*/
public class VoteModel {
	/** Checks whether already voted in same role. */
	public int hasVotedForRoleID(String pName, int pRoleID) {
		int mCount=0, mUserID=-1;
		Connection mCon=null;
		Statement mStmt=null;
		ResultSet mRs=null;
		String mCmdStr=null;
		DBManager mDBM=new DBManager();
		UserModel mUM=new UserModel();
		if(mUM.isAllowedForRole(pName, pRoleID)<=0) return mCount;
		mUserID=mUM.getIDForName(pName);
		mCon=mDBM.getConnection();
		if(mCon==null) return mCount;
		// The ids are ints, so the appended SQL text holds only digits and a sign, for example
		// v.userid=12 ... r.roleid=3.
		mCmdStr=new StringBuffer("select count(*) from role_table r, vote_table v, candidate_table c where v.userid=").append(mUserID).append(" and v.candidateid=c.candidateid and c.roleid=r.roleid and r.roleid=").append(pRoleID).toString();
		try {
			mStmt = mCon.createStatement();
			mRs=mStmt.executeQuery(mCmdStr);
			while (mRs.next()) {
				try {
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
		return mCount;
	}
	/** Checks all constraints and then inserts a new vote record */
	public int castVote(String pName, int pCandidateID, String pAddress) {
		int mRows=0, mUserID=-1, mRoleID=-1;
		UserModel mUM=new UserModel();
		CandidateModel mCM=new CandidateModel();
		IPModel mIM=new IPModel();
		// Checks run in order: address, user, candidate, the user's eligibility for the
		// candidate's role. The first one that fails returns 0 and nothing is inserted.
		if(mIM.validateIP(pAddress)<=0) return mRows;
		else if(mUM.validateUser(pName)<=0) return mRows;
		else if(mCM.validateCandidate(pCandidateID)<=0) return mRows;
		mUserID=mUM.getIDForName(pName);
		mRoleID=mCM.getRoleIDForID(pCandidateID);
		if(mUM.isAllowedForRole(pName, mRoleID)<=0) return mRows;
		// A vote is inserted only when the count of earlier votes for this role is 0. The count
		// and the insert run as one step for all callers, so two requests can't both see 0.
		synchronized(VoteModel.class) {
			if(hasVotedForRoleID(pName, mRoleID)<=0)
				return insertVote(pCandidateID, mUserID, pAddress);
		}
		return mRows;
	}
	/** Inserts a vote record. */
	private int insertVote(int pCandidateID, int pUserID, String pAddress) {
		int mRows=0;
		PreparedStatement mStmt=null;
		Connection mCon=new DBManager().getConnection();
		if(mCon==null) return mRows;
		try {
			// The insert is positional: the values fill the table's columns in order, with the
			// database's now() third.
			mStmt = mCon.prepareStatement("insert into vote_table values(?,?,now(),?)");
			mStmt.setInt(1, pCandidateID);
			mStmt.setInt(2, pUserID);
			mStmt.setString(3, pAddress);
			mRows=mStmt.executeUpdate();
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
		try {
			mCon.close();
		} catch (SQLException eSQLE) {
			eSQLE.printStackTrace();
		}
		return mRows;
	}
	/** Returns valid votes received by this candidate. */
	public synchronized int votesFor(int pCandidateID) {
		int mCount=0, mRoleID=-1, mUserID=-1;
		String mAddress=null;
		Connection mCon=null;
		Statement mStmt=null;
		ResultSet mRs=null;
		String mCmdStr=null;
		DBManager mDBM=new DBManager();
		CandidateModel mCM=new CandidateModel();
		IPModel mIM=new IPModel();
		UserModel mUM=new UserModel();
		// An invalid or disallowed candidate gets a count of 0.
		if(mCM.validateCandidate(pCandidateID)<=0) return mCount;
		mRoleID=mCM.getRoleIDForID(pCandidateID);
		mCon=mDBM.getConnection();
		if(mCon==null) return mCount;
		mCmdStr=new StringBuffer("select userid, ipaddress from vote_table where candidateid=").append(pCandidateID).toString();
		try {
			mStmt = mCon.createStatement();
			mRs=mStmt.executeQuery(mCmdStr);
			while (mRs.next()) {
				try {
					// The user id is read as a float and truncated, like the count columns.
					mUserID=(int)mRs.getFloat(1);
					mAddress=mRs.getString(2);
					// A vote counts only if, at counting time, the voter is still eligible for the
					// role and the recorded address is still in the ACL. A voter later removed
					// from the role drops out of the tally.
					if(mUM.isAllowedForRole(mUM.getNameForID(mUserID), mRoleID)>0) {
						if(mIM.validateIP(mAddress)>0) mCount++;
					}
				} catch (Exception eE) {
					// A failure on one row skips that vote and moves on to the next.
					eE.printStackTrace();
				}
			}
		} catch (SQLException eSQLE) {
			eSQLE.printStackTrace();
			// A query failure resets the total to 0, even after some rows were counted.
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
		return mCount;
	}
}
