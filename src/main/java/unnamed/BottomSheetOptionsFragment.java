/*
 * Shows a bottom sheet with two choices, browse and new folder, and reports the chosen one to the
 * host activity. onAttach casts the activity to OptionsListener and fails at once if it does not
 * implement it, and onDetach clears that reference. Each option click dismisses the sheet first,
 * then calls onOptionSelected with that view's id and a null second argument. When the sheet
 * appears, its window is sized to a maximum layout width dimension, or to full width when that
 * dimension is 0.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BottomSheetOptionsFragment extends DialogFragment {


    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while a host is attached.
     */
    private OptionsListener listener;

    public static BottomSheetOptionsFragment newInstance() {
        return new BottomSheetOptionsFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new BottomSheetDialog(getActivity(), getTheme());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_options, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        view.findViewById(R.id.browse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    listener.onOptionSelected(R.id.browse, null);
                }catch (Exception e){

                }
            }
        });
        view.findViewById(R.id.new_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    listener.onOptionSelected(R.id.new_folder, null);
                }catch (Exception e){

                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getDimension returns pixels as a float, and the cast drops the fraction; a
                // result of 0 makes the next line use MATCH_PARENT instead.
                int maxWidth = (int)getResources().getDimension(R.dimen.material_layout_max_width);
                dialog.getWindow().setLayout(maxWidth==0?ViewGroup.LayoutParams.MATCH_PARENT:maxWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OptionsListener)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement DialogListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    public interface OptionsListener {
        public void onOptionSelected(int option, String selected);
    }

}
