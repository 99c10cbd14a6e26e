package biz.welrelio.ima.service.clientFacade;

import biz.welrelio.ima.redshift.RedShiftVoiceService;

/**
 * Voice orders from the menu lists; the screen in front registers itself as the listener.
 */
public class VoiceOrderFacade {

	public static RedShiftOrderListener listener;

	public void startRecording() {
		RedShiftVoiceService.startRecording(listener);
	}

	public void stopRecording() {
		RedShiftVoiceService.stopRecording();
	}

	public void cancelRecording() {
		RedShiftVoiceService.cancelRecording();
	}
}
