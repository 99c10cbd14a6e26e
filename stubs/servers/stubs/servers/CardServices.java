// Stands in for the card payment services, for the merchants named in the menus' paymentTypes:
// Authorize.net CIM (SOAP 1.1, POST /cim/), Authorize.net AIM (form POST /aim/) and Mercury hosted
// checkout plus token sale (SOAP 1.1, POST /mercury/). Card profiles are stored; every payment is
// declined unless a test sets CardServices.paid.
package stubs.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CardServices {
	/** Only tests set this: true approves authorizations, captures and sales; false (the default) declines them. */
	public static volatile boolean paid;
	/** The card a paid Mercury checkout reports, as the hosted page (not served here) would have taken it. */
	private static final String HOSTED_PAGE_CARD = "4111111111111111";
	private static final String CIM_NS = "https://api.authorize.net/soap/v1/", MERCURY_NS = "http://www.mercurypay.com/";

	private static final class Card {
		String number, expiry, firstName;
	}

	private static final class Auth {
		long profileId, paymentProfileId;
		double amount;
		String state = "authorized";
	}

	/** Authorize.net login to transaction key; Mercury merchant id to password. */
	private final Map<String, String> authorizeMerchants = new HashMap<>(), mercuryMerchants = new HashMap<>();
	/** Profile id to its payment profiles; merchant + customer id to profile id. */
	private final Map<Long, Map<Long, Card>> profiles = new HashMap<>();
	private final Map<String, Long> profileIds = new HashMap<>();
	private final Map<String, Auth> auths = new HashMap<>();
	/** Mercury PaymentID to {amount, invoice, merchant}; token to masked account. */
	private final Map<String, String[]> checkouts = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final AtomicLong ids = new AtomicLong(40000000);

	CardServices(Path data) throws IOException {
		try (DirectoryStream<Path> menus = Files.newDirectoryStream(data, "menu-*.json")) {
			for (Path menu : menus)
				for (JsonElement type : StandIns.readJson(menu).getAsJsonObject().getAsJsonArray("paymentTypes")) {
					JsonObject v = type.getAsJsonObject().getAsJsonObject("values");
					if (v.has("auth_login_id"))
						authorizeMerchants.put(v.get("auth_login_id").getAsString(), v.get("auth_tran_key").getAsString());
					if (v.has("merchant_id"))
						mercuryMerchants.put(v.get("merchant_id").getAsString(), v.get("initialize_verify_paymentpassword").getAsString());
				}
		}
	}

	void register(HttpServer server) {
		server.createContext("/cim/", StandIns.handler(ex -> soap(ex, CIM_NS, cim(operation(ex), StandIns.body(ex)))));
		server.createContext("/mercury/", StandIns.handler(ex -> soap(ex, MERCURY_NS, mercury(operation(ex), StandIns.body(ex)))));
		server.createContext("/aim/", StandIns.handler(this::aim));
	}

	private static String operation(HttpExchange ex) {
		String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
		return action.substring(action.lastIndexOf('/') + 1);
	}

	/** Text of the first element of that local name, or null when absent or empty. */
	private static String field(String xml, String name) {
		Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "(?:\\s[^>]*)?>([^<]*)</(?:[\\w.-]+:)?" + name + ">").matcher(xml);
		return m.find() && !m.group(1).isEmpty() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&") : null;
	}

	private static boolean has(String xml, String name) {
		return Pattern.compile("<(?:[\\w.-]+:)?" + name + "[\\s>/]").matcher(xml).find();
	}

	private static String el(String name, Object value) {
		return value == null ? "" : "<" + name + ">" + String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	/** result is {operation, result element content}, or {null, fault string}. */
	private static void soap(HttpExchange ex, String ns, String[] result) throws IOException {
		String body = result[0] == null
				? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + result[1] + "</faultstring></soap:Fault>"
				: "<" + result[0] + "Response xmlns=\"" + ns + "\"><" + result[0] + "Result>" + result[1] + "</" + result[0] + "Result></" + result[0] + "Response>";
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>";
		StandIns.reply(ex, result[0] == null ? 500 : 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String messages(boolean ok, String code, String text) {
		return el("resultCode", ok ? "Ok" : "Error") + "<messages><MessagesTypeMessage>" + el("code", code) + el("text", text) + "</MessagesTypeMessage></messages>";
	}

	/** Reason code and text when the card cannot be used, else null. */
	private static String[] cardProblem(String number, String expiry, String code) {
		if (number == null || !number.matches("\\d{13,19}") || !luhn(number))
			return new String[] { "6", "The credit card number is invalid." };
		YearMonth month = expiry(expiry);
		if (month == null)
			return new String[] { "7", "Credit card expiration date is invalid." };
		if (month.isBefore(YearMonth.now()))
			return new String[] { "8", "The credit card has expired." };
		if (code != null && !code.matches(number.startsWith("34") || number.startsWith("37") ? "\\d{4}" : "\\d{3}"))
			return new String[] { "78", "The Card Code is invalid." };
		return null;
	}

	private static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = number.charAt(number.length() - 1 - i) - '0';
			sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		return sum % 10 == 0;
	}

	/** MM-YYYY (what the app sends) or YYYY-MM. */
	private static YearMonth expiry(String text) {
		if (text == null)
			return null;
		Matcher m;
		if ((m = Pattern.compile("(\\d{1,2})[-/](\\d{4})").matcher(text)).matches())
			return month(m.group(2), m.group(1));
		if ((m = Pattern.compile("(\\d{4})-(\\d{1,2})").matcher(text)).matches())
			return month(m.group(1), m.group(2));
		return null;
	}

	private static YearMonth month(String year, String month) {
		int mm = Integer.parseInt(month);
		return mm >= 1 && mm <= 12 ? YearMonth.of(Integer.parseInt(year), mm) : null;
	}

	private static String mask(String number, int length) {
		return "X".repeat(length - 4) + number.substring(number.length() - 4);
	}

	/** Response code, reason code and reason text of a transaction outcome. */
	private static final String[] APPROVED = { "1", "1", "This transaction has been approved." }, DECLINED = { "2", "2", "This transaction has been declined." },
			NOT_FOUND = { "3", "16", "The transaction cannot be found." }, VOIDED = { "3", "310", "This transaction has already been voided." };

	/** Authorize.net's comma-delimited direct response; field 51 (index 50) is the masked card. */
	private static String directResponse(String[] outcome, String transId, String amount, String type, String card) {
		String[] f = new String[68];
		Arrays.fill(f, "");
		f[0] = outcome[0];
		f[1] = "1";
		f[2] = outcome[1];
		f[3] = outcome[2].replace(",", "");
		f[4] = outcome == APPROVED ? authCode(transId) : "";
		// The AVS code (field 6) is fixed here, Y when approved and P otherwise, and the billing
		// address is never compared as the real gateway does.
		f[5] = outcome == APPROVED ? "Y" : "P";
		f[6] = transId;
		f[9] = amount == null ? "" : amount;
		f[10] = "CC";
		f[11] = type;
		f[50] = card == null ? "" : mask(card, 8);
		// The card type comes from the first digit only, so any number starting with 3 is reported
		// as American Express, whereas the real gateway also reports JCB and Diners Club.
		f[51] = card == null ? "" : card.startsWith("4") ? "Visa" : card.startsWith("5") ? "MasterCard" : card.startsWith("3") ? "American Express" : "Discover";
		return String.join(",", f);
	}

	private synchronized String[] cim(String op, String xml) {
		// Only these five CIM operations are answered, and any other gets a SOAP fault; the real
		// CIM API offers more, such as UpdateCustomerPaymentProfile and DeleteCustomerProfile.
		if (!Arrays.asList("CreateCustomerProfile", "CreateCustomerPaymentProfile", "GetCustomerProfile", "DeleteCustomerPaymentProfile", "CreateCustomerProfileTransaction").contains(op))
			return new String[] { null, "Operation " + op + " is not offered" };
		String login = field(xml, "name");
		String noId = op.equals("CreateCustomerProfile") ? el("customerProfileId", 0) : op.equals("CreateCustomerPaymentProfile") ? el("customerPaymentProfileId", 0) : "";
		if (login == null || !String.valueOf(field(xml, "transactionKey")).equals(authorizeMerchants.get(login)))
			return new String[] { op, messages(false, "E00007", "User authentication failed due to invalid authentication values.") + noId };
		String number = field(xml, "cardNumber"), expiry = field(xml, "expirationDate"), cvv = field(xml, "cardCode");
		String[] problem = number == null ? null : cardProblem(number, expiry, cvv);
		Long profileId = field(xml, "customerProfileId") == null ? null : Long.valueOf(field(xml, "customerProfileId"));
		Map<Long, Card> cards = profileId == null ? null : profiles.get(profileId);
		switch (op) {
		case "CreateCustomerProfile": {
			String customer = login + "|" + field(xml, "merchantCustomerId");
			if (profileIds.containsKey(customer))
				return new String[] { op, messages(false, "E00039", "A duplicate record with ID " + profileIds.get(customer) + " already exists.") + noId };
			if (problem != null)
				return new String[] { op, messages(false, "E00027", problem[1]) + noId };
			long id = ids.incrementAndGet();
			profileIds.put(customer, id);
			profiles.put(id, new LinkedHashMap<>());
			String result = messages(true, "I00001", "Successful.") + el("customerProfileId", id);
			if (number == null)
				return new String[] { op, result + "<customerPaymentProfileIdList/><validationDirectResponseList/>" };
			// validationMode is not read: a new card gets an approved validation response with
			// transaction id 0, whereas the real service returns no validation response when the
			// mode is none.
			long paymentId = store(id, number, expiry, field(xml, "firstName"));
			return new String[] { op, result + "<customerPaymentProfileIdList><long>" + paymentId + "</long></customerPaymentProfileIdList><validationDirectResponseList><string>"
					+ directResponse(APPROVED, "0", "0.00", "auth_only", number) + "</string></validationDirectResponseList>" };
		}
		case "CreateCustomerPaymentProfile": {
			if (cards == null)
				return new String[] { op, messages(false, "E00040", "The record cannot be found.") + noId };
			for (Card card : cards.values())
				if (card.number.equals(number))
					return new String[] { op, messages(false, "E00039", "A duplicate customer payment profile already exists.") + noId };
			if (problem == null && number == null)
				problem = new String[] { "33", "Credit Card Number is required." };
			if (problem != null)
				return new String[] { op, messages(false, "E00027", problem[1]) + noId };
			long paymentId = store(profileId, number, expiry, field(xml, "firstName"));
			return new String[] { op, messages(true, "I00001", "Successful.") + el("customerPaymentProfileId", paymentId)
					+ el("validationDirectResponse", directResponse(APPROVED, "0", "0.00", "auth_only", number)) };
		}
		case "GetCustomerProfile": {
			if (cards == null)
				return new String[] { op, messages(false, "E00040", "The record cannot be found.") };
			StringBuilder list = new StringBuilder();
			for (Map.Entry<Long, Card> e : cards.entrySet())
				list.append("<CustomerPaymentProfileMaskedType>").append(el("customerPaymentProfileId", e.getKey()))
						.append(e.getValue().firstName == null ? "" : "<billTo>" + el("firstName", e.getValue().firstName) + "</billTo>")
						.append("<payment><creditCard>").append(el("cardNumber", mask(e.getValue().number, 8))).append(el("expirationDate", "XXXX"))
						.append("</creditCard></payment></CustomerPaymentProfileMaskedType>");
			return new String[] { op, messages(true, "I00001", "Successful.") + "<profile>" + el("customerProfileId", profileId) + "<paymentProfiles>" + list + "</paymentProfiles></profile>" };
		}
		case "DeleteCustomerPaymentProfile": {
			boolean removed = cards != null && cards.remove(Long.valueOf(field(xml, "customerPaymentProfileId"))) != null;
			return new String[] { op, removed ? messages(true, "I00001", "Successful.") : messages(false, "E00040", "The record cannot be found.") };
		}
		default:
			return new String[] { op, transaction(xml, profileId, cards) };
		}
	}

	private long store(long profileId, String number, String expiry, String firstName) {
		Card card = new Card();
		card.number = number;
		card.expiry = expiry;
		card.firstName = firstName;
		long id = ids.incrementAndGet();
		profiles.get(profileId).put(id, card);
		return id;
	}

	private String transaction(String xml, Long profileId, Map<Long, Card> cards) {
		Long paymentId = field(xml, "customerPaymentProfileId") == null ? null : Long.valueOf(field(xml, "customerPaymentProfileId"));
		Card card = cards == null || paymentId == null ? null : cards.get(paymentId);
		String amount = field(xml, "amount"), transId = field(xml, "transId");
		boolean authOnly = has(xml, "profileTransAuthOnly"), capture = has(xml, "profileTransPriorAuthCapture");
		if (card == null)
			return messages(false, "E00040", "The record cannot be found.");
		// Only auth-only, prior-auth capture and void are handled; the real service also takes
		// auth-capture, capture-only and refund, which this stub answers with E00003.
		if (!authOnly && !capture && !has(xml, "profileTransVoid"))
			return messages(false, "E00003", "The transaction type is not offered.");
		String[] outcome;
		if (authOnly) {
			String[] problem = cardProblem(card.number, card.expiry, null);
			transId = String.valueOf(ids.incrementAndGet());
			outcome = problem != null ? new String[] { "2", problem[0], problem[1] } : !(StandIns.number(amount) > 0) ? new String[] { "3", "5", "A valid amount is required." } : paid ? APPROVED : DECLINED;
			if (outcome == APPROVED) {
				Auth auth = new Auth();
				auth.profileId = profileId;
				auth.paymentProfileId = paymentId;
				auth.amount = StandIns.number(amount);
				auths.put(transId, auth);
			}
		} else {
			Auth auth = transId == null ? null : auths.get(transId);
			if (auth == null || auth.profileId != profileId || auth.paymentProfileId != paymentId)
				outcome = NOT_FOUND;
			else if (auth.state.equals("voided"))
				outcome = VOIDED;
			else if (capture && auth.state.equals("captured"))
				outcome = new String[] { "3", "311", "This transaction has already been captured." };
			else if (capture && StandIns.number(amount) > auth.amount + 0.005)
				outcome = new String[] { "3", "47", "The amount requested for settlement cannot be greater than the original amount authorized." };
			else
				outcome = capture && !paid ? DECLINED : APPROVED;
			if (outcome == APPROVED)
				auth.state = capture ? "captured" : "voided";
		}
		String response = directResponse(outcome, outcome == NOT_FOUND ? "0" : transId, amount, authOnly ? "auth_only" : capture ? "prior_auth_capture" : "void", card.number);
		return (outcome == APPROVED ? messages(true, "I00001", "Successful.") : messages(false, "E00027", outcome[2])) + el("directResponse", response);
	}

	private static String authCode(String id) {
		// The auth code is computed from the transaction id, so the same id gives the same code;
		// real codes come from the card issuer.
		return Long.toString(Long.parseLong(id) * 7919 % 2176782336L, 36).toUpperCase(Locale.US);
	}

	private synchronized String[] mercury(String op, String xml) {
		String merchant = field(xml, "MerchantID");
		String password = op.equals("CreditSaleToken") ? field(xml, "password") : field(xml, "Password");
		boolean known = merchant != null && password != null && password.equals(mercuryMerchants.get(merchant));
		switch (op) {
		case "InitializePayment": {
			if (!known)
				return new String[] { op, el("ResponseCode", 100) + el("Message", "Invalid merchant credentials") };
			if (!(StandIns.number(field(xml, "TotalAmount")) > 0))
				return new String[] { op, el("ResponseCode", 101) + el("Message", "TotalAmount must be above 0") };
			String paymentId = UUID.randomUUID().toString();
			checkouts.put(paymentId, new String[] { field(xml, "TotalAmount"), field(xml, "Invoice"), merchant });
			return new String[] { op, el("ResponseCode", 0) + el("PaymentID", paymentId) + el("Message", "Success") };
		}
		case "VerifyPayment": {
			String[] checkout = known ? checkouts.get(field(xml, "PaymentID")) : null;
			if (checkout == null || !checkout[2].equals(merchant))
				return new String[] { op, el("ResponseCode", 100) + el("Status", "Error") + el("DisplayMessage", "Payment not found") };
			// CardType is fixed to VISA here, whatever card the hosted page would have taken.
			String common = el("ResponseCode", 0) + el("Amount", checkout[0]) + el("Invoice", checkout[1]) + el("CardType", "VISA");
			if (!paid)
				return new String[] { op, common + el("Status", "Declined") + el("StatusMessage", "DECLINED") + el("DisplayMessage", "Your card was declined.") };
			String refNo = String.valueOf(ids.incrementAndGet()), token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, mask(HOSTED_PAGE_CARD, 16));
			return new String[] { op, common + el("Status", "Approved") + el("StatusMessage", "AP") + el("AuthCode", authCode(refNo)) + el("RefNo", refNo)
					+ el("Token", token) + el("MaskedAccount", mask(HOSTED_PAGE_CARD, 16)) + el("DisplayMessage", "Your payment has been approved.") };
		}
		case "CreditSaleToken": {
			String account = tokens.get(field(xml, "Token"));
			if (!known)
				return new String[] { op, el("Status", "Error") + el("Message", "Invalid merchant credentials") };
			if (account == null)
				return new String[] { op, el("Status", "Error") + el("Message", "Invalid token") };
			if (!paid || !(StandIns.number(field(xml, "PurchaseAmount")) > 0))
				return new String[] { op, el("Status", "Declined") + el("Message", "DECLINED") + el("Account", account) };
			String refNo = String.valueOf(ids.incrementAndGet());
			return new String[] { op, el("Status", "Approved") + el("Message", "APPROVED") + el("AuthCode", authCode(refNo)) + el("RefNo", refNo) + el("Account", account) + el("Token", field(xml, "Token")) };
		}
		default:
			return new String[] { null, "Operation " + op + " is not offered" };
		}
	}

	/** AIM name/value POST; only VOID of a CIM authorization is offered. */
	private void aim(HttpExchange ex) throws IOException {
		Map<String, String> f = StandIns.form(StandIns.body(ex));
		String login = f.get("x_login"), transId = f.get("x_trans_id");
		String[] outcome;
		synchronized (this) {
			Auth auth = transId == null ? null : auths.get(transId);
			if (login == null || !String.valueOf(f.get("x_tran_key")).equals(authorizeMerchants.get(login)))
				outcome = new String[] { "3", "13", "The merchant login ID or password is invalid or the account is inactive." };
			else if (!"VOID".equalsIgnoreCase(f.get("x_type")))
				outcome = new String[] { "3", "3", "Only VOID is offered here." };
			else
				outcome = auth == null ? NOT_FOUND : auth.state.equals("voided") ? VOIDED : APPROVED;
			if (outcome == APPROVED)
				auth.state = "voided";
		}
		String response = directResponse(outcome, outcome == APPROVED || outcome == VOIDED ? transId : "0", null, "void", null);
		StandIns.reply(ex, 200, "text/plain", response.getBytes(StandardCharsets.UTF_8));
	}
}
