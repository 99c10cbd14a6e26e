package biz.welrelio.ima.service.distribution.model;

import biz.welrelio.ima.service.clientFacade.ClientFacade;

/**
 * Address fields start as empty strings. Name and phone are not kept here; they are read from and
 * written to the shared order contact profile.
 */
public class DeliveryAddressModel {
	private String addrLine_1_Str = "";
	private String addrLine_2_str = "";
	private String cityStr = "";
	private String stateStr = "";
	private String zipcodeStr_5 = "";
	private String zipcodeStr_9 = "";

	public String getDelivDetailsNameStr() {
		return ClientFacade.getState().getDistroData().getOrderContactProfile()
				.getCustomerName();
	}

	public String getDelivDetailsAddressLine_1_Str() {
		return addrLine_1_Str;
	}

	@Override
	public String toString() {
		return "DeliveryAddressModel [delivDetailsNameStr="
				+ ClientFacade.getState().getDistroData()
						.getOrderContactProfile().getCustomerName()
				+ ", addrLine_1_Str=" + addrLine_1_Str + ", addrLine_2_str="
				+ addrLine_2_str + ", cityStr=" + cityStr + ", stateStr="
				+ stateStr + ", zipcodeStr_5=" + zipcodeStr_5 + ", phone="
				+ ClientFacade.getState().getDistroData()
						.getOrderContactProfile().getCustomerPhone()
				+ ", zipcodeStr_9=" + zipcodeStr_9 + "]";
	}

	public String getDelivDetailsAddressLine_2_str() {
		return addrLine_2_str;
	}

	public String getBuildingType() {
		return addrLine_2_str != null && !addrLine_2_str.isEmpty() ? addrLine_2_str.substring(0, 1) : "";
	}

	public String getDelivDetailsCityStr() {
		return cityStr;
	}

	public String getDelivDetailsStateStr() {
		return stateStr;
	}

	public String getDelivDetailsZipcodeStr() {
		return zipcodeStr_5;
	}

	public String getDelivDetailsPhone() {
		return ClientFacade.getState().getDistroData().getOrderContactProfile()
				.getCustomerPhone();
	}

	public String getDelivDetailsZipcodeStr_9() {
		return zipcodeStr_9;
	}

	/**
	 * zip must not be null. "12345" gives "12345" and "12345-0000". "12345-6789" gives "12345" and
	 * "12345-6789". Any other length leaves both zip fields "".
	 */
	public DeliveryAddressModel(String address1, String address2, String city,
			String state, String zip) {
		addrLine_1_Str = address1;
		addrLine_2_str = address2;
		cityStr = city;
		stateStr = state;

		// check length of zip, if 5 - extend to 9 digits with a dash
		if (zip.length() == 5) {
			zipcodeStr_5 = zip;
			zipcodeStr_9 = zip + "-0000";

			// check length of zip if 10 , set both accordingly
		} else if (zip.length() == 10) {
			zipcodeStr_5 = zip.substring(0, 5);
			zipcodeStr_9 = zip;
		}
	}

	public DeliveryAddressModel() {
	}

	/***
	 * Format the address for IOMS. Format: "line1,line2,city,state,zip9"
	 * 
	 * @return
	 */
	public String formatForIOMS() {
		StringBuilder sb = new StringBuilder();

		if (addrLine_1_Str != null && !addrLine_1_Str.equals(""))
			sb.append(addrLine_1_Str);
		sb.append(",");
		if (addrLine_2_str != null && !addrLine_2_str.equals(""))
			sb.append(addrLine_2_str);
		sb.append(",");
		if (cityStr != null && !cityStr.equals(""))
			sb.append(cityStr);
		sb.append(",");
		if (stateStr != null && !stateStr.equals(""))
			sb.append(stateStr);
		sb.append(",");
		if (get9DigitZipCode() != null)
			sb.append(get9DigitZipCode());

		return sb.toString();
	}

	/**
	 * Formats the address for display.
	 * 
	 * @param lines
	 * @return <p>
	 *         <b>1:</b> address lines and city on one line<br>
	 *         <b>2:</b> address lines, then city,state,zip on a second line<br>
	 *         any other value gives an empty string
	 */
	public String formatForDisplay(int lines) {
		StringBuilder sb = new StringBuilder();

		// Case 1 joins the parts with no separator.
		switch (lines) {
		case 1:
			if (addrLine_1_Str != null && !addrLine_1_Str.equals(""))
				sb.append(addrLine_1_Str);
			if (addrLine_2_str != null && !addrLine_2_str.equals(""))
				sb.append(addrLine_2_str);
			if (cityStr != null && !cityStr.equals(""))
				sb.append(cityStr);
			break;
		case 2:

			if (addrLine_1_Str != null && !addrLine_1_Str.equals(""))
				sb.append(addrLine_1_Str);

			if (addrLine_2_str != null && !addrLine_2_str.equals(""))
				sb.append(addrLine_2_str);

			// The newline is appended even when both address lines are empty.
			sb.append("\n");

			if (cityStr != null && !cityStr.equals("")) {
				sb.append(cityStr);
				sb.append(",");
			}

			if (stateStr != null && !stateStr.equals("")) {
				sb.append(stateStr);
				sb.append(",");
			}

			// The display uses the 5 digit zip, not the 9 digit one.
			if (this.getDelivDetailsZipcodeStr() != null)
				sb.append(this.getDelivDetailsZipcodeStr());
			break;

		default:
			break;
		}
		return sb.toString();
	}

	/**
	 * 
	 * Set values for all of the fields of class.
	 * 
	 * @param name
	 * @param add1
	 * @param add2
	 * @param city
	 * @param stat
	 * @param zip
	 * @param inPhone
	 */
	public void setFields(String name, String add1, String add2, String city,
			String stat, String zip, String inPhone) {
		// Name and phone go to the shared contact profile, so every model reads the same values.
		ClientFacade.getState().getDistroData().getOrderContactProfile()
				.setCustomerName(name);

		addrLine_1_Str = add1;
		addrLine_2_str = add2;
		cityStr = city;
		stateStr = stat;

		ClientFacade.getState().getDistroData().getOrderContactProfile()
				.setCustomerPhone(inPhone);

		// Same zip rule as the constructor, but a zip of any other length keeps the previous zip
		// values instead of clearing them.
		if (zip.length() == 5) {
			zipcodeStr_5 = zip;
			zipcodeStr_9 = zip + "-0000";

		} else if (zip.length() == 10) {
			zipcodeStr_5 = zip.substring(0, 5);
			zipcodeStr_9 = zip;
		}
	}

	/***
	 * Builds a 2-line summarized version of addrLine_1_Str and
	 * addrLine_2_str. If the second line is empty, only addrLine_1_Str
	 * is returned.
	 * 
	 * 
	 * @return
	 */
	public String getSummarizedAddress() {
		return addrLine_2_str.equals("") ? addrLine_1_Str : addrLine_1_Str
				+ "\n" + addrLine_2_str;
	}

	/**
	 * When the given zip is not a 10 character zip, fall back to the stored
	 * 9 digit value, or the 5 digit value extended with "-0000".
	 * 
	 * @return
	 */
	public String get9DigitZipCode(String zip) {

		// A 10 character argument is returned unchanged. Otherwise the stored 10 character zip is
		// used, then the 5 digit zip plus "-0000", then "".
		if (zip == null || zip.length() != 10)
			if (zipcodeStr_9 != null && zipcodeStr_9.length() == 10)
				zip = zipcodeStr_9;
			else if (zipcodeStr_5 != null && !zipcodeStr_5.equals(""))
				zip = zipcodeStr_5 + "-0000";
			else
				zip = "";

		return zip;
	}

	/**
	 * Set the value of the 9 digit Zipcode string
	 * 
	 * @param realZipCode
	 */
	public void setDelivDetailsZipcodeStr_9(String realZipCode) {
		this.zipcodeStr_9 = realZipCode;
	}

	/**
	 * Return the value of the 9 digit Zipcode
	 * 
	 * @return
	 */
	public String get9DigitZipCode() {
		return zipcodeStr_9;
	}

	public void clear() {
		addrLine_1_Str = "";
		addrLine_2_str = "";
		cityStr = "";
		stateStr = "";
		zipcodeStr_5 = "";
		zipcodeStr_9 = "";
	}

	/**
	 * Returns false only when all five fields are empty; zipcodeStr_9 is not checked. The fields
	 * must not be null.
	 */
	public boolean isVerified() {

		boolean goodAddr = true;

		if (addrLine_1_Str.isEmpty() && addrLine_2_str.isEmpty()
				&& cityStr.isEmpty() && stateStr.isEmpty()
				&& zipcodeStr_5.isEmpty())
			goodAddr = false;

		return goodAddr;
	}

}
