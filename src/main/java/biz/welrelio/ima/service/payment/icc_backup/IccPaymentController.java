/*
 * Saves and looks up the CIM customer profile id for a device and Authorize.net login, on a
 * service whose URL is derived from the location service's. loadSavedProfileId sends a GET with
 * both as query parameters, parses the JSON answer with the shared Gson and records a found id on
 * the payment state. savePayment POSTs an AuthProfileModel as JSON. Network failures and
 * unexpected statuses surface as ConnectException; rejected or unreadable data surfaces as
 * BadInputException.
 */
package biz.welrelio.ima.service.payment.icc_backup;

import android.net.Uri;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.activities.selectLocation.SelectLocation_Service;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.menu.MasterMenu;

import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Backs up the CIM customer profile id of a device and login on the location service (ICC):
 * GET url?deviceId=&authLoginId= answers an AuthProfileModel (404 when none), POST url saves one.
 */
public class IccPaymentController {

    // Derived from the location service URL, as the click counter URL is.
    private static String getUrl() {
        // Example: a connection URL ending in biz/clickcounter becomes one ending in
        // biz/paymentprofile; a URL without that text is used unchanged.
        return SelectLocation_Service.connection.replace("biz/clickcounter", "biz/paymentprofile");
    }

    /**
     * Returns null when the backup holds no profile for this device and login; a found id is
     * also set on paymentState.
     */
    public static String loadSavedProfileId(PaymentState paymentState, String deviceId, String authLoginId) throws ConnectException, BadInputException {
        Uri.Builder builtUri = Uri.parse(getUrl()).buildUpon();
        builtUri.appendQueryParameter("deviceId", deviceId);
        builtUri.appendQueryParameter("authLoginId", authLoginId);
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(builtUri.build().toString()).openConnection();
            // Reading the status sends the GET. A 404 means no backup and returns null before any
            // body is read, while other error statuses make getInputStream throw.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
                return null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder text = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine())
                text.append(line);
            reader.close();
            body = text.toString();
        } catch (IOException e) {
            // All I/O failures are reported as ConnectException so callers handle one network
            // error type.
            throw new ConnectException(e.toString());
        }
        AuthProfileModel profile;
        try {
            profile = MasterMenu.gson.fromJson(body, AuthProfileModel.class);
        } catch (JsonParseException e) {
            throw new BadInputException(e.getMessage());
        }
        // A null parse result or a profile without an id counts as no backup and leaves
        // paymentState unchanged.
        if (profile == null || profile.customerProfileId == null)
            return null;
        paymentState.setProfileId(profile.customerProfileId);
        return profile.customerProfileId;
    }

    public static void savePayment(AuthProfileModel profile) throws ConnectException, MalformedURLException, BadInputException {
        URL url = new URL(getUrl());
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(MasterMenu.gson.toJson(profile).getBytes("UTF-8"));
            out.close();
            // Reading the status sends the body and waits for the answer; the answer's body is
            // never read.
            status = connection.getResponseCode();
        } catch (IOException e) {
            throw new ConnectException(e.toString());
        }
        // A 400 means the service refused this profile. Any other status of 300 or more, such as
        // 500, is reported as a connection failure, and 2xx returns normally.
        if (status == HttpURLConnection.HTTP_BAD_REQUEST)
            throw new BadInputException("Profile backup rejected for device " + profile.deviceId);
        if (status >= 300)
            throw new ConnectException("Profile backup answered " + status);
    }
}
