/*
 * Works out a 9-digit ZIP for a delivery address. When the stored address is not the hardcoded
 * one, it fills a query URL with credentials and address parts, fetches JSON through the shared
 * rest client and joins the first candidate's ZIP and plus-4 code. If there is no candidate, it
 * pads the given ZIP instead, and if an exception is thrown it falls back to the ZIP kept in
 * distribution state. For a hardcoded address it makes no request and returns the temporary
 * model's stored 9-digit value.
 */
package biz.welrelio.ima.service.distribution.validateAddress;

import android.net.Uri;
import android.util.Log;

import biz.welrelio.ima.core.OpenStreetsProxy;
import biz.welrelio.ima.objects.TaxRateInterface;
import biz.welrelio.ima.objects.smartyStreets_native_objects.AddressObject;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.model.DeliveryAddressModel;
import biz.welrelio.ima.service.menu.MasterMenu;

public class AddressValidation {

	public static final String NO_ADDRESS_FOUND = "";
	
	private static OpenStreetsProxy openStreeProxy = new OpenStreetsProxy();
	
	public String validateAddress(String AUTH_ID, String AUTH_TOKEN,
									String address1, String city,
									String state, String zipcode,
									TaxRateInterface callback) {
		
		if (!ClientFacade.getState().getDistroData().fromHardcodedAddress) {
			
			StringBuilder sbUrl = new StringBuilder()
										.append("https://api.smartystreets.com/street-address?")
										.append("auth-id=%s&").append("auth-token=%s&")
										.append("street=%s&").append("street2=%s&")
										.append("city=%s&").append("state=%s&")
										.append("zipcode=%s&").append("candidates=%s");
	
			// The eight %s slots are filled in order. The second street and the candidates count
			// are left empty, and every other value is URI-encoded so that spaces or '&' cannot
			// split the query.
			String encodedURL = String.format(sbUrl.toString(), Uri
					.encode(AUTH_ID), Uri.encode(AUTH_TOKEN), Uri.encode(address1),
					"", Uri.encode(city), Uri.encode(state), Uri
							.encode(zipcode), "");
			
			String jsonResult = MasterMenu.rest.ValidateUserAddress(encodedURL);
			try {
				
				Log.i("AddressValidation", jsonResult);
				AddressObject[] resultCommunicationBean = MasterMenu.gson.fromJson(jsonResult, AddressObject[].class);
							
				// With at least one candidate, only the first one is used. For example, ZIP 12345
				// and plus-4 6789 give "12345-6789".
				if (!(resultCommunicationBean == null || resultCommunicationBean.length <= 0)){
					
					String lastFourAddress = MasterMenu.gson.fromJson(
							jsonResult, AddressObject[].class)[0]
							.getComponents().getPlus4Code().toString();
					
					zipcode = resultCommunicationBean[0].getComponents().getZipcode().toString() + "-" + lastFourAddress;
					
				} else {
					
					GoogleMapsLatLonController gMapsController = new GoogleMapsLatLonController();
					gMapsController.get9Zip(address1, city, state, zipcode);
					
					// Padding fallback: "12345" becomes "12345-0000". Any length other than 5 or
					// 10 becomes "00000-0000", while a 10-character value is kept.
					if (zipcode.length() == 5) {
						zipcode += "-0000";
						
					} else if (zipcode.length() != 10) {
						zipcode = "00000-0000";
					}
				}
				
			} catch (Exception e){
				// Any exception thrown while logging, parsing or reading the components replaces
				// the result with the stored ZIP.
				zipcode = ClientFacade.getState().getDistroData().getAddressZipCode();
			}
		} else {
			
			DeliveryAddressModel deliveryAddressModel = ClientFacade.getState().getDistroData().tempAddressModel;
			
			zipcode = deliveryAddressModel.get9DigitZipCode();
		}
		
		return zipcode;
		
	}
}
