/*
 * MasterMenu keeps the loaded restaurant menu and its settings in static fields that other screens
 * read. loadMenu validates the server address, fetches the menu and hands the response to
 * configureMenuData, which spreads it into these fields, the ClientFacade state, OrderService, the
 * order history and the option groups. pullMenuAtFutureTime fetches the menu for a future order
 * time and either applies it or reports the ordered items whose menu is missing.
 * currentActivityInterface must be assigned before future pulls or timer updates, because the
 * context, settings and UI notifications all come through it.
 */
package biz.welrelio.ima.service.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.activities.modifyItem.ModifyItemVailMessage;
import biz.welrelio.ima.activities.selectLocation.SelectLocation_Service;
import biz.welrelio.ima.core.GetMenuListener;
import biz.welrelio.ima.core.IomsCore;
import biz.welrelio.ima.objects.communicationClasses.GetMenuResponse;
import biz.welrelio.ima.objects.ioms_native_objects.DynamicBranding;
import biz.welrelio.ima.objects.ioms_native_objects.Ioms;
import biz.welrelio.ima.objects.ioms_native_objects.ItemOptionValues;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptionList;
import biz.welrelio.ima.objects.ioms_native_objects.MenuItemOptions;
import biz.welrelio.ima.objects.ioms_native_objects.Menus;
import biz.welrelio.ima.objects.modelClasses.ContactInformation;
import biz.welrelio.ima.objects.modelClasses.IomsMenus;
import biz.welrelio.ima.objects.modelClasses.ItemOfMenu;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.redshift.VoiceOrdering;
import biz.welrelio.ima.restoperations.RestGateway;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.menu.orderHistory.OrderHistoryManager;
import biz.welrelio.ima.service.operationalNotes.OperationalNote_Service;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.sqlDb.SavedCardsDOA;
import biz.welrelio.ima.utils.GPSNullCoordinantsException;
import biz.welrelio.ima.utils.GPSTracker;
import biz.welrelio.ima.utils.IomsUrlUtils;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeSet;

/**
 * This class manages loading of IOMS Menus and Menu related information.
 * It loads the menu on request and stores the data for accessing by other classes.
 * This class is also responsible for checking that future orders are correctly configured
 * when an order going to be placed in the future is created.
 */

public class MasterMenu {


    /**
     * The set is a TreeSet, so ids stay sorted and a repeated id is stored once; loadMenu empties
     * it at the start of every load.
     */
    public static void addItemIdToSet(Integer itemId) {
        currentItemMenuIds.add(itemId);
    }


    /**
     * Steps run in a fixed order. A BadInputException from the menu items or the past orders is
     * logged and the remaining steps still run, so a partly configured menu can result.
     */
    private static void configureMenuData(final Context context, GetMenuResponse menuObject_fromIoms) throws iomsNotSetException{


        // A response without a maximum order time keeps the value from the previous load.
        if(menuObject_fromIoms.maximumOrderTime != null) {
            maxOrderTime = menuObject_fromIoms.maximumOrderTime;
        }

        // The GPS tracker is created later on the UI thread, so getGps can still throw for a short
        // time after this method returns.
        UiThreadGuard.post(new Runnable() {
            @Override
            public void run() {
                setGps(new GPSTracker(context));
            }
        });

        // The transaction id is updated from the same response, under the same OrderService check
        // as updateTransactionId.
        updateTrans(menuObject_fromIoms, context);

        // Clears the item message set before the menus are rebuilt.
        ModifyItemVailMessage.clearSet();


        // If this fails, an operational note is posted and loading continues with whatever menus
        // were added before the bad input.
        try
        {
            configureMenuItems(context,menuObject_fromIoms);
        }
        catch (BadInputException e)
        {
            OperationalNote_Service.postNote(4000,"Missing OptionId or Option name");
            e.printStackTrace();
        }

        setUpDeliveryDetails(menuObject_fromIoms);

        // Each load replaces the payment state with one built from the new payment types.
        PaymentTypes[] paymentTypes = menuObject_fromIoms.paymentTypes;
        PaymentState paymentState = new PaymentState(paymentTypes, context);
        ClientFacade.getState().setPaymentState(paymentState);

        //push items to order service.
        OrderService.configureMenuData(menuObject_fromIoms);

        // Past orders are prepared against the new menu; a failure here is only printed.
        try {
            orderHistoryManager.preparePastOrders(context, menuObject_fromIoms);
        }
        catch(BadInputException e)
        {
            e.printStackTrace();
        }

        // A missing minimum order becomes 0.0, so a null value never blocks checkout.
        ClientFacade.getState().minimumOrderState.minimumOrder = menuObject_fromIoms.minimumOrder == null ? 0.0 : menuObject_fromIoms.minimumOrder;


        Log.i("MenuData Configured", "Loaded");

        // Contact information from an earlier load is kept when the response has none.
        if(menuObject_fromIoms.contactInformation != null)
        {
            setContactInformation(menuObject_fromIoms.contactInformation);
        }

        Log.i("Pickup Settings", "loaded");

        // Branding is stored on the state, which the label getters below read, and is also pushed
        // into the DynamicBranding constants.
        if(menuObject_fromIoms.dynamicBranding != null) {

            ClientFacade.getState().dynamicBranding = menuObject_fromIoms.dynamicBranding;
            DynamicBranding.SetConstants(menuObject_fromIoms.dynamicBranding);
        }


        // A fixed fallback sentence is shown when the server sends no hours.
        if(menuObject_fromIoms.operatingHours != null) {
            menuOperatingHours = menuObject_fromIoms.operatingHours;
        } else {
            menuOperatingHours = "Hours of Operation are not available.";
        }

        // Must run after configureMenuItems, which may set voiceEnabled to false on the response
        // when the voice setup is incomplete; this step then reads that false value.
        setUpRedshift(menuObject_fromIoms);

        optionGroups.prepareOptionGroups(menuObject_fromIoms.optionGroups);


        restaurantStatus = menuObject_fromIoms.open;

    }

    /**
     * Computed only once. Later calls keep the first value, which is the screenLayout size bits,
     * for example SCREENLAYOUT_SIZE_LARGE.
     */
    public static void setUpScreenSize(Context context) {
        if(screenSize == null)
            screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * A missing voiceEnabled flag means false, while a missing voiceOrdering keeps the previous
     * object.
     */
    private static void setUpRedshift(GetMenuResponse menuObject_fromIoms) {
        if(menuObject_fromIoms.voiceEnabled != null)
            voiceEnabled = menuObject_fromIoms.voiceEnabled;
        else
            voiceEnabled = false;
        if(menuObject_fromIoms.voiceOrdering != null)
            voiceOrdering = menuObject_fromIoms.voiceOrdering;
    }

    /**
     * Only the first delivery rate updates the delivery fee. Each other field keeps its old value
     * when the response field is null.
     */
    private static void setUpDeliveryDetails(GetMenuResponse menuObject_fromIoms) {
        if(menuObject_fromIoms.deliveryRates != null && menuObject_fromIoms.deliveryRates.length > 0) {
            ClientFacade.getState().getDeliveryFee().updateDeliveryFee(menuObject_fromIoms.deliveryRates[0]);
        }
        if(menuObject_fromIoms.deliveryFee != null)
        {
            deliveryFee = menuObject_fromIoms.deliveryFee;
        }
        if(menuObject_fromIoms.name != null) {
            name = menuObject_fromIoms.name;
        }
        if(menuObject_fromIoms.brand != null) {
            brand = menuObject_fromIoms.brand;
        }
        if(menuObject_fromIoms.location != null) {
            location = menuObject_fromIoms.location;
        }
        if(menuObject_fromIoms.zipcode != null) {
            zipcode = menuObject_fromIoms.zipcode;
        }
    }

    /**
     * Empties the menu list and the option map, or creates the map, before rebuilding them from
     * every menu in the response. Item ids go into menuItemMap and option ids into the option map,
     * and a later duplicate id overwrites an earlier one.
     */
    private static void configureMenuItems(Context context, GetMenuResponse menuObject_fromIoms) throws BadInputException{
        ClientFacade.getState().getMenus().clear();
        if(ClientFacade.getState().getOptionMap() != null) {
            ClientFacade.getState().getOptionMap().clear();
        }
        else
            ClientFacade.getState().setOptionMap(new MasterMenuOptionMap());

        // With no menus, the voice fields are left untouched and voiceEnabled is not forced off.
        if(menuObject_fromIoms.menus != null && menuObject_fromIoms.menus.length > 0)
        {
            // Reset on each load so a default item from an earlier menu does not survive.
            redshift_defaultItem = null;

            for(IomsMenus menu : menuObject_fromIoms.menus)
            {
                Menus configuredMenu = new Menus(menu);

                for(ItemOfMenu itemOfMenu : menu.menuItems)
                {
                    int itemId = itemOfMenu.getItemId();
                    menuItemMap.put(itemId,itemOfMenu);
                }

                if(menu.menuItemOptions != null && menu.menuItemOptions.length > 0)
                    for(MenuItemOptions menuOption : menu.menuItemOptions)
                    {
                        if(menuOption != null)
                            ClientFacade.getState().getOptionMap().put(menuOption.getOptionId(),menuOption);
                    }
                // When several menus match the specialty id, the last match becomes the special
                // menu.
                if(menuObject_fromIoms.voiceOrdering != null && menuObject_fromIoms.voiceOrdering.defaultSpecialtyMenuId != null &&
                        menu.menuId.equals(menuObject_fromIoms.voiceOrdering.defaultSpecialtyMenuId))
                {
                    redShift_specialMenu = configuredMenu;
                }
                if( menuObject_fromIoms != null && menuObject_fromIoms.voiceOrdering != null && menuObject_fromIoms.voiceOrdering.defaultCustomItemId != null )
                {
                    // Only the menu that holds the default custom item sets it, so a later menu
                    // without it does not clear it.
                    OrderSummaryItem defaultItem = configuredMenu.gettheMenuSortedByCategory().setRedShiftDefaultItem(menuObject_fromIoms.voiceOrdering.defaultCustomItemId,configuredMenu.menuId);
                    if(defaultItem != null)
                        redshift_defaultItem = defaultItem;
                }
                // Menus are added in response order.
                ClientFacade.getState().getMenus().add(configuredMenu);
            }

            //if redshift configuration is wrong, then do not allow the system to start the redshift.
            if(getRedshift_defaultItem() == null || redShift_specialMenu == null)
            {
                // Writing false into the response makes setUpRedshift store false. This also
                // happens when cloning the default item fails, because the getter then returns
                // null.
                menuObject_fromIoms.voiceEnabled = false;
            }
        }


    }

    /**
     * This method makes a future request, if the request is valid calls method to update menu information.
     * If items in the order are not in the future menus, they are passed to the interface.
     * @param futureInterface receives the result of the validation on the UI thread.
     * @throws Exception Exceptions thrown from this method has to be handled by the calling class and the parents.
     */
    public static void pullMenuAtFutureTime(final FutureOrderInterface futureInterface) throws Exception
    {
        // The date is checked before any network call, so a null or empty date fails fast with a
        // BadInputException.
        String futureOrderDate = ClientFacade.getState().getTimeData().getFutureOrderUtcTime();
        if (futureOrderDate == null) {
            throw new BadInputException("Future Order Date is null");
        }

        if (futureOrderDate.isEmpty()) {
            throw new BadInputException("Future Order Date is empty");
        }

        // The context comes from currentActivityInterface, which must already be assigned.
        final Context currentContext = currentActivityInterface.getViewContext();
        if (currentContext == null) {
            throw new BadInputException("currentActivityInterface.getViewContext() is null");
        }

        // The future menu is returned directly to this thread, and only the interface callbacks
        // are posted to the UI thread.
        final GetMenuResponse menuObject_fromIoms = iomsCore.GetIomsMenuForFutureDate(MasterMenu.getServer().toString(), futureOrderDate);
        if (menuObject_fromIoms == null) {
            throw new Exception("Menu Response from IOMS is null");
        }

        // An empty order gives an empty list, so it always counts as valid.
        final ArrayList<OrderSummaryItem> itemsToBeRemoved = getInvalidItems(menuObject_fromIoms, OrderService.getOrderedItems().getOrderedItemsList());

        // The future menu is applied only when every item is valid. Otherwise nothing changes, and
        // the response goes to the interface so the caller can decide and later call
        // loadFutureMenu.
        if(itemsToBeRemoved.size() == 0) {
            loadFutureMenu(currentContext, menuObject_fromIoms);
            UiThreadGuard.post(new Runnable() {
                @Override
                public void run() {
                    futureInterface.whenOrderIsValid();
                }
            });
        } else {
            UiThreadGuard.post(new Runnable() {
                @Override
                public void run() {
                    futureInterface.whenItemsAreInvalid(itemsToBeRemoved, menuObject_fromIoms);
                }
            });
        }

    }

    //for each item in the order, checks that it is still valid in the future menu.
    private static ArrayList<OrderSummaryItem> getInvalidItems(GetMenuResponse menuObject_fromIoms, ArrayList<OrderSummaryItem> orderedItems) {
        // An item counts as valid when any future menu has the same menu id; item ids are not
        // compared. For example, an item from menu 7 against future menus 3 and 5 is returned as
        // invalid.
        ArrayList<OrderSummaryItem> invalidItems = new ArrayList<>();
        for(OrderSummaryItem orderedItem : orderedItems) {
            boolean itemContained = false;
            for(IomsMenus menu : menuObject_fromIoms.menus) {
                if(menu != null && menu.menuId != null && menu.menuId.equals(orderedItem.getMenuId())) {
                    itemContained = true;
                }
            }
            if(!itemContained) {
                invalidItems.add(orderedItem);
            }
        }
        return invalidItems;
    }

    /**
     * Applies the menu first, then tells the current activity on the main thread whether an update
     * message is needed.
     */
    public static void loadFutureMenu(final Context currentContext, final GetMenuResponse menuObject_fromIoms) throws iomsNotSetException{
        configureMenuData(currentContext, menuObject_fromIoms);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                currentActivityInterface.notifyUpdatedMenu(updateManager.isMessageRequired());
            }
        });
    }

    public static Gson gson = new Gson();
    /**
     * Bound to the main looper, so it can be created and posted to from any thread.
     */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The item id set is cleared even when a null argument makes the method return without calling
     * any callback.
     */
    public static void loadMenu(final Context context, Ioms ioms, SharedPreferences storedSettings, final MasterMenuInterface menuInterface) throws iomsNotSetException, MenuDataCorruptionException,BadInputException {

        currentItemMenuIds.clear();

        if(context == null || ioms == null || storedSettings == null || menuInterface == null) {
            return;
        }

        // The state switches to IN_THE_MENU only on success. After onError or a configuration
        // failure it stays LOADING_LOCATION.
        SelectLocation_Service.state = SelectLocation_Service.SelectLocationStateEnum.LOADING_LOCATION;

        Log.i("Menu Load","SetLocation IOMS");

        //target ioms.
        connect_to_ioms(ioms.getConnection(), new GetMenuListener() {
            // Network failures are passed on unchanged as the failure message.
            @Override
            public void onError(String errorMessage) {
                menuInterface.onMenuLoadFailed(errorMessage);
            }

            @Override
            public void getMenuResponse(GetMenuResponse menuResponse) {

                // A configuration error is reported as a failed load, so a menu that was only
                // partly set is never entered.
                try {
                    configureMenuData(context, menuResponse);
                } catch (iomsNotSetException e) {
                    e.printStackTrace();
                    menuInterface.onMenuLoadFailed(e.toString());
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    menuInterface.onMenuLoadFailed(e.toString());
                    return;
                }

                // Saved cards are read on a pool thread, so onMenuLoadedSuccessfully can run
                // before the available payments are identified.
                ThreadPoolUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        SavedCardsDOA sqlCrudDbObj = new SavedCardsDOA(context);
                        OrderService.paymentSelecter.identifyAvailablePayments(sqlCrudDbObj, context);
                        Log.i("Menu Load","Saved Cards pulled");
                    }
                });

                // The success callback runs before the state becomes IN_THE_MENU.
                menuInterface.onMenuLoadedSuccessfully();
                SelectLocation_Service.state = SelectLocation_Service.SelectLocationStateEnum.IN_THE_MENU;
                Log.i("Menu Load","Enter menus");
            }
        }, context);

        Log.i("Network request performed","SetLocation IOMS");
    }

    /**
     * A malformed address throws before any request is made. A valid one is stored in the state
     * first, because the request URL is read back through getServer.
     */
    private static void connect_to_ioms(String iomsAddress, GetMenuListener menuListener, Context context) throws iomsNotSetException
    {
        Log.d("ThreadName",Thread.currentThread().getName());
        if(!IomsUrlUtils.addressIsPerfect(iomsAddress)) {
            throw new iomsNotSetException();
        } else {
            ClientFacade.getState().getLocationIoms().setServer(new IomsUrl(iomsAddress));
        }
        new IomsCore().GetIomsMenu(MasterMenu.getServer().toString(), menuListener, context);
    }

    /**
     * Returns a copy so callers can change it without altering the stored default. It returns null
     * when no default is set or the clone fails.
     */
    public static OrderSummaryItem getRedshift_defaultItem()
    {
        try {

            return redshift_defaultItem != null ? redshift_defaultItem.clone() : null;
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }


    public static final Integer IN_MENU_SWIPER_SCREEN = 2;

    /**
     * Context and settings are fetched from the current activity each time they are needed, so
     * they follow whichever activity is assigned at that moment.
     */
    private transient static MenuUpdateManager updateManager = new MenuUpdateManager() {
        @Override
        protected Context getContext() {
            return currentActivityInterface.getViewContext();
        }

        @Override
        protected SharedPreferences getStoredSettings() {
            return currentActivityInterface.getStoredSettings();
        }

        @Override
        protected void updateUI() {
            currentActivityInterface.notifyUpdatedMenu(updateManager.isMessageRequired());

        }
    };


    /**
     * Delegates to the update manager's timer, which calls updateUI on the current activity.
     */
    public static void startTimer() {
        updateManager.startTimer();
    }


    public static String transactionId;

    /**
     * Returns the last five characters, so the id needs at least five. For example, "ABC123456"
     * gives "23456"; a null id gives "".
     */
    public static String getShortTransactionId() {
        return transactionId != null ? transactionId.substring(transactionId.length() - 5) : "";
    }

    private transient static ContactInformation contactInformation;

    public transient static Menus redShift_specialMenu;

    public transient static VoiceOrdering voiceOrdering;
    public static boolean restaurantStatus;
    private transient static OrderHistoryManager orderHistoryManager = new OrderHistoryManager();


    private transient static IomsCore iomsCore = new IomsCore();


    public static String menuOperatingHours;


    /**
     * Keyed by item id and kept in insertion order, so iteration follows the order of the menus
     * and items in the response.
     */
    public static LinkedHashMap<Integer, ItemOfMenu> menuItemMap = new LinkedHashMap<>();
    private static Integer screenSize;

    private static Boolean voiceEnabled;
    private transient static OrderSummaryItem redshift_defaultItem;
    public static String name;
    public static String location;
    public static String zipcode;
    public static String distance;
    public static String brand;

    public static Double deliveryFee;

    /**
     * Nothing is called until setUpScreenSize has run. Any size other than small, normal or large,
     * such as xlarge, is handled as normal.
     */
    public static void performBasedOnScreenSize(ScreenSizeInterface screenInterface) {
        if(screenSize == null || screenInterface == null) {
            return;
        }

        switch(screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenInterface.onSmallScreen();
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenInterface.onNormalScreen();
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenInterface.onLargeScreen();
                break;
            default:
                screenInterface.onNormalScreen();
        }
    }

    /**
     * Must be set before pullMenuAtFutureTime, loadFutureMenu or the update timer use it.
     */
    public static MasterMenuActivityInterface currentActivityInterface;

    /**
     * Fetches the menu again on a pool thread but applies only its transaction id. Errors are
     * ignored: onError is empty and an unset server is only printed.
     */
    public static void updateTransactionId(final Context context) throws iomsNotSetException{

        Log.d("ThreadName",Thread.currentThread().getName());
        ThreadPoolUtils.post(new Runnable() {
            @Override
            public void run() {
                try {
                    connect_to_ioms(MasterMenu.getServer().toString(),
                            new GetMenuListener() {
                                @Override
                                public void onError(String errorMessage) {

                                }

                                @Override
                                public void getMenuResponse(GetMenuResponse menuResponse) {
                                    updateTrans(menuResponse, context);
                                }
                            }, context);
                } catch (iomsNotSetException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Updates only when the response carries an id and OrderService allows it. The id is kept in
     * memory and written under "TransactionId" in the "MyPrefsFile" preferences, and apply writes
     * it in the background.
     */
    private static void updateTrans(GetMenuResponse menuObject_fromIoms, Context c) {
        if(menuObject_fromIoms != null && menuObject_fromIoms.transactionId != null) {
            if(OrderService.allowTransIdUpdate()) {
                transactionId = menuObject_fromIoms.transactionId;
                SharedPreferences prefs = c.getSharedPreferences("MyPrefsFile", Context.MODE_APPEND);
                prefs.edit().putString("TransactionId", menuObject_fromIoms.transactionId).apply();
            }
        }
    }

    /**
     * The label getters fall back to an empty string when branding or the label is missing.
     */
    public static String getUsualLabel() {
        return ClientFacade.getState().dynamicBranding != null && ClientFacade.getState().dynamicBranding.getMainMenuUsual() != null ? ClientFacade.getState().dynamicBranding.getMainMenuUsual() : "";
    }

    public static String getPastOrdersLabel() {
        return  ClientFacade.getState().dynamicBranding != null && ClientFacade.getState().dynamicBranding.getMainMenuPastOrders() != null ? ClientFacade.getState().dynamicBranding.getMainMenuPastOrders() : "";
    }

    /**
     * This getter returns null rather than "" when the label is missing, so callers must handle
     * null.
     */
    public static String getPlaceOrderLabel() {
        return  ClientFacade.getState().dynamicBranding != null && ClientFacade.getState().dynamicBranding.getMainMenuPlaceOrder() != null ? ClientFacade.getState().dynamicBranding.getMainMenuPlaceOrder() : null;
    }

    public static String getOperatingHoursLabel() {
        return  ClientFacade.getState().dynamicBranding != null && ClientFacade.getState().dynamicBranding.getMainMenuOperationHours() != null ? ClientFacade.getState().dynamicBranding.getMainMenuOperationHours() : "";
    }

    /**
     * The position is passed straight to the order history manager.
     */
    public static void removeFromOrderHistory(int position) {
        orderHistoryManager.removeFromOrderHistory(position);
    }

    public static void resetOrderHistory() {
        orderHistoryManager.resetOrderHistory();
    }

    private transient static TreeSet<Integer> currentItemMenuIds = new TreeSet<>();
    private transient static OptionGroupMap optionGroups = new OptionGroupMap();
    /**
     * The id is unboxed, so it must not be null.
     */
    public static String getOptionGroupAt(Integer optionSetId) {
        return optionGroups.get(optionSetId.intValue());
    }

    /**
     * Before any menu has loaded the flag is null, which reads as false.
     */
    public static boolean isVoiceEnabled() {
        return voiceEnabled != null ? voiceEnabled : false;
    }

    /**
     * True when the update manager finds that the ordered items are not in the current menu.
     */
    public static boolean menuItemsAreOutOfCurrentMenuRange(FutureOrderInterface onEventListener) {
        return !updateManager.areItemsInCurrentMenu(onEventListener);
    }

    /**
     * Throws until the runnable posted by configureMenuData has stored a tracker.
     */
    public static GPSTracker getGps() throws GPSNullCoordinantsException{
        if(gps == null)
        {
            throw new GPSNullCoordinantsException();
        }
        return gps;
    }

    public static void setGps(GPSTracker gps) {
        MasterMenu.gps = gps;
    }

    /**
     * Throws when the state or its location is missing. Otherwise it returns whatever server
     * connect_to_ioms last stored.
     */
    public static IomsUrl getServer() throws iomsNotSetException {
        if(ClientFacade.getState() == null || ClientFacade.getState().getLocationIoms() == null)
        {
            throw new iomsNotSetException();
        } else return ClientFacade.getState().getLocationIoms().getServer();
    }

    private static GPSTracker gps;
    public static StringBuilder stringBuilder = new StringBuilder();

    public static RestGateway rest = new RestGateway();

    public static void disableTimer() {
        updateManager.disableTimer();
    }

    public static boolean timerStarted() {
        return updateManager.timerStarted();
    }

    public static void onDismissUpdateMessage() {
        updateManager.onDismissUpdateMessage();
    }

    public static void onShowUpdateMessage() {
        updateManager.onShowUpdateMessage();
    }

    public static ContactInformation getContactInformation() {
        return contactInformation;
    }

    public static void setContactInformation(ContactInformation contactInformation) {
        MasterMenu.contactInformation = contactInformation;
    }

    /**
     * Returns the shared set itself, so changes made by callers affect every reader.
     */
    public static TreeSet<Integer> getCurrentItems() throws MenuItemsNotLoadedException {
        if(currentItemMenuIds == null) {
            throw new MenuItemsNotLoadedException();
        }
        return currentItemMenuIds;
    }

    /**
     * A null list and an empty list both count as empty.
     */
    public static boolean isEmpty() {
        return ClientFacade.getState().getMenus() == null || ClientFacade.getState().getMenus().size() == 0;
    }
    private static String maxOrderTime;

    public static String getMaxOrderTime() {
        return maxOrderTime;
    }

    /**
     * For each option on the item that has not been chosen yet, looks the option up in the option
     * map. If the option is required, every value flagged as default is added. For example, a
     * required option with two default values gets both. A failure on one option is printed and
     * the loop moves on to the next option.
     */
    public static void addRequiredDefaultOptions(OrderSummaryItem orderSummaryItem) {
        if(orderSummaryItem.menuItemOptionList != null) {
            for (MenuItemOptionList optionPointer : orderSummaryItem.menuItemOptionList) {
                boolean contains = orderSummaryItem.selectedOptions.selectedOptionData.containsKey(optionPointer.optionId);
                if(!contains) {
                    try {
                        MenuItemOptions option = ClientFacade.getState().getOptionMap().get(optionPointer.optionId);
                        if(option != null && option.getRequired() != null && option.getRequired()) {
                            for(ItemOptionValues value : option.getOptionValues()) {
                                if(value.getDefaultValue() != null && value.getDefaultValue())
                                {
                                    try {
                                        orderSummaryItem.add_option(option.getOptionId(), value.getId(), option.isBinary());
                                    } catch (BadInputException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
