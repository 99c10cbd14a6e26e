package biz.welrelio.ima.objects.communicationClasses;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import biz.welrelio.ima.objects.modelClasses.OrderedItems;
import biz.welrelio.ima.objects.modelClasses.SubOrders;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.order.PlaceOrderException;
import biz.welrelio.ima.service.payment.PaySelect_Service;
import biz.welrelio.ima.utils.GPSTracker;

/**
 * Order posted to the IOMS. The items travel as one sub-order holding one entry per unit ordered,
 * since an ordered item carries no quantity. A delivery carries the phone typed on its delivery form, a
 * pickup the pickup phone. Hour is set after the body is built, so it is not sent.
 */
public class NewOrderRequest {

	public String transactionId;
	public String distributionType;
	public int Hour;
	public SubOrders[] subOrders;
	public String requestedDateTime;
	public Double tip;
	public String customerName;
	public String contactPhoneNumber;
	public Integer paymentTypeId;
	public String deliveryAddress;
	public String zipCode;
	public String latitude;
	public String longitude;

	/**
	 * latLonOverride holds {latitude, longitude} from the debug settings, or is null to use the GPS.
	 */
	public NewOrderRequest(List<OrderSummaryItem> items, Context context, String[] latLonOverride,
			String deliveryAddress, String requestedDateTime, Double tip, String customerName,
			Integer paymentTypeId, String zipCode, GPSTracker gps) throws PlaceOrderException {
		if (items == null || items.isEmpty()) {
			throw new PlaceOrderException("There are no items in the order");
		}
		List<OrderedItems> orderedItems = new ArrayList<OrderedItems>();
		for (OrderSummaryItem item : items) {
			for (int unit = 0; unit < item.quantity; unit++) {
				orderedItems.add(item.formatForOrder());
			}
		}
		SubOrders subOrder = new SubOrders();
		subOrder.orderedItems = orderedItems.toArray(new OrderedItems[orderedItems.size()]);
		subOrders = new SubOrders[] { subOrder };

		transactionId = MasterMenu.transactionId;
		this.requestedDateTime = requestedDateTime;
		this.tip = tip;
		this.customerName = customerName;
		contactPhoneNumber = OrderService.deliverySelected() ? ClientFacade.getState().getDistroData().getAddressPhone()
				: String.valueOf(PaySelect_Service.getUsersBestContactNumber());
		this.paymentTypeId = paymentTypeId;
		this.deliveryAddress = deliveryAddress;
		this.zipCode = zipCode;
		if (latLonOverride != null) {
			latitude = latLonOverride[0];
			longitude = latLonOverride[1];
		} else {
			latitude = gps.getLatitudeString();
			longitude = gps.getLongitudeString();
		}
	}

	@Override
	public String toString() {
		return "NewOrderRequest [transactionId=" + transactionId + ", distributionType=" + distributionType
				+ ", requestedDateTime=" + requestedDateTime + ", paymentTypeId=" + paymentTypeId + ", tip=" + tip + "]";
	}
}
