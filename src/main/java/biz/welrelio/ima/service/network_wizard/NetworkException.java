package biz.welrelio.ima.service.network_wizard;

/**
 * The server could not be reached (no connection, timeout, broken transfer).
 */
public class NetworkException extends Exception {

	public NetworkException(Throwable cause) {
		super(cause);
	}
}
