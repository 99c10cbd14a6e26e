/*
 * Holds one client session's state: the current screen, payment and checkout-wizard models,
 * ordered items with their tax, tip and minimum-order tracking, location and distribution data,
 * menus and option maps. Most fields start as fresh empty objects. paymentState,
 * checkoutWizardState, distroManager, customSettings and the selected id and name stay null until
 * set. The synchronized accessors lock on this instance, while public fields and the
 * unsynchronized accessors are read and written without that lock.
 */
package biz.welrelio.ima.service.clientFacade.state;

import biz.welrelio.ima.activities.confirmOrder.OrderTimeoutDialog;
import biz.welrelio.ima.activities.selectLocation.LocationSearchModel;
import biz.welrelio.ima.dynamic_options_2.DynamOptionMap;
import biz.welrelio.ima.objects.ioms_native_objects.DynamicBranding;
import biz.welrelio.ima.objects.ioms_native_objects.Ioms;
import biz.welrelio.ima.objects.modelClasses.TippingSettings;
import biz.welrelio.ima.service.customBuild.CustomSettings;
import biz.welrelio.ima.service.distribution.DistributionManager;
import biz.welrelio.ima.service.distribution.DistributionObject;
import biz.welrelio.ima.service.menu.AvailableMenus;
import biz.welrelio.ima.service.menu.MasterMenuOptionMap;
import biz.welrelio.ima.service.modifyOption.DynamicOptionListener;
import biz.welrelio.ima.service.order.DeliveryFee;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.Tax;
import biz.welrelio.ima.service.order.checkoutWizard.CheckoutWizardModel;
import biz.welrelio.ima.service.orderTime.TimeDataModel;
import biz.welrelio.ima.service.tipping.TipModel;

import java.util.TreeMap;

public class SessionState {

	/**
	 * A new session starts on location selection.
	 */
	private ViewState viewState = ViewState.SELECT_LOCATION;
	private PaymentState paymentState;
	private CheckoutWizardModel checkoutWizardState;
	
	/**
	 * The TreeMap keeps listeners sorted, so iteration visits them in ascending key order.
	 */
	public TreeMap<Integer, DynamicOptionListener> dynamicOptionViewMap = new TreeMap<>();
	/**
	 * Static, so one flag is shared by every SessionState instance and outlives any single one.
	 */
	public static  boolean isFutureOrder= false;
	private OrderTimeoutDialog.OrderTimoutDialogState orderTimeoutDialogState = OrderTimeoutDialog.OrderTimoutDialogState.DORMANT;

	public LocationSearchModel locationModel = new LocationSearchModel();
	private DeliveryFee deliveryFee = new DeliveryFee();
	
	
	/**
	 * Current state build ordered.  Useful for acks...
	 */
	private volatile OrderService.OrderStateEnum orderCheckoutstate = OrderService.OrderStateEnum.BUILDING_ORDER;
	/**
	 * Starts with default tipping settings until setTipState replaces it.
	 */
	public TipModel tipState =  new TipModel(new TippingSettings());
	/**
	 * Starts with a zero minimum and INVALID_AMOUNT status.
	 */
	public MinimumOrderState minimumOrderState = new MinimumOrderState();
	public DynamicBranding dynamicBranding = new DynamicBranding();
	/**
	 * Left null; nothing in this class assigns it.
	 */
	public CustomSettings customSettings;

	private Ioms locationIoms = new Ioms();
	private DistributionObject distroData = new DistributionObject();
	/**
	 * Null until setDistroManager runs, unlike distroData, which starts as an empty object.
	 */
	private DistributionManager distroManager;
	/**
	 * Join dish data w/ dynamic options.
	 */
	private OrderedItemState orderedItemState = new OrderedItemState();
	
	/**
	 * Field initializers run top to bottom, so orderedItemState above already exists when this
	 * reads its items; moving this line above that field would make getOrderedItemState return
	 * null here.
	 */
	public Tax tax = new Tax(getOrderedItemState().getOrderedItems());
	public DynamOptionMap dynamicOption = new DynamOptionMap();
	private AvailableMenus menus = new AvailableMenus();
	private MasterMenuOptionMap optionMap = new MasterMenuOptionMap();
	private TimeDataModel timeData = new TimeDataModel();
	public String selectedIomsId;
	public String selectedIomsName;


	
	public synchronized DeliveryFee getDeliveryFee() {
		return deliveryFee;
	}

	public synchronized void setDeliveryFee(DeliveryFee deliveryFee) {
		this.deliveryFee = deliveryFee;
	}
	
	public synchronized OrderTimeoutDialog.OrderTimoutDialogState getOrderTimeoutDialogState() {
		return orderTimeoutDialogState;
	}

	public synchronized void setOrderTimeoutDialogState(OrderTimeoutDialog.OrderTimoutDialogState orderTimeoutDialogState) {
		this.orderTimeoutDialogState = orderTimeoutDialogState;
	}

	/**
	 * This pair and getOrderCheckoutState/setOrderCheckoutState below read and write the same
	 * field.
	 */
	public synchronized OrderService.OrderStateEnum getOrderCheckoutstate() {
		return orderCheckoutstate;
	}

	public synchronized void setOrderCheckoutstate(OrderService.OrderStateEnum orderCheckoutstate) {
		this.orderCheckoutstate = orderCheckoutstate;
	}

	public synchronized void setCheckoutWizardState(
			CheckoutWizardModel checkoutWizardState) {
		this.checkoutWizardState = checkoutWizardState;
	}

	public synchronized OrderedItemState getOrderedItemState() {
		return orderedItemState;
	}

	/**
	 * tax was built from the initial state's items list and is not touched when this state is
	 * swapped.
	 */
	public synchronized void setOrderedItemState(OrderedItemState orderedItemState) {
		this.orderedItemState = orderedItemState;
	}
	
	public synchronized DistributionManager getDistroManager() {
		return distroManager;
	}
	
	public synchronized Ioms getLocationIoms() {
		return locationIoms;
	}

	public synchronized void setLocationIoms(Ioms locationIoms) {
		this.locationIoms = locationIoms;
	}
	
	public synchronized void setDistroManager(DistributionManager  _distroManager) {
		 distroManager =  _distroManager;
	}

	public synchronized DistributionObject getDistroData() {
		return distroData;
	}

	public synchronized void setDistroData(DistributionObject  _distroData) {
		distroData =  _distroData;
	}

	public synchronized OrderService.OrderStateEnum getOrderCheckoutState() {
		return orderCheckoutstate;
	}

	public synchronized void setOrderCheckoutState(OrderService.OrderStateEnum orderCheckoutstate) {
		this.orderCheckoutstate = orderCheckoutstate;
	}

	public synchronized ViewState getViewState() {
		return viewState;
	}

	public synchronized void setViewState(ViewState viewState) {
		this.viewState = viewState;
	}

	@Override
	public String toString() {
		return "SessionState [viewState=" + viewState + ", paymentState="
				+ paymentState + ", checkoutWizardState=" + checkoutWizardState
				+ ", orderCheckoutstate=" + orderCheckoutstate + ", tipState="
				+ tipState + ", locationIoms=" + locationIoms + ", distroData="
				+ distroData + ", distroManager=" + distroManager
				+ ", orderedItemState=" + orderedItemState 
				     + ", dynamicMap=" + dynamicOption
				+ ", menus=" + menus + ", optionMap="
				+ optionMap + "]";
	}

	/**
	 * No initializer or constructor sets paymentState, so this returns null until setPaymentState
	 * runs.
	 */
	public PaymentState getPaymentState() {
		return paymentState;
	}

	public void setPaymentState(PaymentState paymentState) {
		this.paymentState = paymentState;
	}


	public CheckoutWizardModel getCheckoutWizardState() {
		return checkoutWizardState;
	}


	public void setTipState(TipModel tipState) {
		this.tipState = tipState;
	}


	public TipModel getTipState() {
		return tipState;
	}

	public synchronized TimeDataModel getTimeData() {
		return timeData;
	}

	public synchronized void setTimeData(TimeDataModel timeData) {
		this.timeData = timeData;
	}

	/**
	 * Returns whatever menus.getAvailableMenus yields, while getMenus returns the stored object
	 * itself.
	 */
	public synchronized AvailableMenus getAvailableMenus() {
		return menus.getAvailableMenus();
	}

	public synchronized AvailableMenus getMenus() {
		return menus;
	}
	public synchronized void setMenus(AvailableMenus menus) {
		this.menus = menus;
	}

	public synchronized MasterMenuOptionMap getOptionMap(){
		return optionMap;
	}

	public synchronized void setOptionMap(MasterMenuOptionMap optionMap) {
		this.optionMap = optionMap;
	}

	public String getSelectedIomsId() {
		return selectedIomsId;
	}

	public void setSelectedIomsId(String selectedIomsId) {
		this.selectedIomsId = selectedIomsId;
	}
	public String getSelectedIomsName() {
		return selectedIomsName;
	}

	public void setSelectedIomsName(String selectedIomsName) {
		this.selectedIomsName = selectedIomsName;
	}

}
