package biz.welrelio.ima.restoperations;

import android.util.Log;

import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.network_wizard.NetworkException;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestTemplate;

/**
 * HTTP calls of the app. Every reply is the body text; an HTTP error status comes back as its
 * status text ("400 Bad Request"), and a server that cannot be reached gives null (Post_for_order
 * throws NetworkException instead, for the NetworkWizard).
 */
// Paths under MasterMenu.getServer(), all POST with JSON in and out: ioms/api/order/, ioms/api/order/payment/, ioms/api/menu/validation/, ioms/api/order/cancel/
public class RestGateway {

	private static final String ORDER_SUB_URL = "ioms/api/order/";
	private static final String PAYMENT_SUB_URL = "ioms/api/order/payment/";
	private static final String MENU_VALIDATION_SUB_URL = "ioms/api/menu/validation/";
	private static final String CANCEL_SUB_URL = "ioms/api/order/cancel/";
	private static final MediaType JSON = new MediaType("application", "json", Charset.forName("UTF-8"));
	/**
	 * Requests run here while the caller waits, so a call made on the UI thread does no network
	 * work on it.
	 */
	private static final ExecutorService requests = Executors.newCachedThreadPool();

	private final RestTemplate restTemplate = new RestTemplate();

	public RestGateway() {
		restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
	}

	/**
	 * RestTemplate encodes the URL once more: a space is sent as %20, and "%20" as %2520.
	 */
	public String GET(final String url) {
		return sendOrNull(new Callable<String>() {
			@Override
			public String call() {
				return restTemplate.getForObject(url, String.class);
			}
		});
	}

	/**
	 * The URL is sent as given: its values are already encoded.
	 */
	public String ValidateUserAddress(final String encodedUrl) {
		return sendOrNull(new Callable<String>() {
			@Override
			public String call() {
				return restTemplate.getForObject(URI.create(encodedUrl), String.class);
			}
		});
	}

	public String Post_for_order(String json) throws NetworkException, iomsNotSetException {
		return send(post(ORDER_SUB_URL, json));
	}

	public String Post_for_payment_verification(String json) throws iomsNotSetException {
		return sendOrNull(post(PAYMENT_SUB_URL, json));
	}

	public String Post_for_menu_validation(String json) throws iomsNotSetException {
		return sendOrNull(post(MENU_VALIDATION_SUB_URL, json));
	}

	/**
	 * The order number may be null or not a number, so the current transaction id goes along.
	 */
	public String cancelOrder(String orderNumber) throws iomsNotSetException {
		Map<String, String> cancel = new LinkedHashMap<>();
		cancel.put("orderId", orderNumber);
		cancel.put("transactionId", MasterMenu.transactionId);
		return sendOrNull(post(CANCEL_SUB_URL, MasterMenu.gson.toJson(cancel)));
	}

	private Callable<String> post(String subUrl, String json) throws iomsNotSetException {
		final String url = MasterMenu.getServer().toString() + subUrl;
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(JSON);
		final HttpEntity<String> request = new HttpEntity<String>(json, headers);
		return new Callable<String>() {
			@Override
			public String call() {
				return restTemplate.postForObject(url, request, String.class);
			}
		};
	}

	private String send(Callable<String> request) throws NetworkException {
		try {
			return requests.submit(request).get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof HttpStatusCodeException)
				return e.getCause().getMessage();
			throw new NetworkException(e.getCause());
		} catch (InterruptedException e) {
			throw new NetworkException(e);
		}
	}

	private String sendOrNull(Callable<String> request) {
		try {
			return send(request);
		} catch (NetworkException e) {
			Log.e("RestGateway", "No reply", e);
			return null;
		}
	}
}
