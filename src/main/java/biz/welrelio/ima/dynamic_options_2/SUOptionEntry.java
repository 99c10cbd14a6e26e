/*
 * Option-level entry whose null value id tells the option's view that the price covers the whole
 * option.
 */
package biz.welrelio.ima.dynamic_options_2;

/**
 * Prices the whole option.
 */
public class SUOptionEntry extends ServiceUpdatedOptionEntry {

	public SUOptionEntry(Integer suOptionId, double price, boolean enabled) {
		super(suOptionId, price, enabled);
	}

	@Override
	public Integer getValueId() {
		return null;
	}
}
