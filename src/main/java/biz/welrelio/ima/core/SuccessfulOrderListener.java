package biz.welrelio.ima.core;

import biz.welrelio.ima.objects.communicationClasses.NewOrderResponse;

/**
 * Receives the IOMS answer to a posted order (a synthetic "Connection Failure" one when none came).
 */
public interface SuccessfulOrderListener {

	void onSuccessfullOrderPlaced(NewOrderResponse response);
}
