/*
 * Car supplies the mode Land and the name Car, leaving getAttributes to subclasses.
 */
package json.serialize.test.entity;

public abstract class Car extends Vehicle {
	
	public String getName() {
		return "Car";
	}
	
	public String getMode() {
		return "Land";
	}
}
