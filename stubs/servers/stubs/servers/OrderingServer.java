// Stands in for the restaurant ordering server (IOMS) of every location in stubs/data/locations.json
// that names a menu file, each under http://host:port/{iomsId}/: menus (now or for a future time), tax
// by zip code (stubs/data/taxzips.json), menu validation, orders (numbered once per transaction id,
// reviewed, paid, cancelled, ready after the location's preparation time) and geocoding from
// stubs/data/addresses.csv. A location may answer as a busy restaurant: a new order stays Pending for its
// pendingSeconds before it is accepted, and one for a time sooner than its leadMinutes from now is answered
// Rescheduled with the soonest time it can meet, and not recorded.
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class OrderingServer {
	private static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("hh:mm a MM/dd/yyyy", Locale.US);
	private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("h:mm a MM/dd/yyyy", Locale.US);
	static final int ACCEPTED = 100, PENDING = 150, PREPARING = 200, READY = 300, RESCHEDULED = 400, REJECTED = 500, ABORTED = 600;

	private static final class Location {
		JsonObject menu;
		Hours hours;
		JsonObject taxZips;
		int prepSeconds, pendingSeconds, leadMinutes;
		final Map<Integer, Hours> menuHours = new HashMap<>();
		/** menuId + ":" + itemId. */
		final Map<String, JsonObject> items = new HashMap<>();
		final Map<Integer, JsonObject> options = new HashMap<>();
	}

	private static final class Order {
		Location location;
		JsonObject review;
		LocalDateTime readyAt, acceptAt;
	}

	private final Map<String, Location> locations = new HashMap<>();
	private final AddressBook addresses;
	/** Nominatim names the state in full. */
	private static final Map<String, String> STATE_NAMES = Map.of("UT", "Utah", "CO", "Colorado", "ID", "Idaho");
	private final String transactionPrefix = "T" + Long.toString(System.currentTimeMillis(), 36).toUpperCase(Locale.US);
	private final AtomicInteger nextTransaction = new AtomicInteger(), nextOrderId = new AtomicInteger(1001);
	private final Map<String, Order> byTransaction = new ConcurrentHashMap<>();
	private final Map<Integer, Order> byId = new ConcurrentHashMap<>();

	/** The menus' "{card}" becomes the card stand-in's base URL. */
	OrderingServer(Path data, AddressBook addresses, String cardBase) throws IOException {
		this.addresses = addresses;
		JsonObject taxZips = StandIns.readJson(data.resolve("taxzips.json")).getAsJsonObject();
		for (JsonElement e : StandIns.readJson(data.resolve("locations.json")).getAsJsonObject().getAsJsonArray("locations")) {
			JsonObject entry = e.getAsJsonObject();
			if (!entry.has("menu"))
				continue;
			String id = entry.get("iomsId").getAsString();
			Location loc = new Location();
			loc.menu = JsonParser.parseString(Files.readString(data.resolve(entry.get("menu").getAsString())).replace("{card}", cardBase)).getAsJsonObject();
			loc.hours = new Hours(loc.menu.get("operatingHours").getAsString());
			loc.taxZips = taxZips.has(id) ? taxZips.getAsJsonObject(id) : new JsonObject();
			loc.prepSeconds = entry.get("prepSeconds").getAsInt();
			loc.pendingSeconds = entry.has("pendingSeconds") ? entry.get("pendingSeconds").getAsInt() : 0;
			loc.leadMinutes = entry.has("leadMinutes") ? entry.get("leadMinutes").getAsInt() : 0;
			for (JsonElement m : loc.menu.getAsJsonArray("menus")) {
				JsonObject menu = m.getAsJsonObject();
				int menuId = menu.get("menuId").getAsInt();
				loc.menuHours.put(menuId, new Hours(menu.has("availableHours") ? menu.get("availableHours").getAsString() : null));
				for (JsonElement item : menu.getAsJsonArray("menuItems"))
					loc.items.put(menuId + ":" + item.getAsJsonObject().get("itemId").getAsInt(), item.getAsJsonObject());
				if (menu.has("menuItemOptions"))
					for (JsonElement option : menu.getAsJsonArray("menuItemOptions"))
						loc.options.put(option.getAsJsonObject().get("optionId").getAsInt(), option.getAsJsonObject());
			}
			locations.put(id, loc);
		}
	}

	void register(HttpServer server) {
		server.createContext("/", StandIns.handler(this::route));
	}

	private void route(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		int slash = path.indexOf('/', 1);
		Location loc = slash > 0 ? locations.get(path.substring(1, slash)) : null;
		String call = slash > 0 ? path.substring(slash) : "";
		Map<String, String> q = StandIns.query(ex);
		if (loc == null)
			StandIns.error(ex, 404, "No such location");
		else if (call.equals("/ioms/api/menu/"))
			menu(ex, loc, q.get("futureOrderDate"));
		else if (call.equals("/ioms/api/menu/taxzipcodes/"))
			tax(ex, loc, q.get("zipcode"));
		else if (call.equals("/ioms/api/menu/validation/"))
			validate(ex, loc, StandIns.GSON.fromJson(StandIns.body(ex), JsonObject.class));
		else if (call.equals("/ioms/api/order/"))
			placeOrder(ex, loc, StandIns.GSON.fromJson(StandIns.body(ex), JsonObject.class));
		else if (call.equals("/ioms/api/order/review/"))
			review(ex, q.get("transactionId"));
		else if (call.equals("/ioms/api/order/payment/"))
			payment(ex, StandIns.GSON.fromJson(StandIns.body(ex), JsonObject.class));
		else if (call.equals("/ioms/api/order/cancel/"))
			cancel(ex, StandIns.GSON.fromJson(StandIns.body(ex), JsonObject.class));
		else if (call.equals("/ioms/api/order/status/"))
			status(ex, q);
		else if (call.equals("/ioms/api/geo/reverse/"))
			reverse(ex, StandIns.number(q.get("lat")), StandIns.number(q.get("lon")));
		else if (call.equals("/ioms/api/geo/geocode/"))
			geocode(ex, q.get("address"));
		else
			StandIns.error(ex, 404, "No such call");
	}

	/** With a future time, only the menus that can be ordered from then are listed. */
	private void menu(HttpExchange ex, Location loc, String futureOrderDate) throws IOException {
		LocalDateTime time = LocalDateTime.now();
		if (futureOrderDate != null) {
			try {
				time = LocalDateTime.ofInstant(Instant.parse(futureOrderDate.trim().replace(' ', 'T')), ZoneId.systemDefault());
			} catch (RuntimeException e) {
				StandIns.error(ex, 400, "Unreadable futureOrderDate " + futureOrderDate);
				return;
			}
		}
		JsonObject reply = loc.menu.deepCopy();
		reply.addProperty("transactionId", transactionPrefix + String.format("%05d", nextTransaction.incrementAndGet()));
		reply.addProperty("open", loc.hours.openAt(time));
		JsonArray menus = new JsonArray();
		for (JsonElement m : reply.getAsJsonArray("menus")) {
			JsonObject menu = m.getAsJsonObject();
			menu.remove("availableHours");
			boolean available = loc.menuHours.get(menu.get("menuId").getAsInt()).openAt(time);
			menu.addProperty("available", available);
			if (available || futureOrderDate == null)
				menus.add(menu);
		}
		reply.add("menus", menus);
		StandIns.json(ex, 200, reply);
	}

	private JsonObject taxArea(Location loc, String zip) {
		return zip != null && zip.length() >= 5 && loc.taxZips.has(zip.substring(0, 5)) ? loc.taxZips.getAsJsonObject(zip.substring(0, 5)) : null;
	}

	/** The delivery fee record first, then one entry per tax category carrying the area's minimum order. */
	private void tax(HttpExchange ex, Location loc, String zip) throws IOException {
		JsonObject area = taxArea(loc, zip);
		if (area == null) {
			StandIns.error(ex, 400, "Zip code " + zip + " is not covered");
			return;
		}
		JsonArray reply = new JsonArray();
		JsonObject fee = new JsonObject();
		fee.add("taxCategoryId", null);
		fee.add("deliveryFee", area.get("deliveryFee"));
		reply.add(fee);
		for (Map.Entry<String, JsonElement> rate : area.getAsJsonObject("taxRates").entrySet()) {
			JsonObject entry = new JsonObject();
			entry.addProperty("taxCategoryId", Integer.valueOf(rate.getKey()));
			entry.add("taxRate", rate.getValue());
			entry.add("minimumOrder", area.get("minimumOrder"));
			entry.add("geoArea", area.get("geoArea"));
			reply.add(entry);
		}
		StandIns.json(ex, 200, reply);
	}

	private static LocalDateTime appTime(JsonObject body) {
		try {
			return LocalDateTime.parse(body.get("requestedDateTime").getAsString().trim(), APP_TIME);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static boolean orderable(Location loc, int menuId, LocalDateTime time) {
		return loc.hours.openAt(time) && loc.menuHours.containsKey(menuId) && loc.menuHours.get(menuId).openAt(time);
	}

	private void validate(HttpExchange ex, Location loc, JsonObject body) throws IOException {
		LocalDateTime time = body == null ? null : appTime(body);
		if (time == null) {
			StandIns.error(ex, 400, "requestedDateTime must read hh:mm a MM/dd/yyyy");
			return;
		}
		JsonArray unavailable = new JsonArray();
		for (JsonElement e : body.getAsJsonArray("orderedItems")) {
			JsonObject item = e.getAsJsonObject();
			int menuId = item.get("menuId").getAsInt(), itemId = item.get("itemId").getAsInt();
			if (!loc.items.containsKey(menuId + ":" + itemId) || !orderable(loc, menuId, time))
				unavailable.add(itemId);
		}
		body.add("unavailableMenuItems", unavailable);
		StandIns.json(ex, 200, body);
	}

	private static JsonObject refusal(int statusId, String status, String errors) {
		JsonObject reply = new JsonObject();
		reply.addProperty("orderId", 0);
		reply.addProperty("currentStatusId", statusId);
		reply.addProperty("currentStatus", status);
		reply.addProperty("errors", errors);
		return reply;
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** A transaction id already taken answers its order again; a refused order takes none. */
	private synchronized void placeOrder(HttpExchange ex, Location loc, JsonObject request) throws IOException {
		String transactionId = request == null ? null : text(request, "transactionId");
		if (transactionId == null || transactionId.isEmpty()) {
			StandIns.json(ex, 200, refusal(ABORTED, "Aborted", "The order has no transaction id"));
			return;
		}
		Order taken = byTransaction.get(transactionId);
		if (taken != null) {
			StandIns.json(ex, 200, orderResponse(taken));
			return;
		}
		LocalDateTime time = appTime(request);
		if (time == null) {
			StandIns.json(ex, 200, refusal(ABORTED, "Aborted", "Unreadable requested time"));
			return;
		}
		boolean delivery = "delivery".equalsIgnoreCase(text(request, "distributionType"));
		JsonObject area = taxArea(loc, text(request, "zipCode"));
		if (delivery && (!loc.menu.get("deliveryCapable").getAsBoolean() || area == null)) {
			StandIns.json(ex, 200, refusal(ABORTED, "Aborted", "No delivery to " + text(request, "deliveryAddress")));
			return;
		}
		Map<Integer, Double> rates = new HashMap<>();
		for (JsonElement r : loc.menu.getAsJsonArray("taxRates"))
			rates.put(r.getAsJsonObject().get("taxCategoryId").getAsInt(), r.getAsJsonObject().get("taxRate").getAsDouble());
		if (delivery)
			for (Map.Entry<String, JsonElement> r : area.getAsJsonObject("taxRates").entrySet())
				rates.put(Integer.valueOf(r.getKey()), r.getValue().getAsDouble());
		double subTotal = 0, tax = 0;
		JsonArray reviewed = new JsonArray();
		for (JsonElement s : request.getAsJsonArray("subOrders"))
			for (JsonElement e : s.getAsJsonObject().getAsJsonArray("orderedItems")) {
				JsonObject line = e.getAsJsonObject().deepCopy();
				int menuId = line.get("menuId").getAsInt(), itemId = line.get("itemId").getAsInt();
				JsonObject item = loc.items.get(menuId + ":" + itemId);
				if (item == null) {
					StandIns.json(ex, 200, refusal(ABORTED, "Aborted", "Item " + itemId + " is not on menu " + menuId));
					return;
				}
				if (!orderable(loc, menuId, time)) {
					StandIns.json(ex, 200, refusal(REJECTED, "Rejected", item.get("itemName").getAsString() + " cannot be ordered for " + time.format(APP_TIME)));
					return;
				}
				Set<Integer> chosen = new HashSet<>();
				double price = item.get("itemPrice").getAsDouble();
				if (line.has("options"))
					for (JsonElement o : line.getAsJsonArray("options")) {
						JsonObject option = o.getAsJsonObject();
						chosen.add(option.get("optionId").getAsInt());
						price += optionPrice(loc.options.get(option.get("optionId").getAsInt()), option);
					}
				if (item.has("menuItemOptionList"))
					for (JsonElement o : item.getAsJsonArray("menuItemOptionList")) {
						JsonObject option = loc.options.get(o.getAsJsonObject().get("optionId").getAsInt());
						if (option.has("required") && option.get("required").getAsBoolean() && !chosen.contains(option.get("optionId").getAsInt())) {
							StandIns.json(ex, 200, refusal(ABORTED, "Aborted", item.get("itemName").getAsString() + " needs a choice of " + option.get("optionName").getAsString()));
							return;
						}
					}
				subTotal += price;
				Double rate = rates.get(item.get("taxCategoryId").getAsInt());
				tax += rate == null ? 0 : price * rate;
				line.add("itemName", item.get("itemName"));
				reviewed.add(line);
			}
		double minimum = delivery && area.has("minimumOrder") ? area.get("minimumOrder").getAsDouble() : loc.menu.get("minimumOrder").getAsDouble();
		if (subTotal < minimum) {
			StandIns.json(ex, 200, refusal(ABORTED, "Aborted", String.format(Locale.US, "The order is below the minimum of $%.2f", minimum)));
			return;
		}
		LocalDateTime soonestTime = LocalDateTime.now().plusMinutes(loc.leadMinutes).truncatedTo(ChronoUnit.MINUTES);
		if (loc.leadMinutes > 0 && time.isBefore(soonestTime)) {
			JsonObject reply = refusal(RESCHEDULED, "Rescheduled", null);
			reply.addProperty("requestedDateTime", soonestTime.plusMinutes(1).format(APP_TIME));
			StandIns.json(ex, 200, reply);
			return;
		}
		double fee = delivery ? area.get("deliveryFee").getAsDouble() : 0;
		double tip = request.has("tip") && !request.get("tip").isJsonNull() ? request.get("tip").getAsDouble() : 0;
		Order order = new Order();
		order.location = loc;
		order.acceptAt = LocalDateTime.now().plusSeconds(loc.pendingSeconds);
		LocalDateTime soonest = order.acceptAt.plusSeconds(loc.prepSeconds);
		order.readyAt = time.isAfter(soonest) ? time : soonest;
		JsonObject review = new JsonObject();
		int orderId = nextOrderId.getAndIncrement();
		review.addProperty("transactionId", transactionId);
		review.addProperty("shortTransactionId", transactionId.substring(Math.max(0, transactionId.length() - 5)));
		review.addProperty("orderId", orderId);
		review.addProperty("currentStatus", loc.pendingSeconds > 0 ? "Pending" : "Accepted");
		review.addProperty("currentStatusId", loc.pendingSeconds > 0 ? PENDING : ACCEPTED);
		review.addProperty("requestedDateTime", time.format(APP_TIME));
		review.addProperty("orderDate", LocalDateTime.now().format(ORDER_DATE));
		review.addProperty("distributionType", delivery ? "Delivery" : "PickUp");
		for (String key : new String[] { "customerName", "contactPhoneNumber", "deliveryAddress", "paymentTypeId" })
			review.add(key, request.get(key));
		review.addProperty("subTotal", StandIns.round2(subTotal));
		review.addProperty("tax", StandIns.round2(tax));
		review.addProperty("tip", StandIns.round2(tip));
		review.addProperty("deliveryFee", fee);
		review.addProperty("orderTotalAmount", StandIns.round2(StandIns.round2(subTotal) + StandIns.round2(tax) + StandIns.round2(tip) + fee));
		review.addProperty("reviewComments", "");
		review.addProperty("isIqosPaymentManaged", false);
		JsonObject subOrder = new JsonObject();
		subOrder.add("orderedItems", reviewed);
		JsonArray subOrders = new JsonArray();
		subOrders.add(subOrder);
		review.add("subOrders", subOrders);
		order.review = review;
		byTransaction.put(transactionId, order);
		byId.put(orderId, order);
		StandIns.json(ex, 200, orderResponse(order));
	}

	/** A chosen value's price times its quantity; an on/off option sent without a value costs its first value. */
	private static double optionPrice(JsonObject option, JsonObject chosen) {
		if (option == null || !option.has("optionValues"))
			return 0;
		JsonObject value = null;
		for (JsonElement v : option.getAsJsonArray("optionValues"))
			if (value == null || (chosen.has("valueId") && !chosen.get("valueId").isJsonNull() && v.getAsJsonObject().get("id").getAsInt() == chosen.get("valueId").getAsInt()))
				value = v.getAsJsonObject();
		int quantity = chosen.has("quantity") && !chosen.get("quantity").isJsonNull() ? chosen.get("quantity").getAsInt() : 1;
		return value != null && value.has("price") ? value.get("price").getAsDouble() * quantity : 0;
	}

	/** A pending order is accepted once its location's pending time has passed. */
	private static Order settle(Order order) {
		if (order != null && order.review.get("currentStatusId").getAsInt() == PENDING && !LocalDateTime.now().isBefore(order.acceptAt)) {
			order.review.addProperty("currentStatus", "Accepted");
			order.review.addProperty("currentStatusId", ACCEPTED);
		}
		return order;
	}

	private static JsonObject orderResponse(Order order) {
		settle(order);
		JsonObject reply = new JsonObject();
		for (String key : new String[] { "orderId", "currentStatus", "currentStatusId", "requestedDateTime", "subTotal", "tax", "orderTotalAmount", "distributionType" })
			reply.add(key, order.review.get(key));
		reply.addProperty("locationUpdateRequired", "Delivery".equals(order.review.get("distributionType").getAsString()));
		reply.addProperty("locationUpdateInterval", 1);
		return reply;
	}

	private void review(HttpExchange ex, String transactionId) throws IOException {
		Order order = transactionId == null ? null : settle(byTransaction.get(transactionId));
		if (order == null)
			StandIns.error(ex, 404, "No order for this transaction");
		else
			StandIns.json(ex, 200, order.review);
	}

	private Order find(String orderId) {
		try {
			return settle(byId.get(Integer.valueOf(orderId.trim())));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private synchronized void payment(HttpExchange ex, JsonObject request) throws IOException {
		Order order = request == null || text(request, "orderId") == null ? null : find(text(request, "orderId"));
		JsonObject reply = new JsonObject();
		double amount = request != null && request.has("paymentAmount") ? request.get("paymentAmount").getAsDouble() : 0;
		if (order == null) {
			reply.addProperty("currentStatus", "No such order");
			reply.addProperty("currentStatusId", REJECTED);
		} else if (order.review.get("currentStatusId").getAsInt() == ABORTED) {
			reply.addProperty("currentStatus", "The order was cancelled");
			reply.addProperty("currentStatusId", REJECTED);
		} else if (amount + 0.005 < order.review.get("orderTotalAmount").getAsDouble()) {
			reply.addProperty("currentStatus", String.format(Locale.US, "A payment of $%.2f does not cover the total of $%.2f", amount, order.review.get("orderTotalAmount").getAsDouble()));
			reply.addProperty("currentStatusId", REJECTED);
		} else {
			JsonObject paid = new JsonObject();
			paid.add("paymentTypeId", order.review.get("paymentTypeId"));
			for (String key : new String[] { "auth_card", "auth_number", "auth_transactionId", "paymentAmount" })
				paid.add(key, request.get(key));
			order.review.add("orderPayment", paid);
			order.review.addProperty("isIqosPaymentManaged", true);
			reply.addProperty("currentStatus", "Payment Accepted");
			reply.addProperty("currentStatusId", ACCEPTED);
			reply.addProperty("distributionPromisedTime", order.readyAt.format(APP_TIME));
		}
		if (order != null)
			reply.add("orderId", order.review.get("orderId"));
		StandIns.json(ex, 200, reply);
	}

	/** The order number may be missing or not a number; the transaction id then names the order. */
	private synchronized void cancel(HttpExchange ex, JsonObject request) throws IOException {
		Order order = request == null ? null : text(request, "orderId") != null ? find(text(request, "orderId")) : null;
		if (order == null && request != null && text(request, "transactionId") != null)
			order = byTransaction.get(text(request, "transactionId"));
		if (order == null) {
			StandIns.error(ex, 404, "No such order");
			return;
		}
		if (!LocalDateTime.now().isBefore(order.readyAt)) {
			StandIns.error(ex, 409, "The order is ready and can no longer be cancelled");
			return;
		}
		order.review.addProperty("currentStatus", "Cancelled");
		order.review.addProperty("currentStatusId", ABORTED);
		StandIns.json(ex, 200, orderResponse(order));
	}

	/** Preparing until the ready time, then ready; the customer's position is kept on the order. */
	private void status(HttpExchange ex, Map<String, String> q) throws IOException {
		Order order = q.get("orderId") == null ? null : find(q.get("orderId"));
		if (order == null) {
			StandIns.error(ex, 404, "No such order");
			return;
		}
		order.review.addProperty("latitude", q.get("latitude"));
		order.review.addProperty("longitude", q.get("longitude"));
		JsonObject reply = new JsonObject();
		reply.add("orderId", order.review.get("orderId"));
		int statusId = order.review.get("currentStatusId").getAsInt();
		if (statusId != ABORTED)
			statusId = LocalDateTime.now().isBefore(order.readyAt) ? PREPARING : READY;
		reply.addProperty("currentStatusId", statusId);
		reply.addProperty("currentStatus", statusId == ABORTED ? "Cancelled" : statusId == READY ? "Ready" : "In Preparation");
		reply.addProperty("locationUpdateInterval", 1);
		StandIns.json(ex, 200, reply);
	}

	private void reverse(HttpExchange ex, double lat, double lon) throws IOException {
		AddressBook.Address a = Double.isNaN(lat) || Double.isNaN(lon) ? null : addresses.nearest(lat, lon, 0.5);
		if (a == null) {
			StandIns.error(ex, 200, "Unable to geocode");
			return;
		}
		JsonObject address = new JsonObject();
		// The street field holds the house number and the street name together, so road carries
		// both. Nominatim gives the number separately, as house_number.
		address.addProperty("road", a.street);
		address.addProperty("city", a.city);
		// Any state other than the three in STATE_NAMES goes out as its two-letter code.
		address.addProperty("state", STATE_NAMES.getOrDefault(a.state, a.state));
		address.addProperty("postcode", a.zip5);
		address.addProperty("country", "United States");
		address.addProperty("country_code", "us");
		JsonObject reply = new JsonObject();
		reply.add("address", address);
		StandIns.json(ex, 200, reply);
	}

	/** "line 1, city, ST zip" in Google's geocoding form. */
	private void geocode(HttpExchange ex, String text) throws IOException {
		String[] parts = text == null ? new String[0] : text.split(",");
		String[] stateZip = parts.length == 3 ? parts[2].trim().split("\\s+") : new String[0];
		AddressBook.Address a = stateZip.length > 0 ? addresses.find(parts[0], parts[1], stateZip[0], stateZip.length > 1 ? stateZip[1] : null) : null;
		if (a == null) {
			StandIns.json(ex, 200, "{\"status\":\"ZERO_RESULTS\",\"results\":[]}");
			return;
		}
		StringBuilder components = new StringBuilder();
		// Google gives administrative_area_level_1 the state's full name as long_name and its code
		// as short_name, but here both are the code. Google also tags most components with more
		// than one type, such as "political", while here each component has exactly one.
		String[][] named = { { a.street.substring(0, a.street.indexOf(' ')), "street_number" }, { a.street.substring(a.street.indexOf(' ') + 1), "route" },
				{ a.city, "locality" }, { a.state, "administrative_area_level_1" }, { a.zip5, "postal_code" }, { a.plus4, "postal_code_suffix" } };
		for (String[] n : named)
			components.append(components.length() > 0 ? "," : "").append(String.format("{\"long_name\":\"%1$s\",\"short_name\":\"%1$s\",\"types\":[\"%2$s\"]}", n[0], n[1]));
		// Besides formatted_address, geometry.location and address_components, a Google result
		// also carries place_id, types, and a geometry with location_type and viewport, and this
		// reply has none of these.
		StandIns.json(ex, 200, String.format(Locale.US, "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"%s, %s, %s %s-%s, USA\",\"geometry\":{\"location\":{\"lat\":%s,\"lng\":%s}},\"address_components\":[%s]}]}",
				a.street, a.city, a.state, a.zip5, a.plus4, a.lat, a.lon, components));
	}
}
