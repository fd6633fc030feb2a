/*
 * RecyclerView adapter for video paths shown as thumbnails, with optional checkboxes for
 * multi-selection. A shared CheckedListener keeps checked states per position in a
 * SparseBooleanArray, reading each checkbox's position from its tag. getSelectedPaths turns those
 * states back into paths. The hosting context must be a VideoActivity, because a thumbnail tap
 * calls its playVideo and every check change calls its updateFabState.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cyveria.filemanager.Utils.Activity.VideoActivity;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private ArrayList<String> paths;
    private Context context;
    private boolean showCheckbox;
    /**
     * Keyed by adapter position; positions never checked read as false.
     */
    private SparseBooleanArray checkedStates;
    /**
     * Last tapped path, set just before playback is requested.
     */
    String selectedPath;
    private DisplayImageOptions imageOptions;

    CompoundButton.OnCheckedChangeListener checkedListener = new CheckedListener();

    public VideoAdapter(Context context, ArrayList<String> paths, boolean showCheckbox) {
        this.context = context;
        this.paths = paths;
        this.showCheckbox = showCheckbox;
        checkedStates = new SparseBooleanArray();

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<>();
        // Positions missing from checkedStates read as false, so only checked paths are collected,
        // in list order.
        for (int i = 0; i < paths.size(); i++) {
            if (checkedStates.get(i))
                selectedPaths.add(paths.get(i));
        }
        return selectedPaths;
    }

    @Override
    @NonNull
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View videoView = layoutInflater.inflate(R.layout.item_cardview, parent, false);
        return new VideoViewHolder(videoView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {
        if (!showCheckbox)
            holder.checkBox.setVisibility(View.GONE);
        Glide.with(context).load(paths.get(position)).into(holder.thumbnail);
        // The tag is set before setChecked because a recycled checkbox still has the listener
        // attached. setChecked may fire it, and it must then record the new position, not the old
        // one.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.checkBox.setOnCheckedChangeListener(checkedListener);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time.
                selectedPath = paths.get(position);
                ((VideoActivity) context).playVideo(selectedPath);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final CheckBox checkBox;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.c_box);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }
    }

    class CheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            // The tag holds the row position set in onBindViewHolder.
            checkedStates.put((Integer) v.getTag(), isChecked);
            ((VideoActivity) context).updateFabState();
        }
    }
}
