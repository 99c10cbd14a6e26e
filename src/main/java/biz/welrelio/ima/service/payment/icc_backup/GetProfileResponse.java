/*
 * Collects a CIM customer's payment profiles as SavedPaymentModel cards under the Authorize.net
 * keys, in the order they are added.
 */
package biz.welrelio.ima.service.payment.icc_backup;

import biz.welrelio.ima.objects.ioms_native_objects.PaymentTypes_values;
import biz.welrelio.ima.service.payment.SavedPaymentModel;

import java.util.LinkedHashMap;

/**
 * The payment profiles of a CIM customer profile as saved cards, keyed by payment profile id.
 */
public class GetProfileResponse {
    private LinkedHashMap<String, SavedPaymentModel> savedCards = new LinkedHashMap<String, SavedPaymentModel>();

    /**
     * A repeated paymentProfileId replaces the earlier card but keeps its first place in the
     * order.
     */
    public void addPaymentProfile(String paymentProfileId, String cardMask, PaymentTypes_values authValues, String customerProfileId, String firstName) {
        SavedPaymentModel card = new SavedPaymentModel();
        card.data.put("auth_profile_id", customerProfileId);
        card.data.put("auth_profile_payment_id", paymentProfileId);
        card.data.put("auth_card_id", cardMask);
        card.data.put("auth_description", firstName);
        savedCards.put(paymentProfileId, card);
    }

    /**
     * Returns the live map, so later adds show up in it.
     */
    public LinkedHashMap<String, SavedPaymentModel> formResponse() {
        return savedCards;
    }
}
