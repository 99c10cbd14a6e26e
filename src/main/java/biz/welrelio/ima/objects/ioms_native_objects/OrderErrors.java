package biz.welrelio.ima.objects.ioms_native_objects;

/**
 * Error details the IOMS may add to an order response (field names chosen here: errorCode, errorMessage).
 */
public class OrderErrors {

	public String errorCode;
	public String errorMessage;

	@Override
	public String toString() {
		return "OrderErrors [errorCode=" + errorCode + ", errorMessage=" + errorMessage + "]";
	}
}
