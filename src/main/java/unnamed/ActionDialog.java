package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog that the scans show. Its ActivityCallback dismisses it when its activity is
 * destroyed, so the dialog never outlives the screen.
 */
public class ActionDialog extends ProgressDialog {

    public ActionDialog(Activity activity) {
        super(activity);
        setMessage("Scanning…");
        setCanceledOnTouchOutside(false);
    }

    public void setCallback(ActivityCallback callback) {
        callback.attach(this);
    }
}
