/*
 * Binds a list of orders into a RecyclerView, one inflated item_my_order_list row per
 * MyOrderModel, showing order number, customer number and a cash-earning amount formatted through
 * AmountFormat. Tapping a row's details button writes that row's order number into the static
 * Common.orderNo and then starts MyOrderDetailsActivity, which reads the same field to request the
 * order. The field must therefore be set before the activity starts.
 */
package com.ralbenix.driverapp.MyOrder;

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
import com.ralbenix.driverapp.Utils.AmountFormat;

import java.util.List;

public class MyOderAdapter extends RecyclerView.Adapter<MyOderAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's later changes show only after the caller
     * notifies this adapter; getItemCount reads its size on every layout pass.
     */
    private List<MyOrderModel> list ;
    Context context;

    public MyOderAdapter(Context c, List<MyOrderModel> list) {
        this.list = list;
        this.context = c;


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textOrderNo, textCustomerNo, textCaseEarning;
        public Button btnDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so rebinding a recycled row only sets text.
            textOrderNo = itemView.findViewById(R.id.textOrderNo);
            textCustomerNo = itemView.findViewById(R.id.textCustomerNo);
            textCaseEarning = itemView.findViewById(R.id.textCaseEarning);
            btnDetails=itemView.findViewById(R.id.btnDetails);

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_order_list, parent, false);

        return new ViewHolder(view);
    }




    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MyOrderModel myList = list.get(position);

        holder.textOrderNo.setText(myList.getOrderNo());
        holder.textCustomerNo.setText(myList.getCustomerNo());
        // The raw value is set first so it stays on screen if the formatting below throws;
        // otherwise the formatted text replaces it.
        holder.textCaseEarning.setText(myList.getCashEarning());

        // Pads by counting non-space characters from the decimal point on: "125" gives "£ 125.00",
        // "12." gives "£ 12.00", "2.5" gives "£ 2.50", and "12.50" is shown as "£ 12.50" unchanged.
        try{
            holder.textCaseEarning.setText(AmountFormat.inPounds(String.valueOf(myList.getCashEarning())));

        }catch (Exception e){
            e.printStackTrace();
        }

        holder.btnDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // myList is final and captured on each bind, so a recycled row's button always opens
              // the order it was last bound to.
              Common.orderNo= myList.getOrderNo();
                context.startActivity(new Intent(context, MyOrderDetailsActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
