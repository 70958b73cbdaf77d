/*
 * Concrete Car whose attributes live in one static map, filled once when the class loads and
 * shared by every instance.
 */
package json.serialize.test.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Lancer extends Car {
	private static Map mAttr = null;
	
	static {
		mAttr = new HashMap();
		mAttr.put("Speed", new Double(200.0));
		mAttr.put("Color", "Red");
		mAttr.put("Manufacturer", "Mitsubishi");
		
		final String mParts[] = { "Engine", "Suspension", "Transmission" };
		// Map values mix types: a Double, Strings, a String array and a List of Strings.
		mAttr.put("Parts", mParts);
		
		final List mGears = new ArrayList();
		mGears.add("1");
		mGears.add("2");
		mGears.add("3");
		mGears.add("4");
		mGears.add("5");
		mGears.add("R");
		
		mAttr.put("Transmission", mGears);
		mAttr.put("Country", "Japan");
	}
	
	public String getName() {
		return "Mitsubishi Lancer";
	}
	
	/**
	 * Returns the shared map itself, so a caller's change is seen by every Lancer.
	 */
	public Map getAttributes() {
		return mAttr;
	}

}
