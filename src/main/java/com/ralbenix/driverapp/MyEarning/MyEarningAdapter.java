/*
 * Binds a list of earning records to rows showing delivery number, date, distance and a formatted
 * amount. Tapping a row's amount writes a mode flag and the row's order number into static fields
 * of Common, then opens DeliveryDetailsActivity.
 */
package com.ralbenix.driverapp.MyEarning;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.driverapp.Constant.Common;
import com.ralbenix.driverapp.MyDeliveries.DeliveryDetailsActivity;
import com.ralbenix.driverapp.R;
import com.ralbenix.driverapp.Utils.AmountFormat;

import java.util.List;

public class MyEarningAdapter extends RecyclerView.Adapter<MyEarningAdapter.ViewHolder> {
    /**
     * Stored as passed and never copied, so later changes to this list appear only after the
     * adapter is notified.
     */
    private List<MyEarningModel> list;
    Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textDelveryNo, textDeliveryDate, textDistance,textAmountEarned;
        public Button btnDetails;

        public ViewHolder(View view) {
            super(view);
            textDelveryNo = view.findViewById(R.id.textDelveryNo);
            textDeliveryDate = view.findViewById(R.id.textDeliveryDate);
            textDistance = view.findViewById(R.id.textDistance);
            textAmountEarned = view.findViewById(R.id.textAmountEarned);
            btnDetails = view.findViewById(R.id.btnDetails);
        }
    }

    public MyEarningAdapter(Context context, List<MyEarningModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_earning_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyEarningAdapter.ViewHolder holder, int position) {

        final MyEarningModel myList = list.get(position);
        holder.textDelveryNo.setText(myList.getDeliveryNo());
        holder.textDeliveryDate.setText(myList.getDeliveryDate());
        holder.textDistance.setText(myList.getDistance());

        // If formatting throws, the exception is only logged, and a recycled holder keeps the
        // amount text from its earlier row.
        try {
            holder.textAmountEarned.setText(AmountFormat.inPounds(String.valueOf(myList.getAmountearned())));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The click is set on the amount text, not on btnDetails, and uses the captured final
        // model for this position.
        holder.textAmountEarned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are set before startActivity so they already hold this row's values
                // when the activity starts.
                Common.strClickOnPaymentDetails="PAYMENT";
                Common.strOrderNo=myList.getOrderNo();
                context.startActivity(new Intent(context, DeliveryDetailsActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the same list as onBindViewHolder.
        return list.size();
    }
}
