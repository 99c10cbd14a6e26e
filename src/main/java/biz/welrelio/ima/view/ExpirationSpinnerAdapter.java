package biz.welrelio.ima.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the saved-card and expiration spinners of the payment settings dialog.
 */
public class ExpirationSpinnerAdapter extends ArrayAdapter<String> {

	public ExpirationSpinnerAdapter(Context context, int resource, ArrayList<String> entries) {
		super(context, resource, entries);
	}
}
