// Stands in for ksoap2 (org.ksoap2), which is not served here: writes the text of a value of a registered class.
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public interface Marshal {
	void writeInstance(XmlSerializer writer, Object instance) throws IOException;
}
