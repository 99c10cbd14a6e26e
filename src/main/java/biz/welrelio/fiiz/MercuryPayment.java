/*
 * Shows a payment screen layout; it does no payment work itself and reads no extras.
 */
package biz.welrelio.fiiz;

import android.app.Activity;
import android.os.Bundle;

public class MercuryPayment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mercurypayment);
	}

}
