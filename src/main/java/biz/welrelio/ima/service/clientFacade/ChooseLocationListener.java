package biz.welrelio.ima.service.clientFacade;

/**
 * Told when a location search has no device coordinates, so the screen can let the user choose.
 */
public interface ChooseLocationListener {

	void onNoGpsAvailable();
}
