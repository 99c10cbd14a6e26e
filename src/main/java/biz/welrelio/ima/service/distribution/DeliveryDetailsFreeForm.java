package biz.welrelio.ima.service.distribution;

/**
 * Free-form delivery location text, stored as JSON under the "freeForm" profile.
 */
public class DeliveryDetailsFreeForm {
    public String details = "";

    public String formatForIOMS() {
        return details;
    }

    public boolean isVerified() {
        return details != null && !details.isEmpty();
    }

    @Override
    public String toString() {
        return "DeliveryDetailsFreeForm [details=" + details + "]";
    }
}
