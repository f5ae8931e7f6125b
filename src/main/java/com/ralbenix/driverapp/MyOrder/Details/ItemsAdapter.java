/*
 * Adapts a list of ItemModel entries to a RecyclerView, one item_dish row per entry.
 * onCreateViewHolder inflates the row, and ViewHolder looks up its two text views once, so
 * onBindViewHolder only copies an entry's item and menu-items strings into them. The adapter keeps
 * the caller's list reference rather than a copy, so the row count follows that list, and changes
 * made to it appear after a notify call.
 */
package com.ralbenix.driverapp.MyOrder.Details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.driverapp.R;

import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder>{
    private List<ItemModel> list ;
    Context context;

    public ItemsAdapter(Context context, List<ItemModel> list) {
        this.list = list;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dish,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ItemModel itemModel = list.get(position);

        holder.textItem.setText(itemModel.getItem());
        holder.textMenuItem.setText(itemModel.getMenuItems());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textItem,textMenuItem;

        public ViewHolder(View itemView) {
            super(itemView);


            textItem = itemView.findViewById(R.id.textItem);
            textMenuItem = itemView.findViewById(R.id.textMenuItem);

        }
    }
}
