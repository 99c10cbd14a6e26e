/*
 * Builds each listed Activity through setup() and checks that a view id of its layout is found;
 * the first failing screen stops the loop. The classes and R resolve in this package, as none of
 * them are imported.
 */
package biz.welrelio.fiiz;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each layout-only screen opens and shows a view of its own layout. */
@RunWith(RobolectricTestRunner.class)
public class LayoutScreensTest {

	private static final Object[][] SCREENS = {
			{DebugSettings.class, R.id.debug_title},
			{EditFavorites.class, R.id.header},
			{MenuSwiper.class, R.id.my_drawer_layout},
			{MercuryPayment.class, R.id.mercuryWebView},
			{ModifyItem.class, R.id.modifyItemLoading},
			{ModifyItemFromMenu.class, R.id.modifyItemLoading},
			{OrderNumber.class, R.id.orderNumberForScreenView},
			{Passcode.class, R.id.promptText},
			{PasscodeSettings.class, R.id.titleChangePasscode},
			{PaymentSelect.class, R.id.wrapperTheFourPaymentMethods},
			{PrivacyPolicy.class, R.id.webViewPrivacyPolicy},
			{RedShiftRecord.class, R.id.redshift_press_to_stop},
	};

	@Test
	@SuppressWarnings("unchecked")
	public void eachScreenShowsItsLayout() {
		for (Object[] screen : SCREENS) {
			// setup() runs create, start and resume, so a crash in any of them also fails the
			// test.
			Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
			assertNotNull(screen[0] + " shows its layout", activity.findViewById((Integer) screen[1]));
		}
	}
}
