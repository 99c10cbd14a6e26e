package biz.welrelio.ima.activities.confirmOrder;

import android.app.Activity;

/**
 * A screen that shows the order list and refreshes its totals when the order changes.
 */
public interface HostActivity {

    void updateActivityUi();

    Activity getActivity();
}
