/*
 * Holds one profile transaction option (auth-only, auth-and-capture, prior-auth capture or void)
 * as a ksoap2 serializable with a single property. Reading goes through the envelope constructor,
 * which converts each child element that is present by calling envelope.get. Writing goes through
 * getProperty and getPropertyInfo, which choose the value and the element name from whichever
 * fields are set. setProperty does nothing, so the envelope constructor is the only way data is
 * read in.
 */
package biz.welrelio.ima.payment.cim;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ProfileTransactionType extends AttributeContainer implements KvmSerializable, Serializable {
    private static final long serialVersionUID = 9093212615439387312L;

    public ProfileTransAuthOnlyType profileTransAuthOnlyType;

    public ProfileTransAuthCaptureType profileTransAuthCapture;

    public ProfileTransPriorAuthCaptureType profileTransPriorAuthCapture;

    public ProfileTransVoidType profileTransVoidType;

    public ProfileTransactionType() {
        super();
    }

    /**
     * Expects a SoapObject. Children missing from the element leave their field null, and so do
     * children that get cannot convert.
     */
    public ProfileTransactionType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
        super();

        if (obj != null) {

            SoapObject inObj = (SoapObject) obj;

            if (inObj.hasProperty("profileTransAuthOnly")) // ProfileTransAuthOnly
            {
                Object innerObj = inObj.getProperty("profileTransAuthOnly");
                profileTransAuthOnlyType = (ProfileTransAuthOnlyType) envelope.get(innerObj, ProfileTransAuthOnlyType.class);
            }

            if (inObj.hasProperty("profileTransAuthCapture")) // profileTransAuthCapture
            {
                Object innerObj = inObj.getProperty("profileTransAuthCapture");
                profileTransAuthCapture = (ProfileTransAuthCaptureType) envelope.get(innerObj, ProfileTransAuthCaptureType.class);
            }

            if (inObj.hasProperty("profileTransPriorAuthCapture")) // ProfileTransPriorAuthCapture
            {
                Object innerObj = inObj.getProperty("profileTransPriorAuthCapture");
                profileTransPriorAuthCapture = (ProfileTransPriorAuthCaptureType) envelope.get(innerObj, ProfileTransPriorAuthCaptureType.class);
            }

            if (inObj.hasProperty("profileTransVoid")) // ProfileTransVoid
            {
                Object innerObj = inObj.getProperty("profileTransVoid");
                profileTransVoidType = (ProfileTransVoidType) envelope.get(innerObj, ProfileTransVoidType.class);
            }
        }
    }

    /**
     * The index is ignored; it returns the first non-null field in the order auth-only,
     * auth-capture, prior-auth capture, void, or null if none is set.
     */
    public Object getProperty(int arg0) {
        // return result based on the option chosen
        return this.profileTransAuthOnlyType != null ? this.profileTransAuthOnlyType : this.profileTransAuthCapture != null ? this.profileTransAuthCapture
                : this.profileTransPriorAuthCapture != null ? this.profileTransPriorAuthCapture
                : this.profileTransVoidType != null ? this.profileTransVoidType : null;

    }

    public int getPropertyCount() {
        // A count of one means only index 0 is requested, so a single option is written.
        return 1;
    }

    /**
     * Each matching branch overwrites info, so when several fields are set the last one in this
     * order names the element; when none is set, info is left unchanged.
     */
    public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
        // compose by option type

        if (this.profileTransAuthOnlyType != null) {
            info.type = ProfileTransAuthOnlyType.class;
            info.name = "profileTransAuthOnly";
            info.namespace = "https://api.authorize.net/soap/v1/";
        }

        if (this.profileTransAuthCapture != null) {
            info.type = ProfileTransAuthCaptureType.class;
            info.name = "profileTransAuthCapture";
            info.namespace = "https://api.authorize.net/soap/v1/";
        }

        if (this.profileTransPriorAuthCapture != null) {
            info.type = ProfileTransPriorAuthCaptureType.class;
            info.name = "profileTransPriorAuthCapture";
            info.namespace = "https://api.authorize.net/soap/v1/";
        }

        if (this.profileTransVoidType != null) {
            info.type = ProfileTransVoidType.class;
            info.name = "profileTransVoid";
            info.namespace = "https://api.authorize.net/soap/v1/";
        }
    }

    public void setProperty(int arg0, Object arg1) {
        // do nothing for now
    }
}
