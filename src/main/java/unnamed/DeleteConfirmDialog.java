/*
 * Asks the user to confirm deleting a path. When delete is pressed, the path goes to the host
 * activity, which must implement DeleteListener; cancel simply closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class DeleteConfirmDialog extends DialogFragment {


    /**
     * The path is stored in the fragment arguments, so it is still there when the dialog is
     * recreated.
     */
    public static DeleteConfirmDialog newInstance(String path) {
        DeleteConfirmDialog d = new DeleteConfirmDialog();
        Bundle args = new Bundle();
        args.putString("path", path);
        d.setArguments(args);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String path = getArguments().getString("path");
        // The message depends on whether FileHelper resolves the path to a directory.
        builder.setMessage(new FileHelper(getActivity()).getFile(path).isDirectory()?
                "You are about to delete the folder with all it's content for real.":
                "You are about to delete the file");
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((DeleteListener)getActivity()).onDeleteConfirmed(path);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }

    public interface DeleteListener {

        public void onDeleteConfirmed(String path);
    }


}
