/*
 * Holds the order's lines. After every add, set, remove or clear, it reports the new total and
 * item count to DistroService on the calling thread. It then posts a UI-thread task that updates
 * the date-time service and refreshes the summary adaptor.
 */
package biz.welrelio.ima.service.order;

import biz.welrelio.ima.activities.confirmOrder.Order_Addaptor;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DistroService;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.orderTime.PriceChangeTimeInterface;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

import java.util.ArrayList;

/**
 * The lines of the order. Adding, changing or removing lines tells the distribution manager the new
 * order size, moves the earliest order time with it and refreshes the order list.
 */
public class OrderedItemList {

	/**
	 * Static, so one listener serves every list; it is read only when the posted update runs.
	 */
	public static PriceChangeTimeInterface priceTimeInterface;
	private ArrayList<OrderSummaryItem> orderedItems = new ArrayList<OrderSummaryItem>();

	public ArrayList<OrderSummaryItem> getOrderedItemsList() {
		// Returns the list itself; changes made through it skip onOrderChanged.
		return orderedItems;
	}

	public void add(OrderSummaryItem item) {
		orderedItems.add(item);
		onOrderChanged();
	}

	public void set(int index, OrderSummaryItem item) {
		orderedItems.set(index, item);
		onOrderChanged();
	}

	public void remove(int index) {
		orderedItems.remove(index);
		onOrderChanged();
	}

	public void clear() {
		orderedItems.clear();
		onOrderChanged();
	}

	public int getItemCount() {
		int count = 0;
		for (OrderSummaryItem item : orderedItems) {
			// Sums line quantities, so two of one item count as 2.
			count += item.quantity;
		}
		return count;
	}

	/**
	 * For example two of a 5.00 item with 1.50 of options give 13.00.
	 */
	public double getTotalForOrder() {
		double total = 0;
		for (OrderSummaryItem item : orderedItems) {
			total += (item.itemPrice + item.getPriceOfOptions()) * item.quantity;
		}
		return total;
	}

	private void onOrderChanged() {
		// The distribution update sees the list as it is now; the posted part runs later.
		DistroService.orderSizeChanged(getTotalForOrder(), getItemCount());
		UiThreadGuard.post(new Runnable() {
			@Override
			public void run() {
				// The total is recomputed when the task runs, so it reflects the list at that
				// moment rather than at the change.
				OrderService.getDateTimeService().onChangeOrder(getTotalForOrder(), priceTimeInterface, ClientFacade.getState().getTimeData());
				Order_Addaptor adaptor = OrderService.getOrderSummaryAdaptor();
				// With no adaptor there is nothing to refresh.
				if (adaptor != null) {
					adaptor.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public String toString() {
		return "OrderedItemList [orderedItems=" + orderedItems + "]";
	}
}
