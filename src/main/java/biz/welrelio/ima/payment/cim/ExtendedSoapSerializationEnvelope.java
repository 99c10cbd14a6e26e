/*
 * Converts objects for the Authorize.Net SOAP API to and from SOAP 1.1 through ksoap2, using
 * classNames to map "namespace^^type" keys to local classes. When writing, writeProperty marks
 * nulls with xsi:nil, tags IReferenceObject values with Id and later repeats with Ref, and adds
 * xsi:type when the runtime class differs from the declared one. When reading, get builds typed
 * objects through their (container, envelope) constructors and resolves Ref attributes against
 * objects stored with Add. GetSoapObject and GetHeader turn raw kdom elements into SoapObject or
 * SoapPrimitive values.
 */
package biz.welrelio.ima.payment.cim;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Vector;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * The lint suppression covers the String.format calls that use the default locale to build
 * reference ids and class keys.
 */
@SuppressLint("DefaultLocale")
public class ExtendedSoapSerializationEnvelope extends SoapSerializationEnvelope {
    // flag indicator
    public interface IReferenceObject {
    }

    // properties
    private final String MsNs = "http://schemas.microsoft.com/2003/10/Serialization/";
    private static final String TYPE_LABEL = "type";

    // attributes
    HashMap<Object, String> reverseReferencesTable = new HashMap<Object, String>();
    /**
     * Maps ids from Ref attributes to objects; only Add fills it, and get returns null for an id
     * that was never added.
     */
    HashMap<String, Object> referencesTable = new HashMap<String, Object>();

    /**
     * Keys join a namespace and a local type name with "^^". writeProperty searches it by class to
     * build xsi:type, and get searches it by key to swap the requested class for the one the
     * element names.
     */
    static HashMap<String, Class> classNames;
    static {
        classNames = new HashMap<String, Class>();
        classNames.put("https://api.authorize.net/soap/v1/^^CreditCardType", CreditCardType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^DriversLicenseType", DriversLicenseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ARBCreateSubscriptionResponseType", ARBCreateSubscriptionResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ARBUpdateSubscriptionResponseType", ARBUpdateSubscriptionResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ARBCancelSubscriptionResponseType", ARBCancelSubscriptionResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ARBGetSubscriptionStatusResponseType", ARBGetSubscriptionStatusResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CustomerProfileType", CustomerProfileType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CustomerPaymentProfileType", CustomerPaymentProfileType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CustomerAddressType", CustomerAddressType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CreateCustomerProfileResponseType", CreateCustomerProfileResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CreateCustomerPaymentProfileResponseType", CreateCustomerPaymentProfileResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CreateCustomerShippingAddressResponseType", CreateCustomerShippingAddressResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetCustomerProfileResponseType", GetCustomerProfileResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CustomerProfileMaskedType", CustomerProfileMaskedType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CustomerProfileExType", CustomerProfileExType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CustomerPaymentProfileMaskedType", CustomerPaymentProfileMaskedType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^DriversLicenseMaskedType", DriversLicenseMaskedType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CustomerAddressExType", CustomerAddressExType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetCustomerPaymentProfileResponseType", GetCustomerPaymentProfileResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetCustomerShippingAddressResponseType", GetCustomerShippingAddressResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CustomerPaymentProfileExType", CustomerPaymentProfileExType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^DeleteCustomerProfileResponseType", DeleteCustomerProfileResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^DeleteCustomerPaymentProfileResponseType", DeleteCustomerPaymentProfileResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^DeleteCustomerShippingAddressResponseType", DeleteCustomerShippingAddressResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ProfileTransRefundType", ProfileTransRefundType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ProfileTransPriorAuthCaptureType", ProfileTransPriorAuthCaptureType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ProfileTransOrderType", ProfileTransOrderType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^OrderExType", OrderExType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ProfileTransAuthOnlyType", ProfileTransAuthOnlyType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ProfileTransCaptureOnlyType", ProfileTransCaptureOnlyType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ProfileTransAuthCaptureType", ProfileTransAuthCaptureType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^CreateCustomerProfileTransactionResponseType", CreateCustomerProfileTransactionResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^ValidateCustomerPaymentProfileResponseType", ValidateCustomerPaymentProfileResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetCustomerProfileIdsResponseType", GetCustomerProfileIdsResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetHostedProfilePageResponseType", GetHostedProfilePageResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetTransactionDetailsResponseType", GetTransactionDetailsResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetSettledBatchListResponseType", GetSettledBatchListResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetBatchStatisticsResponseType", GetBatchStatisticsResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetTransactionListResponseType", GetTransactionListResponseType.class);
        classNames.put("https://api.authorize.net/soap/v1/^^GetUnsettledTransactionListResponseType", GetUnsettledTransactionListResponseType.class);
    }

    public ExtendedSoapSerializationEnvelope() {
        // 110 is ksoap2's constant for SOAP 1.1.
        super(110);

        // Setup Marshallers
        new MarshalGuid().register(this);
        new MarshalDateTime().register(this);
        new MarshalFloat().register(this);

        // With implicit types on, writeProperty leaves out xsi:type whenever the value's class
        // equals the declared type.
        implicitTypes = true;
    }

    // writeProperty
    @Override
    protected void writeProperty(XmlSerializer writer, Object obj, PropertyInfo type) throws IOException {
        // null check
        if (obj == null) {
            // A null becomes an element marked xsi:nil="true", and no content is written.
            writer.attribute(xsi, "nil", "true");
        } else {

            // object reference has already serialized,
            // reference instead of serialize again
            if (reverseReferencesTable.containsKey(obj)) {
                // The lookup uses equals and hashCode, so a repeated reference object gets only a
                // Ref to its first Id and its content is not written again.
                String idref = reverseReferencesTable.get(obj);
                writer.attribute(MsNs, "Ref", idref);
            } else {
                // if object implements IReferenceObject interface add id and add to
                // referencesTable
                if (obj instanceof IReferenceObject) {
                    // Ids count up from the number of objects already recorded, so the first gets
                    // "i1" and the second "i2".
                    String id = String.format("i%d", reverseReferencesTable.size() + 1);
                    reverseReferencesTable.put(obj, id);
                    writer.attribute(MsNs, "Id", id);
                }

                // The branch below applies only when the property is not multi-reference and the
                // third entry of this type info is empty.
                Object[] qName = (Object[]) getInfo(null, obj);

                // this code seems to add explicit type attribute
                // marshaller case
                if (!type.multiRef && qName[2] == null) {
                    // cover object class name with type attribute
                    if (implicitTypes
                            && ((obj.getClass() == type.type) || (obj instanceof Vector) || (type.type == String.class))) {
                        // No xsi:type is needed when the class matches the declared type, the
                        // value is a Vector, or the declared type is String.
                        writeElement(writer, obj, type, qName[3]);
                    } else {
                        // This is a reverse lookup by class; a class with no entry gives null and
                        // falls through to the namespace branch.
                        String classString = Helper.getKeyByValue(classNames, obj.getClass());

                        if (classString != null) {
                            String qNameClass[] = classString.split("\\^\\^");
                            // Passing true makes the serializer declare a prefix when none is
                            // bound to the namespace yet.
                            String prefix = writer.getPrefix(qNameClass[0], true);
                            writer.attribute(xsi, TYPE_LABEL, prefix + ":" + qNameClass[1]);
                        } else {
                            // simply use namespace
                            String prefix = writer.getPrefix(type.namespace, true);
                            // Unmapped classes are typed by their simple Java name in the
                            // property's declared namespace.
                            writer.attribute(xsi, TYPE_LABEL, prefix + ":" + obj.getClass().getSimpleName());
                        }

                        // serialize class
                        writeElement(writer, obj, type, qName[3]);

                    }
                } // softref case
                else {
                    // Multi-reference properties, and those whose third type-info entry is set,
                    // use ksoap2's default writing.
                    super.writeProperty(writer, obj, type);
                }
            }
        }
    }

    // retrieve Exception Detail as SoapObject
    public SoapObject GetExceptionDetail(Element detailElement) {
        // Reads only the first child of the fault detail, so it assumes at least one child element
        // is present.
        Element errorElement = detailElement.getElement(0);
        return GetSoapObject(errorElement);
    }

    public SoapObject GetSoapObject(Element detailElement) {
        SoapObject result = null;
        try {
            // serialize element to xml string
            XmlSerializer sr = XmlPullParserFactory.newInstance().newSerializer();
            StringWriter sw = new StringWriter();
            sr.setOutput(sw);
            detailElement.write(sr);
            sr.flush();

            // reset position, smart deserialization
            XmlPullParser xpp = new KXmlParser();
            xpp.setFeature(KXmlParser.FEATURE_PROCESS_NAMESPACES, true);
            xpp.setInput(new StringReader(sw.toString()));
            // nextTag puts the parser on the element's start tag, which is where readSerializable
            // expects to begin.
            xpp.nextTag();

            // deserialization for the requested value
            result = new SoapObject(detailElement.getNamespace(), detailElement.getName());
            readSerializable(xpp, result);
        } catch (Exception ex) {
            // Any parser or serializer error is printed and turned into a null result.
            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    public Object GetHeader(Element detailElement) {
        Object result = null;
        // no nested details (most likely primitive)
        if (detailElement.getText(0) != null) {
            result = new SoapPrimitive(detailElement.getNamespace(), detailElement.getName(), detailElement.getText(0));
        } else {
            // use soapobject serialization
            result = GetSoapObject(detailElement);
        }
        return result;
    }

    // cache reference object under its key, keeping the first one
    public void Add(String key, Object obj) {
        // The first registration wins, and a later object under the same key is ignored.
        if (!referencesTable.containsKey(key)) {
            referencesTable.put(key, obj);
        }

    }

    public Object get(Object obj, Class<? extends Object> T) {
        Object result = null;
        if (obj == null) {
            result = null;
        } else {
            try {
                // if object inherit from vector do vector conversion
                if (obj instanceof Vector<?>) {
                    // A Vector input needs T to have a (Vector, ExtendedSoapSerializationEnvelope)
                    // constructor; the envelope is passed along so nested values convert the same
                    // way.
                    Constructor<?> ctor = T.getConstructor(Vector.class, ExtendedSoapSerializationEnvelope.class);
                    result = ctor.newInstance(obj, this);
                } // perform instantiation
                else {
                    // check for reference element
                    Object refObj = Helper.getAttribute((AttributeContainer) obj, "Ref", MsNs);
                    if (refObj != null) {
                        // instantiate reference element
                        String refKey = (String) refObj;
                        result = this.referencesTable.get(refKey);

                    } else {
                        // if name exist within our collection rebind
                        if (obj instanceof SoapObject) {
                            // The key uses the same format as classNames, so an element typed
                            // CustomerProfileMaskedType in the API namespace is built as that
                            // class whatever T asked for.
                            String key = String.format("%s^^%s", ((SoapObject) obj).getNamespace(), ((SoapObject) obj).getName());
                            if (classNames.containsKey(key)) {
                                T = classNames.get(key);
                            }
                        }
                        // perform instantiation
                        Constructor<?> ctor = T.getConstructor(AttributeContainer.class, ExtendedSoapSerializationEnvelope.class);
                        result = ctor.newInstance(obj, this);
                    }
                }

            } catch (Exception ex) {
                // A missing constructor, a failed cast or an error inside a constructor is printed
                // and gives null, so callers get a null field instead of an exception.
                ex.printStackTrace();
                result = null;
            }
        }
        return result;
    }


}
