/*
 * Checks the current order against the server menu before it is placed. The method copies the
 * ordered items, the order total and the back-end time into a MenuValidation request, posts it as
 * JSON and reads the reply. It then reports the result to the caller through an
 * OrderValidationInterface.
 */
package biz.welrelio.ima.service.distribution.OrderValidation;

import android.util.Log;

import biz.welrelio.ima.objects.communicationClasses.MenuValidation;
import biz.welrelio.ima.objects.communicationClasses.ValidationItem;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.order.OrderService;

public class MenuItemValidationController {
	
	/**
	 * Runs the whole round trip on the calling thread, because the post returns the reply string
	 * directly. It calls exactly one listener method for every call that gets as far as parsing
	 * the reply.
	 */
	public static void validateMenu(final OrderValidationInterface validationInterface) throws iomsNotSetException {
		MenuValidation validationWebBean = new MenuValidation(); 
		validationWebBean.setRequestedDateTime(ClientFacade.getState().getTimeData().getFullBackEndDate());
		validationWebBean.setTotalOrderAmount(OrderService.getGrandTotal());

		// Each ordered item becomes one ValidationItem. Only the item, menu and category ids are
		// sent; quantities and prices are not.
		for (OrderSummaryItem orderedItem : OrderService.getOrderedItems()
				.getOrderedItemsList()) {

			// for each ordered item build a validation item and fill it
			ValidationItem ordered_item = new ValidationItem();
			
			ordered_item.setItemId(orderedItem.getItemId());
			ordered_item.setMenuId(orderedItem.getMenuId());
			ordered_item.setCategoryId(orderedItem.categoryId);
			
			validationWebBean.getOrderedItems().add(ordered_item);
		}

		String jsonAsStringValidation = MasterMenu.gson
				.toJson(validationWebBean);
		// Serialization, the post and parsing all go through the shared MasterMenu gson and rest
		// instances.
		String jsonResponseValidation = MasterMenu.rest
				.Post_for_menu_validation(jsonAsStringValidation);
		Log.d("MenuValidation Response", jsonResponseValidation);

		// create object with json from webmethod
		final MenuValidation unavailableItems = MasterMenu.gson
				.fromJson(jsonResponseValidation, MenuValidation.class);

		// A non-empty unavailable list, such as [12, 40], is passed on as it is. An empty list
		// counts as every item being available.
		if (unavailableItems.getUnavailableMenuItems()
				.size() > 0)
			validationInterface.OnItemsInvalid(unavailableItems
					.getUnavailableMenuItems());
		else
			validationInterface.OnItemsValid();

	}

}
