/*
 * Builds random passwords from a character set using one shared SecureRandom. The result always
 * has pMinLength characters plus 0 to (max - min) extra ones. Bad bounds or an empty set give an
 * empty string. The two-argument overload draws from ASCII letters and digits.
 */
package org.galdenix.ec.util.schemacreate;

import java.security.SecureRandom;

public class PasswordGenerator {

	private static String vAllowedStr = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	private static final SecureRandom vRandom = new SecureRandom();
	
	public String generatePassword(int pMinLength,int pMaxLength,String pAllowedStr) {
		
		String mCurrentChar = null;
		int mLengthDifference = 0;
		int mIter = 0;
		StringBuffer mPasswordb = new StringBuffer();

		if(pMinLength <= 0 || pMaxLength <= 0 || pMaxLength < pMinLength) {
			return mPasswordb.toString();
		}

		if(pAllowedStr == null || pAllowedStr.length() <= 0) {
			return mPasswordb.toString();
		}

		for(mIter = 0;mIter < pMinLength;mIter++) {
			// nextDouble in [0,1) is scaled by 1234567, truncated and reduced modulo the set size.
			// For example, 0.5 gives 617283 % 62 = 11, which is 'l' in the default set.
			int mRandomIndex = (int) (vRandom.nextDouble() * 1234567) % 
						pAllowedStr.length();
			mCurrentChar = String.valueOf(pAllowedStr.charAt(mRandomIndex));
			mPasswordb.append(mCurrentChar);
		}

		mLengthDifference = pMaxLength - pMinLength;
		// When min equals max no extra characters are added, so the length is exactly pMinLength.
		if(mLengthDifference > 0) {
			// extra length ranges over 0..mLengthDifference inclusive
			int mExtLength = (int) (vRandom.nextDouble() * 1234567) % (mLengthDifference + 1);
			for(mIter = 0;mIter < mExtLength;mIter++) {
				int mRandomIndex = (int) (vRandom.nextDouble() * 1234567) % 
							pAllowedStr.length();
				mCurrentChar = String.valueOf(pAllowedStr.charAt(mRandomIndex));
				mPasswordb.append(mCurrentChar);
			}
		}

		return mPasswordb.toString();
	}

	public String generatePassword(int pMinLength,int pMaxLength) {
		return generatePassword(pMinLength,pMaxLength,vAllowedStr);
	}

}
