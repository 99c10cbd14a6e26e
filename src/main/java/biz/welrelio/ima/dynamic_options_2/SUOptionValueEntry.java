/*
 * Value-level entry that keeps the value id as a primitive int, so getValueId never returns null,
 * unlike SUOptionEntry.
 */
package biz.welrelio.ima.dynamic_options_2;

/**
 * Prices one value of the option.
 */
public class SUOptionValueEntry extends ServiceUpdatedOptionEntry {

	private int valueId;

	public SUOptionValueEntry(int suOptionId, int suValueId, double cost, boolean enabled) {
		super(suOptionId, cost, enabled);
		valueId = suValueId;
	}

	@Override
	public Integer getValueId() {
		return valueId;
	}
}
