/*
 * Lists AppItem entries as cards that show the app name and an icon Glide loads from the item's
 * icon value. Tapping a card first asks AppConfig.isNetworkAvailable. If it returns true, the
 * item's link is opened with an ACTION_VIEW intent; otherwise a short toast asks the user to
 * connect. The framework callbacks delegate to createHolder and bindHolder, which work with the
 * concrete LinkHolder type.
 */
package unnamed;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AppLinkAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<AppItem> apps;
    LayoutInflater inflater;
    /**
     * Holds the most recently inflated row; each createHolder call overwrites it.
     */
    View itemView;
    int position = 0;

    public AppLinkAdapter(Context context, ArrayList<AppItem> appObjects){
        this.context = context;
        this.apps = appObjects;
        // The inflater is taken from the constructor's context, and createHolder uses it for every
        // row.
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemCount() {
        return apps.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder( @NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by createHolder.
        bindHolder((LinkHolder)holder,position);
    }

    @NonNull
    public LinkHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = inflater.inflate(R.layout.app_link_item,parent,false);
        return new LinkHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void bindHolder(@NonNull final LinkHolder holder, final int position) {
        holder.nameView.setText(apps.get(position).getAppName());
        // Glide loads the icon asynchronously from whatever reference getAppIcon returns and sets
        // it on iconView when it is ready.
        Glide.with(context).load(apps.get(position).getAppIcon()).into(holder.iconView);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not at bind time, so a row bound while
                // offline still opens once the network returns.
                boolean isConnected = AppConfig.isNetworkAvailable(context);
                if (isConnected) {
                    // The link is looked up when the card is tapped, using the position captured
                    // at bind time.
                    Uri downloadUrl = Uri.parse(apps.get(position).getAppLink());
                    Intent launchActivity = new Intent(Intent.ACTION_VIEW, downloadUrl);
                    // setFlags replaces all flags on the intent with these two, rather than adding
                    // to existing ones.
                    launchActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(launchActivity);
                } else {
                    Toast.makeText(context,"Please Connect Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    public class LinkHolder extends RecyclerView.ViewHolder{
        /**
         * The view with id card is a TextView and is the tap target that opens the link.
         */
        TextView cardView;
        ImageView iconView;
        TextView nameView;
        RelativeLayout linkLayout;
        public LinkHolder(@NonNull View itemView) {
            super(itemView);
            cardView =  itemView.findViewById(R.id.card);
            iconView = itemView.findViewById(R.id.appIcon);
            nameView = itemView.findViewById(R.id.appName);
            linkLayout= itemView.findViewById(R.id.appLinkLayout);

        }
    }

}
