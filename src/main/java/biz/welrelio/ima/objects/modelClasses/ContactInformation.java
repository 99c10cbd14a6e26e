package biz.welrelio.ima.objects.modelClasses;

/**
 * The restaurant's contact details.
 */
public class ContactInformation {

	private String telephone;

	public String getTelephone() {
		return telephone;
	}
}
