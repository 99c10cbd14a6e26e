// Stands in for ksoap2 (org.ksoap2), which is not served here: an object written as indexed child elements.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {
	Object getProperty(int index);

	int getPropertyCount();

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

	void setProperty(int index, Object value);
}
