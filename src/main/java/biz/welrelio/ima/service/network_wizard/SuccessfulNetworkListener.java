package biz.welrelio.ima.service.network_wizard;

public interface SuccessfulNetworkListener {

	/**
	 * out is the server's reply, or null when no reply could be had.
	 */
	void onSuccessfulCall(String out);
}
