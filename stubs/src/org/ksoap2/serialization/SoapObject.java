// Stands in for ksoap2 (org.ksoap2), which is not served here: a named element and its child elements in order.
package org.ksoap2.serialization;

import java.util.Vector;

public class SoapObject extends AttributeContainer {
	private final String namespace;
	private final String name;
	private final Vector<PropertyInfo> properties = new Vector<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public void addProperty(PropertyInfo info) {
		properties.add(info);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	public void getPropertyInfo(int index, PropertyInfo info) {
		PropertyInfo property = properties.get(index);
		info.name = property.name;
		info.namespace = property.namespace;
		info.type = property.type;
		info.setValue(property.getValue());
	}

	public boolean hasProperty(String name) {
		for (PropertyInfo property : properties)
			if (property.name.equals(name))
				return true;
		return false;
	}

	/** The first child of that name, or null when there is none. */
	public Object getProperty(String name) {
		for (PropertyInfo property : properties)
			if (property.name.equals(name))
				return property.getValue();
		return null;
	}
}
