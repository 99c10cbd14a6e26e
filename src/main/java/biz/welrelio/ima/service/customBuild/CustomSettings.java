/*
 * Holds one build's configuration: service URL and key, organization, default coordinates,
 * distribution, checkout, menu, tip and payment options, and the supported-location map. Values
 * are written through setters, most of them protected so that CustomSettingsBuilder in this
 * package can reach them. The rest of the app reads them through getters, most of them
 * synchronized. Field initializers and the constructor give most options a default, but the URL,
 * key, organization name, coordinates and menu setting stay null until set. getIomsReqest packs
 * the connection fields into a new request object on each call.
 */
package biz.welrelio.ima.service.customBuild;

import biz.welrelio.ima.activities.selectLocation.OrderFoodLocationEnum;
import biz.welrelio.ima.activities.selectLocation.OrganizationEnum;
import biz.welrelio.ima.objects.MenuExpandedSettingEnum;
import biz.welrelio.ima.objects.communicationClasses.GetIomsRequest;
import biz.welrelio.ima.objects.smartyStreets_native_objects.LocationEntryMap;
import biz.welrelio.ima.payment.AuthorizePaymentType;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jdt.annotation.NonNull;

public class CustomSettings {

	private String mIccUrl;
	private String mApiKey;
	private String mOrgName;
	private String mLatitude;
	private String mLongitude;
    private String mVoiceOrderingURL;

	private DistroRequirmentEnum mContactRequirments = DistroRequirmentEnum.BOTH_REQUIRED;
	private FutureOrderEnum mFutureOrderEnumSetting = FutureOrderEnum.HIDE_IN_MENU;
	private CheckoutWizardMode mCheckoutWizardSetting = CheckoutWizardMode.NONE;
	/**
	 * Starts as an empty map, not null.
	 */
	private HashMap<OrderFoodLocationEnum, LocationEntryMap> mSuportedLocations = new HashMap<OrderFoodLocationEnum, LocationEntryMap>();
	private SuportedDistribution mSupportedDistroSetting = SuportedDistribution.ALL;
	
	private MenuExpandedSettingEnum mMenuExpandedSetting;
    private TipModeEnum mTipModeEnumSetting;
    /**
     * Public and appended to directly by CustomSettingsBuilder.addTipPercentage. It starts empty
     * and keeps the percentages in the order they were added.
     */
    public List<Integer> tipPercentageList = new ArrayList<>();
    private boolean enableManualTipEntry;
    private LocationSorting locationSorting;
    public OrderFoodLocationEnum orderFoodLocationEnum;
    private AuthorizePaymentType authorizePaymentType;

    private OrganizationEnum organization;


	public OrganizationEnum getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationEnum organization) {
        this.organization = organization;
    }

    public AuthorizePaymentType getAuthorizePaymentType() {
		return authorizePaymentType;
	}

	public void setAuthorizePaymentType(AuthorizePaymentType authorizePaymentType) {
		this.authorizePaymentType = authorizePaymentType;
	}

	/**
	 * Fills the defaults that the field initializers leave out: SIMPLE_TIP with manual entry off,
	 * BY_DISTANCE sorting, and NONE for the order location. Payment starts as AUTH_AND_CAPTURE and
	 * the organization as OTHERS. The voice-ordering URL starts as an empty string rather than
	 * null.
	 */
	public CustomSettings() {
        mTipModeEnumSetting = TipModeEnum.SIMPLE_TIP;
        enableManualTipEntry = false;
        locationSorting = LocationSorting.BY_DISTANCE;
        mVoiceOrderingURL = "";
        orderFoodLocationEnum = OrderFoodLocationEnum.NONE;
        authorizePaymentType = AuthorizePaymentType.AUTH_AND_CAPTURE;
        organization = OrganizationEnum.OTHERS;
    }

    // GETTERS ----------------------------------------------------
	public synchronized SuportedDistribution getmSupportedDistroSetting() { return mSupportedDistroSetting;	}
	public synchronized String getmIccUrl() { return mIccUrl; }

	public synchronized String getmApiKey() { return mApiKey; }

    protected synchronized void setLocationSorting(LocationSorting locationSorting) {
        this.locationSorting = locationSorting;
    }

    public synchronized LocationSorting getLocationSorting() {
        return locationSorting;
    }

    public synchronized String getmOrgName() { return mOrgName; }

	public synchronized String getmLatitude() { return mLatitude; }

	public synchronized String getmLongitude() { return mLongitude; }

    public synchronized String getVoiceOrderingURL() { return mVoiceOrderingURL; }

    public synchronized DistroRequirmentEnum getmContactRequirments() {
		return mContactRequirments;
	}


	public synchronized FutureOrderEnum getmFutureOrderEnumSetting() {
		return mFutureOrderEnumSetting;
	}


	public synchronized CheckoutWizardMode getmCheckoutWizardSetting() {
		return mCheckoutWizardSetting;
	}


	/**
	 * Returns the map object held here, so entries a caller puts into it change these settings
	 * directly.
	 */
	public synchronized HashMap<OrderFoodLocationEnum, LocationEntryMap> getmSuportedLocations() {
		return mSuportedLocations;
	}

// SETTERS  ---------------------------------------------------
    protected void setIccUrl(@NonNull String iccUrl) { mIccUrl = iccUrl; }

	protected void setApiKey(String apiKey) { mApiKey = apiKey; }

    protected void setVoiceOrderingURL(String voiceOrderingURL) { mVoiceOrderingURL = voiceOrderingURL; }

    protected void setOrganizationName (String organizationName) { mOrgName = organizationName; }

	/**
	 * Both coordinates are kept as strings and set together, and getIomsReqest passes them on
	 * unchanged.
	 */
	protected void setDefaultGps (String latitude, String longitude) {
		mLatitude = latitude;
		mLongitude = longitude;
	}

	protected void setContactRequirements(DistroRequirmentEnum contactRequirment) {
		mContactRequirments = contactRequirment;
	}


	protected void setFutureOrderSettings(FutureOrderEnum futureOrderSetting) {
		mFutureOrderEnumSetting = futureOrderSetting;
	}

	protected void setWizardSetting (CheckoutWizardMode wizardSetting) {
		mCheckoutWizardSetting = wizardSetting;
	}

	/**
	 * Replaces the map reference rather than merging, so entries of the previous map no longer
	 * belong to these settings.
	 */
	protected void setSupportedLocations (HashMap<OrderFoodLocationEnum, LocationEntryMap> suportedLocations) {
		mSuportedLocations = suportedLocations;
	}

	protected void setSupportedDistributionSetting (SuportedDistribution suportedDistribution) {
		mSupportedDistroSetting = suportedDistribution;
	}

	// OTHERS ------------------------------------------------------
	protected void setMenuExpandedSetting(MenuExpandedSettingEnum menuSetting) {
		mMenuExpandedSetting = menuSetting; 
	}

	/**
	 * Null until setMenuExpandedSetting is called, since neither an initializer nor the
	 * constructor sets it.
	 */
	public synchronized MenuExpandedSettingEnum getmMenuExpandedSetting() { 
		return mMenuExpandedSetting;
	}

	/**
	 * Builds a new request on every call from the current URL, organization name, key, latitude
	 * and longitude, in that argument order. Any of these not yet set is passed as null.
	 */
	public  GetIomsRequest getIomsReqest() {
		return new GetIomsRequest (mIccUrl, mOrgName, mApiKey, mLatitude, mLongitude);
	}

    public TipModeEnum getmTipModeEnumSetting()  {
        return mTipModeEnumSetting;
    }

    public void setmTipModeEnumSetting(TipModeEnum mTipModeEnumSetting)    {
        this.mTipModeEnumSetting  = mTipModeEnumSetting;
    }

    /**
     * False unless enableManualTipEntry(true) was called on the builder or this setter was called
     * directly, since the constructor sets it false.
     */
    public boolean isEnableManualTipEntry() {
        return enableManualTipEntry;
    }

    public void setEnableManualTipEntry(boolean enableManualTipEntry) {
        this.enableManualTipEntry = enableManualTipEntry;
    }
}
