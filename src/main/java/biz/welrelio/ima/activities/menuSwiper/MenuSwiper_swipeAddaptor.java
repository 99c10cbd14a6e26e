package biz.welrelio.ima.activities.menuSwiper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import biz.welrelio.ima.activities.shared.SectionFragment;
import biz.welrelio.ima.service.clientFacade.ClientFacade;

/**
 * One page per menu that can be ordered from, titled with the menu's name.
 */
public class MenuSwiper_swipeAddaptor extends FragmentStatePagerAdapter {

	public MenuSwiper_swipeAddaptor(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		SectionFragment page = new SectionFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(SectionFragment.ARG_MENU_NUMBER, position);
		page.setArguments(arguments);
		return page;
	}

	@Override
	public int getCount() {
		return ClientFacade.getState().getAvailableMenus().size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ClientFacade.getState().getAvailableMenus().get(position).menuName;
	}

	/**
	 * Every page is rebuilt on notifyDataSetChanged, since the menus behind the positions may have
	 * changed.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
