/*
 * Rebuilds the test election before each test and checks the per-role list that
 * getVotingInformation gives: role name, place name for place-bound roles, a voted flag, and a
 * candidate list that goes away once the voter has voted for that role; an unknown user gets null.
 */
package org.galdenix.ec.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galdenix.ec.entity.VoteModel;
import org.galdenix.ec.util.schemacreate.TestElection;
import org.junit.Before;
import org.junit.Test;

public class WebModuleTest {

	@Before
	public void setUp() throws Exception {
		TestElection.create();
	}

	/** The information of each role, by role id. */
	private Map<Integer, Map> byRole(List pInformation) {
		// Keyed by each entry's role value; a later entry with the same role would replace an
		// earlier one.
		Map<Integer, Map> mRoles = new HashMap<Integer, Map>();
		for (Object mObj : pInformation) {
			mRoles.put((Integer) ((Map) mObj).get("role"), (Map) mObj);
		}
		return mRoles;
	}

	@Test
	public void givesRolesPlacesAndCandidatesUntilVoted() {
		WebModule mWM = new WebModule();
		Map<Integer, Map> mRoles = byRole(mWM.getVotingInformation(TestElection.AK_VOTER));
		// AK_VOTER may vote for roles 2, 3 and 4, hence three entries.
		assertEquals(3, mRoles.size());

		Map mPresident = mRoles.get(2);
		assertEquals("President", mPresident.get("rolename"));
		// President is tied to no place, so it has no placename key, while role 4 gives AK.
		assertFalse(mPresident.containsKey("placename"));
		assertEquals(Boolean.FALSE, mPresident.get("voted"));
		assertEquals(2, ((List) mPresident.get("candidatelist")).size());

		List mSecretaries = (List) mRoles.get(3).get("candidatelist");
		// Only Farid is listed for role 3, since Esha's row is stored with 'N'.
		assertEquals(1, mSecretaries.size());
		assertEquals("Farid", ((Map) mSecretaries.get(0)).get("candidatename"));
		assertEquals(Integer.valueOf(6), ((Map) mSecretaries.get(0)).get("candidate"));
		assertEquals("AK", mRoles.get(4).get("placename"));

		new VoteModel().castVote(TestElection.AK_VOTER, 1, TestElection.ADDRESS);
		mPresident = byRole(mWM.getVotingInformation(TestElection.AK_VOTER)).get(2);
		assertEquals(Boolean.TRUE, mPresident.get("voted"));
		// After a vote, voted is TRUE and candidatelist is left out.
		assertFalse(mPresident.containsKey("candidatelist"));
	}

	@Test
	public void unknownUserGetsNull() {
		assertNull(new WebModule().getVotingInformation("2020X0000000"));
	}
}
