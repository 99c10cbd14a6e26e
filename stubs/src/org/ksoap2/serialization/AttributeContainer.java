// Stands in for ksoap2 (org.ksoap2), which is not served here: the XML attributes read with an element.
package org.ksoap2.serialization;

import java.util.Vector;

public class AttributeContainer {
	final Vector<PropertyInfo> attributes = new Vector<PropertyInfo>();

	public void addAttribute(String namespace, String name, String value) {
		PropertyInfo attribute = new PropertyInfo();
		attribute.namespace = namespace;
		attribute.name = name;
		attribute.setValue(value);
		attributes.add(attribute);
	}

	public Object getAttribute(String namespace, String name) {
		for (PropertyInfo attribute : attributes)
			if (attribute.name.equals(name) && attribute.namespace.equals(namespace))
				return attribute.getValue();
		return null;
	}
}
