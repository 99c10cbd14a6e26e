/*
 * Finds the stored profile id for a device and login through IccPaymentController, then asks one
 * shared AuthPaymentClient for that profile's saved cards.
 */
package biz.welrelio.ima.service.payment.icc_backup;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.ioms_native_objects.PaymentTypes_values;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.payment.SavedPaymentModel;

import java.net.ConnectException;
import java.util.LinkedHashMap;

public class RemotePaymentController {

    /**
     * A single client instance serves every call, since the only method here is static.
     */
    private static AuthPaymentClient authClient = new AuthPaymentClient();

    public static LinkedHashMap<String, SavedPaymentModel> getAuthorizeCards(PaymentState paymentState,
                                                                             PaymentTypes_values auth_values, String deviceId){


        LinkedHashMap<String, SavedPaymentModel> map = null;

        try {
            // If no profile id is found, or a ConnectException or BadInputException is thrown, the
            // stack trace is printed and map stays null. Callers therefore get null, not an empty
            // map, for every failure as well as for no profile.
            String authProfileId = IccPaymentController.loadSavedProfileId(paymentState,deviceId ,auth_values.auth_login_id);

            if(authProfileId!=null){
                map = authClient.loadSavedPayments(auth_values,authProfileId,paymentState);
            }

        } catch (ConnectException e) {
            e.printStackTrace();
        } catch (BadInputException e) {
            e.printStackTrace();
        }
        return map;
    }
}
