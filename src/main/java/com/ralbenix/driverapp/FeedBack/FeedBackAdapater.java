/*
 * Binds each FeedBackModel in the activity's list to a row showing delivery number, delivery date,
 * order number and feedback text. Each row's Details button stores that row's order number in
 * Common.orderNo and starts FeedbackDetailsActivity, which reads the field to know which order to
 * load. The list is held by reference, so the row count follows whatever the owning activity adds
 * once it notifies.
 */
package com.ralbenix.driverapp.FeedBack;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.driverapp.Constant.Common;
import com.ralbenix.driverapp.R;

import java.util.List;

public class FeedBackAdapater extends RecyclerView.Adapter<FeedBackAdapater.ViewHolder> {

    private List<FeedBackModel> list;
    Context context;

    public FeedBackAdapater(Context context, List<FeedBackModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // while leaving RecyclerView to attach the view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_feed_back_list, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Declared final so the click listener captures the model bound at this position.
        final FeedBackModel myList = list.get(i);
        viewHolder.textDelveryNo.setText(myList.getDeliveryNo());
        viewHolder.textDeliveryDate.setText(myList.getDeliveryDate());
        viewHolder.textOrderNo.setText(myList.getOrderNo());
        viewHolder.textCustomerFeedback.setText(myList.getCustomerFeedBack());
        viewHolder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be written before startActivity, because the details screen reads
                // Common.orderNo when it builds its request in onCreate.
                Common.orderNo=myList.getOrderNo();
                context.startActivity(new Intent(context, FeedbackDetailsActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once at inflation, so binding only sets their text and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textDelveryNo,textDeliveryDate, textOrderNo,textCustomerFeedback;
        public Button btnDetails;
        public ViewHolder(View itemView) {
            super(itemView);
            textDelveryNo = itemView.findViewById(R.id.textDelveryNo);
            textDeliveryDate = itemView.findViewById(R.id.textDeliveryDate);
            textOrderNo = itemView.findViewById(R.id.textOrderNo);
            textCustomerFeedback = itemView.findViewById(R.id.textCustomerFeedback);
            btnDetails = itemView.findViewById(R.id.btnDetails);

        }
    }

}
