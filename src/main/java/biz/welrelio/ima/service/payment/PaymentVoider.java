/*
 * Holds one transaction id and a state that tells refundPayment which refund path to take, and
 * refundPayment always returns the state to UNLOADED afterwards.
 */
package biz.welrelio.ima.service.payment;

import android.content.Context;
import android.util.Log;

import biz.welrelio.ima.payment.cim.CimSpfOperations;

/**
 * Refunds a loaded payment depending on whether it was loaded as an AIM
 * or a CIM payment.
 */
public class PaymentVoider {
	
	public enum PaymentVoiderState {
		AIM_LOADED,
		CIM_LOADED,
		UNLOADED
	};
	
	/**
	 * Set only by the constructor, clear, refundPayment and setState; loadPayment leaves it as it
	 * is, so callers use setState to choose AIM or CIM.
	 */
	private PaymentVoiderState state;
	private String transactionId;
	
	public PaymentVoider() {
		this.state = PaymentVoiderState.UNLOADED;
	}
	
	public void loadPayment( PaymentResponseObject paymentResponse ) {
		this.transactionId = paymentResponse.getTransactionId();
	}
	
	public void clear() {
		this.transactionId = "";
		this.state = PaymentVoiderState.UNLOADED;
	}
	
	public void refundPayment( CimSpfOperations cimOperations,
			 				   final AimCore aimCore, 
			 				   final Context context,
			 				   final AuthVoidInterface authFields
			) {
		switch( state )
		{
		case CIM_LOADED:
			Log.i("Payment Voider", "CIM Refunded");
			break;
		case AIM_LOADED:
			Log.i("Payment Voider", "AIM Refunded");
			// The AIM refund passes the stored transaction id together with the login, URL and key
			// from authFields.
			aimCore.refundPayment(
					PaymentVoider.this.transactionId,
					authFields.getApiLogin(), 
					authFields.getAimUrl(),
					authFields.getTransactionKey(),
					context
					);
			break;
		default:
			Log.i("Payment Voider", "No Payment to cancel");
			break;
		}
		
		// Reset after every case, so a second call without a new setState only logs that there is
		// no payment.
		state = PaymentVoiderState.UNLOADED;
	}
	
	public void setState(PaymentVoiderState state) {
		this.state = state;	
	}

}
