/*
 * Opens the checkout payment dialog from a confirm-order screen and works it as a user would,
 * reading results both from the dialog's views and from the PaymentState of
 * ClientFacade.getState(). The first test walks through card entry and its required-field checks,
 * reopening with the saved card, a switch to Mercury, a cancelled cash choice and a saved one, all
 * checked on one PaymentState. The second test checks billing for a delivery order, first with the
 * delivery address and then with a typed one.
 */
package biz.welrelio.ima.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.welrelio.StandInApp;
import biz.welrelio.ima.activities.confirmOrder.Checkout;
import biz.welrelio.ima.activities.confirmOrder.ConfirmOrder;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.iqos_swipe.R;

/** The payment settings dialog of checkout: the location's methods, card entry with its required fields, saving and reopening. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsViewTest {

	@Test
	public void choosingACardAsksForEveryFieldThenSavesItAndShowsItAgain() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		StandInApp.click(confirm, R.id.order_payment_options_btn);
		Dialog dialog = StandInApp.dialogWith(R.id.paySetAuthRadio);
		assertEquals("Credit Card", ((RadioButton) dialog.findViewById(R.id.paySetAuthRadio)).getText().toString());
		assertEquals("Mercury Checkout", ((RadioButton) dialog.findViewById(R.id.paySetMercRadio)).getText().toString());
		assertEquals("Pay at pickup", ((RadioButton) dialog.findViewById(R.id.paySetCashRadio)).getText().toString());
		// Card fields stay hidden until Credit Card is picked.
		assertEquals(View.GONE, dialog.findViewById(R.id.layoutPaymentCheckout).getVisibility());

		Checkout.click(dialog, R.id.paySetAuthRadio);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutPaymentCheckout).getVisibility());
		// The saved-card spinner starts on New, so the typed card is a new one.
		assertEquals("New", ((Spinner) dialog.findViewById(R.id.paySetSavedPaymentAuth)).getSelectedItem());
		Checkout.type(dialog, R.id.editTextCardNumber_CheckoutCard, "4111111111111111");
		// Only the card number is filled in, so Save must refuse.
		Checkout.click(dialog, R.id.paySetOk);
		assertTrue("empty fields keep the dialog open", dialog.isShowing());
		assertEquals("Name is a Required Field.", error(dialog, R.id.editTextNameOn_CheckoutCard));
		// The filled-in number field has no error, while the name, CVV and billing zip fields each
		// have one.
		assertNull(error(dialog, R.id.editTextCardNumber_CheckoutCard));
		assertEquals("CVV is a Required Field.", error(dialog, R.id.editTextCvv_CheckoutCard));
		assertEquals("Billing zip is a Required Field.", error(dialog, R.id.Edit_BillingZip));
		// Nothing is saved while a required field is empty: the payment type is still UNSPECIFIED.
		assertEquals(PaymentState.PaymentTypeEnum.UNSPECIFIED, ClientFacade.getState().getPaymentState().getPaymentType());

		// Index 9 of the month spinner and index 2 of the year spinner are expected to give
		// September and next year, which the state stores as 09-YYYY.
		int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
		Checkout.type(dialog, R.id.editTextNameOn_CheckoutCard, "Pat Customer");
		Checkout.type(dialog, R.id.editTextCvv_CheckoutCard, "123");
		((Spinner) dialog.findViewById(R.id.spinnerExpMonth_CheckoutCard)).setSelection(9);
		((Spinner) dialog.findViewById(R.id.spinnerExpYear_CheckoutCard)).setSelection(2);
		Checkout.billingAddress(dialog);
		Checkout.click(dialog, R.id.paySetOk);
		assertFalse(dialog.isShowing());
		assertEquals("Credit Card", StandInApp.text(confirm, R.id.conf_paymentTypeTitle));
		// Only the last four digits of 4111111111111111 are shown, after XXXX.
		assertEquals("XXXX1111", StandInApp.text(confirm, R.id.conf_paymentType));
		PaymentState payment = ClientFacade.getState().getPaymentState();
		assertEquals(PaymentState.PaymentTypeEnum.AUTHORIZE, payment.getPaymentType());
		// A typed card counts as a new payment, not as one taken from the saved list.
		assertEquals(PaymentState.PaymentHistoryType.USE_NEW_PAYMENT, payment.getHistoryType());
		assertEquals("09-" + nextYear, payment.getCardExp());

		// Reopened, the dialog shows the card as entered, expiry included.
		StandInApp.click(confirm, R.id.order_payment_options_btn);
		dialog = StandInApp.dialogWith(R.id.paySetAuthRadio);
		assertTrue(((RadioButton) dialog.findViewById(R.id.paySetAuthRadio)).isChecked());
		assertEquals("4111111111111111", ((EditText) dialog.findViewById(R.id.editTextCardNumber_CheckoutCard)).getText().toString());
		assertEquals("9", ((Spinner) dialog.findViewById(R.id.spinnerExpMonth_CheckoutCard)).getSelectedItem());
		assertEquals(String.valueOf(nextYear), ((Spinner) dialog.findViewById(R.id.spinnerExpYear_CheckoutCard)).getSelectedItem());

		// Mercury takes the card on its own page.
		Checkout.click(dialog, R.id.paySetMercRadio);
		// Choosing Mercury hides the card fields again and clears Credit Card, as the radio
		// buttons exclude each other.
		assertEquals(View.GONE, dialog.findViewById(R.id.layoutPaymentCheckout).getVisibility());
		assertFalse(((RadioButton) dialog.findViewById(R.id.paySetAuthRadio)).isChecked());
		Checkout.click(dialog, R.id.paySetOk);
		assertEquals(PaymentState.PaymentTypeEnum.MERCURY, payment.getPaymentType());
		// The saved Mercury choice is flagged as new.
		assertTrue(payment.isNewMercury());
		assertEquals("Mercury Checkout", StandInApp.text(confirm, R.id.conf_paymentTypeTitle));

		StandInApp.click(confirm, R.id.order_payment_options_btn);
		dialog = StandInApp.dialogWith(R.id.paySetCashRadio);
		assertTrue(((RadioButton) dialog.findViewById(R.id.paySetMercRadio)).isChecked());
		Checkout.click(dialog, R.id.paySetCashRadio);
		// Cancel discards the cash pick made in the dialog: the saved type is still MERCURY.
		Checkout.click(dialog, R.id.paySetCancel);
		assertFalse(dialog.isShowing());
		assertEquals(PaymentState.PaymentTypeEnum.MERCURY, payment.getPaymentType());

		// Cash is saved with the shown Save button.
		StandInApp.click(confirm, R.id.order_payment_options_btn);
		dialog = StandInApp.dialogWith(R.id.paySetCashRadio);
		Checkout.click(dialog, R.id.paySetCashRadio);
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.paySetOk).getVisibility());
		Checkout.click(dialog, R.id.paySetOk);
		assertEquals(PaymentState.PaymentTypeEnum.CASH, payment.getPaymentType());
	}

	@Test
	public void aCardBilledToTheDeliveryAddressIsBilledToTheTypedOneOnceTheBoxIsUnchecked() throws Exception {
		ConfirmOrder confirm = Checkout.withTwoOnionRings();
		// Makes this a delivery order, so the dialog shows the use-delivery-address box.
		ClientFacade.getState().getDistroManager().setToDelivery();
		PaymentState payment = ClientFacade.getState().getPaymentState();
		for (boolean useDelivery : new boolean[] { true, false }) {
			StandInApp.click(confirm, R.id.order_payment_options_btn);
			Dialog dialog = StandInApp.dialogWith(R.id.paySetAuthRadio);
			Checkout.click(dialog, R.id.paySetAuthRadio);
			Checkout.type(dialog, R.id.editTextNameOn_CheckoutCard, "Pat Customer");
			Checkout.type(dialog, R.id.editTextCardNumber_CheckoutCard, "4111111111111111");
			Checkout.type(dialog, R.id.editTextCvv_CheckoutCard, "123");
			CheckBox box = (CheckBox) dialog.findViewById(R.id.Check_UseDeliveryAddr);
			assertEquals(View.VISIBLE, box.getVisibility());
			// The box is checked first so the next call is a real change when useDelivery is
			// false; CompoundButton calls its change listener only when the state changes.
			box.setChecked(true);
			box.setChecked(useDelivery);
			// With the box checked, no billing address is typed and Save still succeeds; with it
			// unchecked, the test types one first.
			if (!useDelivery)
				Checkout.billingAddress(dialog);
			Checkout.click(dialog, R.id.paySetOk);
			assertFalse(dialog.isShowing());
			// The saved state follows the box on each round: true, then false.
			assertEquals(useDelivery, payment.isUseDeliveryAddrforBilling());
		}
	}

	/**
	 * Gives null for a field with no error, so assertNull can check a field that passed.
	 */
	private static String error(Dialog dialog, int id) {
		CharSequence error = ((EditText) dialog.findViewById(id)).getError();
		return error == null ? null : error.toString();
	}
}
