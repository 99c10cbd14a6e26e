package biz.welrelio.ima.activities.shared;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import biz.welrelio.ima.activities.mainMenu.MainActivity;
import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.MenuExpandedSettingEnum;
import biz.welrelio.ima.objects.ioms_native_objects.Menus;
import biz.welrelio.ima.objects.modelClasses.ItemOfMenu;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MenuItemMap;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.iqos_swipe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds the menus on the on the horizontal swipe
 */
public class SectionFragment extends Fragment {

    /**
     * Weak Coded Variable to maps a SINGULAR MenuItem String (the name of the item) --> OrderSummaryItem
     * ( which will be a data model from the server (within a list of Data Models a.k.a a "Menu"
     * that contains ALL the info needed to build an order and send it to the server (IOMS)
     */
    private static MenuItemMap menuItemMap = new MenuItemMap();

    /**
     * Key for the bundle int read in onCreateView. It indexes the state's available menus, so it
     * must be a valid menu position.
     */
    public static final String ARG_MENU_NUMBER = "section_number";
    public static final String THERE_IS_ONLY_ONE_MENU = "only_one_menu";
    //TODO throughoutly test removing the rootView instance variable.
    private View rootView;

    /**
     * Android recreates fragments through this no-argument constructor, so all input travels in
     * the arguments bundle instead.
     */
    public SectionFragment(){
    }

    /**
     * The entry point (within the call chain), which tells the fragment the layout it will be making on the gui.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each fragment shows one menu: its categories as headers, with the items of each category beneath.
        rootView = inflater.inflate(R.layout.fragment_menu_swiper, container, false);
        // The fragment must be created with arguments. A missing key reads as 0, but no bundle at
        // all throws here, before the try below.
        int menuHorizontalSwipeIndex = getArguments().getInt(ARG_MENU_NUMBER);

        // Set up expandable list view with menu categories and subcategories.
        if (ClientFacade.getState().getAvailableMenus() != null && ClientFacade.getState().getAvailableMenus().size() != 0) {
            // Any failure here, such as an index past the last menu, is printed, and the inflated
            // layout is still returned with no adapter.
            try {
                Menus theMenu = ClientFacade.getState().getAvailableMenus().get(menuHorizontalSwipeIndex);
                LinkedHashMap<String, ArrayList<OrderSummaryItem>> theMenuSortedByCategory = theMenu.gettheMenuSortedByCategory();

                // An invalid menu is replaced by a single placeholder category.
                if (MainActivity.menuIdIsInvalid(theMenu)) {
                    // The placeholder replaces every category, so EXPAND_ALL below opens exactly
                    // one group.
                    theMenuSortedByCategory.clear();
                    theMenuSortedByCategory.put("Menu unavailable. Select a future time to view orderable items.", new ArrayList<OrderSummaryItem>());
                } else {
                    // These lists are static on MainActivity and shared by every fragment, so
                    // building one fragment rewrites what the others left there; each fragment
                    // fills the entries it has just added.
                    MainActivity.listDataHeader.clear();
                    MainActivity.listDataHeader.add(new ArrayList<String>());
                    MainActivity.listDataHeaderAndChildren.clear();
                    MainActivity.listDataHeaderAndChildren.add(new HashMap<String, List<String>>());

                    // Preparing list data
                    int theCategoryIndex = 0;
                    if (theMenuSortedByCategory != null && theMenuSortedByCategory.keySet() != null) {
                        // The map is a LinkedHashMap, so categories come out in insertion order
                        // and theCategoryIndex stays equal to the position just appended to the
                        // header list.
                        for (String nameOfCategory : theMenuSortedByCategory.keySet()){
                            ArrayList<String> menuItemsForCurrentCategory = new ArrayList<>();
                            //BUILD THE CATEGORY LIST
                            MainActivity.listDataHeader.get(0).add(nameOfCategory);
                            //COLLECT ALL MENU WITHIN CATEGORY
                            for(ItemOfMenu itemWithinCategory : theMenuSortedByCategory.get(nameOfCategory)){
                                // This display text is the key that isSpecial and getItemFromText
                                // later use to find the item again.
                                String itemToAddToUI = itemWithinCategory.getItemNormalLayout();
                                //ADD EVERY CHILDREN (menu) WITHIN CURRENT CATEGORY
                                menuItemsForCurrentCategory.add(itemToAddToUI);
                                //BUILD OUT THE ITEM MAP
                                menuItemMap.put(itemToAddToUI, itemWithinCategory, theMenu.menuId);
                            }

                            //IN LAST POSITION ADDED (MUST BE THE CURRENT CATEGORY) ADD ALL ITEMS
                            MainActivity.listDataHeaderAndChildren.get(MainActivity.listDataHeaderAndChildren.size() - 1).put(MainActivity.listDataHeader.get(0).get(theCategoryIndex), menuItemsForCurrentCategory);
                            theCategoryIndex++;
                        }
                    }
                }

                //construct layout and listeners:
                MainActivity.expListView = (ExpandableListView) rootView.findViewById(R.id.lvExp);
                MainActivity.expListView.setTag(Integer.valueOf(2));
                List<String> menuCategories = ClientFacade.getState().getAvailableMenus().get(menuHorizontalSwipeIndex).getListedMenuCategories();
                HashMap<String, List<String>> menuItems = ClientFacade.getState().getAvailableMenus().get(menuHorizontalSwipeIndex).getListedMenuItems();
                // The list view and adapter are held in static fields, so after several fragments
                // are built they refer to the most recently created one.
                OrderService.expListAdapter = new ExpandableListAdapter(rootView.getContext(), menuCategories, menuItems, MainActivity.expListView);
                MainActivity.expListView.setAdapter(OrderService.expListAdapter);

                // Expansion failures are caught on their own, so the adapter already set stays in
                // place.
                if (ClientFacade.getState().customSettings.getmMenuExpandedSetting() == MenuExpandedSettingEnum.EXPAND_FIRST) {
                    try {
                        MainActivity.expListView.expandGroup(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ClientFacade.getState().customSettings.getmMenuExpandedSetting() == MenuExpandedSettingEnum.EXPAND_ALL) {
                    try {
                        for (int i = 0; i < theMenuSortedByCategory.size(); i++)
                            MainActivity.expListView.expandGroup(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned in every case, including when no menus are available, which shows an empty
        // list.
        return rootView;
    }

    private void prepareFullMenuListData(Menus theMenu, int theMenuHorizontalSwipeIndex) {
    }

    public static boolean isSpecial(String childText)
    {
        // menuItemMap is static, so lookups see items added by every fragment built so far, keyed
        // by display text.
        return menuItemMap.get(childText).isSpecial();
    }

    /**
     * Gets the OrderSummaryItem from the STRING in the drop down
     * @param childText the string that should map to a OrderSummaryItem from this hashmap.
     * @return the OrderSummaryItem Data Model we are looking for
     */
    public static OrderSummaryItem getItemFromText(String childText) throws BadInputException {
        return menuItemMap.getItem(childText);
    }
}
