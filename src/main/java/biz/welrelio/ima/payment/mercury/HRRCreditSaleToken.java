package biz.welrelio.ima.payment.mercury;

import java.util.Hashtable;

import biz.welrelio.ima.payment.cim.Helper;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class HRRCreditSaleToken extends AttributeContainer implements KvmSerializable {
    public String MerchantID;
    public String Invoice;
    public String Memo;
    public Double PurchaseAmount;
    public Double TaxAmount;
    public String Token;
    public String Frequency;

    public HRRCreditSaleToken() {
    }

    public Object getProperty(int index) {
        // Same order as the names passed to Helper.setInfo: index 3 is PurchaseAmount and 5 is
        // Token.
        return new Object[] { MerchantID, Invoice, Memo, PurchaseAmount, TaxAmount, Token, Frequency }[index];
    }

    public int getPropertyCount() {
        return 7;
    }

    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        Helper.setInfo(this, index, info, "http://www.mercurypay.com/", "MerchantID", "Invoice", "Memo", "PurchaseAmount", "TaxAmount", "Token", "Frequency");
    }

    public void setProperty(int index, Object value) {
    }
}
