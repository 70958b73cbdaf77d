/*
 * Checks the election TestElection builds through SchemaCreator: the printed passwords, the roles
 * each voter may vote for, the password check, and the skipped row with no bhawan; missing input
 * files give 0.
 */
package org.galdenix.ec.util.schemacreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.galdenix.ec.dbcon.DBQuery;
import org.galdenix.ec.entity.UserModel;
import org.junit.Test;

public class SchemaCreatorTest {

	@Test
	public void setsUpElectionAndImportsVoterSheet() throws Exception {
		TestElection mElection = TestElection.create();
		UserModel mUM = new UserModel();

		// Only the two good rows are imported, so only two passwords are printed.
		assertEquals(2, mElection.mPasswords.size());
		assertTrue(mElection.mOut, mElection.mOut.contains("Room No. : 650 ML"));
		// Roles follow the sheet: AK room 101 gives roles 2, 3 and 4, ML room 650 gives 2, 3 and
		// 9, and role 10 is not among them.
		for (int mRoleID : new int[] { 2, 3, 4 }) {
			assertEquals(1, mUM.isAllowedForRole(TestElection.AK_VOTER, mRoleID));
		}
		for (int mRoleID : new int[] { 2, 3, 9 }) {
			assertEquals(1, mUM.isAllowedForRole(TestElection.ML_VOTER, mRoleID));
		}
		assertEquals(0, mUM.isAllowedForRole(TestElection.ML_VOTER, 10));

		String mPassword = mElection.mPasswords.get(TestElection.ML_VOTER);
		// A password passes only for its own voter and only exactly; one extra character or
		// another voter's password gives 0.
		assertEquals(1, mUM.validateUserPlainPassword(TestElection.ML_VOTER, mPassword));
		assertEquals(0, mUM.validateUserPlainPassword(TestElection.ML_VOTER, mPassword + "A"));
		assertEquals(0, mUM.validateUserPlainPassword(TestElection.AK_VOTER, mPassword));

		assertTrue(mElection.mErr, mElection.mErr.contains("Error in processing ID No. : " + TestElection.BAD_VOTER));
		// The row with an empty bhawan leaves no user_table row for BAD_VOTER.
		assertEquals(0, new DBQuery().validateEntity(TestElection.BAD_VOTER, "username", "user_table"));
	}

	@Test
	public void missingFilesReturnZero() {
		SchemaCreator mSC = new SchemaCreator();
		assertEquals(0, mSC.executeSQLFile("no/such/execute.sql"));
		assertEquals(0, mSC.executeList("no/such/list.xls"));
	}
}
