package biz.welrelio.ima.service.payment;

/**
 * The Authorize.net AIM credentials used to void a transaction.
 */
public interface AuthVoidInterface {
	String getApiLogin();
	String getAimUrl();
	String getTransactionKey();
}
