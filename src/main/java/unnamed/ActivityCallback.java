package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Ties a dialog to its activity: when that activity is destroyed the dialog is dismissed and the
 * callback unregisters itself. Cancelling the dialog does not touch the activity.
 */
public class ActivityCallback implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;
    private Dialog dialog;

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    void attach(Dialog dialog) {
        this.dialog = dialog;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed == activity) {
            dialog.dismiss();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
