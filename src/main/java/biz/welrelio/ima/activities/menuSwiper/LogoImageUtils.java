package biz.welrelio.ima.activities.menuSwiper;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.iomsNotSetException;

/**
 * Address of the location's branded logo on its ordering server.
 */
public class LogoImageUtils {

	public static String getLogoPath() throws iomsNotSetException {
		return "https://" + MasterMenu.getServer().getHost() + "/ioms" + ClientFacade.getState().dynamicBranding.getLogohdpi().getRelativeUrl();
	}
}
