package biz.welrelio.ima.payment.mercury;

import java.util.Hashtable;

import biz.welrelio.ima.payment.cim.Helper;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BMVPaymentInfoRequest extends AttributeContainer implements KvmSerializable {
    public String MerchantID;
    public String PaymentID;
    public String Password;

    public BMVPaymentInfoRequest() {
    }

    public Object getProperty(int index) {
        // Index 0 is MerchantID, 1 is PaymentID and 2 is Password, the same order as the names
        // given to Helper.setInfo.
        return new Object[] { MerchantID, PaymentID, Password }[index];
    }

    public int getPropertyCount() {
        return 3;
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        Helper.setInfo(this, index, info, "http://www.mercurypay.com/", "MerchantID", "PaymentID", "Password");
    }

    public void setProperty(int index, Object value) {
    }
}
