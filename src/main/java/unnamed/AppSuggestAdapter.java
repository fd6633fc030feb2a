/*
 * Lists suggested apps (AppItem) as cards, inflated from app_suggest_item, with a name and a
 * Glide-loaded icon. A tap checks AppConfig.isNetworkAvailable. When it is true, the item's link
 * opens through an ACTION_VIEW intent; when it is false, a short toast asks for a connection.
 * onCreateViewHolder and onBindViewHolder only forward to createHolder and bindHolder, which use
 * the concrete SuggestHolder type.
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

public class AppSuggestAdapter extends RecyclerView.Adapter {

    Context context;
    ArrayList<AppItem> apps;
    LayoutInflater inflater;
    /**
     * Keeps the last row that createHolder inflated; it is replaced on every call.
     */
    View itemView;
    int position = 0;

    public AppSuggestAdapter(Context context, ArrayList<AppItem> appObjects){
        this.context = context;
        this.apps = appObjects;
        // The inflater comes from the constructor's context and is used for every row inflated
        // here.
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
        // The cast is valid because every holder here comes from createHolder.
        bindHolder((SuggestHolder)holder,position);
    }

    @NonNull
    public SuggestHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        itemView = inflater.inflate(R.layout.app_suggest_item,parent,false);
        return new SuggestHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void bindHolder(@NonNull final SuggestHolder holder, final int position) {
        holder.nameView.setText(apps.get(position).getAppName());
        // The icon reference from getAppIcon is loaded by Glide in the background and placed into
        // iconView.
        Glide.with(context).load(apps.get(position).getAppIcon()).into(holder.iconView);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network state is checked at each tap, so the outcome can differ between taps
                // on the same card.
                boolean isConnected = AppConfig.isNetworkAvailable(context);
                if (isConnected) {
                    // The link is fetched at tap time by the position captured when the row was
                    // bound.
                    Uri downloadUrl = Uri.parse(apps.get(position).getAppLink());
                    Intent launchActivity = new Intent(Intent.ACTION_VIEW, downloadUrl);
                    // setFlags overwrites any flags already on the intent with these two.
                    launchActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(launchActivity);
                } else {
                    Toast.makeText(context,"Please Connect Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });



    }

    public class SuggestHolder extends RecyclerView.ViewHolder{
        /**
         * The card tap target is a TextView bound to the view with id card.
         */
        TextView cardView;
        ImageView iconView;
        TextView nameView;
        RelativeLayout linkLayout;
        public SuggestHolder(@NonNull View itemView) {
            super(itemView);
            cardView =  itemView.findViewById(R.id.card);
            iconView = itemView.findViewById(R.id.appIcon);
            nameView = itemView.findViewById(R.id.appName);
            linkLayout = itemView.findViewById(R.id.appLinkLayout);
        }
    }

}
