/*
 * Parses a dynamic price rule and fills a DynamOptionMap from it. getNewServiceUpdatedEntry picks
 * one of two rule formats by whether the text contains "=". Each builder splits the rule on the
 * flag, then on "|", then each entry on "^" and "%". The names found are turned into ids through
 * the option map held in ClientFacade state, and each entry is inserted under its option and value
 * key. A BadInputException from either builder is printed and reported as false.
 */
package biz.welrelio.ima.dynamic_options_2;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptionList;
import biz.welrelio.ima.service.clientFacade.ClientFacade;

public class ServiceUpdatedOptionFactory {
	/**
	 * Used both as a substring test and as a split regex; it contains no regex metacharacters, so
	 * the split matches it literally.
	 */
	private static final String flag = "%DYN PRICE:";
	public static boolean getNewServiceUpdatedEntry(String rule, DynamOptionMap map, MenuItemOptionList[] optionsOfItem){
		//determine which version is being used based on the formating
		if(rule.contains("=")){
			try {
				return buildVersion2(rule, map, optionsOfItem);
			} catch (BadInputException e) {
				e.printStackTrace();
			}
		} else {
			try {
				return buildVersion1(rule, map, optionsOfItem);
			} catch (BadInputException e) {
				e.printStackTrace();
			}
		}
		// Reached only after a BadInputException was caught.
		return false;
	}
	private static boolean buildVersion1(String rule, DynamOptionMap map, MenuItemOptionList[] optionsOfItem) throws BadInputException{
		//ensure that FLAG is in the rule
		//expected format is: Size%DYN PRICE:Sugar^Light%3.00|Sugar^Medium%NA
		if(rule.contains(ServiceUpdatedOptionFactory.flag)){
			// For "Size%DYN PRICE:Sugar^Light%3.00|Sugar^Medium%NA" this gives "Size" and
			// "Sugar^Light%3.00|Sugar^Medium%NA".
			String[] splitRule = rule.trim().split(flag);
			String suOptionName = splitRule[0].trim();//Size in example above
			String subRule = splitRule[1].trim();
			// The pipe sits in a character class because a bare "|" is regex alternation.
			String[] serviceUpdateRules = subRule.split("[|]");
			for(String suRule : serviceUpdateRules){
				// "Sugar^Light%3.00" becomes ["Sugar", "Light", "3.00"]; an entry with fewer parts
				// throws ArrayIndexOutOfBoundsException.
				String[] splitRules = suRule.split("[\\^%]");
				String eusOption = splitRules[0];//Sugar
				String eusValue = splitRules[1];//Light
				String suPrice = splitRules[2];//3.00 or NA for unavailable
				
				Integer eusOptionId = ServiceUpdatedOptionFactory.getIdFromOptionName(eusOption, optionsOfItem);
				Integer eusValueId = ServiceUpdatedOptionFactory.getIdFromValueName(eusValue, eusOptionId);
				Integer suOptionId = ServiceUpdatedOptionFactory.getIdFromOptionName(suOptionName, optionsOfItem);
				
				boolean enabled = true;
				double price = 0.00;
				
				// Any price text containing "NA" disables the entry and leaves its price at 0.00.
				// Other non-numeric text throws NumberFormatException, which neither this method
				// nor its caller catches.
				if(suPrice.contains("NA")){
					enabled = false;
				} else {
					price = Double.parseDouble(suPrice);
				}
				EUSOptionEntry key = new EUSOptionEntry(eusOptionId, eusValueId);
				SUOptionEntry value = new SUOptionEntry(suOptionId, price, enabled);
				map.insertElement(key, value);
			}
		}
		// The map goes into shared state even when the flag was missing and nothing was inserted.
		ClientFacade.getState().dynamicOption = map;
		// This format always reports false.
		return false;
	}
	
	//rule format:
	//[SU OPTION]%DYN PRICE:[EUS OPTION]^[EUS VALUE]%[SU VALUE]=[PRICE]|...
	//[PRICE] may be NA, in which case the SU value is disabled
	private static boolean buildVersion2(String rule, DynamOptionMap map, MenuItemOptionList[] optionsOfItem) throws BadInputException{
		if (rule.contains(ServiceUpdatedOptionFactory.flag)){
			String[] splitRule = rule.trim().split(flag);
			String suOptionName = splitRule[0].trim();
			String subRule = splitRule[1].trim();
			String[] entries = subRule.split("[|]");
			for(String entry : entries){
				//e.g. Shot^Single Shot%Double Shot=+1.00
				String[] subEntries = entry.split("[\\^%]");
				String eusOptionName = subEntries[0];//Shot
				String eusOptionValue = subEntries[1];//Single Shot
				
				String suOptionValue = subEntries[2];//Double Shot=+1.00
				// "Double Shot=+1.00" becomes ["Double Shot", "+1.00"]; Double.parseDouble accepts
				// the leading "+", giving 1.0.
				String[] suOptionPath = suOptionValue.split("=");
				
				int eusOptionId = ServiceUpdatedOptionFactory.getIdFromOptionName(eusOptionName, optionsOfItem);
				int eusValueId =  ServiceUpdatedOptionFactory.getIdFromValueName(eusOptionValue, eusOptionId);
				int suOptionId = ServiceUpdatedOptionFactory.getIdFromOptionName(suOptionName, optionsOfItem);
				int suValueId = ServiceUpdatedOptionFactory.getIdFromValueName(suOptionPath[0], suOptionId);
				double cost = 0;
				boolean enabled = true;
				
				if(suOptionPath[1].contains("NA")){
					enabled = false;
				} else {
					try{
						cost = Double.parseDouble(suOptionPath[1]);
					} catch (NumberFormatException nfe){
						nfe.printStackTrace();
						// Stops at the first bad price, so entries from earlier parts of the rule
						// stay in the map.
						return false;
					}
				}
				EUSOptionEntry key = new EUSOptionEntry(eusOptionId, eusValueId);
				ServiceUpdatedOptionEntry value = new SUOptionValueEntry(suOptionId, suValueId, cost, enabled);
				map.insertElement(key,value);
			}
		}
		// Also true when the flag is absent; unlike the first format, this one does not put the
		// map into shared state.
		return true;
	}

	/**
	 * Resolves a value name within the given option through the option map held in ClientFacade
	 * state.
	 */
	private static int getIdFromValueName(String valueName, int optionId) {
		return ClientFacade.getState().getOptionMap().getOptionValueId(optionId, valueName);
	}
	/**
	 * Resolves an option name against the item's option lists; this lookup is where
	 * BadInputException can come from.
	 */
	private static int getIdFromOptionName(String optionName,
			MenuItemOptionList[] optionsOfItem) throws BadInputException {
			return ClientFacade.getState().getOptionMap().getOptionId(optionName, optionsOfItem);
	}
}
