/*
 * Acts as a launch step that configures shared services and then hands off to the library's own
 * location screen. onCreate builds the custom settings and puts them in the ClientFacade state. It
 * then installs a distribution manager and a preferences bridge as static hooks on DistroService.
 * All of this is done before startActivity, so the next screen starts with the configuration
 * already in place. The activity then finishes at once, but the static hooks stay registered after
 * it is gone.
 */
package biz.welrelio.fiiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import biz.welrelio.ima.activities.selectLocation.OrganizationEnum;
import biz.welrelio.ima.payment.AuthorizePaymentType;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.customBuild.CustomSettings;
import biz.welrelio.ima.service.customBuild.CustomSettingsBuilder;
import biz.welrelio.ima.service.customBuild.FutureOrderEnum;
import biz.welrelio.ima.service.customBuild.LocationSorting;
import biz.welrelio.ima.service.distribution.DestrobutionTypeNotSupportedException;
import biz.welrelio.ima.service.distribution.DistributionManager;
import biz.welrelio.ima.service.distribution.DistroRadioButtonView;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.distribution.DistroService_interface;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardMode;

public class SelectLocation extends Activity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_location);
		// ----- Custom Build orientation part -----
		CustomSettings settings =
				new CustomSettingsBuilder()
				// Add activate things step by step (if it is required)
				.addIccUrl("https://icc.vendor.example:8443/icc/api/venue/search/")
				.addOrganizationName("FiiZ_1.5")
				.addApiKey("YOUR_API_KEY")
				.addDefaultGps("40.8814438", "-111.873945")
				.addFutureOrderSetting(FutureOrderEnum.HIDE_IN_MENU)
				.addCheckoutWizardSettings(CheckoutWizardMode.LIGHT_MODE)
				.addLocationSorting(LocationSorting.BY_DISTANCE)
				.addAuthorizePaymentType(AuthorizePaymentType.AUTH_AND_CAPTURE)
				.addOrganization(OrganizationEnum.OTHERS)
				.build();
		// This is assigned before the next activity is started below, so anything that reads this
		// state from there on sees these settings.
		ClientFacade.getState().customSettings = settings;


		//  ----- Delivery Button part  -----
		context = this;
		// setToDefault is left empty, so a reset request changes nothing in this manager.
		DistributionManager distroManager = new DistributionManager() {

			@Override
			public void setToDefault() {
			}

			@Override
			public void setRadioButtonsByState(DistroRadioButtonView distroRadio,
																				 double orderTotal, int itemCount) {
				// The radio choice follows OrderService alone; if the chosen type is not
				// supported, the stack trace is printed and nothing else happens.
				if(OrderService.deliverySelected() ){
					try {
						distroRadio.setToDelivery();
					} catch (DestrobutionTypeNotSupportedException e) {
						e.printStackTrace();
					}
				}// endif
				else{
					try {
						distroRadio.setToPickup();
					} catch (DestrobutionTypeNotSupportedException e1) {
						e1.printStackTrace();
					}
				}//end else
			}

			@Override
			public void changeOrder(double orderTotal, int itemCount) {
				// With a minimum of 0, only a negative total turns deliveryEnabled off; a total of
				// 12.50 leaves the flag as it was, and changeFromEmpty(itemCount) runs in both
				// cases.
				double minimumDeliveryOrder = 0;
				if( orderTotal < minimumDeliveryOrder){
					this.deliveryEnabled = false;
				}//endif
				changeFromEmpty(itemCount);
			}
		};
		// The manager is registered statically, so it stays in effect after this activity
		// finishes.
		DistroService.setCustomManager(distroManager);
		// The saved pickup and delivery profiles are kept in the app's preferences.
		final SharedPreferences storedSettings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// This bridge captures the preferences object, so the distribution service can read and
		// write string values in MyPrefsFile after this activity has finished.
		DistroService.interfaceToActivity = new DistroService_interface() {
			@Override
			public String getFromStoredSettings(String key, String defaultValue) {
				return storedSettings.getString(key, defaultValue);
			}

			@Override
			public void storeValuesInStorredSettings(String key, String value) {
				// apply() saves to disk in the background, but a getString call made right
				// afterwards already returns the new value from memory.
				storedSettings.edit().putString(key, value).apply();
			}
		};
		// ------

		Intent mainIntent = new Intent(this, biz.welrelio.ima.activities.selectLocation.SelectLocation.class);
		// The library's screen is started first; finish() then removes this activity, so pressing
		// back does not return to it.
		startActivity(mainIntent);
		finish();
	}
}
