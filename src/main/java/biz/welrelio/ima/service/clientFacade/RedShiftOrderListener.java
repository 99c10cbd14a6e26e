package biz.welrelio.ima.service.clientFacade;

/**
 * A screen that takes voice orders: recording started, recording ended and the words are being
 * worked on, the item was added, or the words matched nothing.
 */
public interface RedShiftOrderListener {
	void startRecording();
	void stopRecordStartLoad();
	void voiceActionComplete();
	void abortVoiceAction();
}
