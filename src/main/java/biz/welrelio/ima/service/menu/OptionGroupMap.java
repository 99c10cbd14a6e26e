/*
 * Keeps option group names by optionSetId. Each prepareOptionGroups call rebuilds the map from
 * scratch: a null array leaves it empty, and a repeated id keeps the last name. get returns null
 * for unknown ids.
 */
package biz.welrelio.ima.service.menu;

import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;

import java.util.HashMap;

/**
 * Names of the option groups, by optionSetId.
 */
public class OptionGroupMap {

	private final HashMap<Integer, String> groupNames = new HashMap<>();

	public void prepareOptionGroups(GetMenuResponse.OptionGroup[] optionGroups) {
		groupNames.clear();
		if (optionGroups != null) {
			for (GetMenuResponse.OptionGroup group : optionGroups) {
				groupNames.put(group.optionSetId, group.name);
			}
		}
	}

	public String get(int optionSetId) {
		return groupNames.get(optionSetId);
	}
}
