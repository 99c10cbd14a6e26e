/*
 * Shows the menu swiper screen by inflating its layout when the activity is created.
 */
package biz.welrelio.fiiz;

import android.app.Activity;
import android.os.Bundle;

public class MenuSwiper extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.menu_swiper);
	}
	
}
