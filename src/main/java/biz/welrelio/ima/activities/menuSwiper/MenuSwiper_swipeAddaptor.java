package biz.welrelio.ima.activities.menuSwiper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import biz.welrelio.ima.activities.shared.SectionFragment;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.AvailableMenus;

/**
 * One page per menu that can be ordered from, titled with the menu's name.
 */
public class MenuSwiper_swipeAddaptor extends FragmentStatePagerAdapter {

	/**
	 * The menus as of the last change the pager was told of: a later time's menus are loaded on a
	 * pool thread before the screen hears of them, and ViewPager fails on a count it was not told of.
	 */
	private AvailableMenus menus = ClientFacade.getState().getAvailableMenus();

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
		return menus.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return menus.get(position).menuName;
	}

	@Override
	public void notifyDataSetChanged() {
		menus = ClientFacade.getState().getAvailableMenus();
		super.notifyDataSetChanged();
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
