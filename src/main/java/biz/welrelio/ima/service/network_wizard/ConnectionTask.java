/*
 * A single server call that returns its reply as text.
 */
package biz.welrelio.ima.service.network_wizard;

import biz.welrelio.ima.service.menu.iomsNotSetException;

public interface ConnectionTask {

	String run() throws NetworkException, iomsNotSetException;
}
