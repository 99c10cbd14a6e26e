/*
 * Holder whose public fields take the reply's JSON keys by name. A key the reply omits leaves its
 * field null, or false for open, so callers must check the boxed fields before use.
 */
package biz.welrelio.ima.objects.communicationClasses;

import biz.welrelio.ima.objects.ioms_native_objects.DynamicBranding;
import biz.welrelio.ima.objects.ioms_native_objects.TaxObject;
import biz.welrelio.ima.objects.modelClasses.ContactInformation;
import biz.welrelio.ima.objects.modelClasses.IomsMenus;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.objects.modelClasses.TippingSettings;
import biz.welrelio.ima.redshift.VoiceOrdering;

/**
 * Menu of an IOMS with its location settings (GET ioms/api/menu/). Names not fixed by callers:
 * tippingSettings, optionGroups (optionSetId, name).
 */
public class GetMenuResponse {

	public IomsMenus[] menus;
	public String transactionId;
	public String error;

	public String name;
	public String brand;
	public String location;
	public String zipcode;
	public String operatingHours;
	/**
	 * Primitive field, so a reply without this key reads as closed. The boxed Double and Boolean
	 * fields below stay null in that case instead.
	 */
	public boolean open;
	public String maximumOrderTime;
	public ContactInformation contactInformation;
	public DynamicBranding dynamicBranding;

	public Double minimumOrder;
	public Double deliveryFee;
	public TaxObject[] deliveryRates;
	public TaxObject[] taxRates;
	public String deliveryDeliveryLabel;
	public String deliveryPickupLabel;
	public String deliveryDestination;
	public Boolean deliveryCapable;

	public PaymentTypes[] paymentTypes;
	public TippingSettings tippingSettings;
	public OptionGroup[] optionGroups;

	public Boolean voiceEnabled;
	public VoiceOrdering voiceOrdering;

	/**
	 * A named group of menu options; MenuItemOptions.optionSetId refers to it.
	 */
	public static class OptionGroup {
		/**
		 * Boxed field, so a group sent without an id holds null here rather than 0.
		 */
		public Integer optionSetId;
		public String name;
	}
}
