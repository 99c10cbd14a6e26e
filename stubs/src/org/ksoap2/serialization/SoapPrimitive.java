// Stands in for ksoap2 (org.ksoap2), which is not served here: an element read as plain text.
package org.ksoap2.serialization;

public class SoapPrimitive extends AttributeContainer {
	/** A property holding this value is left out of the request. */
	public static final Object NullSkip = new Object();

	private final String name;
	private final String value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
