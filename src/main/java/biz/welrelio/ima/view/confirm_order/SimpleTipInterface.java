/*
 * A tip chooser: populateTipValues receives a base amount, and each set method returns the click
 * listener for one preset choice.
 */
package biz.welrelio.ima.view.confirm_order;

import android.view.View;

public interface SimpleTipInterface {

    void populateTipValues(double baseValue);

    View.OnClickListener set10Percent();

    View.OnClickListener set15Percent();

    View.OnClickListener set20Percent();

    View.OnClickListener setNoTip();
}
