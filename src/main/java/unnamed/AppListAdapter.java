/*
 * Lists installed-app entries (AppItem2) with title, package name, size text and icon, plus an
 * uninstall button and an info button on each row. Uninstall stores the package name in the shared
 * static AppConfig.appPackageName and starts an ACTION_DELETE intent for that package. Info copies
 * the entry's title, formatted install date, version code and name, size text and package name
 * into AppConfig static fields, then starts AppInfoActivity. Nothing goes into that intent, so the
 * static fields are the only way the details travel with it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveria.filemanager.Utils.Activity.AppInfoActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    private List<AppItem2> items;
    private LayoutInflater inflater;
    /**
     * Scratch value overwritten on each info tap; it holds the raw install time passed to the Date
     * constructor.
     */
    private long installDate;
    public Context context;

    public AppListAdapter(Context context, List<AppItem2> objects){
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        items = objects;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds holders through createHolder.
        bindHolder((AppHolder)holder,position);
    }

    @NonNull
    public AppHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the parent's context into file_app_item and are not attached yet;
        // RecyclerView attaches them.
        View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.file_app_item, parent, false);
        return new AppHolder(v);
    }

    public void bindHolder(@NonNull final AppHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getTitle());
        holder.packageView.setText(items.get(position).getPackageName());
        holder.sizeView.setText(items.get(position).getSizeText());
        holder.iconView.setImageDrawable(items.get(position).getIcon());
        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package name is what follows "package:" in the delete request, e.g.
                // "a.b" gives "package:a.b".
                String pack = items.get(position).getPackageName();
                // The package name is written to the shared static field first, and the delete
                // request below is built from that field.
                AppConfig.appPackageName = pack;

                Intent uninstall = new Intent(Intent.ACTION_DELETE);
                uninstall.setData(Uri.parse("package:" + AppConfig.appPackageName));
                context.startActivity(uninstall);
            }
        });
        holder.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConfig.appName = items.get(position).getTitle();
                // Date(long) reads this value as milliseconds since the epoch.
                installDate = items.get(position).getInstallTime();
                Date date = new Date(installDate);
                // The dd/MM/yyyy pattern uses the default time zone. For example, an install time
                // of 0 shows as 01/01/1970 in UTC but as 31/12/1969 in a zone behind UTC.
                DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                String installDateText = format.format(date);
                AppConfig.appInstallDate = installDateText;
                AppConfig.appVersionCode = items.get(position).getVersionCode();
                AppConfig.appVersionName = items.get(position).getVersionName();
                AppConfig.appSize = items.get(position).getSizeText();
                AppConfig.appPackageName = items.get(position).getPackageName();

                // Every AppConfig field this row supplies is set above, before the activity
                // starts.
                context.startActivity(new Intent(context, AppInfoActivity.class));
            }
        });
    }



    /**
     * packageView is bound to the view with id app_version but is filled with the package name.
     */
    static class AppHolder extends  RecyclerView.ViewHolder{
        TextView nameView;
        TextView sizeView;
        TextView packageView;
        ImageView iconView;
        ImageView uninstallButton;
        ImageView infoButton;
        public AppHolder(View view){
            super(view);
            nameView = view.findViewById(R.id.app_title);
            sizeView = view.findViewById(R.id.app_size);
            packageView = view.findViewById(R.id.app_version);
            iconView = view.findViewById(R.id.app_icon);
            uninstallButton = view.findViewById(R.id.uninstall_btn);
            infoButton = view.findViewById(R.id.info_btn);

        }
    }
}
