package biz.welrelio.ima.activities.shared;

import biz.welrelio.ima.service.menu.MasterMenu;

import java.util.ArrayList;

/**
 * Group titles of the main screen's list. They key the children map; the headers themselves are
 * drawn from drawables and branding labels by position.
 */
public class ExpListMenuModel extends ArrayList<String> {

	public ExpListMenuModel() {
		if (MasterMenu.isVoiceEnabled()) {
			add("Suggestions");
		}
		add("Past Orders");
		add("Menu");
		add("Hours of Operation");
	}
}
