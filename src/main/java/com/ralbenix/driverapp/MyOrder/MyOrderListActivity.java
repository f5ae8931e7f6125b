/*
 * Shows a delivery driver's orders and a month-to-date earnings summary. onCreate binds the
 * summary views, builds the header, list and adapter, and wires the menu icon. When a connection
 * is available, it posts the stored driver ID to the order-list endpoint. A successful order
 * response fills arrMyOrder, sums CashEarning into amount, and only then requests the current
 * month's cash collections, whose CashCollected values are summed into cashOnDelivery. That second
 * response combines both sums into the total, cash-on-delivery and online figures, so amount must
 * be complete before it arrives.
 */
package com.ralbenix.driverapp.MyOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.driverapp.Constant.Common;
import com.ralbenix.driverapp.LoginActivity;
import com.ralbenix.driverapp.MyAccount.MyAccountActivity;
import com.ralbenix.driverapp.MyCashCollection.MyCollectionModel;
import com.ralbenix.driverapp.R;
import com.ralbenix.driverapp.Utils.InternetConnection;
import com.ralbenix.driverapp.Utils.PreferenceConnector;
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    private RecyclerView recy_View;
    /**
     * Holds a MyOderAdapter bound to arrMyOrder. Rows are added to that same list in place and
     * shown through notifyDataSetChanged, so the list must not be replaced with a new instance.
     */
    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;
    List<MyOrderModel> arrMyOrder;
    /**
     * One dialog shared by both requests: each shows it in onStart and dismisses it in onFinish.
     */
    ProgressDialog pDialog;

    TextView textActivitySince,textTotalOrder,textTotalAount,textTotalCustomer,textTotalCashOnDeliver,textTotalOnlinePayment;


    /**
     * amount sums CashEarning over the order list, and cashOnDelivery sums CashCollected over this
     * month's collections. Both are reset when an order-list response arrives.
     */
    double amount = 0, cashOnDelivery = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        // The action bar is hidden because the layout's own header (textHeader, imvHeader) takes
        // its place.
        getSupportActionBar().hide();
        textActivitySince = findViewById(R.id.textActivitySince);
        textTotalOrder = findViewById(R.id.textTotalOrder);
        textTotalAount = findViewById(R.id.textTotalAount);
        textTotalCustomer = findViewById(R.id.textTotalCustomer);
        textTotalCashOnDeliver = findViewById(R.id.textTotalCashOnDeliver);
        textTotalOnlinePayment = findViewById(R.id.textTotalOnlinePayment);



        inItView();
        clickEvent();

        // Without a connection, the user only sees a toast. The list and the totals keep their
        // initial contents, and nothing retries later.
        if (InternetConnection.checkConnection(MyOrderListActivity.this)) {

          myOrderListForDriverApp();
        } else {
            Toast.makeText(MyOrderListActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The popup is inflated on every tap of the shutdown icon. Its item clicks go to this
     * activity's onMenuItemClick because the activity is passed as the listener.
     */
    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(MyOrderListActivity.this, view);
                popup.setOnMenuItemClickListener(MyOrderListActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    private void inItView() {
        pDialog = new ProgressDialog(this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Orders");

        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.orders_header);

        recy_View = findViewById(R.id.recy_View);
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip relayout on data changes.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);

        arrMyOrder = new ArrayList<>();

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");

        Date date = Calendar.getInstance().getTime();
        // The pattern yields an abbreviated day name, a two-digit day, a short month name and a
        // four-digit year in the default locale. The same string feeds both textDate and the
        // activity-since label.
        SimpleDateFormat df = new SimpleDateFormat("E dd MMM yyyy");
        String formattedDate = df.format(date);

        textDate.setText(formattedDate);
        textActivitySince.setText("Activity Since : "+formattedDate);


        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));

        adapter = new MyOderAdapter(this,arrMyOrder);
        recy_View.setAdapter(adapter);
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_logout:
                // Deleting the stored preferences also removes KEY_DELIVERY_ID, which both
                // requests read. finish() keeps back navigation from returning to this screen
                // after logout.
                PreferenceConnector.delete(MyOrderListActivity.this);
                startActivity(new Intent(MyOrderListActivity.this, LoginActivity.class));
                finish();
                return true;
            case R.id.item_myProfile:
                startActivity(new Intent(MyOrderListActivity.this, MyAccountActivity.class));
                default:
                    return false;

        }
    }



    /**
     * Posts {"DriverID": id} as a JSON body and turns the returned JSON array into MyOrderModel
     * rows. It totals their CashEarning and then chains to cashCollectionsListDetails.
     */
    protected void myOrderListForDriverApp() {

        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();

        try {
            // A missing driver ID is sent as the empty string, not omitted.
            jsonParams.put("DriverID", PreferenceConnector.readString(MyOrderListActivity.this, "KEY_DELIVERY_ID", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            // If the body cannot be built, the method logs and returns before any request, so the
            // dialog is never shown.
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(context, Common.BASE_URL + Common.MY_ORDER_LIST_FOR_DRIVER_APP, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                // A non-cancelable dialog stops the back key from dismissing it while the request
                // is running.
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset.
                String response = new String(responseBody);
                // Both sums start from zero here, so cashOnDelivery is also cleared before the
                // chained collections request adds to it.
                amount = 0;
                cashOnDelivery = 0;
                try {
                    // The body must be a top-level JSON array. Anything else throws JSONException,
                    // which is only printed, leaving the list and the totals unchanged.
                    JSONArray jsonArray = new JSONArray(response);
                    int totalRecords = jsonArray.length();
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            MyOrderModel myOrderModel = new MyOrderModel();
                            myOrderModel.setOrderNo(jsonObject.getString("OrderNumber"));
                            myOrderModel.setCustomerNo(jsonObject.getString("CustomerID"));

                            myOrderModel.setCashEarning(jsonObject.getString("CashEarning"));
                            // CashEarning must be a numeric string, since Double.valueOf throws
                            // NumberFormatException, which the JSONException catch does not cover.
                            // For example, records with "12.50" and "7.5" leave amount at 20.0.
                            amount += Double.valueOf(jsonObject.getString("CashEarning"));

                            arrMyOrder.add(myOrderModel);
                        }

                        // The collections request starts only after every CashEarning is in
                        // amount, because its success handler uses amount. With an empty array, it
                        // is never sent and the summary fields keep their layout text.
                        cashCollectionsListDetails();
                        adapter.notifyDataSetChanged();
                        // The order total is the number of array records, counted before the loop.
                        textTotalOrder.setText(String.valueOf(totalRecords));
                        textTotalCustomer.setText(String.valueOf(totalRecords));


                    } else {
                        Toast.makeText(MyOrderListActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure is only logged, with no message to the user. onFinish also dismisses the
                // dialog after both success and failure.
                Log.d("HTTP", "Post...");

                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);

            }
        });
    }

    /**
     * Posts the driver ID with a month-to-date StartDate and EndDate and sums the returned
     * CashCollected values into cashOnDelivery. It then writes the total, cash-on-delivery and
     * online amounts using the amount left by the order-list response.
     */
    public void cashCollectionsListDetails() {

        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();

        try {
            // From the first day of the current month up to today
            Calendar calendar = Calendar.getInstance();
            // Only the day of month changes and the current time of day is kept, which does not
            // matter because just the yyyy-MM-dd date part is sent.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            long startDate = calendar.getTimeInMillis();
            String fromDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(startDate));

            Calendar today = Calendar.getInstance();
            long endDate = today.getTimeInMillis();
            String toDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(endDate));

            jsonParams.put("DriverID", PreferenceConnector.readString(MyOrderListActivity.this, "KEY_DELIVERY_ID", ""));
            jsonParams.put("StartDate", fromDate);
            jsonParams.put("EndDate", toDate);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(this, Common.BASE_URL + Common.CASH_COLLECTION_LIST_DETAILS_FOR_DRIVER_APP, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                        // An empty array skips the loop and leaves cashOnDelivery at 0, so the
                        // totals are still written and the online figure equals amount.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            MyCollectionModel myCollectionModel = new MyCollectionModel();
                            myCollectionModel.setDeliveryNo(jsonObject.getString("DeliverNo"));
                            myCollectionModel.setDeliveryDate(jsonObject.getString("DeliveryDate"));
                            myCollectionModel.setOrderNo(jsonObject.getString("OrderNumber"));
                            myCollectionModel.setPostCode(jsonObject.getString("Postcode"));
                            myCollectionModel.setCashCollected(jsonObject.getString("CashCollected"));

                            // As with CashEarning, CashCollected must parse as a number or
                            // Double.valueOf throws NumberFormatException.
                            cashOnDelivery += Double.valueOf(jsonObject.getString("CashCollected"));

                        }
                        double totalOnline = 0;
                        // The "##.##" pattern prints at most two decimals and drops trailing
                        // zeros, so 20.0 shows as "£20" and 7.5 shows as "£7.5".
                        textTotalAount.setText("£"+new DecimalFormat("##.##").format(amount));
                        // totalOnline is the absolute difference of the two sums. For example,
                        // amount 50 and cashOnDelivery 20 give 30, and amount 20 and
                        // cashOnDelivery 50 also give 30. The cash-on-delivery text is the same on
                        // both branches.
                        if (amount >= cashOnDelivery) {
                            totalOnline = amount - cashOnDelivery;
                            textTotalCashOnDeliver.setText("£"+new DecimalFormat("##.##").format(cashOnDelivery));
                        } else {

                            totalOnline = cashOnDelivery - amount;
                            textTotalCashOnDeliver.setText("£"+new DecimalFormat("##.##").format(cashOnDelivery));
                        }
                        // The online figure is written after the branch so that it covers both
                        // cases.
                        textTotalOnlinePayment.setText("£"+new DecimalFormat("##.##").format(totalOnline));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");

                // As in the order-list request, failure only logs, and onFinish dismisses the
                // shared dialog again.
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);

            }
        });
    }
}
