package biz.welrelio.ima.redshift;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.service.clientFacade.RedShiftOrderListener;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.view.main_menu.RedShiftActivity;

/**
 * One voice order at a time, on the main thread: the device's speech recogniser listens from
 * startRecording to stopRecording, then the words are matched to the menu and the item is added to
 * the order. Words heard before the release wait for it.
 */
public class RedShiftVoiceService {

	public static RedShiftFutureListener dialogListener;

	private static SpeechRecognizer recognizer;
	private static RedShiftOrderListener screen;
	private static boolean released;
	private static ArrayList<String> heard;

	/**
	 * Does nothing while voice is off for the location or a voice order is under way. Without the
	 * microphone permission it is asked for, and the next press records.
	 */
	public static void startRecording(RedShiftOrderListener listener) {
		if (!MasterMenu.isVoiceEnabled() || recognizer != null) {
			return;
		}
		Context context = MasterMenu.currentActivityInterface.getViewContext();
		if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			((Activity) context).requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
			return;
		}
		screen = listener;
		released = false;
		heard = null;
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		recognizer.setRecognitionListener(recognitionListener);
		screen.startRecording();
		recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
				.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5));
	}

	/**
	 * Ends the recording and works on the words. With no recording, a waiting spinner is closed.
	 */
	public static void stopRecording() {
		if (recognizer == null) {
			RedShiftActivity.dismissSpinner();
			return;
		}
		if (released) {
			return;
		}
		released = true;
		screen.stopRecordStartLoad();
		if (heard != null) {
			finish();
		} else {
			recognizer.stopListening();
		}
	}

	/**
	 * Drops the recording and whatever it heard.
	 */
	public static void cancelRecording() {
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
	}

	private static void heard(ArrayList<String> guesses) {
		heard = guesses;
		if (released) {
			finish();
		}
	}

	/**
	 * A closed location, or an item whose menu is not served at the order time, waits for a future
	 * time picked in the future order dialog.
	 */
	private static void finish() {
		final RedShiftOrderListener listener = screen;
		cancelRecording();
		final OrderSummaryItem item;
		try {
			item = VoiceOrderUtils.itemFromWords(heard);
		} catch (BadInputException e) {
			e.printStackTrace();
			listener.abortVoiceAction();
			return;
		}
		if (item == null) {
			listener.abortVoiceAction();
		} else if (MasterMenu.restaurantStatus && VoiceOrderUtils.isAvailable(item)) {
			OrderService.addToOrder(item);
			listener.voiceActionComplete();
		} else {
			RedShiftActivity.dismissSpinner();
			RedShiftActivity.dismiss();
			dialogListener.promptFutureOrderDialog(new FutureEventListener() {
				@Override
				public void pullFutureTime() {
					OrderService.addToOrder(item);
					listener.voiceActionComplete();
				}

				@Override
				public void abortOrder() {
					// The item was never added, so nothing is left to undo.
				}
			});
		}
	}

	private static final RecognitionListener recognitionListener = new RecognitionListener() {
		@Override
		public void onResults(Bundle results) {
			heard(results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
		}

		@Override
		public void onError(int error) {
			heard(new ArrayList<String>());
		}

		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onRmsChanged(float rmsdB) {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};
}
