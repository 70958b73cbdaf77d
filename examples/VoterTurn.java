/*
 * A voter's turn, as a voting page plays it: checks the password, prints the voting information
 * as JSON, casts a vote from an address, then prints the information again.
 * Arguments: ID number, password, candidate id, address.
 */
import json.serialize.JSONSerializer;

import org.galdenix.ec.entity.UserModel;
import org.galdenix.ec.entity.VoteModel;
import org.galdenix.ec.web.WebModule;

public class VoterTurn {

	public static void main(String[] pArgs) {
		String mName = pArgs[0];
		WebModule mWM = new WebModule();
		JSONSerializer mObjSer = new JSONSerializer();

		if (new UserModel().validateUserPlainPassword(mName, pArgs[1]) <= 0) {
			System.out.println("Wrong ID number or password.");
			return;
		}
		System.out.println(mObjSer.serialize("votinginformation", mWM.getVotingInformation(mName)));
		if (new VoteModel().castVote(mName, Integer.parseInt(pArgs[2]), pArgs[3]) > 0) {
			System.out.println("Vote cast.");
		} else {
			System.out.println("Vote refused.");
		}
		System.out.println(mObjSer.serialize("votinginformation", mWM.getVotingInformation(mName)));
	}
}
