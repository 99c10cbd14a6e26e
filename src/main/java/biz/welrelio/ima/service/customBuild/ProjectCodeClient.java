package biz.welrelio.ima.service.customBuild;

import android.content.Context;

/**
 * Build-specific navigation: where the main screen goes when the user leaves it.
 */
public interface ProjectCodeClient {

    void navigateOutOfMainActivity(Context mainActivity);
}
