/*
 * Shows the modify item screen by inflating its layout when the activity is created.
 */
package biz.welrelio.fiiz;

import android.app.Activity;
import android.os.Bundle;

public class ModifyItem  extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.modify_item_layout);
	}
}
