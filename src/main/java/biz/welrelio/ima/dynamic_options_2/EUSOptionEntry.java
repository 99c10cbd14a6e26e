/*
 * Key compared field by field, with null equal only to null, so two entries holding the same ids
 * match as map keys.
 */
package biz.welrelio.ima.dynamic_options_2;

/**
 * An option and value (null for the whole option) used as a key of DynamOptionMap.
 */
public class EUSOptionEntry {

	private Integer optionId;
	private Integer valueId;

	public EUSOptionEntry(Integer optionId, Integer valueId) {
		this.optionId = optionId;
		this.valueId = valueId;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof EUSOptionEntry))
			return false;
		EUSOptionEntry other = (EUSOptionEntry) o;
		return (optionId == null ? other.optionId == null : optionId.equals(other.optionId))
				&& (valueId == null ? other.valueId == null : valueId.equals(other.valueId));
	}

	@Override
	public int hashCode() {
		// Equal entries hash alike. For example, option 2 with value 5 gives 31*2+5 = 67, and a
		// null part counts as 0.
		return 31 * (optionId == null ? 0 : optionId.hashCode()) + (valueId == null ? 0 : valueId.hashCode());
	}

	@Override
	public String toString() {
		return "EUSOptionEntry [optionId=" + optionId + ", valueId=" + valueId + "]";
	}
}
