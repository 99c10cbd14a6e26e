package biz.welrelio.ima.objects.ioms_native_objects;

/**
 * A value an option can take (names chosen here: valueName, price).
 */
public class ItemOptionValues {

	public Integer id;
	public String valueName;
	public Double price;
	public Boolean defaultValue;

	public Integer getId() {
		return id;
	}
	public Boolean getDefaultValue() {
		return defaultValue;
	}
}
