/*
 * Interface for a tip picker that fills amounts from a base value and supplies listeners for three
 * tip choices.
 */
package biz.welrelio.ima.view.confirm_order;

import android.view.View;

public interface CoffeeShopTipInterface {

    void populateTipValues(double baseValue);

    View.OnClickListener setRegularTip();

    View.OnClickListener setSmallTip();

    View.OnClickListener setNoTip();
}
