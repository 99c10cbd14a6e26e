package biz.welrelio.ima.objects.ioms_native_objects;

/**
 * A special offer of a location.
 */
public class SpecialsObject {

	public String title;
	public String description;
}
