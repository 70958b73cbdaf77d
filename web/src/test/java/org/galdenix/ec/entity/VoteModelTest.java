/*
 * Each test rebuilds the test election, then checks what castVote returns and the rows it leaves
 * in vote_table: its refusals, one row from many concurrent calls for the same role, and votesFor
 * counting only votes whose voter and address still meet the rules.
 */
package org.galdenix.ec.entity;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.CountDownLatch;

import org.galdenix.ec.dbcon.DBQuery;
import org.galdenix.ec.util.schemacreate.TestElection;
import org.junit.Before;
import org.junit.Test;

public class VoteModelTest {

	/**
	 * JUnit makes a new test instance for each test, so these objects are not shared between
	 * tests.
	 */
	private VoteModel mVM = new VoteModel();
	private DBQuery mDBQ = new DBQuery();

	@Before
	public void setUp() throws Exception {
		TestElection.create();
	}

	/** The rows in vote_table, all of which come from the allowed address. */
	private int votesCast() {
		return mDBQ.validateEntity(TestElection.ADDRESS, "ipaddress", "vote_table");
	}

	@Test
	public void castVoteAddsOneRow() {
		assertEquals(1, mVM.castVote(TestElection.AK_VOTER, 1, TestElection.ADDRESS));
		assertEquals(1, votesCast());
		assertEquals(1, mVM.hasVotedForRoleID(TestElection.AK_VOTER, 2));
		assertEquals(1, mVM.votesFor(1));
	}

	@Test
	public void castVoteRefusals() {
		// Refused in turn: an unlisted address, a voter never imported, candidate 5 stored with
		// 'N', unknown candidate 99, and candidate 4 for role 9, which AK_VOTER may not vote for.
		assertEquals(0, mVM.castVote(TestElection.AK_VOTER, 1, "10.0.0.9"));
		assertEquals(0, mDBQ.validateEntity("10.0.0.9", "ipaddress", "vote_table"));
		assertEquals(0, mVM.castVote(TestElection.BAD_VOTER, 1, TestElection.ADDRESS));
		assertEquals(0, mVM.castVote(TestElection.AK_VOTER, 5, TestElection.ADDRESS));
		assertEquals(0, mVM.castVote(TestElection.AK_VOTER, 99, TestElection.ADDRESS));
		assertEquals(0, mVM.castVote(TestElection.AK_VOTER, 4, TestElection.ADDRESS));
		assertEquals(0, votesCast());

		assertEquals(1, mVM.castVote(TestElection.AK_VOTER, 1, TestElection.ADDRESS));
		// Candidate 2 also stands for role 2, so a second vote for a role already voted for is
		// refused.
		assertEquals(0, mVM.castVote(TestElection.AK_VOTER, 2, TestElection.ADDRESS));
		assertEquals(1, votesCast());

		// With allow set to 'N', ML_VOTER is refused even though still listed for role 2.
		mDBQ.executeUpdateQuery("update user_table set allow='N' where username='" + TestElection.ML_VOTER + "'");
		assertEquals(0, mVM.castVote(TestElection.ML_VOTER, 1, TestElection.ADDRESS));
		assertEquals(1, votesCast());
	}

	@Test
	public void concurrentVotesForOneRoleAddOneRow() throws Exception {
		// The latch holds all eight threads until countDown, so their calls start together; each
		// uses its own VoteModel, and the test expects one row.
		CountDownLatch mStart = new CountDownLatch(1);
		Thread[] mThreads = new Thread[8];
		for (int mIter = 0; mIter < mThreads.length; mIter++) {
			mThreads[mIter] = new Thread(() -> {
				try {
					mStart.await();
				} catch (InterruptedException eIE) {
					return;
				}
				new VoteModel().castVote(TestElection.AK_VOTER, 1, TestElection.ADDRESS);
			});
			mThreads[mIter].start();
		}
		mStart.countDown();
		for (Thread mThread : mThreads) {
			mThread.join();
		}
		assertEquals(1, votesCast());
	}

	@Test
	public void voteCountsOnlyWhileVoterEligibleAndAddressListed() {
		mVM.castVote(TestElection.AK_VOTER, 1, TestElection.ADDRESS);
		mVM.castVote(TestElection.ML_VOTER, 1, TestElection.ADDRESS);
		assertEquals(2, mVM.votesFor(1));

		// Removing AK_VOTER's right to role 2 drops the count from 2 to 1 while the vote row
		// stays, so votesFor applies the rules when it counts; emptying ip_acl_table then leaves
		// 0.
		mDBQ.executeUpdateQuery("delete from user_allowed_table where roleid=2 and userid=" + new UserModel().getIDForName(TestElection.AK_VOTER));
		assertEquals(1, mVM.votesFor(1));

		mDBQ.executeUpdateQuery("delete from ip_acl_table");
		assertEquals(0, mVM.votesFor(1));
	}
}
