/*
 * Shows image paths in a list, loading each image with Glide, and tracks ticked positions in a
 * SparseBooleanArray. The showCheckBoxes flag is fixed at construction and hides every checkbox
 * when it is false. Checkbox changes go through a shared listener that reads the row's position
 * from the tag and then calls PictureActivity.updateFabVisibility. Tapping an image passes its
 * path to PictureActivity.openImage, so the Context must be a PictureActivity. Each bind on
 * Android N and above also switches off StrictMode's file-URI exposure check through reflection.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.cyveria.filemanager.Utils.Activity.PictureActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter{

    private ArrayList<String> paths;
    /**
     * Universal Image Loader options: cache in memory and on disk, follow EXIF orientation, clear
     * the view before loading, and decode as RGB_565, which uses 2 bytes per pixel instead of 4
     * for ARGB_8888.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Maps position to ticked state, and unset positions read as false.
     */
    private SparseBooleanArray checkedStates;
    private Context context;
    String clickedPath;
    /**
     * Fixed for the adapter's lifetime, so hiding checkboxes in bindHolder never needs undoing.
     */
    private boolean showCheckBoxes;

    CompoundButton.OnCheckedChangeListener checkListener = new CheckListener();

    public PictureAdapter(Context context, ArrayList<String> paths, boolean showCheckBoxes) {
        this.context = context;
        this.paths = paths;
        this.showCheckBoxes = showCheckBoxes;
        this.checkedStates = new SparseBooleanArray();
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Returns the ticked paths in list order; for example, paths [p0, p1, p2] with 0 and 2 ticked
     * gives [p0, p2].
     */
    public ArrayList<String> getSelectedItems(){
        ArrayList<String> selected = new ArrayList<>();
        for(int i = 0; i < paths.size() ; i++){
            if(checkedStates.get(i))
                selected.add(paths.get(i));
        }
        return selected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // The second argument is the view type despite its name, and it is passed straight to
        // createHolder.
        return createHolder(viewGroup, position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it shifts when earlier paths are added or removed.
        return position;
    }

    @NonNull
    public PictureHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pic, parent, false);
        return new PictureHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        bindHolder((PictureHolder)holder, position);
    }

    public void bindHolder(@NonNull final PictureHolder holder, final int position) {

        // The checkbox is only ever hidden, never shown again, which matches the fixed flag.
        if(!showCheckBoxes) holder.checkBox.setVisibility(View.GONE);

        // Glide loads the image from the path string in the background into imageView.
        Glide.with(context)
                .load(paths.get(position))
                .into(holder.imageView);


        // The tag is set before setChecked, so a callback from the listener left on a reused
        // holder writes the unchanged value under the new position.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(checkedStates.get(position));
        holder.checkBox.setOnCheckedChangeListener(checkListener);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read at tap time by the position captured at bind time.
                clickedPath = paths.get(position);
                ((PictureActivity)context).openImage(clickedPath);
            }
        });

        // Allow file:// URIs to be shared with other apps on Android N and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            try {
                // disableDeathOnFileUriExposure is a static StrictMode method, found by name at
                // run time, so invoke is given null as its target.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                // A failure here is only printed; binding carries on with the policy unchanged.
                e.printStackTrace();
            }
        }


    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        /**
         * Hidden with GONE when showCheckBoxes is false, so it then takes no space in the row.
         */
        private final CheckBox checkBox;
        private final ImageView imageView;

        public PictureHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            imageView = itemView.findViewById(R.id.imagev);
        }
    }

    class CheckListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is the Integer position set in bindHolder.
            int index = (int)buttonView.getTag();
            checkedStates.put(index, isChecked);
            ((PictureActivity)context).updateFabVisibility();
        }
    }
}
