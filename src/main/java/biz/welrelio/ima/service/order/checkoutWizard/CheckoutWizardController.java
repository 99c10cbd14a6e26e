package biz.welrelio.ima.service.order.checkoutWizard;

import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.tipping.TipModel;
import biz.welrelio.ima.service.tipping.TipStatus;

/**
 * Runs the checkout steps on the model that OrderService keeps; that model is also made the
 * session's checkout wizard state, which the dialogs read.
 */
public class CheckoutWizardController {

	public static CheckoutWizardListener listener;
	private final CheckoutWizardModel model;

	public CheckoutWizardController(CheckoutWizardModel model) {
		this.model = model;
		ClientFacade.getState().setCheckoutWizardState(model);
	}

	/**
	 * In HEAVYMODE opens the first step not yet done: order type, tip, payment, then checkout.
	 * Other modes check out at once, or open the payment screen while none is chosen.
	 */
	public void checkout() {
		if (ClientFacade.getState().customSettings.getmCheckoutWizardSetting() != CheckoutWizardMode.HEAVYMODE) {
			PaymentTypes payment = ClientFacade.getState().getPaymentState().getSelectedPayment();
			if (!OrderService.isEmpty() && (payment == null || payment.getId() == null)) {
				listener.promptPaymentScreen();
			} else {
				listener.proceedToCheckout();
			}
			return;
		}
		model.setInWizard(true);
		TipModel tip = ClientFacade.getState().tipState;
		if (!model.isOrderTypeViewed()) {
			listener.promptOrderType();
		} else if (tip.getTippingEnabled() && (!model.isTipViewed() || tip.getStatus() == TipStatus.INVALID)) {
			listener.promptTipScreen();
		} else if (!model.isPaymentViewed()) {
			listener.promptPaymentScreen();
		} else {
			listener.proceedToCheckout();
		}
	}
}
