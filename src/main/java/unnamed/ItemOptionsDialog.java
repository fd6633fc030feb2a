/*
 * A two-item menu for one path. Its arguments carry the path, its labels pick the action, and the
 * host activity's showItemDialog receives the matching id.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.io.File;

/**
 * Offers delete and rename for the path in its arguments and hands the choice, as R.id.item_delete
 * or R.id.item_rename, to the host activity, which must implement ItemOptionsListener.
 */
public class ItemOptionsDialog extends DialogFragment {

    /**
     * Indexed by the clicked position, so this order must match the labels array: position 0 gives
     * R.id.item_delete and position 1 gives R.id.item_rename.
     */
    private static final int[] ITEM_IDS = {R.id.item_delete, R.id.item_rename};

    /**
     * The path goes into the arguments bundle rather than a field, so it is still there when the
     * fragment is recreated.
     */
    public static ItemOptionsDialog newInstance(String path) {
        ItemOptionsDialog d = new ItemOptionsDialog();
        Bundle args = new Bundle();
        args.putString("path", path);
        d.setArguments(args);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String path = getArguments().getString("path");
        return new AlertDialog.Builder(getActivity())
                .setTitle(new File(path).getName())
                .setItems(new String[]{"Delete", "Rename"}, new DialogInterface.OnClickListener() {
                    // which is the clicked label's position. The listener also receives the full
                    // path, though its parameter is called name.
                    public void onClick(DialogInterface dialog, int which) {
                        ((ItemOptionsListener) getActivity()).showItemDialog(ITEM_IDS[which], path);
                    }
                })
                .create();
    }

    public interface ItemOptionsListener {

        public void showItemDialog(int itemId, String name);
    }
}
