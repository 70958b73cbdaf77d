/*
 * Checks the length range and character set of generatePassword, and the empty result it gives for
 * bad arguments.
 */
package org.galdenix.ec.util.schemacreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PasswordGeneratorTest {

	@Test
	public void lengthStaysWithinRange() {
		PasswordGenerator mPG = new PasswordGenerator();
		Set<Integer> mLengths = new HashSet<Integer>();
		for (int mIter = 0; mIter < 300; mIter++) {
			String mPassword = mPG.generatePassword(6, 8, "XY");
			assertTrue(mPassword, mPassword.matches("[XY]{6,8}"));
			mLengths.add(mPassword.length());
		}
		// With 300 draws, lengths 6, 7 and 8 are all expected to appear, so both bounds are
		// inclusive.
		assertEquals(3, mLengths.size());
	}

	@Test
	public void badArgumentsGiveEmptyResult() {
		PasswordGenerator mPG = new PasswordGenerator();
		// A zero minimum, a negative maximum, a minimum above the maximum, and a null or empty
		// character set each give "".
		assertEquals("", mPG.generatePassword(0, 8));
		assertEquals("", mPG.generatePassword(6, -1));
		assertEquals("", mPG.generatePassword(8, 6));
		assertEquals("", mPG.generatePassword(6, 8, null));
		assertEquals("", mPG.generatePassword(6, 8, ""));
	}
}
