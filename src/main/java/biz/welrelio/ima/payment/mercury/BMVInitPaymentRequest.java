package biz.welrelio.ima.payment.mercury;

import java.util.Hashtable;

import biz.welrelio.ima.payment.cim.Helper;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BMVInitPaymentRequest extends AttributeContainer implements KvmSerializable {
    public String MerchantID;
    public String Password;
    public String Invoice;
    public Double TotalAmount;
    public Double TaxAmount;
    public String TranType;
    public String Frequency;
    public String Memo;
    public String ProcessCompleteUrl;
    public String ReturnUrl;
    public String CardHolderName;
    public String JCB;
    public String Diners;

    public BMVInitPaymentRequest() {
    }

    public Object getProperty(int index) {
        // The order must match the names given to Helper.setInfo: index 3 is TotalAmount there and
        // here. An index of 13 or more throws ArrayIndexOutOfBoundsException.
        return new Object[] { MerchantID, Password, Invoice, TotalAmount, TaxAmount, TranType, Frequency, Memo, ProcessCompleteUrl, ReturnUrl, CardHolderName, JCB, Diners }[index];
    }

    public int getPropertyCount() {
        // Must equal the thirteen entries of both lists; a higher count reaches an index the array
        // lacks.
        return 13;
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        Helper.setInfo(this, index, info, "http://www.mercurypay.com/", "MerchantID", "Password", "Invoice", "TotalAmount", "TaxAmount", "TranType", "Frequency", "Memo", "ProcessCompleteUrl", "ReturnUrl", "CardHolderName", "JCB", "Diners");
    }

    public void setProperty(int index, Object value) {
    }
}
