/*
 * Checks that doDBConvert puts a backslash before each quote and backslash, and turns null into
 * "".
 */
package org.galdenix.ec.dbcon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DBConvertTest {

	@Test
	public void escapesQuoteAndBackslash() {
		DBConvert mDBC = new DBConvert();
		assertEquals("O\\'Neil", mDBC.doDBConvert("O'Neil"));
		// The input a\'b holds both characters, so each gains its own backslash, giving a\\\'b.
		assertEquals("a\\\\\\'b", mDBC.doDBConvert("a\\'b"));
		assertEquals("", mDBC.doDBConvert(null));
	}
}
