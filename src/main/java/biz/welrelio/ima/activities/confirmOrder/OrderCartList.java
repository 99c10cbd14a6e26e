package biz.welrelio.ima.activities.confirmOrder;

import android.view.View;
import android.widget.ListView;

import biz.welrelio.ima.service.order.OrderService;

/**
 * The order's list view on a screen, fed by a new order adaptor for that screen.
 */
public class OrderCartList {

    private final ListView listView;
    private final Order_Addaptor adaptor;

    public OrderCartList(HostActivity host, int listViewId) {
        OrderService.setOrderListAdapter(host);
        adaptor = OrderService.getOrderSummaryAdaptor();
        listView = (ListView) host.getActivity().findViewById(listViewId);
        listView.setAdapter(adaptor);
    }

    public void update() {
        adaptor.notifyDataSetChanged();
        listView.setVisibility(adaptor.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void showEmpty() {
        listView.setVisibility(View.GONE);
    }
}
