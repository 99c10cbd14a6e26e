/*
 * Sends an Authorize.net AIM VOID for one transaction as a form-encoded POST on a pool thread and
 * logs the gateway's answer. The caller gets no result back.
 */
package biz.welrelio.ima.service.payment;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import biz.welrelio.ima.utils.threading.ThreadPoolUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Authorize.net AIM: voids a transaction by a name/value POST to the AIM url. The answer is one
 * comma-delimited line: response code, subcode, reason code, reason text, ...
 */
public class AimCore {

	public void refundPayment(final String transactionId, final String apiLogin, final String aimUrl, final String transactionKey, Context ctx) {
		// The request runs off the calling thread, so refundPayment returns before the gateway
		// answers.
		ThreadPoolUtils.post(new Runnable() {
			@Override
			public void run() {
				// Uri.Builder is used only to percent-encode the name/value pairs into the POST
				// body.
				String form = new Uri.Builder()
						.appendQueryParameter("x_login", apiLogin)
						.appendQueryParameter("x_tran_key", transactionKey)
						.appendQueryParameter("x_version", "3.1")
						.appendQueryParameter("x_type", "VOID")
						.appendQueryParameter("x_trans_id", transactionId)
						.appendQueryParameter("x_delim_data", "TRUE")
						.appendQueryParameter("x_delim_char", ",")
						.appendQueryParameter("x_relay_response", "FALSE")
						.build().getEncodedQuery();
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(aimUrl).openConnection();
					// Turning on output makes HttpURLConnection send a POST.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = connection.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					// A missing line becomes the text "null" through String.valueOf, so the split
					// never sees null.
					String[] fields = String.valueOf(reader.readLine()).split(",");
					reader.close();
					// Field 0 is the response code and field 3 the reason text; field 3 is logged
					// only when at least four fields came back.
					Log.i("AimCore", "Void of " + transactionId + ": " + (fields.length > 3 ? fields[0] + " " + fields[3] : fields[0]));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
