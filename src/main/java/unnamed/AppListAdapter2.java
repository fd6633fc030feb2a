/*
 * RecyclerView adapter that shows a list of AppItem2 rows, each inflated from the item_apps
 * layout. onCreateViewHolder inflates a row, and its holder looks up the child views once.
 * onBindViewHolder then copies an item's title, package name, size text and icon into those views.
 * The list is held by reference, so after it changes the caller must notify the adapter.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AppListAdapter2 extends RecyclerView.Adapter<AppListAdapter2.AppViewHolder>{
    private LayoutInflater inflater;
    private List<AppItem2> items;
    public Context context;

    public AppListAdapter2(Context context, List<AppItem2> items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
    }

    @Override
    @NonNull
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the XML are applied.
        View videoView = layoutInflater.inflate(R.layout.item_apps, parent, false);
        return new AppViewHolder(videoView);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        holder.packageView.setText(items.get(position).getPackageName());
        holder.sizeView.setText(items.get(position).getSizeText());
        holder.iconView.setImageDrawable(items.get(position).getIcon());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed above it.
        return position;
    }

    static class AppViewHolder extends RecyclerView.ViewHolder{
        ImageView iconView;
        TextView titleView;
        TextView packageView;
        TextView sizeView;
        ImageView statusView;
        ImageView actionView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.app_name);
            sizeView = itemView.findViewById(R.id.app_size);
            // The package name is shown in the view with id tv_date.
            packageView = itemView.findViewById(R.id.tv_date);
            iconView = itemView.findViewById(R.id.app_icon);
            statusView= itemView.findViewById(R.id.app_status);
            actionView=itemView.findViewById(R.id.iv_action);
        }
    }
}
