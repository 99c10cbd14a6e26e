// Stands in for SmartyStreets' street-address check (served over HTTPS for api.smartystreets.com) and
// feeds the ordering stand-in's geocoding, from stubs/data/addresses.csv
// (street,city,state,zip5,plus4,lat,lon): a known address comes back with its zip+4, an unknown one
// with no candidate.
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class AddressBook {
	private static final String[][] ABBREVIATIONS = { { "street", "st" }, { "avenue", "ave" }, { "drive", "dr" }, { "road", "rd" },
			{ "boulevard", "blvd" }, { "lane", "ln" }, { "circle", "cir" }, { "north", "n" }, { "south", "s" }, { "east", "e" }, { "west", "w" } };

	static final class Address {
		final String street, city, state, zip5, plus4;
		final double lat, lon;

		Address(String[] f) {
			street = f[0];
			city = f[1];
			state = f[2];
			zip5 = f[3];
			plus4 = f[4];
			lat = Double.parseDouble(f[5]);
			lon = Double.parseDouble(f[6]);
		}
	}

	final List<Address> all = new ArrayList<>();
	private String authId, authToken;

	AddressBook(Path data) throws IOException {
		List<String> lines = Files.readAllLines(data.resolve("addresses.csv"));
		for (String line : lines.subList(1, lines.size()))
			if (!line.isBlank())
				all.add(new Address(line.split("\\s*,\\s*")));
	}

	void register(HttpServer server, JsonObject locations) {
		authId = locations.getAsJsonObject("addressValidation").get("authId").getAsString();
		authToken = locations.getAsJsonObject("addressValidation").get("authToken").getAsString();
		server.createContext("/street-address", StandIns.handler(this::streetAddress));
	}

	/** "123 North Main Street." and "123 N Main St" compare equal. */
	static String normal(String text) {
		StringBuilder out = new StringBuilder();
		for (String word : text.toLowerCase(Locale.US).replaceAll("[^a-z0-9 ]", " ").trim().split("\\s+")) {
			for (String[] abbreviation : ABBREVIATIONS)
				if (word.equals(abbreviation[0]))
					word = abbreviation[1];
			out.append(out.length() > 0 ? " " : "").append(word);
		}
		return out.toString();
	}

	/** The street must match, and the city and state or else the zip. */
	Address find(String street, String city, String state, String zip) {
		if (street == null)
			return null;
		for (Address a : all)
			if (normal(a.street).equals(normal(street)) && ((city != null && state != null && normal(a.city).equals(normal(city))
					&& a.state.equalsIgnoreCase(state.trim())) || (zip != null && zip.startsWith(a.zip5))))
				return a;
		return null;
	}

	Address nearest(double lat, double lon, double withinMiles) {
		Address best = null;
		for (Address a : all)
			if (StandIns.miles(lat, lon, a.lat, a.lon) <= withinMiles && (best == null || StandIns.miles(lat, lon, a.lat, a.lon) < StandIns.miles(lat, lon, best.lat, best.lon)))
				best = a;
		return best;
	}

	private void streetAddress(HttpExchange ex) throws IOException {
		Map<String, String> q = StandIns.query(ex);
		if (!authId.equals(q.get("auth-id")) || !authToken.equals(q.get("auth-token"))) {
			StandIns.json(ex, 401, "[]");
			return;
		}
		JsonArray candidates = new JsonArray();
		Address a = find(q.get("street"), q.get("city"), q.get("state"), q.get("zipcode"));
		if (a != null) {
			JsonObject components = new JsonObject();
			int space = a.street.indexOf(' ');
			components.addProperty("primary_number", a.street.substring(0, space));
			// In this stub street_name gets everything after the house number, direction and
			// suffix included; the real SmartyStreets response splits these into
			// street_predirection, street_name and street_suffix.
			components.addProperty("street_name", a.street.substring(space + 1));
			components.addProperty("city_name", a.city);
			components.addProperty("state_abbreviation", a.state);
			components.addProperty("zipcode", a.zip5);
			components.addProperty("plus4_code", a.plus4);
			JsonObject candidate = new JsonObject();
			// The candidate has no metadata block, so latitude and longitude are not returned,
			// unlike SmartyStreets, which gives them under metadata.
			candidate.addProperty("delivery_line_1", a.street);
			candidate.addProperty("last_line", a.city + " " + a.state + " " + a.zip5 + "-" + a.plus4);
			candidate.add("components", components);
			candidates.add(candidate);
		}
		StandIns.json(ex, 200, candidates);
	}
}
