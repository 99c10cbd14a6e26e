package biz.welrelio.ima.activities.confirmOrder;

import android.view.View;

import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.distribution.DistributionObject;
import biz.welrelio.ima.service.order.OrderService;

/**
 * Pickup or delivery as the confirm order screen shows it: the delivery fee only for a delivery,
 * titled with the street address once it is confirmed.
 */
public class DistroUtils {

    public static void onEnterConfirmOrder(ConfirmOrderDistributionInterface confirmOrder) {
        if (OrderService.deliverySelected()) {
            confirmOrder.setDeliveryFeeVisibility(View.VISIBLE);
            DistributionObject distro = ClientFacade.getState().getDistroData();
            if (distro.isStreetAddress() && ClientFacade.getState().getDistroManager().addressConfirmed()) {
                confirmOrder.setDistributionTitle(distro.getSumerizedAddress());
            }
        } else {
            confirmOrder.setDeliveryFeeVisibility(View.INVISIBLE);
        }
    }
}
