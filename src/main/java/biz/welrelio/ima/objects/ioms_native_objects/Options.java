package biz.welrelio.ima.objects.ioms_native_objects;

/**
 * An option value chosen for an ordered item, as sent in orders and read back from order reviews.
 */
public class Options {

	public Integer optionId;
	public Integer valueId;
	public Integer quantity;
	public boolean binary;

	public Options(Integer optionId, Integer valueId, Integer quantity, boolean isBinary) {
		this.optionId = optionId;
		this.valueId = valueId;
		this.quantity = quantity;
		this.binary = isBinary;
	}

	public Options(Integer optionId, Integer valueId, boolean isBinary) {
		this(optionId, valueId, 1, isBinary);
	}

	public Integer getOptionId() {
		return optionId;
	}
}
