// Stands in for ksoap2 (org.ksoap2), which is not served here: a SOAP Fault read from a reply body.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultstring;

	public SoapFault(String faultstring) {
		super(faultstring);
		this.faultstring = faultstring;
	}
}
