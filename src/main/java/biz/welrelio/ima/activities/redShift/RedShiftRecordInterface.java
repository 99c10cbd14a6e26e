package biz.welrelio.ima.activities.redShift;

/**
 * Told when the record popup closes.
 */
public interface RedShiftRecordInterface {
	void onDismiss();
}
