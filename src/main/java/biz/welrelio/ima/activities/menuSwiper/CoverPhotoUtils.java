package biz.welrelio.ima.activities.menuSwiper;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.iomsNotSetException;

/**
 * Address of the location's branded cover photo on its ordering server.
 */
public class CoverPhotoUtils {

	public static String getCoverPhotoPath() throws iomsNotSetException {
		return "https://" + MasterMenu.getServer().getHost() + "/ioms" + ClientFacade.getState().dynamicBranding.getCoverhdpi().getRelativeUrl();
	}
}
