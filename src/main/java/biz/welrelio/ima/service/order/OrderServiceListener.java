/*
 * Told which order line lacks required options, with their descriptions and the line itself.
 */
package biz.welrelio.ima.service.order;

import biz.welrelio.ima.service.menu.OrderSummaryItem;

import java.util.List;

public interface OrderServiceListener {

	void notifyItemLacksRequiredOptions(int itemPosition, List<String> requiredOptionsDescriptions, OrderSummaryItem orderedItem);
}
