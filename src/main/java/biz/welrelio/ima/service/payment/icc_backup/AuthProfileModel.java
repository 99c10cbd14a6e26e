package biz.welrelio.ima.service.payment.icc_backup;

/**
 * The CIM customer profile id of one device and Authorize.net login, as backed up on the
 * location service.
 */
public class AuthProfileModel {
    public String authLoginId;
    public String deviceId;
    public String customerProfileId;

    public AuthProfileModel(String authLoginId, String deviceId, String customerProfileId) {
        this.authLoginId = authLoginId;
        this.deviceId = deviceId;
        this.customerProfileId = customerProfileId;
    }
}
