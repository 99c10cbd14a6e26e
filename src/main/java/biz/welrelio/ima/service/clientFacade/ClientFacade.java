package biz.welrelio.ima.service.clientFacade;

import biz.welrelio.ima.objects.modelClasses.LatLonPair;
import biz.welrelio.ima.service.clientFacade.state.SessionState;

/**
 * Entry point to the state of the running app: one SessionState for the whole process.
 */
public class ClientFacade {

	/**
	 * Built when the class loads, so every thread sees the same instance. Nothing that
	 * SessionState builds may call getState(): it would get null here.
	 */
	private static final SessionState state = new SessionState();

	public static SessionState getState() {
		return state;
	}

	private static final VoiceOrderFacade voiceOrderService = new VoiceOrderFacade();
	private static final VoiceModifyFacade voiceModifyService = new VoiceModifyFacade();

	public static VoiceOrderFacade getVoiceOrderService() {
		return voiceOrderService;
	}

	public static VoiceModifyFacade getVoiceModifyService() {
		return voiceModifyService;
	}

	/**
	 * Missing coordinates (null, "" or "0.0") are reported to the listener and passed on as they
	 * are; IccCore then uses the configured default location.
	 */
	public static LatLonPair checkForNoGpsAvailable(String latitude, String longitude, ChooseLocationListener listener) {
		if ((isMissing(latitude) || isMissing(longitude)) && listener != null)
			listener.onNoGpsAvailable();
		return new LatLonPair(latitude, longitude);
	}

	private static boolean isMissing(String coordinate) {
		return coordinate == null || coordinate.equals("") || coordinate.equals("0.0");
	}
}
