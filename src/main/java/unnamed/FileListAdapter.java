/*
 * Shows files in a RecyclerView, one row per File, with its name, a folder or file icon and a size
 * from FileHelper. Row clicks and long clicks go to an OnFileActionListener. The list handed in
 * through setFiles is shown as given, with no sorting or filtering here.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveria.filemanager.R;

import java.io.File;
import java.util.List;

/**
 * FileListAdapter list files in a directory
 *
 */
public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    private List<File> files;
    private FileHelper fileHelper;
    private OnFileActionListener listener;

    public FileListAdapter(Context context) {
        this.context = context;
        fileHelper = new FileHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_item, parent, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bind installs new click listeners that capture that row's file, so a recycled view
        // reports the file it now shows.
        final File file = files.get(position);
        FileViewHolder vh = (FileViewHolder) holder;
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener set by setListener, which must be set before rows are tapped.
                listener.onFileClicked(file);
            }
        });
        vh.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onFileLongClicked(file);
                // Returning true consumes the long press, so it does not also fire a normal click.
                return true;
            }
        });
        vh.titleView.setText(file.getName());
        int icon = file.isDirectory()?R.drawable.browser_icon:R.drawable.baseline_insert_drive_file;
        vh.iconView.setImageResource(icon);
        // Visibility is reset on every bind because holders are reused across rows.
        vh.sizeView.setVisibility(View.VISIBLE);
        vh.sizeView.setText(fileHelper.getFileSize(file));
    }

    @Override
    public int getItemCount() {
        // Until setFiles is called the list is null, and the adapter reports no rows.
        return files != null?files.size():0;
    }

    /**
     * Only swaps the reference; the adapter must be notified before the new list appears.
     */
    public void setFiles(List<File> files) {
        this.files = files;
    }

    public void setListener(OnFileActionListener listener) {
        this.listener = listener;
    }

    static class FileViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, sizeView, dateView;
        ImageView iconView;

        FileViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            sizeView = itemView.findViewById(R.id.size);
            dateView = itemView.findViewById(R.id.date);
            iconView = itemView.findViewById(R.id.icon);
        }
    }

    public interface OnFileActionListener {
        public void onFileClicked(File file);
        public void onFileLongClicked(File file);
    }

}
