package biz.welrelio.ima.objects.ioms_native_objects;

/**
 * A tax rate of one tax category, or with a null taxCategoryId a delivery fee record. Names chosen
 * here: taxRate (fraction of the line total, 0.07 = 7%), deliveryFee, minimumOrder and geoArea (a
 * delivery area's own minimum order and its name).
 */
public class TaxObject {

	public Integer taxCategoryId;
	public Double taxRate;
	public Double deliveryFee;
	public Double minimumOrder;
	public String geoArea;
}
