package org.galdenix.ec.dbcon;

/**
Escapes special characters of a string so that it can be placed inside a quoted SQL literal.
input: where name='abc'
output: where name=\'abc\'
*/
public class DBConvert {
	/** Returns the escaped form of the string, or an empty string for null or empty input. */
	public String doDBConvert(String pStrOrig) {
		StringBuffer mStrb=new StringBuffer();
		int mIter=0, mLength=0;
		char mChar='\0';
		// Null and empty input skip the loop, so the result is an empty string rather than null.
		if(pStrOrig!=null&&!"".equals(pStrOrig)) {
			mLength=pStrOrig.length();
			while (mIter < mLength) {
				mChar=pStrOrig.charAt(mIter);
				/* Taking care of all the escape characters */
				if(mChar=='\0') {
					mStrb.append("\\0");
				} else if(mChar=='\'') {
					// Example: O'Neil becomes O\'Neil, one extra backslash for each escaped
					// character.
					mStrb.append("\\'");
				} else if(mChar=='\"') {
					mStrb.append("\\\"");
				} else if(mChar=='\b') {
					mStrb.append("\\b");
				} else if(mChar=='\n') {
					mStrb.append("\\n");
				} else if(mChar=='\r') {
					mStrb.append("\\r");
				} else if(mChar=='\t') {
					mStrb.append("\\t");
				} else if(mChar=='\032') {
					mStrb.append("\\z");
				} else if(mChar=='\\') {
					// A backslash in the input is doubled, so it cannot join with the next
					// character to form an escape.
					mStrb.append("\\\\");
				} else if(mChar=='%') {
					mStrb.append("\\%");
				} else if(mChar=='%') {
					mStrb.append("\\_");
				} else {
					mStrb.append(mChar);
				}
				mIter++;
				mChar='\0';
			}
		}
		return mStrb.toString();
	}
}
