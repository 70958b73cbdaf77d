/*
 * Pins the text JSONSerializer writes: an outer object keyed by the given name, escaped strings,
 * nested maps and lists, and generated names where a name or key is missing or not a plain name.
 */
package json.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import json.serialize.test.entity.Lancer;

import org.junit.Test;

public class JSONSerializerTest {

	@Test
	public void serializesTheExampleLancer() {
		String mJSON = new JSONSerializer().serialize("mLancer", new Lancer());
		assertTrue(mJSON, mJSON.startsWith("{\"mLancer\":{"));
		assertTrue(mJSON, mJSON.endsWith("}}}"));
		assertTrue(mJSON, mJSON.contains("\"name\":\"Mitsubishi\\u0020Lancer\""));
		assertTrue(mJSON, mJSON.contains("\"mode\":\"Land\""));
		assertTrue(mJSON, mJSON.contains("\"attributes\":{"));
		assertTrue(mJSON, mJSON.contains("\"Speed\":200.0"));
		assertTrue(mJSON, mJSON.contains("\"Parts\":[\"Engine\",\"Suspension\",\"Transmission\"]"));
		assertTrue(mJSON, mJSON.contains("\"Transmission\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"R\"]"));
	}

	@Test
	public void secondCallWithoutNameGetsGeneratedName() {
		JSONSerializer mSer = new JSONSerializer();
		mSer.serialize("mLancer", new Lancer());
		// The first call needed no generated name, so a null name on the same serializer gets
		// var0, and generated names are written without quotes.
		assertEquals("{var0:5}", mSer.serialize(null, 5));
	}

	@Test
	public void namesAndKeysThatAreNoPlainNames() {
		Map mMap = new HashMap();
		mMap.put(Integer.valueOf(7), "a/b");
		JSONSerializer mSer = new JSONSerializer();
		// Expected: the name 1st-name becomes var1stu002dname, the Integer key 7 takes var0 and
		// the slash is escaped as \/; the empty name on the next call then takes var1, so the
		// count carries on within one serializer.
		assertEquals("{\"var1stu002dname\":{var0:\"a\\/b\"}}", mSer.serialize("1st-name", mMap));
		assertEquals("{var1:null}", mSer.serialize("", null));
	}

	@Test
	public void primitiveArrayIsWrittenAsArray() {
		// An int array is written as a JSON array too, not as an object.
		assertEquals("{\"a\":[1,2]}", new JSONSerializer().serialize("a", new int[] { 1, 2 }));
	}
}
