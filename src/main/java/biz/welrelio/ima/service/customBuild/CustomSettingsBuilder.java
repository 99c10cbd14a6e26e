/*
 * Assembles a CustomSettings step by step. The constructor creates one instance with its defaults,
 * and each add method writes one option into it and returns the builder so calls can be chained.
 * build returns that same instance, not a copy, so add calls made after build still change
 * settings already handed out, and calling build twice yields one shared object. The builder lives
 * in the same package as CustomSettings so that it can call the protected setters.
 */
package biz.welrelio.ima.service.customBuild;

import android.util.Log;

import biz.welrelio.ima.activities.selectLocation.OrganizationEnum;
import biz.welrelio.ima.objects.MenuExpandedSettingEnum;
import biz.welrelio.ima.payment.AuthorizePaymentType;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardMode;

public class CustomSettingsBuilder {

	private CustomSettings settings;

	public CustomSettingsBuilder() {
		settings = new CustomSettings();
	}

	public CustomSettingsBuilder addIccUrl(String iccUrl) {
		settings.setIccUrl(iccUrl);
		return this;
	}

	public CustomSettingsBuilder addApiKey(String apiKey) {
		settings.setApiKey(apiKey);
		return this;
	}

	public CustomSettingsBuilder addOrganizationName(String organizationName) {
		settings.setOrganizationName(organizationName);
		return this;
	}


	public CustomSettingsBuilder addOrganization(OrganizationEnum organizationEnum) {
		settings.setOrganization(organizationEnum);
		return this;
	}

	public CustomSettingsBuilder addDefaultGps(String latitude, String longitude) {
		settings.setDefaultGps(latitude, longitude);
		return this;
	}

	public CustomSettingsBuilder addContactRequirement(DistroRequirmentEnum contactRequirment) {
		settings.setContactRequirements(contactRequirment);
		return this;
	}
	
	public CustomSettingsBuilder addFutureOrderSetting(FutureOrderEnum futureOrderSetting) {
		settings.setFutureOrderSettings(futureOrderSetting);
		return this;
	}

	public CustomSettingsBuilder addCheckoutWizardSettings (CheckoutWizardMode wizardSetting) {
		settings.setWizardSetting(wizardSetting);
		return this;
	}
	
	public CustomSettingsBuilder addAuthorizePaymentType(AuthorizePaymentType type) {
		settings.setAuthorizePaymentType(type);
		return this;
	}

	/**
	 * Replaces the ALL default with the given distribution setting.
	 */
	public CustomSettingsBuilder addAllSupportedDistributionSetting (SuportedDistribution suportedDistribution) {
		settings.setSupportedDistributionSetting(suportedDistribution);
		return this;
	}
	
	public CustomSettingsBuilder addMenuExpandedSetting(MenuExpandedSettingEnum menuSetting) {
		settings.setMenuExpandedSetting(menuSetting);
		return this;
	}

    public CustomSettingsBuilder addVoiceOrderingURL(String voiceOrderingURL) {
        settings.setVoiceOrderingURL(voiceOrderingURL);
        return this;
    }

    public CustomSettingsBuilder addLocationSorting(LocationSorting sorting) {
        settings.setLocationSorting(sorting);
        return this;
    }

    public CustomSettingsBuilder addTipModeSetting(TipModeEnum tipModeSetting) {
        settings.setmTipModeEnumSetting(tipModeSetting);
        return this;
    }

    /**
     * Values of 100 or less, including zero and negatives, are stored as given. A larger value is
     * replaced by ten times the position the new entry will take. For example, with two entries
     * already stored, adding 150 stores 30. Each replacement is logged at debug level.
     */
    public CustomSettingsBuilder addTipPercentage(int percentage) {
        if(percentage<=100) {
            settings.tipPercentageList.add(percentage);
        }
        else{
            Log.d("Anomaly adding tip %","Tip Percentage more than 100, Adding default tip percentage");
            settings.tipPercentageList.add((settings.tipPercentageList.size() + 1) * 10);
        }
        return this;
    }

    public CustomSettingsBuilder enableManualTipEntry(boolean status){
        settings.setEnableManualTipEntry(status);
        return this;
    }

	/**
	 * Hands back the instance this builder has been filling, with every option not added left at
	 * its default.
	 */
	public CustomSettings build() {
		return settings;
	}
}
