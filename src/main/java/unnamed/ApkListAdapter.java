/*
 * Shows APK file paths as rows with the file name and a checkbox, and records which positions are
 * ticked in a SparseBooleanArray keyed by adapter position. Binding tags each checkbox with its
 * position, so the one shared listener can store the new state under that index and then call
 * refreshCount on the hosting ApkActivity. Tapping a row resolves the path and passes it to
 * ApkActivity.openApk, so the Context given to the constructor must be an ApkActivity.
 * getSelectedItems reads the recorded states back in list order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyveria.filemanager.Utils.Activity.ApkActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Each entry must be a String path, because onBindViewHolder casts it to String before
     * building the File.
     */
    private final List<Object> items;
    /**
     * Maps position to ticked state, and positions never written read as false. Entries are keyed
     * by index, not by path, so they only point at the right file while the list keeps its order.
     */
    private SparseBooleanArray checkedStates;
    String clickedPath;
    Typeface typeface;

    public class ApkHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;
        RelativeLayout itemLayout;
        CheckBox checkBox;

        ApkHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.box_title);
            iconView = itemView.findViewById(R.id.doc_icon);
            itemLayout = itemView.findViewById(R.id.boxlayout);
            checkBox = itemView.findViewById(R.id.checkBox);


        }

    }

    /**
     * One instance serves every row; it tells rows apart only by the Integer tag set at bind time.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CheckListener();

    public ApkListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        // The font is loaded once per adapter from the asset named by
        // MainApplication.regularFontFile.
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), MainApplication.regularFontFile);
        checkedStates = new SparseBooleanArray();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_box_item_apk, parent, false);

        return new ApkHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ApkHolder apkHolder = (ApkHolder) holder;

        final File file = new File((String)items.get(position));
        apkHolder.nameView.setText(file.getName());


        // The tag is updated before setChecked. On a reused holder the listener from the earlier
        // bind is still attached, so any callback fired by setChecked writes under the new
        // position and stores the value already held there.
        apkHolder.checkBox.setTag(position);
        apkHolder.checkBox.setChecked(checkedStates.get(position));
        apkHolder.checkBox.setOnCheckedChangeListener(checkListener);

        apkHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The path is read again from items at click time, using the position captured
                    // at bind time, and made absolute before it is stored in clickedPath and
                    // opened.
                    clickedPath = new File(String.valueOf(items.get(position))).getAbsolutePath();
                    ((ApkActivity)context).openApk(clickedPath);
                } catch (Exception e){
                }

            }
        });

    }

    /**
     * Returns ticked entries in list order. For example, items [a, b, c] with positions 0 and 2
     * ticked gives [a, c]. Ticked indices at or past items.size() are not visited.
     */
    public ArrayList<Object> getSelectedItems(){
        ArrayList<Object> selected = new ArrayList<>();
        for(int i = 0; i < items.size() ; i++){
            if(checkedStates.get(i))
                selected.add(items.get(i));
        }
        return selected;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position is its own view type, RecyclerView only hands a holder back to the
        // same position.
        return position; // view by position
    }

    class CheckListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This is the Integer position stored by onBindViewHolder; it is unboxed here to index
            // checkedStates.
            int index = (int)buttonView.getTag();
            checkedStates.put(index, isChecked);
            ((ApkActivity)context).refreshCount();
        }
    }

}
