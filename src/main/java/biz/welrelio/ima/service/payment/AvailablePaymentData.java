package biz.welrelio.ima.service.payment;

import biz.welrelio.ima.objects.modelClasses.PaymentTypes;

/** Payment types received from IOMS, also indexed by their id.*/
public class AvailablePaymentData {


    private PaymentTypes[] paymentArray;


    private PaymentTypes[] iomsPaymentTypes;

	private PaymentTypes authorizePaymentTypeFromIOMS;
	private PaymentTypes mercuryPaymentFromIOMS;
	private PaymentTypes payAtPickupFromIOMS;


	/** @param paymentTypes the payment types array we get back from IOMS.*/
    public AvailablePaymentData(PaymentTypes[] paymentTypes){
        // Four slots, so ids 1 to 3 index directly. Slot 0 always stays null.
        paymentArray = new PaymentTypes[]{null, null, null, null};
		if(paymentTypes != null){
			iomsPaymentTypes = paymentTypes;

			// ids: 1 = Authorize, 2 = Mercury, 3 = pay at pickup
			for(PaymentTypes type : paymentTypes) {
				// Ids other than 1 to 3 are ignored. If an id repeats, the later entry replaces
				// the earlier one in both the field and the slot.
				if(type.getId().intValue() == 1){
					authorizePaymentTypeFromIOMS = type;
					paymentArray[authorizePaymentTypeFromIOMS.getId()] = authorizePaymentTypeFromIOMS;
				}else if(type.getId().intValue() == 2){
					mercuryPaymentFromIOMS = type;
					paymentArray[mercuryPaymentFromIOMS.getId()] = mercuryPaymentFromIOMS;
				}else if(type.getId().intValue() == 3){
					payAtPickupFromIOMS = type;
					paymentArray[payAtPickupFromIOMS.getId()] = payAtPickupFromIOMS;
				}

			}
		}
	}

	public synchronized PaymentTypes getAuthorizePaymentTypeFromIOMS() {
		return authorizePaymentTypeFromIOMS;
	}


	public synchronized PaymentTypes getMercuryPaymentFromIOMS() {
		return mercuryPaymentFromIOMS;
	}


	public synchronized PaymentTypes getPayAtPickupFromIOMS() {
		return payAtPickupFromIOMS;
	}


	/**
	 * Looks up by payment id, not by array position. Ids outside 0 to 3 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public PaymentTypes getFromId(int paymentId) {
		return paymentArray[paymentId];
	}


	/**
	 * Checks a position in the array received from IOMS, not a payment id. It is false for
	 * negative or out-of-range indexes, and when no array was received.
	 */
	public boolean isAvailableForUse(int selectedIndex) {
		return iomsPaymentTypes != null && iomsPaymentTypes.length > selectedIndex && selectedIndex >= 0 &&
				iomsPaymentTypes[selectedIndex] != null;
	}


	public PaymentTypes[] getIomsPaymentTypes() {
		return iomsPaymentTypes;
	}


	public boolean hasPayAtPickup() {
		return payAtPickupFromIOMS != null;
	}


	public PaymentTypes[] getValues() {
		return iomsPaymentTypes;
	}


	/**
	 * Looks up by payment id, like getFromId, with the same 0 to 3 range.
	 */
	public boolean hasPayment(int paymentId) {
		return paymentArray[paymentId] != null;
	}

}
