/*
 * Moves payment settings between the session's PaymentState and a payment settings view. setUpView
 * copies the stored card fields into the view, enables an option for each offered payment type,
 * fills the saved-card dropdowns with a "New" entry first, and selects the stored payment type.
 * savePaymentSettings reads back whichever option is checked: for a card option it either keeps a
 * saved card index and blanks the typed fields or stores the typed card, and then updates the
 * parent's payment selector label. The remaining methods react to single view events and forward
 * to the view or to the global ClientFacade state.
 */
package biz.welrelio.ima.view_controller;

import biz.welrelio.ima.objects.modelClasses.PaymentTypes;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.clientFacade.state.PaymentState;
import biz.welrelio.ima.service.clientFacade.state.SessionState;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.service.payment.PaymentTypesEnum;
import biz.welrelio.ima.service.payment.SavedPaymentModel;
import biz.welrelio.ima.view.ConfirmOrderPaymentView;
import biz.welrelio.ima.view_interface.PaymentSettingsViewInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PaymentSettingsController {

    public void setUpView(PaymentSettingsViewInterface view, SessionState sessionState) {

        PaymentState paymentState = sessionState.getPaymentState();

        // Copies the stored typed-card fields even when a saved card is in use;
        // savePaymentSettings sets these fields to empty strings whenever a saved card was chosen.
        view.setCardNumber(paymentState.getCardNumber());
        view.setNameOnCard(paymentState.getNameOnCard());
        view.setCVV(paymentState.getCvv());
        view.setBillingZip(paymentState.getBillingZip());

        view.setSaveThisPayment(paymentState.isSaveMyPayment());

        view.setSavedCardName(paymentState.getCardNickName());

        // Inside the checkout wizard the confirm button takes the wizard's next-step label;
        // outside it the button always reads "Save".
        if (sessionState.getCheckoutWizardState().isInWizard()) view.setOKlabel(sessionState.getCheckoutWizardState().getWizardNextStepLabel());
        else view.setOKlabel("Save");

        PaymentTypes[] paymentTypes = sessionState.getPaymentState().getPaymentTypes().getValues();

        // Only type ids 1, 2 and 3 enable an option (Authorize, special payment with Mercury saved
        // cards, cash); any other id is skipped, and an option whose type is not offered is never
        // enabled here.
        for(PaymentTypes type : paymentTypes){
            switch (type.getId()){
                case 1:
                    view.enableAuthorize(true, type.getTypeLabel().toString());
                    // With no saved map the dropdown still gets a lone "New" entry, so position 0
                    // always means a new card, matching the list setUpSavedCardsArray builds.
                    if(sessionState.getPaymentState().saved_authorize_cards != null) {
                        ArrayList<String> theSavedCards = setUpSavedCardsArray(PaymentTypesEnum.AUTHORIZE, sessionState.getPaymentState().saved_authorize_cards);
                        view.setSavedAuthorizeCards(theSavedCards);
                    }
                    else {
                        ArrayList<String> theSavedCards = new ArrayList<>();
                        theSavedCards.add("New");
                        view.setSavedAuthorizeCards(theSavedCards);
                    }

                    break;
                case 2:
                    view.enableSpecialPayment(true, type.getTypeLabel().toString());
                    if(sessionState.getPaymentState().savedMercuryCards != null) {
                        ArrayList<String> theSavedCards = setUpSavedCardsArray(PaymentTypesEnum.MERCURY, sessionState.getPaymentState().savedMercuryCards);
                        view.setSavedSpecialtyPaymentCards(theSavedCards);
                    }
                    else {
                        ArrayList<String> theSavedCards = new ArrayList<>();
                        theSavedCards.add("New");
                        view.setSavedSpecialtyPaymentCards(theSavedCards);
                    }
                    break;
                case 3:
                    view.enableCash(true, type.getTypeLabel().toString());
                    break;
                default:
                    break;
            }
        }

        Integer selectedCard;

        // Restores the stored choice; for the two card types the stored saved-card index is handed
        // to the view along with it.
        switch (sessionState.getPaymentState().getPaymentType()){
            case AUTHORIZE:
                selectedCard = sessionState.getPaymentState().getSelectedPaymentCard();
                view.setToAuthorize(selectedCard);
                break;
            case MERCURY:
                selectedCard = sessionState.getPaymentState().getSelectedPaymentCard();
                view.setToMercury(selectedCard);
                break;
            case CASH:
                view.setToCash();
                break;
            case UNSPECIFIED:
                view.setToUnspecified();
                break;
        }
        // The spinners are set up first, and the stored expiration is written into the view only
        // after that.
        view.setupExpirationDateSpinners();

        view.setExpirationDate(paymentState.getCardExp() );
    }

    /**
     * Options are tested in the order Authorize, Mercury, cash, so the first checked one wins.
     * Every path that does not return early ends by calling onCheckoutPaymentFilled, unless the
     * order is still BUILDING_ORDER.
     */
    public void savePaymentSettings(PaymentSettingsViewInterface view, SessionState sessionState, ConfirmOrderPaymentView parent) {
        PaymentState paymentState = sessionState.getPaymentState();

        if (view.isSetToAuthorize()) {
            sessionState.getPaymentState().setPaymentType(PaymentState.PaymentTypeEnum.AUTHORIZE);
            paymentState.setSelectedPayment(paymentState.getPaymentTypes().getAuthorizePaymentTypeFromIOMS());
            // Starts by assuming a saved card; the new-card path below overwrites this with
            // USE_NEW_PAYMENT.
            paymentState.setHistoryType(PaymentState.PaymentHistoryType.USE_SAVED_PAYMENT);

            Integer savedCard = view.getSavedAuthorize();

            // A non-negative value is treated as a saved card index; a negative one means the
            // "New" entry was chosen.
            if (savedCard >= 0) {
                sessionState.getPaymentState().setSelectedPaymentCard(savedCard);
                // Typed card details are blanked so that only the saved card index identifies the
                // payment.
                paymentState.setNameOnCard("");
                paymentState.setCardNumber("");
                paymentState.setCVV("");
                paymentState.setBillingZip("");
                paymentState.setCardExp("");

                // The label is empty only when getCardNumber returns null; otherwise the masked
                // number from PaymentState is used.
                String cardLabel = sessionState.getPaymentState().getCardNumber() != null ?
                                                                sessionState.getPaymentState().getMaskedCardNumber() : "";

                parent.updatePaymentSelector(sessionState.getPaymentState().getSelectedPayment().getTypeLabel(), cardLabel);
            }
            else {
                paymentState.setHistoryType(PaymentState.PaymentHistoryType.USE_NEW_PAYMENT);

                // With incomplete fields nothing typed is stored and the method returns before
                // onCheckoutPaymentFilled. The type is nonetheless already AUTHORIZE and the
                // history type USE_NEW_PAYMENT, and the selector title falls back to the Authorize
                // type label when no payment is selected.
                if ( !view.hasAllFieldsFilled() ) {
                    String paymentTitle = "";
                    if (sessionState.getPaymentState().getSelectedPayment() == null) {
                        paymentTitle = sessionState.getPaymentState().getPaymentTypes().getAuthorizePaymentTypeFromIOMS().getTypeLabel();

                        String cardLabel = sessionState.getPaymentState().getCardNumber() != null ?
                                sessionState.getPaymentState().getMaskedCardNumber() : "";

                        parent.updatePaymentSelector(paymentTitle, cardLabel);
                    } else {
                        paymentTitle = sessionState.getPaymentState().getSelectedPayment().getTypeLabel();

                        String cardLabel = sessionState.getPaymentState().getCardNumber() != null ?
                                sessionState.getPaymentState().getMaskedCardNumber() : "";

                        parent.updatePaymentSelector(paymentTitle,cardLabel);
                    }
                    return;
                }
                // -1 records that no saved card is used.
                sessionState.getPaymentState().setSelectedPaymentCard(-1);
                paymentState.setNameOnCard(view.getNameOnCard());
                paymentState.setCardNumber(view.getCardNumber());
                paymentState.setCVV(view.getCVV());
                paymentState.setBillingZip(view.getBillingZip());
                paymentState.setCardExp(view.getExpirationDate());
                paymentState.setSaveMyPayment(view.isSaveThisPayment());
                paymentState.setNickName(view.getSavedCardName());

                paymentState.setBillingStreet(view.getBillingStreet());
                paymentState.setBillingCity(view.getBillingCity());
                paymentState.setBillingState(view.getBillingState());

                // Follows the box each time, so unchecking it bills to the typed address again.
                paymentState.setUseDeliveryAddrforBilling(view.isUseDeliveryAddrForBilling());

                // The label is masked from the raw number read from the view, e.g.
                // "4111111111111111" shows as "XXXX1111".
                String cardNumber = view.getCardNumber();
                parent.updatePaymentSelector(sessionState.getPaymentState().getSelectedPayment().getTypeLabel(), // Format -> Card Label + last 4 digits
                                                                                    maskCardNumber(cardNumber));
            }

        } else if (view.isSetToMercury()) {
            // Unlike the Authorize branch, this branch does not check the fields for completeness
            // and does not copy the save flag, nickname or billing address.
            sessionState.getPaymentState().setPaymentType(PaymentState.PaymentTypeEnum.MERCURY);
            paymentState.setSelectedPayment(paymentState.getPaymentTypes().getMercuryPaymentFromIOMS());

            Integer savedCard = view.getSavedMercury();

            if (savedCard >= 0) {
                sessionState.getPaymentState().setSelectedPaymentCard(savedCard);

                paymentState.setHistoryType(PaymentState.PaymentHistoryType.USE_SAVED_PAYMENT);
                paymentState.setNameOnCard("");
                paymentState.setCardNumber("");
                paymentState.setCVV("");
                paymentState.setBillingZip("");
                paymentState.setCardExp("");

                paymentState.setSelectedPayment(paymentState.getPaymentTypes().getMercuryPaymentFromIOMS());

                // Labels the selector with the saved payment's Mercury_card_id, the same key whose
                // values fill the Mercury dropdown.
                String cardLabel = paymentState.getSavedPayment().data.get("Mercury_card_id");

                parent.updatePaymentSelector(sessionState.getPaymentState().getSelectedPayment().getTypeLabel(), cardLabel);
            } else {
                sessionState.getPaymentState().setSelectedPaymentCard(-1);

                paymentState.setHistoryType(PaymentState.PaymentHistoryType.USE_NEW_PAYMENT);
                paymentState.setNameOnCard(view.getNameOnCard());
                paymentState.setCardNumber(view.getCardNumber());
                paymentState.setCVV(view.getCVV());
                paymentState.setBillingZip(view.getBillingZip());
                paymentState.setCardExp(view.getExpirationDate());

                String cardNumber = view.getCardNumber();
                parent.updatePaymentSelector(sessionState.getPaymentState().getSelectedPayment().getTypeLabel(), // Format -> Card Label + last 4 digits
                                                                                   maskCardNumber(cardNumber));
            }

        } else {
            // Reached whenever neither card option is set. Cash must be checked and needs a
            // pay-at-pickup type; otherwise the type becomes UNSPECIFIED and the selector is left
            // unchanged.
            if (view.isSetToCash() && ClientFacade.getState().getPaymentState().getPaymentTypes().getPayAtPickupFromIOMS() != null) {
                paymentState.setPaymentType(PaymentState.PaymentTypeEnum.CASH);
                paymentState.setSelectedPayment(paymentState.getPaymentTypes().getPayAtPickupFromIOMS());

                String cardLabel = "";

                parent.updatePaymentSelector(sessionState.getPaymentState().getSelectedPayment().getTypeLabel(), cardLabel);
            } else {
                // Only the type is reset; the selected payment, card index and card fields keep
                // their earlier values.
                sessionState.getPaymentState().setPaymentType(PaymentState.PaymentTypeEnum.UNSPECIFIED);
            }
        }

        // Also runs after a cash or UNSPECIFIED result, not only after card details are stored.
        if (sessionState.getOrderCheckoutstate() != OrderService.OrderStateEnum.BUILDING_ORDER)parent.onCheckoutPaymentFilled();

    }

    /**
     * Builds the dropdown labels: "New" at index 0, then one entry for each saved payment in the
     * map's insertion order, so the saved card at map position i appears at index i + 1.
     */
    private ArrayList<String> setUpSavedCardsArray(PaymentTypesEnum type, LinkedHashMap<String, SavedPaymentModel> savedCards){

        ArrayList<String> savedCardsForUI = new ArrayList<>();
        savedCardsForUI.add("New");

        StringBuilder builder = new StringBuilder();
        String displayOfPayment;

        if(type == PaymentTypesEnum.AUTHORIZE){

            for(SavedPaymentModel savedPayment : savedCards.values()) {

                // The builder is reused, so it is cleared before each entry. Authorize entries
                // read "auth_description - auth_card_id"; a missing key appends the text "null".
                builder.delete(0, builder.length());

                builder.append(savedPayment.data.get("auth_description"));
                builder.append(" - ");
                builder.append(savedPayment.data.get("auth_card_id"));

                savedCardsForUI.add(builder.toString());
            }
        }else{
            // Any type other than AUTHORIZE lists each Mercury_card_id value as it is, including
            // null when the key is absent.
            for(SavedPaymentModel savedPayment : savedCards.values()) {

                displayOfPayment = savedPayment.data.get("Mercury_card_id");
                savedCardsForUI.add(displayOfPayment);
            }
        }

        return savedCardsForUI;

    }

    public void selectAuthorizePaymentAt(int position, PaymentSettingsViewInterface view) {
        // Position 0 is the "New" entry built by setUpSavedCardsArray, and only that position
        // passes true as the first argument.
        if (position == 0) {
            view.showPaymentDetails(true, true);
        }
        else {
            view.showPaymentDetails(false, true);
        }
    }

    public void setSpecialPayment(int position, PaymentSettingsViewInterface view) {
        // The position is ignored; every selection makes the same call.
        view.showPaymentDetails(false, false);
    }

    public void checkPayment(PaymentState.PaymentTypeEnum payment, PaymentSettingsViewInterface view) {
        view.selectPayment(payment);
    }

    public void saveMyPayment(boolean isChecked, PaymentSettingsViewInterface view) {
        // Besides toggling the save fields in the view, records the intent on the global
        // ClientFacade state rather than on a session passed in.
        if (isChecked) {
            ClientFacade.getState().getPaymentState().setPaymentIntent(PaymentState.PaymentIntent.SAVE_MY_PAYMENT);
            view.showSavePaymentDetails();
        }
        else {
            ClientFacade.getState().getPaymentState().setPaymentIntent(PaymentState.PaymentIntent.ONE_TIME_TRANSACTION);
            view.hideSavePaymentDetails();
        }
    }

    /**
     * Keeps only the last four characters behind "XXXX", so "4111111111111111" gives "XXXX1111".
     * Strings of four characters or fewer give "", e.g. "1234" gives "".
     */
    public String maskCardNumber(String cardNumber){
        int size = cardNumber.length();
        return size > 4? "XXXX" + cardNumber.substring(size - 4, size) : "";
    }

    public void exitWithoutSaving(PaymentSettingsViewInterface paymentSettingsView){

        // Closes the view without writing any of its values back to PaymentState.
        paymentSettingsView.dismiss();
    }
}
