/*
 * A one-field rename prompt for one path. It pre-fills the path's last segment and hands the
 * edited text and the full path to the host activity's renameItem.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import java.io.File;

/**
 * Asks for a new name, filled with the current one, for the path in its arguments. The host
 * activity must implement RenameListener.
 */
public class RenameDialog extends DialogFragment {

    /**
     * The path is kept in the arguments bundle, so a recreated dialog can rebuild itself from it.
     */
    public static RenameDialog newInstance(String path) {
        RenameDialog d = new RenameDialog();
        Bundle args = new Bundle();
        args.putString("path", path);
        d.setArguments(args);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String path = getArguments().getString("path");
        // The field is created in code and filled with the file's current name, so the user edits
        // from the existing name.
        final EditText nameView = new EditText(getActivity());
        nameView.setText(new File(path).getName());
        return new AlertDialog.Builder(getActivity())
                .setTitle("Rename")
                .setView(nameView)
                .setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                    // Passes the text as typed, with no trimming or checks. Empty or unchanged
                    // names reach renameItem as they are.
                    public void onClick(DialogInterface dialog, int id) {
                        ((RenameListener) getActivity()).renameItem(nameView.getText().toString(), path);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public interface RenameListener {

        public void renameItem(String newName, String currentPath);
    }
}
