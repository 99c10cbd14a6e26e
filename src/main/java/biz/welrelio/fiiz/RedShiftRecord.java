/*
 * Shows its record screen by inflating its layout when the activity is created, nothing more.
 */
package biz.welrelio.fiiz;

import android.app.Activity;
import android.os.Bundle;

public class RedShiftRecord extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_shift_record);
	}

}
