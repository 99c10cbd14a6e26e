/*
 * Resolves a nine-digit ZIP for the delivery address held in ClientFacade state, looks up tax
 * rates for it, and reports the outcome through a TaxRateInterface. getZipCode validates the
 * address using the static credentials, then calls getTaxRate, which queries the menu's
 * taxzipcodes endpoint through NetworkRetryUtilities and keeps the parsed list in the response
 * field. A 400 reply becomes ZipCodeOutOfRangeException, which getZipCode turns into onOutOfRange.
 * setVerification or the setters must supply credentials before getZipCode, because validation
 * reads the static fields.
 */
package biz.welrelio.ima.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import biz.welrelio.ima.objects.TaxRateInterface;
import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;
import biz.welrelio.ima.restoperations.RestGateway;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.validateAddress.AddressValidation;
import biz.welrelio.ima.service.distribution.validateAddress.ValidateAddressController;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.utils.network.NetworkRetryUtilities;
import biz.welrelio.ima.utils.network.NetworkRunnable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * USPS, SmartyStreets API user support 
 * using gateway interface  to query the state data.
 * 
 */
public class SmartyStreets_core {

/**
 * These instance address fields are read only through their accessors and getZIP9; getZipCode
 * takes its address from ClientFacade state instead.
 */
private String ADDRESS1;
private String ADDRESS2;
private String CITY;
private String STATE;
private String ZIP5;
private String ZIP4;
private AddressValidation addressValidation= new AddressValidation();
protected String finalUrl;
protected String taxRatesResponse;
/**
 * Holds the last parsed tax list; getTaxRate reads it after the retry helper returns.
 */
protected ArrayList<TaxObject> response= new ArrayList<TaxObject>();
private RestGateway gateway = new RestGateway();
private String Url;

public String getZIP4() {
        return ZIP4;
    }

public void setZIP4(String zIP4) {
        ZIP4 = zIP4;
    }

public String getZIP5() {
        return ZIP5;
    }

public void setZIP5(String zIP5) {
        ZIP5 = zIP5;
    }

public String getSTATE() {
        return STATE;
    }

public void setSTATE(String sTATE) {
        STATE = sTATE;
    }

public String getCITY() {
        return CITY;
    }

public void setCITY(String cITY) {
        CITY = cITY;
    }

public String getADDRESS2() {
        return ADDRESS2;
    }

public void setADDRESS2(String aDDRESS2) {
        ADDRESS2 = aDDRESS2;
    }

public String getADDRESS1() {
        return ADDRESS1;
    }

public void setADDRESS1(String aDDRESS1) {
        ADDRESS1 = aDDRESS1;
    }
/**
 * A non-empty tax list leads to onAddressGood. A null or empty list, or an out-of-range ZIP, leads
 * to onOutOfRange. Interruption or execution failure leads to onAddressDoesntExist.
 */
public void getZipCode(TaxRateInterface taxInterface, Context context){
	
	
	try {
	String ZipCode=	addressValidation.validateAddress(addressValidationUsername, addressValidationPassword, ClientFacade.getState().getDistroData().getAddress1(), ClientFacade.getState().getDistroData().getCity(), ClientFacade.getState().getDistroData().getAddressState(), ClientFacade.getState().getDistroData().getZip(),taxInterface);
			Log.d("9digitZip", ZipCode);
	ValidateAddressController.setZipCoreAddress(ClientFacade.getState().getDistroData().getAddress1(), ClientFacade.getState().getDistroData().getAddress2(), ClientFacade.getState().getDistroData().getCity(), ClientFacade.getState().getDistroData().getAddressState(), ZipCode);
	   // A nine-digit ZIP in the form 12345-6789 has length 10, so anything else, such as a bare
	   // five-digit 12345, is expanded through get9zip.
	   if(ZipCode!= null && ZipCode.length()!=10) {
		   ZipCode = ClientFacade.getState().getDistroData().get9zip(ZipCode);
	   }
	   Log.v("9 digit zip Code ", ZipCode);
	   
	   
	ArrayList<TaxObject> response=	getTaxRate(ZipCode, context);
	if(response==null||response.size()==0){
		taxInterface.onOutOfRange();}
	else{
	   // Only after tax rates are found is the stored address rewritten with the expanded ZIP;
	   // every other field keeps its current value.
	   ClientFacade.getState().getDistroData().setAddressFields(ClientFacade.getState().getDistroData().getNameForAddress(), ClientFacade.getState().getDistroData().getAddress1(), ClientFacade.getState().getDistroData().getAddress2(), ClientFacade.getState().getDistroData().getCity(), ClientFacade.getState().getDistroData().getAddressState(),ZipCode, ClientFacade.getState().getDistroData().getAddressPhone() );
	    taxInterface.onAddressGood(response);
	   }
	}	
	 catch (InterruptedException e) {
		e.printStackTrace();
		taxInterface.onAddressDoesntExist();
	} catch (ExecutionException e) {
		e.printStackTrace();
		taxInterface.onAddressDoesntExist();
	} catch (ZipCodeOutOfRangeException e) {
		e.printStackTrace();
		taxInterface.onOutOfRange();
	}

}

private ArrayList<TaxObject> getTaxRate(final String zip, final Context context) throws InterruptedException, ExecutionException, ZipCodeOutOfRangeException {
	// Locals captured by the anonymous NetworkRunnable must be effectively final, so the flag
	// lives in a one-element array whose contents run() can still set.
	final boolean isZipOutOfRange[]= new boolean[1];//will break if we don't define an array of boolean.
	try {
		// getServer may throw iomsNotSetException, which is caught below and turned into a null
		// result.
		Url=MasterMenu.getServer().toString()+"ioms/api/menu/taxzipcodes/";
		NetworkRetryUtilities.performRepeatingTask(new NetworkRunnable() {

			@Override
			public boolean run() {
				try {
					// simply change the url in the url builder.
					Uri.Builder builder= Uri.parse(Url).buildUpon();
					builder.appendQueryParameter("zipcode",zip);
					// build the full url
					finalUrl=builder.build().toString();
					
					taxRatesResponse= gateway.GET(finalUrl);
					Log.i("Tax Rates", taxRatesResponse);
					// A server rejection is detected by text in the returned body; returning true
					// here ends the attempt with the flag set and nothing parsed.
					if(taxRatesResponse.contains("400 Bad Request")){
						isZipOutOfRange[0]= true;
						return true;
					}
					Type taxRateListType = new TypeToken<List<TaxObject>>() {}.getType();
					response = MasterMenu.gson.fromJson(taxRatesResponse,taxRateListType);
					
					
				} catch (Exception e) {
					e.printStackTrace();
					
					// run() returns false when the request or the parse throws, and true
					// otherwise, including the rejection case above.
					return false;
				} 
				return true;
			}

			@Override
			public void onSuccess() {
				
			}

			@Override
			public Context getContext() {
				return context;
			}

			@Override
			public void abort() {
				
			}});
		// Checked after the retry helper returns, so the exception is raised on the caller's
		// thread and not inside run().
		if(isZipOutOfRange[0])
			throw new ZipCodeOutOfRangeException();
		
		if(response==null||response.size()==0)
		  return null;
		else{
		  // A first entry with no tax category id is passed on to update the delivery fee, and the
		  // full list is still returned.
		  if(response.get(0).taxCategoryId==null)
		    ClientFacade.getState().getDeliveryFee().updateDeliveryFee(response.get(0));
		  return response;
		}
	} catch (iomsNotSetException e) {
		   e.printStackTrace();
		   return null;
	}
		 
}


/**
 * With ZIP5 12345 and ZIP4 6789 this gives 12345-6789; an unset part appears as "null".
 */
public String getZIP9(){
	return ZIP5+"-"+ZIP4;	
}
private static String addressValidationUsername;
private static String addressValidationPassword;
private static String addressValidationType;

/**
 * Copies all three credentials from IccCore, replacing any values given earlier through the
 * setters.
 */
public static void setVerification(){
    addressValidationPassword = IccCore.getAddressValidationPassword();
    addressValidationType = IccCore.getAddressValidationType();
    addressValidationUsername = IccCore.getAddressValidationUsername();
}


public static String getAddressValidationType() {
    return addressValidationType;
}

public static void setAddressValidationType(String addressValidationTypeIn){
    addressValidationType = addressValidationTypeIn;
}

public static String getAddressValidationUsername() {
    return addressValidationUsername;
}

public static void setAddressValidationUsername(String addressValidationUsernameIn){
	addressValidationUsername = addressValidationUsernameIn;
}

public static String getAddressValidationPassword() {
    return addressValidationPassword;
}

public static void setAddressValidationPassword(String addressValidationPasswordIn){
	addressValidationPassword = addressValidationPasswordIn;
}



/**
 * Only the username and password are checked, so a missing validation type still counts as
 * enabled.
 */
public static boolean usps_enabled(){
	boolean status = false;
	if (addressValidationUsername != null && addressValidationUsername.length()>0 && addressValidationPassword != null && addressValidationPassword.length() > 0){
		status = true;
	}
	return status;
}

}
