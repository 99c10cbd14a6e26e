package biz.welrelio.ima.objects.communicationClasses;

/**
 * Click counter reply, e.g. {"acknowledge":1}; 0 means no reply could be read.
 */
public class UseStatForIccResponse {

	private int acknowledge;

	public void setAcknowledge(int acknowledge) {
		this.acknowledge = acknowledge;
	}
}
