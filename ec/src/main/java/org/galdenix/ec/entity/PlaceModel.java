package org.galdenix.ec.entity;

import org.galdenix.ec.dbcon.DBQuery;

/**
Model for the place entity.
*/
public class PlaceModel {
	/** Validate the place id */
	public int validatePlace(int pPlaceID) {
		// Returns a count of matching rows, so it may exceed 1; callers test for a value above 0.
		return new DBQuery().validateEntity(new Integer(pPlaceID), "placeid", "place_table");
	}
	/** Returns the name with place id */
	public String getNameForID(int pPlaceID) {
		Object mObj=null;
		mObj=new DBQuery().fetchKeyEntity(new Integer(pPlaceID), "placeid", "placename", "place_table");
		// A missing row or a non-string name gives an empty string, never null.
		if(mObj==null) return "";
		else if(mObj instanceof String) {
			return (String)mObj;
		}
		return "";
	}
}
