/*
 * Builds a Lancer and prints the string that JSONSerializer.serialize returns for it under the
 * name mLancer.
 */
package json.serialize.test;

import json.serialize.JSONSerializer;
import json.serialize.test.entity.Lancer;

public class JSONSerializerTest {

	public static void main(String[] args) {
		JSONSerializer mObjSer = new JSONSerializer();
		Lancer mLancer = new Lancer();
		System.out.println(mObjSer.serialize("mLancer", mLancer));
	}
}
