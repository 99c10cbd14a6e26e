/*
 * Fetches a saved customer profile through CimSpfOperations for the given login values and turns
 * the response into a map of saved payment models.
 */
package biz.welrelio.ima.service.payment.icc_backup;

import biz.welrelio.ima.objects.ioms_native_objects.PaymentTypes_values;
import biz.welrelio.ima.payment.cim.CimSpfOperations;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.payment.SavedPaymentModel;

import java.util.LinkedHashMap;

public class AuthPaymentClient {


    private CimSpfOperations cimOperations = new CimSpfOperations();

    public LinkedHashMap<String,SavedPaymentModel> loadSavedPayments(PaymentTypes_values auth_values, String authProfileId ,PaymentState paymentState){

         GetProfileResponse response = cimOperations.getCustomerProfile(authProfileId,auth_values);
        // A null profile response gives null rather than an empty map, so callers must check for
        // null before reading cards.
        return response!=null ? response.formResponse() :null;

    }
}
