/*
 * Gives a phone number and stored settings, and can hide the phone field.
 */
package biz.welrelio.ima.service.payment;

import android.content.SharedPreferences;

public interface PaySelectSet_interface {
	String phoneNumber();
	SharedPreferences storredSettings();
	void hidePhoneField();
}
