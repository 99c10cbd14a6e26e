/*
 * Starts, stops and cancels voice recordings that change the order, giving the voice service one
 * composite listener instead of a single screen. Registration happens outside this class, through
 * the public static map.
 */
package biz.welrelio.ima.service.clientFacade;

import java.util.Map;
import java.util.TreeMap;

import biz.welrelio.ima.redshift.RedShiftVoiceService;

/**
 * Voice changes to the order from the screens that show it; every registered screen is told.
 */
public class VoiceModifyFacade {

	/**
	 * Keyed by String in a TreeMap, so screens are told in ascending key order and a second put
	 * under the same key replaces the earlier screen.
	 */
	public static Map<String, RedShiftModifyListener> modifyListenerList = new TreeMap<String, RedShiftModifyListener>();

	/**
	 * Reads the map on every callback, so screens registered after recording starts are told too;
	 * with an empty map each callback reaches no one.
	 */
	private static final RedShiftOrderListener allScreens = new RedShiftOrderListener() {
		@Override
		public void startRecording() {
			for (RedShiftModifyListener screen : modifyListenerList.values())
				screen.startRecording();
		}

		@Override
		public void stopRecordStartLoad() {
			for (RedShiftModifyListener screen : modifyListenerList.values())
				screen.stopRecordStartLoad();
		}

		@Override
		public void voiceActionComplete() {
			for (RedShiftModifyListener screen : modifyListenerList.values())
				screen.voiceActionComplete();
		}

		@Override
		public void abortVoiceAction() {
			for (RedShiftModifyListener screen : modifyListenerList.values())
				screen.abortVoiceAction();
		}
	};

	public void startRecording() {
		RedShiftVoiceService.startRecording(allScreens);
	}

	public void stopRecording() {
		RedShiftVoiceService.stopRecording();
	}

	public void cancelRecording() {
		RedShiftVoiceService.cancelRecording();
	}
}
