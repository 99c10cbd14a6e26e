// Stands in for the location service (ICC) from stubs/data/locations.json: venue search by distance,
// the click counter, location icons, the CIM profile backup (biz/paymentprofile), and, on the HTTPS
// stand-in, the locations' branding images (https://{ordering host}/ioms/img/{iomsId}/{logo|cover}.png).
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class LocationService {
	final JsonObject data;
	private final String iccBase, iomsBase;
	final Map<String, AtomicInteger> clicks = new ConcurrentHashMap<>();
	/** deviceId + "|" + authLoginId to the saved AuthProfileModel. */
	private final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();

	LocationService(Path data, String iccBase, String iomsBase) throws IOException {
		this.data = StandIns.readJson(data.resolve("locations.json")).getAsJsonObject();
		this.iccBase = iccBase;
		this.iomsBase = iomsBase;
	}

	void register(HttpServer server) {
		server.createContext("/icc/api/venue/search/", StandIns.handler(this::search));
		server.createContext("/icc/api/biz/clickcounter", StandIns.handler(this::click));
		server.createContext("/icc/api/venue/icon/", StandIns.handler(this::icon));
		server.createContext("/icc/api/biz/paymentprofile", StandIns.handler(this::paymentProfile));
	}

	void registerBranding(HttpServer server) {
		server.createContext("/ioms/img/", StandIns.handler(this::branding));
	}

	JsonObject location(String iomsId) {
		for (JsonElement e : data.getAsJsonArray("locations"))
			if (e.getAsJsonObject().get("iomsId").getAsString().equals(iomsId))
				return e.getAsJsonObject();
		return null;
	}

	private void search(HttpExchange ex) throws IOException {
		Map<String, String> q = StandIns.query(ex);
		double lat = StandIns.number(q.get("lat")), lon = StandIns.number(q.get("lon"));
		if (Double.isNaN(lat) || Double.isNaN(lon)) {
			StandIns.error(ex, 400, "lat and lon are required");
			return;
		}
		double radius = data.get("searchRadiusMiles").getAsDouble();
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("locations")) {
			JsonObject loc = e.getAsJsonObject();
			double miles = StandIns.miles(lat, lon, loc.get("lat").getAsDouble(), loc.get("lon").getAsDouble());
			if (miles > radius)
				continue;
			String id = loc.get("iomsId").getAsString();
			JsonObject ioms = new JsonObject();
			ioms.addProperty("iomsId", id);
			ioms.addProperty("restaurant", loc.get("restaurant").getAsString());
			ioms.addProperty("connection", loc.has("menu") ? iomsBase + id + "/" : "");
			ioms.addProperty("address", loc.get("address").getAsString());
			ioms.addProperty("hoursOfOperation", loc.get("hoursOfOperation").getAsString());
			ioms.addProperty("distance", String.format(Locale.US, "%.2f", miles));
			ioms.add("isActive", loc.get("isActive"));
			for (String key : new String[] { "services", "categories", "specials", "recordType" })
				ioms.add(key, loc.get(key));
			ioms.addProperty("iconUrl", iccBase + "icc/api/venue/icon/" + id + ".png");
			found.add(ioms);
		}
		found.sort(Comparator.comparingDouble(o -> Double.parseDouble(o.get("distance").getAsString())));
		JsonObject reply = new JsonObject();
		JsonArray list = new JsonArray();
		found.forEach(list::add);
		reply.add("connectionResponses", list);
		JsonObject validation = data.getAsJsonObject("addressValidation");
		reply.add("addressValidationType", validation.get("type"));
		reply.add("addressValidationUsername", validation.get("authId"));
		reply.add("addressValidationPassword", validation.get("authToken"));
		StandIns.json(ex, 200, reply);
	}

	private void click(HttpExchange ex) throws IOException {
		String id = StandIns.query(ex).get("iomsid");
		if (id == null || location(id) == null) {
			StandIns.json(ex, 404, "{\"acknowledge\":0}");
			return;
		}
		clicks.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
		StandIns.json(ex, 200, "{\"acknowledge\":1}");
	}

	private void icon(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/icc/api/venue/icon/".length());
		JsonObject loc = location(name.replace(".png", ""));
		if (loc == null)
			StandIns.reply(ex, 404, "text/plain", new byte[0]);
		else
			StandIns.reply(ex, 200, "image/png", Icons.png(loc.get("color").getAsString(), 96, 96));
	}

	private void branding(HttpExchange ex) throws IOException {
		String[] parts = ex.getRequestURI().getPath().substring("/ioms/img/".length()).split("/");
		JsonObject loc = parts.length == 2 ? location(parts[0]) : null;
		if (loc == null || !parts[1].matches("(logo|cover)\\.png"))
			StandIns.reply(ex, 404, "text/plain", new byte[0]);
		else if (parts[1].startsWith("logo"))
			StandIns.reply(ex, 200, "image/png", Icons.png(loc.get("color").getAsString(), 200, 200));
		else
			StandIns.reply(ex, 200, "image/png", Icons.png(loc.get("color").getAsString(), 720, 240));
	}

	/** GET ?deviceId=&authLoginId= answers the saved AuthProfileModel or 404; POST saves one. */
	private void paymentProfile(HttpExchange ex) throws IOException {
		if (ex.getRequestMethod().equals("POST")) {
			JsonObject profile = StandIns.GSON.fromJson(StandIns.body(ex), JsonObject.class);
			if (profile == null || !profile.has("deviceId") || !profile.has("authLoginId") || !profile.has("customerProfileId")) {
				StandIns.error(ex, 400, "deviceId, authLoginId and customerProfileId are required");
				return;
			}
			profiles.put(profile.get("deviceId").getAsString() + "|" + profile.get("authLoginId").getAsString(), profile);
			StandIns.json(ex, 200, profile);
			return;
		}
		Map<String, String> q = StandIns.query(ex);
		JsonObject profile = profiles.get(q.get("deviceId") + "|" + q.get("authLoginId"));
		if (profile == null)
			StandIns.error(ex, 404, "No saved profile");
		else
			StandIns.json(ex, 200, profile);
	}
}
