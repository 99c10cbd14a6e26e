package biz.welrelio.ima.service.modifyOption;

/**
 * The editor's view of one option, told when a choice elsewhere changes its price or availability.
 */
public interface DynamicOptionListener {

	/**
	 * valueId is null when the whole option is meant.
	 */
	void onDynamicUpdate(Integer valueId, double price, boolean available);
}
