package biz.welrelio.ima.core;

import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;

/**
 * Receives the parsed menu of an IOMS, or the error text when it could not be loaded.
 */
public interface GetMenuListener {

	void getMenuResponse(GetMenuResponse menuResponse);

	void onError(String errorMessage);
}
