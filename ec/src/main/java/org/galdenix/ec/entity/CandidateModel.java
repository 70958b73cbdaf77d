package org.galdenix.ec.entity;

import org.galdenix.ec.dbcon.DBQuery;

/**
Model for the candidate entity.
*/
public class CandidateModel {
	/** Whether a candidate is allowed to use the evoting system. */
	private int isAllowed(int pCandidateID) {
		int mFlag=0;
		Object mObj=null;
		// Only the exact string "Y" in the allow column counts. Any other value, a non-string
		// value or a missing row gives 0.
		mObj=new DBQuery().fetchKeyEntity(new Integer(pCandidateID), "candidateid", "allow", "candidate_table");
		if(mObj==null) return mFlag;
		else if(mObj instanceof String) {
			if("Y".equals(mObj)) mFlag++;
		}
		return mFlag;
	}
	/** Validate the candidate id . */
	public int validateCandidate(int pCandidateID) {
		if(isAllowed(pCandidateID)<=0) return 0;
		else if(getRoleIDForID(pCandidateID)<=0) return 0;
		return 1;
	}
	/** Returns the candidate role id . */
	public int getRoleIDForID(int pCandidateID) {
		int mRoleID=-1;
		Object mObj=null;
		mObj=new DBQuery().fetchKeyEntity(new Integer(pCandidateID), "candidateid", "roleid", "candidate_table");
		if(mObj==null) return mRoleID;
		else if(mObj instanceof Integer) {
			mRoleID=((Integer)mObj).intValue();
			if(new RoleModel().validateRole(mRoleID)<=0) mRoleID=-1;
			return mRoleID;
		}
		return mRoleID;
	}
	/** Returns the candidate name . */
	public String getNameForID(int pCandidateID) {
		Object mObj=null;
		mObj=new DBQuery().fetchKeyEntity(new Integer(pCandidateID), "candidateid", "candidatename", "candidate_table");
		if(mObj==null) return "";
		else if(mObj instanceof String) {
			return (String)mObj;
		}
		return "";
	}
	/** Checks candidate registered in role */
	public int isAllowedForRole(int pCandidateID, int pRoleID) {
		int mFlag=0;
		if(isAllowed(pCandidateID)<=0) return mFlag;
		else if(pRoleID!=getRoleIDForID(pCandidateID)) return mFlag;
		mFlag++;
		return mFlag;
	}
}
