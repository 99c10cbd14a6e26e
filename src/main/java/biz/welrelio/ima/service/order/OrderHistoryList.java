package biz.welrelio.ima.service.order;

import android.view.View;
import android.widget.Toast;

import biz.welrelio.ima.service.menu.orderHistory.OrderHistoryManager;

/**
 * The past orders as the home screen lists them; a view over OrderHistoryManager's lists.
 */
public class OrderHistoryList {

	public boolean hasPastOrders() {
		return !OrderHistoryManager.orderHistoryList.isEmpty();
	}

	public void toastPastOrderEmpty(View v) {
		Toast.makeText(v.getContext(), "You don't have any past orders", Toast.LENGTH_SHORT).show();
	}

	public void remove(int position) {
		OrderHistoryManager.orderHistoryList.remove(position);
		OrderHistoryManager.uiRepresentation.remove(position);
	}
}
