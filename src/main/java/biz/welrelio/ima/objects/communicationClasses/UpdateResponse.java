package biz.welrelio.ima.objects.communicationClasses;

/**
 * Status of a placed order. currentStatusId 300 means ready; locationUpdateInterval is the next poll in minutes.
 */
public class UpdateResponse {

	public Integer currentStatusId;
	public int locationUpdateInterval;
}
