package biz.welrelio.ima.objects.smartyStreets_native_objects;

/**
 * One candidate of a street address check; only its zip code parts are read.
 */
public class AddressObject {

	private Components components;

	public Components getComponents() {
		return components;
	}

	public static class Components {
		private String zipcode;
		private String plus4_code;

		public String getZipcode() {
			return zipcode;
		}
		public String getPlus4Code() {
			return plus4_code;
		}
	}
}
