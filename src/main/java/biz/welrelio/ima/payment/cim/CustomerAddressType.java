/*
 * A billing address written as seven child elements in a fixed order. When read from a reply, only
 * the first name is taken and every other field stays null.
 */
package biz.welrelio.ima.payment.cim;

import java.util.Hashtable;

import org.ksoap2.serialization.AttributeContainer;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CustomerAddressType extends AttributeContainer implements KvmSerializable {
	public String firstName;
	public String lastName;
	public String company;
	public String address;
	public String city;
	public String state;
	public String zip;

	public CustomerAddressType() {
	}

	public CustomerAddressType(AttributeContainer obj, ExtendedSoapSerializationEnvelope envelope) {
		firstName = Helper.getString(obj, "firstName");
	}

	public Object getProperty(int index) {
		// Positions 0 to 6 line up with the names in getPropertyInfo. Adding a field means
		// changing this array, the count of 7 and the name list together.
		return new Object[] { firstName, lastName, company, address, city, state, zip }[index];
	}

	public int getPropertyCount() {
		return 7;
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		Helper.setInfo(this, index, info, ServiceSoap.NS, "firstName", "lastName", "company", "address", "city", "state", "zip");
	}

	public void setProperty(int index, Object value) {
	}
}
