package biz.welrelio.ima.service.payment;

import android.content.Context;
import android.provider.Settings;

import biz.welrelio.ima.payment.cim.CimProfilePaymentResponse;

public class AuthPaymentUtils {

	/**
	 * The tablet's id; it keys the CIM customer profile and its backup.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * True when the gateway gave both profile ids and no error.
	 */
	public static boolean isPerfect(CimProfilePaymentResponse response) {
		return response.getCustomerProfileId() != null && response.getCustomerPaymentProfileId() != null && response.getError() == null;
	}
}
