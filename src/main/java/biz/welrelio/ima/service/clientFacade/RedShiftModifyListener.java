package biz.welrelio.ima.service.clientFacade;

/**
 * A screen whose order is changed by voice; same callbacks as a voice order.
 */
public interface RedShiftModifyListener extends RedShiftOrderListener {
}
