package biz.welrelio.ima.objects;

/**
 * Which menu categories start expanded. CustomSettings leaves it null, so all start collapsed.
 */
public enum MenuExpandedSettingEnum {
	EXPAND_FIRST,
	EXPAND_ALL
}
