/*
 * Shows a list of strings, one per row, in the TextView with id texttv from the list_item_text
 * layout. The framework callbacks only forward to createHolder and bindHolder, which use the
 * concrete TextHolder type.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter{

    private List<String> items;
    private LayoutInflater inflater;

    public TextListAdapter(Context context, List<String> items) {
        this.items = items;
        // The inflater is built from the constructor's context, while createHolder inflates with
        // the parent's context.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        return createHolder(viewGroup, position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it changes whenever earlier strings are added or removed.
        return position;
    }

    @NonNull
    public TextHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View v =LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_text, parent, false);
        return new TextHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only returns holders from createHolder.
        bindHolder((TextHolder)holder, i);
    }

    public void bindHolder(@NonNull TextHolder holder, int i) {
        // The string at position i is shown as it is; a reused holder just has its text replaced.
        holder.textView.setText(items.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        public TextHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.texttv);
        }
    }

}
