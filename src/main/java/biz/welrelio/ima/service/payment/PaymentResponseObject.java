/*
 * Holds the parsed fields of a gateway answer and turns its codes into a message for the user.
 */
package biz.welrelio.ima.service.payment;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a gateway answer that the order needs. Response code "1" is an approval.
 */
public class PaymentResponseObject {
	/**
	 * Maps gateway reason codes to their texts; a code not listed here falls back to a text chosen
	 * by the response code.
	 */
	private static final Map<String, String> REASONS = new HashMap<String, String>();
	static {
		REASONS.put("2", "This transaction has been declined.");
		REASONS.put("5", "A valid amount is required.");
		REASONS.put("6", "The credit card number is invalid.");
		REASONS.put("7", "Credit card expiration date is invalid.");
		REASONS.put("8", "The credit card has expired.");
		REASONS.put("16", "The transaction cannot be found.");
		REASONS.put("47", "The amount requested for settlement cannot be greater than the original amount authorized.");
		REASONS.put("78", "The Card Code is invalid.");
		REASONS.put("310", "This transaction has already been voided.");
		REASONS.put("311", "This transaction has already been captured.");
	}

	/**
	 * The gateway's response code: 1 approves, 2 declines and 4 holds for review, as
	 * getDisplayErrorToUser reads it.
	 */
	private String responseCode;
	private String responseReasonCode;
	private String authorizationId;
	private String transactionId;
	private String maskedCardId;
	private String auth_profile;
	private String auth_payment_profile;

	/**
	 * Only the exact string "1" counts; a null or any other code is a failure.
	 */
	public boolean isSuccessful() {
		return "1".equals(responseCode);
	}

	/**
	 * The gateway's text for the reason code, else a text for the response code
	 * (2 declined, 4 held for review, otherwise an error).
	 */
	public String getDisplayErrorToUser() {
		// Example: reason code "6" gives "The credit card number is invalid. (Reason code 6)".
		// Response code "4" with the unlisted reason code "252" gives the held-for-review text
		// with "(Reason code 252)".
		String text = REASONS.get(responseReasonCode);
		if (text == null)
			text = "2".equals(responseCode) ? REASONS.get("2") : "4".equals(responseCode) ? "This transaction is being held for review."
					: "There has been an error processing this transaction.";
		// The reason code is always appended, so the user can quote it even when the text is the
		// generic one.
		return text + " (Reason code " + responseReasonCode + ")";
	}

	public String getResponseCode() { return responseCode; }
	public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
	public String getResponseReasonCode() { return responseReasonCode; }
	public void setResponseReasonCode(String responseReasonCode) { this.responseReasonCode = responseReasonCode; }
	public String getAuthorizationId() { return authorizationId; }
	public void setAuthorizationId(String authorizationId) { this.authorizationId = authorizationId; }
	public String getTransactionId() { return transactionId; }
	public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
	public String getMaskedCardId() { return maskedCardId; }
	public void setMaskedCardId(String maskedCardId) { this.maskedCardId = maskedCardId; }
	public String getAuth_profile() { return auth_profile; }
	public void setAuth_profile(String auth_profile) { this.auth_profile = auth_profile; }
	public String getAuth_payment_profile() { return auth_payment_profile; }
	public void setAuth_payment_profile(String auth_payment_profile) { this.auth_payment_profile = auth_payment_profile; }
}
