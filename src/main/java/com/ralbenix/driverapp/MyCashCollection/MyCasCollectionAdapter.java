/*
 * Shows a list of cash-collection records as rows, one row per MyCollectionModel, using the
 * item_my_case_collection_list layout. The list passed in is kept by reference, so the owner
 * changes it and then calls notifyDataSetChanged to make the rows follow. onBindViewHolder copies
 * four text fields as they are and passes the cash value through AmountFormat.inPounds.
 */
package com.ralbenix.driverapp.MyCashCollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.driverapp.R;
import com.ralbenix.driverapp.Utils.AmountFormat;

import java.util.List;

public   class MyCasCollectionAdapter extends RecyclerView.Adapter<MyCasCollectionAdapter.ViewHolder> {

    Context context;

    /**
     * Kept by reference, not copied, so getItemCount and onBindViewHolder read the caller's
     * current list on each call; edits must be done before the matching notify call.
     */
    private List<MyCollectionModel> list;

    public MyCasCollectionAdapter(Context context,List<MyCollectionModel> list) {
        this.list = list;
        this.context=context;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_case_collection_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MyCollectionModel obj = list.get(position);

        holder.textDelveryNo.setText(obj.getDeliveryNo());
        holder.textDeliveryDate.setText(obj.getDeliveryDate());
        holder.textOrderNo.setText(obj.getOrderNo());
        holder.textPostCode.setText(obj.getPostCode());

        // If formatting throws, the stack trace is printed and the cash cell keeps the text it
        // held before, which for a reused holder is an earlier row's value.
        try {
            holder.textCashCollected.setText(AmountFormat.inPounds(String.valueOf(obj.getCashCollected())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up each row view once when the holder is made, so binding a recycled row only has to
     * set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textDelveryNo ,textDeliveryDate,textOrderNo,textPostCode,textCashCollected;
        public Button btnDetails;

        public ViewHolder(View view) {
            super(view);


            textDelveryNo = view.findViewById(R.id.textDelveryNo);
            textDeliveryDate = view.findViewById(R.id.textDeliveryDate);
            textOrderNo = view.findViewById(R.id.textOrderNo);
            textPostCode = view.findViewById(R.id.textPostCode);
            textCashCollected = view.findViewById(R.id.textCashCollected);
            btnDetails = view.findViewById(R.id.btnDetails);


        }

    }

}
