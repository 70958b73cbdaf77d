package org.galdenix.ec.entity;

import org.galdenix.ec.dbcon.DBQuery;

/**
Model for the role entity.
*/
public class RoleModel {
	/** Checks whether role allowed in evoting system */
	private int isAllowed(int pRoleID) {
		int mFlag=0;
		Object mObj=null;
		mObj=new DBQuery().fetchKeyEntity(new Integer(pRoleID), "roleid", "allow", "role_table");
		if(mObj==null) return mFlag;
		else if(mObj instanceof String) {
			// Only the exact string "Y" allows the role; "y", "Yes" or null give 0.
			if("Y".equals(mObj)) mFlag++;
		}
		return mFlag;
	}
	/** Validates a role id */
	public int validateRole(int pRoleID) {
		// Validity here is just the allow flag. The role's place is not checked.
		return isAllowed(pRoleID);
	}
	/** Returns name of the role id. */
	public String getNameForID(int pRoleID) {
		Object mObj=null;
		mObj=new DBQuery().fetchKeyEntity(new Integer(pRoleID), "roleid", "rolename", "role_table");
		if(mObj==null) return "";
		else if(mObj instanceof String) {
			return (String)mObj;
		}
		return "";
	}
	/** Returns place id for the role id. */
	public int getPlaceIDForID(int pRoleID) {
		int mPlaceID=-1;
		Object mObj=null;
		mObj=new DBQuery().fetchKeyEntity(new Integer(pRoleID), "roleid", "placeid", "role_table");
		if(mObj==null) return mPlaceID;
		else if(mObj instanceof Integer) {
			mPlaceID=((Integer)mObj).intValue();
			if(new PlaceModel().validatePlace(mPlaceID)<=0) mPlaceID=-1;
			return mPlaceID;
		}
		return mPlaceID;
	}
}
