/*
 * Builds the test election, casts three votes and checks that printCount prints one line for each
 * allowed candidate with that candidate's count.
 */
package org.galdenix.ec.util.resultsannounce;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.galdenix.ec.entity.VoteModel;
import org.galdenix.ec.util.schemacreate.TestElection;
import org.junit.Test;

public class ResultsAnnouncerTest {

	@Test
	public void printsOneLineForEachAllowedCandidate() throws Exception {
		TestElection.create();
		VoteModel mVM = new VoteModel();
		mVM.castVote(TestElection.AK_VOTER, 1, TestElection.ADDRESS);
		mVM.castVote(TestElection.ML_VOTER, 1, TestElection.ADDRESS);
		// Candidate 4 stands for role 9, which ML_VOTER may vote for, so Dev gets 1; both voters
		// chose candidate 1, so Asha gets 2.
		mVM.castVote(TestElection.ML_VOTER, 4, TestElection.ADDRESS);

		ByteArrayOutputStream mOut = new ByteArrayOutputStream();
		PrintStream mSysOut = System.out;
		// Output goes to a buffer, and the finally restores the old stream even if printCount
		// throws.
		System.setOut(new PrintStream(mOut, true));
		try {
			new ResultsAnnouncer().printCount();
		} finally {
			System.setOut(mSysOut);
		}
		// Lines are compared as a set, so their order isn't checked; Esha has no line, as
		// candidate 5 is stored with 'N'.
		assertEquals(new HashSet<String>(Arrays.asList("Asha - President : 2", "Bala - President : 0",
				"Farid - General Secretary : 0", "Chand - Hostel Representative (AK) : 0",
				"Dev - Hostel Representative, rooms 500-799 (ML) : 1")),
				new HashSet<String>(Arrays.asList(mOut.toString().split("\\R"))));
	}
}
