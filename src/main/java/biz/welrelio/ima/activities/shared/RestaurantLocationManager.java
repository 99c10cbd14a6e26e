/*
 * Checks the address first, then binds it to the view both as text and as a tap that launches a
 * geo intent.
 */
package biz.welrelio.ima.activities.shared;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import biz.welrelio.ima.activities.modifyItem.BadInputException;

/**
 * Shows a location's address in a TextView; tapping it opens the address in a maps app.
 */
public class RestaurantLocationManager {

	public RestaurantLocationManager(TextView addressView, final String address, final Context context) throws BadInputException {
		// A null view or a null or empty address fails before the view is touched, so the view
		// stays unchanged.
		if (addressView == null || address == null || address.isEmpty()) {
			throw new BadInputException("No address to show");
		}
		addressView.setText(address);
		addressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uri.encode escapes spaces and commas, so "1 Main St, Town" stays one q value;
				// geo:0,0 sets no point and leaves the search to the query.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
			}
		});
	}
}
