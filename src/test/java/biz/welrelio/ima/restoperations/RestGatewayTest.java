package biz.welrelio.ima.restoperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.welrelio.StandInApp;

/** Callers tell an HTTP error by its status text ("400 Bad Request") and an unreachable server by null. */
@RunWith(RobolectricTestRunner.class)
public class RestGatewayTest {

	@Test
	public void getAnswersTheBodyTheStatusTextOfAnErrorOrNull() throws Exception {
		String taxes = StandInApp.servers().ioms + "101/ioms/api/menu/taxzipcodes/?zipcode=";
		RestGateway rest = new RestGateway();
		assertEquals("400 Bad Request", rest.GET(taxes + "99999"));
		assertTrue(rest.GET(taxes + "84010").contains("\"taxRate\":0.0725"));
		assertNull(rest.GET("http://127.0.0.1:1/ioms/api/menu/"));
	}
}
