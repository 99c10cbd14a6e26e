/*
 * Holds the checkout payment choice: the available payment types, the selected type and how it is
 * used, saved Authorize and Mercury cards, and the card and billing details being typed. The
 * context constructor loads the available types, fetches saved Authorize cards remotely and
 * Mercury cards locally, then preselects a payment. It picks the sole available type, or else the
 * id that saveLastUsedPayment stored in SharedPreferences. setSelectedPayment derives paymentType
 * from the type id, and the is* predicates combine paymentType, paymentIntent and historyType to
 * tell which checkout path applies.
 */
package biz.welrelio.ima.service.clientFacade.state;

import android.content.Context;
import android.content.SharedPreferences;

import biz.welrelio.ima.objects.ioms_native_objects.PaymentTypes_values;
import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.payment.mercury.MercuryCore;
import biz.welrelio.ima.service.payment.AuthPaymentUtils;
import biz.welrelio.ima.service.payment.AuthorizePayment_Service;
import biz.welrelio.ima.service.payment.AvailablePaymentData;
import biz.welrelio.ima.service.payment.PaymentDataNotSetException;
import biz.welrelio.ima.service.payment.SavedPaymentModel;
import biz.welrelio.ima.service.payment.icc_backup.RemotePaymentController;

import java.util.LinkedHashMap;

/**
 * This is the state we store about the selected payment option.  Like the fact that the selected payment
 * is Mercury, how many Mercury cards should be available, etc
 */
public class PaymentState{
	/**
	 * Prefix of the SharedPreferences key for the last used payment id; getLastUsePaymentKey
	 * appends the Authorize login id, so each login keeps its own entry.
	 */
	private static final String TYPE_KEY = "TyPe-";

	private AvailablePaymentData mPaymentTypes;

	private String profileId;
	/**
	 * Insertion order matters because setSelectedPaymentCard picks by position. Stays null in the
	 * context constructor when the Authorize login lookup returns null or throws.
	 */
	public LinkedHashMap <String, SavedPaymentModel> saved_authorize_cards;
	/**
	 * Loaded from MercuryCore in the context constructor; the copy constructor requires it to be
	 * non-null.
	 */
	public LinkedHashMap <String, SavedPaymentModel> savedMercuryCards;

	private boolean saveMyPayment;
	private String nameOnCard;
	private String cardNumber;
	private String cvv;
	private String billingZip;
	private String cardExp;
	private String cardNickName;
	private String billingStreet;
	private String billingState;
	private String billingCity;
	private boolean useDeliveryAddrforBilling = false;
	/**
	 * Position of the chosen card in the current card map, or a negative value for none.
	 */
	private Integer  selectedPaymentCard;

	/**
	 * Defaults describe a new, unsaved payment with no type chosen.
	 */
	private PaymentIntent paymentIntent = PaymentIntent.ONE_TIME_TRANSACTION;
	private PaymentTypeEnum paymentType  = PaymentTypeEnum.UNSPECIFIED;
	private PaymentHistoryType historyType = PaymentHistoryType.USE_NEW_PAYMENT;
	private PaymentTypes selectedPayment = null;
	/**
	 * Starts as an empty model rather than null, so getMaskedCardNumber uses the typed number only
	 * after setSavedPayment(null).
	 */
	private SavedPaymentModel savedPayment = new SavedPaymentModel();
	 
	

	public synchronized String getCvv() {
		return cvv;
	}

	public synchronized void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public synchronized String getCardNickName() {
		return cardNickName;
	}

	public synchronized void setCardNickName(String cardNickName) {
		this.cardNickName = cardNickName;
	}

	/**
	 * These card-entry getters return an empty string instead of null, so callers can take lengths
	 * and concatenate without checks.
	 */
	public synchronized String getNameOnCard() {
		return nameOnCard != null ? nameOnCard : "";
	}

	public synchronized String getCardNumber() {
		return cardNumber != null ? cardNumber : "";
	}

	public synchronized String getBillingZip() {
		return billingZip  != null ? billingZip : "";
	}

	public synchronized String getCardExp() {
		return cardExp != null ? cardExp : "";
	}

	public synchronized boolean isSaveMyPayment() {
		return saveMyPayment;
	}

	/**
	 * Only the selection fields and the two card maps are carried over; mPaymentTypes, profileId
	 * and the typed card and billing fields start unset in the copy.
	 */
	public PaymentState(PaymentState paymentState) {
		super();
		this.paymentIntent = paymentState.paymentIntent;
		this.paymentType = paymentState.paymentType;
		this.historyType = paymentState.historyType;
		this.selectedPayment = new PaymentTypes(paymentState.selectedPayment);
		this.savedPayment = new SavedPaymentModel(paymentState.savedPayment);
		// Unlike saved_authorize_cards below, this map is copied without a null check, so the
		// source map must be non-null.
		this.savedMercuryCards = new LinkedHashMap <String, SavedPaymentModel > (paymentState.savedMercuryCards); // shallow copy on value. key string shouldn't be a copy as it is immutable w/ contents anyway
		if ( paymentState.saved_authorize_cards != null){
			this.saved_authorize_cards = new LinkedHashMap <String, SavedPaymentModel > (paymentState.saved_authorize_cards);
		}
		else{
			this.saved_authorize_cards = new LinkedHashMap <String, SavedPaymentModel > ();
		}
	}

	/**
	 * Order matters: the payment types must be set before performDefaultSelection builds its
	 * preference key from them, and the card maps must be loaded before it searches saved
	 * Authorize cards.
	 */
	public PaymentState(PaymentTypes[] paymentTypes, Context ctx) {
		super();
		setmPaymentTypes(paymentTypes);

		try {
			// A failed Authorize lookup is only logged; construction continues with
			// saved_authorize_cards left null.
			PaymentTypes_values auth_values = AuthorizePayment_Service.get_auth_Login(this);
			if(auth_values  != null)
				saved_authorize_cards =
				RemotePaymentController.getAuthorizeCards(this,  auth_values, AuthPaymentUtils.getDeviceId( ctx));
		} catch (PaymentDataNotSetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		savedMercuryCards  = MercuryCore.getSavedMercuryCards(ctx);

		performDefaultSelection( ctx);
	}
	public boolean isUseDeliveryAddrforBilling() {
		return useDeliveryAddrforBilling;
	}

	public void setUseDeliveryAddrforBilling(boolean useDeliveryAddrforBilling) {
		this.useDeliveryAddrforBilling = useDeliveryAddrforBilling;
	}

	public String getBillingStreet() {
		return billingStreet;
	}

	public void setBillingStreet(String billingStreet) {
		this.billingStreet = billingStreet;
	}

	public String getBillingCity() {
		return billingCity;
	}

	public void setBillingCity(String billingCity) {
		this.billingCity = billingCity;
	}

	public String getBillingState() {
		return billingState;
	}

	public void setBillingState(String billingState) {
		this.billingState = billingState;
	}

	/**
	 * Default selection: the only available payment type, or else the payment type used last time.
	 */
	private void performDefaultSelection(Context context){
		// previous payment
		String lastSavedPayment = "";
		String lastPaymentTypeKey = getLastUsePaymentKey();
		// Same preference file and key that saveLastUsedPayment writes; -1 marks that no choice is
		// stored.
		SharedPreferences lastPaymentMethod = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		int lastPayment = lastPaymentMethod.getInt(lastPaymentTypeKey, -1);

		// A single available type is selected regardless of the stored id; otherwise the stored id
		// is used only if the current types still include it.
		if (mPaymentTypes != null && mPaymentTypes.getValues().length == 1){
			this.setSelectedPayment(mPaymentTypes.getValues()[0]);
		}else if ( lastPayment != -1 && this.mPaymentTypes.hasPayment(lastPayment)){
			performDefaultSavedPaymentSelection(lastSavedPayment, lastPayment);
			this.setSelectedPayment(this.mPaymentTypes.getFromId(lastPayment));
		}

	}

	private String getLastUsePaymentKey() {
		// Falls back to the bare prefix when no Authorize type is configured, so all such sessions
		// share one entry.
		return TYPE_KEY + (getPaymentTypes().getAuthorizePaymentTypeFromIOMS() != null ? getPaymentTypes().getAuthorizePaymentTypeFromIOMS().getValues().auth_login_id  : "");
	}

	private void performDefaultSavedPaymentSelection( String lastSavedPayment, int lastPayment){
		// Only id 1, which setSelectedPayment maps to AUTHORIZE, has saved cards to match; other
		// ids keep the current savedPayment. When several cards match, the last one in map order
		// is kept.
		switch(lastPayment){
		case 1:
			if (this.saved_authorize_cards != null){
				for (SavedPaymentModel model : this.saved_authorize_cards.values() ){
					if (model.data.get("auth_profile_payment_id").equals(lastSavedPayment)){
						setSavedPayment(model);
					}
				}
			}
			break;
		}
	}

	public synchronized PaymentTypes getSelectedPayment() {
		return selectedPayment;
	}

	public synchronized void setSelectedPayment(PaymentTypes selectedPayment) {
		this.selectedPayment = selectedPayment;
		if (selectedPayment != null){
			// Ids 1, 2 and 3 map to AUTHORIZE, MERCURY and CASH, and any other id maps to
			// UNSPECIFIED; a null selection leaves paymentType as it was.
			switch(selectedPayment.getId()){
			case 1:
				paymentType = PaymentTypeEnum.AUTHORIZE;
				break;
			case 2:
				paymentType = PaymentTypeEnum.MERCURY;
				break;
			case 3:
				paymentType = PaymentTypeEnum.CASH;
				break;
			default:
				paymentType = PaymentTypeEnum.UNSPECIFIED;
			}
		}

	}

	public synchronized void setSavedPayment(SavedPaymentModel selectedPayment) {
		this.savedPayment = selectedPayment;
	}

	@Override
	public String toString() {
		return "PaymentState [paymentIntent=" + paymentIntent
				+ ", paymentType=" + paymentType + ", historyType="
				+ historyType + ", selectedPayment=" + selectedPayment + "]";
	}
	public synchronized PaymentIntent getPaymentIntent() {

		return paymentIntent;
	}
	public synchronized void setPaymentIntent(PaymentIntent paymentIntent) {

		this.paymentIntent = paymentIntent;
	}
	public synchronized PaymentTypeEnum getPaymentType() {

		return paymentType;
	}
	public synchronized void setPaymentType(PaymentTypeEnum paymentType) {

		this.paymentType = paymentType;
	}
	public synchronized PaymentHistoryType getHistoryType() {
	
		return historyType;
	}
	public synchronized void setHistoryType(PaymentHistoryType historyType) {

		this.historyType = historyType;
	}

	/**
	 * The case where the user only wants to use a new auth && they don't plan to save it.
	 * @return
	 */
	public boolean isNewAuthCard(){
		return paymentType ==  PaymentTypeEnum.AUTHORIZE  &&  paymentIntent == PaymentIntent.ONE_TIME_TRANSACTION  && historyType == PaymentHistoryType.USE_NEW_PAYMENT;
	}

	public boolean isNewMercury(){
		return paymentType ==  PaymentTypeEnum.MERCURY  &&  historyType == PaymentHistoryType.USE_NEW_PAYMENT;
	}

	public boolean isAuthorizeOrCash() {
		// True for every type other than MERCURY, UNSPECIFIED included.
		return paymentType !=  PaymentTypeEnum.MERCURY ;
	}
	public boolean isSavedMercury(){
		return paymentType ==  PaymentTypeEnum.MERCURY  &&  historyType == PaymentHistoryType.USE_SAVED_PAYMENT;
	}
	public boolean isPayAtCheckout() {
		// Covers both card types when a new card is entered, whatever paymentIntent is; cash never
		// qualifies.
		return (paymentType ==  PaymentTypeEnum.AUTHORIZE  ||  paymentType ==  PaymentTypeEnum.MERCURY) &&  historyType == PaymentHistoryType.USE_NEW_PAYMENT;
	}
	/**
	 * Has the user selected authorize AND selected to use an old card
	 */
	public boolean isSavedAuthorize(){
		return historyType == PaymentHistoryType.USE_SAVED_PAYMENT  && paymentType ==  PaymentTypeEnum.AUTHORIZE ;
	}

	public enum PaymentTypeEnum{
		AUTHORIZE,
		MERCURY, CASH, UNSPECIFIED

	}

	public SavedPaymentModel getSavedPayment() {
		return savedPayment;
	}

	/**
	 * Assigns the same selectedPayment and savedPayment references instead of copying them as the
	 * copy constructor does, and leaves the card maps and typed fields untouched.
	 */
	public void copyFields(PaymentState paymentTemp) {
		paymentIntent = paymentTemp.paymentIntent;
		paymentType = paymentTemp.paymentType;
		historyType = paymentTemp.historyType;
		selectedPayment = paymentTemp.selectedPayment;
		savedPayment  = paymentTemp.savedPayment;
	}

	public enum PaymentIntent{
		SAVE_MY_PAYMENT, ONE_TIME_TRANSACTION
	}

	public enum PaymentHistoryType {
		USE_SAVED_PAYMENT, USE_NEW_PAYMENT, USE_CASH
	}


	public AvailablePaymentData getPaymentTypes() {
		return mPaymentTypes;
	}

	public void setmPaymentTypes(PaymentTypes[] mPaymentTypes) {
		// Wraps the raw array; hasPayment and getFromId are later called on this wrapper.
		this.mPaymentTypes = new AvailablePaymentData(mPaymentTypes);
	}
	public Integer getSelectedPaymentCard() {
		return selectedPaymentCard;
	}

	/**
	 * Index into savedMercuryCards for MERCURY, else saved_authorize_cards, in insertion order, so
	 * 2 picks the third card. A negative index only stores the value, and an index past the end
	 * leaves savedPayment unchanged. A non-negative index requires that map to be non-null.
	 */
	public void setSelectedPaymentCard(Integer selectedPaymentCard) {
		this.selectedPaymentCard = selectedPaymentCard;
		// The Integer is unboxed here, so passing null throws.
		if (selectedPaymentCard>-1){
			int counter = 0;
			for (SavedPaymentModel pay : (paymentType == PaymentTypeEnum.MERCURY ? savedMercuryCards : saved_authorize_cards).values()){
				if(counter == selectedPaymentCard.intValue()){
					this.setSavedPayment( pay);
				}
				counter++;
			}
		}
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}


	public void setCVV(String cvv) {
		this.cvv = cvv;
	}

	public void setBillingZip(String billingZip) {
		this.billingZip = billingZip;
	}

	public void setCardExp(String cardExp) {
		this.cardExp = cardExp;
	}

	public void setSaveMyPayment(boolean  saveMyPayment) {
		this.saveMyPayment = saveMyPayment;
	}


	public void setNickName(String cardNickName) {
		this.cardNickName = cardNickName;
	}
	public String getProfileId() {
		return profileId;
	}

	public synchronized void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getMaskedCardNumber () {
		if (this.savedPayment == null){
			String typedNumber = this.getCardNumber();
			int size = typedNumber.length();
			// Shows the last four typed characters, e.g. 4111111111111111 gives XXXX1111; this
			// branch requires at least four typed characters.
			return "XXXX" + typedNumber.substring(size - 4, size);
		}
		else{
			return this.savedPayment.getMaskedAuthId();
		}
	}

	public void saveLastUsedPayment(Context context) {
		// Requires a selected payment. The id written here is read back by performDefaultSelection
		// the next time a PaymentState is built with a Context.
		int id = this.getSelectedPayment().getId();
		SharedPreferences lastPaymentMethod = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		lastPaymentMethod.edit().putInt(getLastUsePaymentKey(), id).apply();
		switch(id){
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		default:
		}
	}

}
