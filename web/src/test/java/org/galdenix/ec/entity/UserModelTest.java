/*
 * Rebuilds the test election before each test, then checks the session-key password pair of
 * UserModel and the address check of IPModel.
 */
package org.galdenix.ec.entity;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;

import org.galdenix.ec.util.schemacreate.TestElection;
import org.junit.Before;
import org.junit.Test;

public class UserModelTest {

	private TestElection mElection;

	@Before
	public void setUp() throws Exception {
		mElection = TestElection.create();
	}

	@Test
	public void sessionKeyPasswordPair() {
		UserModel mUM = new UserModel();
		// The encrypted form comes from user, key and the voter's own password; a wrong password
		// gives "", and the result validates only with the same user and key.
		String mEncrypted = mUM.generateUserEncryptedPassword(TestElection.AK_VOTER, "key1", mElection.mPasswords.get(TestElection.AK_VOTER));
		assertEquals("", mUM.generateUserEncryptedPassword(TestElection.AK_VOTER, "key1", mElection.mPasswords.get(TestElection.ML_VOTER)));
		assertEquals(1, mUM.validateUserEncryptedPassword(TestElection.AK_VOTER, "key1", mEncrypted));
		assertEquals(0, mUM.validateUserEncryptedPassword(TestElection.AK_VOTER, "key2", mEncrypted));
		assertEquals(0, mUM.validateUserEncryptedPassword(TestElection.ML_VOTER, "key1", mEncrypted));
		// A voter that was never imported, with a null password, also gives "".
		assertEquals("", mUM.generateUserEncryptedPassword(TestElection.BAD_VOTER, "key1", null));
	}

	@Test
	public void addressIsValidOnlyWhenListed() throws Exception {
		IPModel mIM = new IPModel();
		assertEquals(1, mIM.validateIP(TestElection.ADDRESS));
		// The address may be passed as text or as an InetAddress, and both give 1; an unlisted
		// address gives 0.
		assertEquals(1, mIM.validateIP(InetAddress.getByName(TestElection.ADDRESS)));
		assertEquals(0, mIM.validateIP("10.0.0.9"));
	}
}
