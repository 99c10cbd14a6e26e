package biz.welrelio.ima.service.payment;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A saved card. Authorize.net cards use the keys auth_profile_id, auth_profile_payment_id,
 * auth_card_id and auth_description; Mercury cards use Mercury_Token and Mercury_card_id.
 */
public class SavedPaymentModel {
	public Map<String, String> data = new LinkedHashMap<String, String>();

	public SavedPaymentModel() {
	}

	public SavedPaymentModel(SavedPaymentModel model) {
		if (model != null)
			data.putAll(model.data);
	}

	public String getMaskedAuthId() {
		return data.get("auth_card_id");
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SavedPaymentModel && data.equals(((SavedPaymentModel) o).data);
	}

	@Override
	public int hashCode() {
		return data.hashCode();
	}
}
