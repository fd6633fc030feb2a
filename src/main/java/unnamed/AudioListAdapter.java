/*
 * Shows AudioFile entries as rows with a title and a checkbox, and tracks ticked rows in a
 * SparseBooleanArray keyed by adapter position. Each checkbox carries its position as a tag, so
 * the shared listener can record the change and then call updateFabVisibility on the hosting
 * AudioActivity. Tapping a row passes the file's path to AudioActivity.openAudioFile, so the
 * constructor's Context must be an AudioActivity. getSelectedItems returns the ticked AudioFile
 * objects in list order.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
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

import com.cyveria.filemanager.Utils.Activity.AudioActivity;

import java.util.ArrayList;
import java.util.List;

public class AudioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final Context context;
    /**
     * Each entry must be an AudioFile, because onBindViewHolder casts it.
     */
    private final List<Object> items;
    /**
     * Maps position to ticked state, and unset positions read as false. Keys are indices, so
     * states follow positions, not files, if the list changes order.
     */
    private SparseBooleanArray checkedStates;
    String selectedPath;
    Typeface typeface;
    PackageManager packageManager;

    public class AudioHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView iconView;
        RelativeLayout itemLayout;
        CheckBox checkBox;

        AudioHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.apk_title);
            iconView = itemView.findViewById(R.id.imagev);
            itemLayout = itemView.findViewById(R.id.apklayout);
            checkBox = itemView.findViewById(R.id.checkBox);


        }

    }

    /**
     * A single instance is attached to every checkbox; the tag identifies the row.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CheckListener();

    public AudioListAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.packageManager = context.getPackageManager();
        // The font is created once per adapter from the asset named by
        // MainApplication.regularFontFile.
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), MainApplication.regularFontFile);
        checkedStates = new SparseBooleanArray();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows use the list_item_apk layout, whose ids apk_title, imagev and apklayout the holder
        // looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_apk, parent, false);

        return new AudioHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final AudioHolder audioHolder = (AudioHolder)holder;
        // The AudioFile is captured at bind time, so a tap opens this object's path even if items
        // changes before the row is rebound.
        final AudioFile file = (AudioFile) items.get(position);
        audioHolder.titleView.setText(file.getTitle());
        // The tag is set before setChecked, so a callback from the still-attached listener on a
        // reused holder writes under the new position and stores the value it already has.
        audioHolder.checkBox.setTag(position);
        audioHolder.checkBox.setChecked(checkedStates.get(position));
        audioHolder.checkBox.setOnCheckedChangeListener(checkListener);
        audioHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPath =  file.getPath();
                ((AudioActivity) context).openAudioFile(selectedPath);
            }
        });


    }

    /**
     * Collects ticked entries in list order; for example, ticked positions 1 and 3 of five items
     * give the second and fourth items. Indices at or past items.size() are skipped.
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
        // With a distinct view type per position, a holder is only reused for the position it was
        // created for.
        return position; // view by position
    }

    class CheckListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This reads back the Integer position set during binding.
            int index = (int)buttonView.getTag();
            checkedStates.put(index, isChecked);
            ((AudioActivity)context).updateFabVisibility();
        }
    }
}
