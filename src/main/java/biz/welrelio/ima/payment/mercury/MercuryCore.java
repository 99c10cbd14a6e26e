/*
 * Builds payment requests for the SOAP services and returns their responses. Each service failure
 * is printed and turned into a null return. The merchant id and password from the latest payment
 * call are kept in static fields that VerifyPayment reuses, so a verify must follow a payment call
 * in the same process. Also reads saved cards of type PaymentTypesEnum.MERCURY from the local card
 * table.
 */
package biz.welrelio.ima.payment.mercury;

import android.content.Context;
import android.os.StrictMode;

import biz.welrelio.ima.service.payment.PaymentTypesEnum;
import biz.welrelio.ima.service.payment.SavedPaymentModel;
import biz.welrelio.ima.sqlDb.SavedCardsDOA;

import java.util.LinkedHashMap;

public class MercuryCore {

     public static String mercury_url = null;

     /**
      * Endpoint copied into BMVHCServiceSoap.url by the five-argument MercuryPaymentsTransactions,
      * and returned by getWebServiceURL.
      */
     public static String mercury_api_url = null;

     /**
      * Opens the card table, loads the saved cards of the MERCURY type with a null first filter
      * argument, and closes the table in finally. The result is null if the query throws.
      */
     public static LinkedHashMap<String, SavedPaymentModel> getSavedMercuryCards(Context context) {

        SavedCardsDOA savedCardDoa = new SavedCardsDOA(context);

        LinkedHashMap<String, SavedPaymentModel> IMAObjectsArray = null;
        savedCardDoa.open();
        try {
            IMAObjectsArray = savedCardDoa.getAllMySavedCards(null,PaymentTypesEnum.MERCURY);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            savedCardDoa.close();
        }

        return IMAObjectsArray;
    }

    /**
     * Static and overwritten by every payment call, so the most recent caller's merchant id is the
     * one VerifyPayment sends.
     */
    private static String _merchantId;

    private static String _webServicePassword;

    /**
     * Starts a hosted payment on the calling thread and returns the service's init response, or
     * null on any failure.
     */
    public BMVInitPaymentResponse MercuryPaymentsTransactions(String invoiceNumber, Double total, Double tax,
                                                              String mercuryMerchantId, String mercuryWebServicePassword) {

        //this creates an exception for all network operations for this thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        BMVInitPaymentRequest initRequest = new BMVInitPaymentRequest();

        initRequest.MerchantID = mercuryMerchantId;
        _merchantId = mercuryMerchantId;
        initRequest.Password = mercuryWebServicePassword;
        _webServicePassword = mercuryWebServicePassword;
        // Fixed settings: a one-time sale with the invoice number also used as memo, and two card
        // brands turned off.
        initRequest.TranType = "Sale";
        initRequest.TotalAmount = total;
        initRequest.Frequency = "OneTime";
        initRequest.Invoice = invoiceNumber;
        initRequest.Memo = invoiceNumber;
        initRequest.TaxAmount = tax;
        initRequest.JCB = "off";
        initRequest.Diners = "off";
        initRequest.ProcessCompleteUrl = "www.merchant-site.example";
        initRequest.ReturnUrl = "www.merchant-site.example";



        BMVInitPaymentResponse initResponse = null;

        try {
            // Sets the shared static endpoint before calling. The six-argument overload and
            // VerifyPayment do not set it, so they depend on an earlier call like this one.
            BMVHCServiceSoap.url = mercury_api_url;
            initResponse  = new BMVHCServiceSoap().InitializePayment(initRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initResponse;

    }


    public BMVPaymentInfoResponse VerifyPayment(String PaymentId) {

        BMVPaymentInfoRequest infoRequest = new BMVPaymentInfoRequest();

        // Credentials come from the latest payment call. They are null if no payment call has run
        // in this process.
        infoRequest.MerchantID = _merchantId;
        infoRequest.PaymentID = PaymentId;
        infoRequest.Password = _webServicePassword;

        BMVPaymentInfoResponse infoResponse = null;

        try {
           infoResponse = new BMVHCServiceSoap().VerifyPayment(infoRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return infoResponse;
    }

    /**
     * Same request as the five-argument overload plus the card holder's name. It does not set the
     * endpoint, so BMVHCServiceSoap.url must already hold it.
     */
    public BMVInitPaymentResponse MercuryPaymentsTransactions(String invoiceNumber, Double total, Double tax,
                                                              String mercuryMerchantId, String mercuryWebServicePassword, String cardHolder) {

        //this creates an exception for all network operations for this thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        BMVInitPaymentRequest initRequest = new BMVInitPaymentRequest();

        initRequest.MerchantID = mercuryMerchantId;
        _merchantId = mercuryMerchantId;
        initRequest.Password = mercuryWebServicePassword;
        _webServicePassword = mercuryWebServicePassword;
        initRequest.TranType = "Sale";
        initRequest.TotalAmount = total;
        initRequest.Frequency = "OneTime";
        initRequest.Invoice = invoiceNumber;
        initRequest.Memo = invoiceNumber;
        initRequest.TaxAmount = tax;
        initRequest.JCB = "off";
        initRequest.Diners = "off";
        initRequest.ProcessCompleteUrl = "www.merchant-site.example";
        initRequest.ReturnUrl = "www.merchant-site.example";

        initRequest.CardHolderName = cardHolder;

        BMVInitPaymentResponse initResponse = null;

        try {
            initResponse = new BMVHCServiceSoap().InitializePayment(initRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return initResponse;

    }

    /**
     * Charges a stored card token through HRRTransactionServiceSoap. The password is passed to
     * CreditSaleToken separately rather than set on the request, and a null return means the call
     * threw.
     */
    public HRRCreditResponse TokenPayment(String token, String invoiceNumber, Double total, Double tax, String mercuryMerchantId, String mercuryWebServicePassword) {

        //this creates an exception for all network operations for this thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        HRRTransactionServiceSoap creditService = new HRRTransactionServiceSoap();

        HRRCreditSaleToken SST = new HRRCreditSaleToken();

        HRRCreditResponse CR = null;

        try {

            SST.Frequency = "OneTime";
            SST.Invoice = invoiceNumber;
            SST.Memo = "Store 1.3";
            SST.MerchantID = mercuryMerchantId;
            _merchantId = mercuryMerchantId;
            SST.PurchaseAmount = total;
            SST.TaxAmount = tax;
            SST.Token = token;
            // Stored only so that a later VerifyPayment can reuse it.
            _webServicePassword = mercuryWebServicePassword;

             CR = creditService.CreditSaleToken(SST, mercuryWebServicePassword);

        } catch(Exception e)
        {
            e.printStackTrace();
        }
        return CR;
    }

    /**
     * Reads the static field through this; every instance returns the same value.
     */
    public String getWebServiceURL(){
        return this.mercury_api_url;
    }


}
