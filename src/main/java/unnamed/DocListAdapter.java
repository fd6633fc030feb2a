/*
 * Shows document file paths as rows with the file name and a checkbox, and keeps which positions
 * are ticked in a SparseBooleanArray keyed by adapter position. Each checkbox is tagged with its
 * position so the shared listener can store the new state under that index and then call
 * DocActivity.updateCounter. Tapping a row passes the path to DocActivity.openFile, which requires
 * the constructor's Context to be a DocActivity. getSelectedItems returns the ticked paths in list
 * order.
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

import com.cyveria.filemanager.Utils.Activity.DocActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Entries must be String paths, because both binding and the click handler cast them to
     * String.
     */
    private final List<Object> items;
    /**
     * Maps position to ticked state, and unset positions read as false. States follow indices, not
     * paths.
     */
    private SparseBooleanArray checkedStates;
    String clickedPath;
    Typeface typeface;

    public class DocHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;
        RelativeLayout itemLayout;
        CheckBox checkBox;

        DocHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.box_title);
            iconView = itemView.findViewById(R.id.doc_icon);
            itemLayout = itemView.findViewById(R.id.boxlayout);
            checkBox = itemView.findViewById(R.id.checkBox);


        }

    }

    /**
     * One instance is shared by all rows; the Integer tag on the checkbox says which row changed.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CheckListener();

    public DocListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        // The font is created once per adapter from the asset named by
        // MainApplication.regularFontFile.
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), MainApplication.regularFontFile);
        checkedStates = new SparseBooleanArray();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_box_item, parent, false);

        return new DocHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final DocHolder docHolder = (DocHolder) holder;

        final File file = new File((String)items.get(position));
        docHolder.nameView.setText(file.getName());


        // The tag is updated before setChecked. Any callback fired by the listener left on a
        // reused holder then writes back the same value under the new position.
        docHolder.checkBox.setTag(position);
        docHolder.checkBox.setChecked(checkedStates.get(position));
        docHolder.checkBox.setOnCheckedChangeListener(checkListener);


        docHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getPath returns the string as stored, so a relative path stays relative,
                    // unlike the absolute path used for APK rows. It is read at click time by the
                    // bound position.
                    clickedPath = new File((String) items.get(position)).getPath();
                    ((DocActivity)context).openFile(clickedPath);
                } catch (Exception e){
                }

            }
        });

    }

    /**
     * Returns the ticked entries in list order; for example, items [x, y] with only position 1
     * ticked gives [y].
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
        // A separate view type for each position means a holder is only reused for the same
        // position.
        return position; // view by position
    }

    class CheckListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This is the position stored as the checkbox tag in onBindViewHolder.
            int index = (int)buttonView.getTag();
            checkedStates.put(index, isChecked);
            ((DocActivity)context).updateCounter();
        }
    }

}
