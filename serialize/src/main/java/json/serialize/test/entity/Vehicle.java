/*
 * Base type with a default name that requires subclasses to supply a mode and an attribute map.
 */
package json.serialize.test.entity;

import java.util.Map;

public abstract class Vehicle {
	
	public String getName() {
		return "Vehicle";
	}
	
	public abstract String getMode();
	
	public abstract Map getAttributes();
}
