// Stands in for ksoap2 (org.ksoap2), which is not served here: an HTTP header type, only named by the callers.
package org.ksoap2;

public class HeaderProperty {
}
