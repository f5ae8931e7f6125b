/*
 * Shows a driver's cash collections for a chosen date range and totals them. onCreate finds the
 * summary views, builds the header, tabs and list in inItView, wires the tabs and menu in
 * clickEvent, then loads today. Each tab click restyles the four tabs, stores the range start in
 * startAndEndDate and the range tag in period, then calls cashCollectionsListDetails. That method
 * posts both values as JSON and, on success, refills arrCaseCollection, the same list the adapter
 * reads, then writes the count and summed amount into the summary views. A popup menu offers
 * logout and the profile screen.
 */
package com.ralbenix.driverapp.MyCashCollection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.driverapp.Constant.Common;
import com.ralbenix.driverapp.LoginActivity;
import com.ralbenix.driverapp.MyAccount.MyAccountActivity;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCaseCollectionListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Owned here and read directly by the adapter; it is cleared and refilled only in onSuccess.
     */
    List<MyCollectionModel> arrCaseCollection;
    RecyclerView.Adapter adapter;
    LinearLayoutManager linearLayoutManager;
    private RecyclerView recy_View;

    ProgressDialog pDialog;
    TextView textActivitySince,textTotalAount,textTotalDelivery,textTotalCustomer,textTotalCashOnDeliver,textTotalOnlinePayment;
    /**
     * Running total of the CashCollected values in the latest response, reset to 0 before each
     * parse loop.
     */
    double amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = 0;
        setContentView(R.layout.activity_my_case_collection);
        // The header text and image are set on the layout's own views in inItView, so the action
        // bar is hidden.
        getSupportActionBar().hide();

        // These summary views must be found before any response arrives, since onSuccess writes to
        // them.
        textActivitySince=findViewById(R.id.textActivitySince);
        textTotalAount=findViewById(R.id.textTotalAount);
        textTotalDelivery=findViewById(R.id.textTotalDelivery);
        textTotalCustomer=findViewById(R.id.textTotalCustomer);
        textTotalCashOnDeliver=findViewById(R.id.textTotalCashOnDeliver);
        textTotalOnlinePayment=findViewById(R.id.textTotalOnlinePayment);




        // inItView must run before clickEvent, which sets listeners on the tab fields that
        // inItView assigns. It must also run before the first fetch, which needs the pDialog, the
        // adapter and the startAndEndDate set there.
        inItView();

        clickEvent();
        // period must be set before cashCollectionsListDetails runs. That method calls
        // period.equalsIgnoreCase and would throw on null.
        if(InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
            period="TODAY";
          cashCollectionsListDetails();

        }else{
            // When offline at start, nothing is requested and the list stays empty until a tab is
            // tapped with a connection.
            Toast.makeText(this,R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
        }


    }
    /**
     * The four range tabs; only the selected one gets the filled background and white text, and
     * the others get the white background and black text.
     */
    TextView textToday,textyesterday,textThisweak,textThisMonth;
    public void clickEvent(){

        // Opens a popup built from R.menu.menu; its item clicks go to onMenuItemClick on this
        // activity.
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup=new PopupMenu(MyCaseCollectionListActivity.this,v);
                popup.setOnMenuItemClickListener(MyCaseCollectionListActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });

        textToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textToday.setBackground(getResources().getDrawable(R.drawable.today));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorWhite));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));
                // Today's date as yyyy-MM-dd, which the TODAY branch of cashCollectionsListDetails
                // sends as both StartDate and EndDate.
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(cal.getTimeInMillis());
                String outputDateString = outputFormat.format(date);
                startAndEndDate = outputDateString;
                // The connection check runs after restyling, so when offline the tab still looks
                // selected while the list keeps the previous range's rows.
                if(InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
                    period="TODAY";
                    cashCollectionsListDetails();

                }else{
                    Toast.makeText(MyCaseCollectionListActivity.this,"Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        textyesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorWhite));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));
                Calendar cal = Calendar.getInstance();
                // add rolls over months and years, so on the 1st this gives the last day of the
                // previous month; that one date becomes both StartDate and EndDate.
                cal.add(Calendar.DAY_OF_MONTH, -1);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(cal.getTimeInMillis());
                String outputDateString = outputFormat.format(date);
                startAndEndDate = outputDateString;
                if(InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
                    period="YESTARDAY";
                    cashCollectionsListDetails();

                }else{
                    Toast.makeText(MyCaseCollectionListActivity.this,"Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textThisweak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorWhite));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Go back to the Monday of the current week; Sunday counts as its last day
                int daysSinceMonday = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
                // Sunday's DAY_OF_WEEK is 1, so 1 - 2 = -1 and adding 7 gives 6 days back;
                // Wednesday gives 4 - 2 = 2 days back, and Monday gives 0 and stays on today.
                if (daysSinceMonday < 0) {
                    daysSinceMonday += 7;
                }
                // Adding a negative count to DAY_OF_WEEK moves the whole date back that many days,
                // crossing month ends as needed.
                calendar.add(Calendar.DAY_OF_WEEK, -daysSinceMonday);

                Date date = new Date(calendar.getTimeInMillis());

                String outputDateString = outputFormat.format(date);
                startAndEndDate = outputDateString;
                // Sets a static field on Common that outlives this screen; the request itself uses
                // period below.
                Common.strThisWeak ="THIS_WEAK";
                if(InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
                    period="THIS_WEAK";
                    cashCollectionsListDetails();

                }else{
                    Toast.makeText(MyCaseCollectionListActivity.this,"Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }



            }
        });

        textThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_month));

                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorWhite));
                Calendar cal = Calendar.getInstance();
                // Moves to the 1st of the current month and keeps the time of day; only the date
                // part is sent as StartDate, with today as EndDate from the request's fallback
                // branch.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(cal.getTimeInMillis());
                String outputDateString = outputFormat.format(date);
                startAndEndDate = outputDateString;
                // Stores a label on a static field of Common, separate from the THIS_MONTH tag put
                // in period.
                Common.strThisMonth="THIS MONTH";
                if(InternetConnection.checkConnection(MyCaseCollectionListActivity.this)) {
                    period="THIS_MONTH";
                    cashCollectionsListDetails();

                }else{
                    Toast.makeText(MyCaseCollectionListActivity.this,"Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void inItView() {

        // One dialog is created here and reused by every request: onStart shows it, and onFailure
        // and onFinish dismiss it.
        pDialog = new ProgressDialog(this);

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Cash Collection");
        ImageView imvHeader =findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.cash_collection_header);
        TextView textDate =findViewById(R.id.textDate);
        TextView textUserName =findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        textToday = findViewById(R.id.textToday);
        textyesterday = findViewById(R.id.textyesterday);
        textThisweak = findViewById(R.id.textThisweak);
        textThisMonth = findViewById(R.id.textThisMonth);
        textToday.setBackground(getResources().getDrawable(R.drawable.today));
        textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
        textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
        textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

        Date currentDate  = Calendar.getInstance().getTime();

        // The pattern gives a short weekday, day, short month and year in the default locale; the
        // result appears in both the header date and the Activity Since line.
        SimpleDateFormat sdf = new SimpleDateFormat("E dd MMM yyyy");
        String formattedDate = sdf.format(currentDate);
        textDate.setText(formattedDate);
        textActivitySince.setText("Activity Since : "+formattedDate);

        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // The first range start is today, matching the TODAY tab that starts highlighted, so the
        // first fetch from onCreate asks for today only.
        startAndEndDate = outputFormat.format(new Date());

        //For RecyclerView Code
        recy_View = findViewById(R.id.recy_View);
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // relayout of itself when rows change.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);
        arrCaseCollection = new ArrayList<>();

        Drawable dividerDrawable = ContextCompat.getDrawable(MyCaseCollectionListActivity.this ,R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));

        // The adapter gets the same list object; onSuccess changes arrCaseCollection in place and
        // notifies, and never replaces it.
        adapter = new MyCasCollectionAdapter(this,arrCaseCollection);
        recy_View.setAdapter(adapter);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true only for logout; the profile case opens that screen but returns false, as
        // any other item does.
        switch (item.getItemId()){
            case R.id.item_logout:
                // Logout calls PreferenceConnector.delete, opens the login screen and finishes
                // this one, so Back does not return here.
                PreferenceConnector.delete(MyCaseCollectionListActivity.this);
                startActivity(new Intent(MyCaseCollectionListActivity.this, LoginActivity.class));
                finish();
                return true;
            case R.id.item_myProfile:
                startActivity(new Intent(MyCaseCollectionListActivity.this, MyAccountActivity.class));
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * period holds the selected range tag. startAndEndDate holds that range's start date as
     * yyyy-MM-dd.
     */
    String period,startAndEndDate;

    /**
     * Posts DriverID with a StartDate and EndDate to the cash collection endpoint and rebuilds the
     * list and totals from the JSON array returned. TODAY and YESTARDAY send one date as both
     * bounds, while THIS_WEAK and every other tag send startAndEndDate through today. On a
     * Wednesday, for example, the week tab asks for Monday through Wednesday.
     */
    public void cashCollectionsListDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;

        JSONObject jsonParams = new JSONObject();
        try {

            Calendar cal = Calendar.getInstance();
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(cal.getTimeInMillis());
            String outputDateString = outputFormat.format(date);

            // DriverID is read from the stored KEY_DELIVERY_ID, or is an empty string if nothing
            // is stored.
            jsonParams.put("DriverID", PreferenceConnector.readString(MyCaseCollectionListActivity.this,"KEY_DELIVERY_ID",""));
            if(period.equalsIgnoreCase("TODAY")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", startAndEndDate);
            }else if(period.equalsIgnoreCase("YESTARDAY")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", startAndEndDate);
            }else if(period.equalsIgnoreCase("THIS_WEAK")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", outputDateString);
            }else{
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", outputDateString);
            }

        } catch(JSONException e) {
            e.printStackTrace();
        }
        try {
            entity = new StringEntity(String.valueOf(jsonParams),"UTF-8");
        } catch (IllegalArgumentException e) {
            // If the entity cannot be built, the method returns before any request, so the dialog
            // is never shown and the list is left unchanged.
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }
        // The post returns at once; the handler methods below run later as the request starts and
        // the response arrives.
        client.post(MyCaseCollectionListActivity.this,Common.BASE_URL + Common.CASH_COLLECTION_LIST_DETAILS_FOR_DRIVER_APP, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Not cancellable, so the user cannot dismiss it while the request runs; onFinish
                // closes it.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // The bytes are decoded with the platform default charset.
                String response = new String(responseBody);
                // Cleared before parsing so the previous range's rows never mix with the new ones,
                // even when parsing fails.
                arrCaseCollection.clear();
                try {
                    // The body must be a JSON array; anything else throws JSONException and goes
                    // to the catch below, leaving the list empty.
                    JSONArray json = new JSONArray(response);
                     textTotalAount.setText("£ 0.0");
                   textTotalDelivery.setText("£ 0.0");
                   textTotalCustomer.setText("£ 0.0");
                    // Reset before the loop so a total from an earlier tab is not carried over.
                    amount=  0;

                    if(json.length()!= 0) {
                    // Each array element is one delivery, so the element count is shown both as
                    // the delivery count and as the customer count.
                    int counter = json.length();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jsonObject = json.getJSONObject(i);

                        MyCollectionModel item = new MyCollectionModel();
                        // getString throws on a missing key, which ends the loop early; rows added
                        // before that stay in the list and are shown by the notify in the catch.
                        item.setDeliveryNo(jsonObject.getString("DeliverNo"));
                        item.setDeliveryDate(jsonObject.getString("DeliveryDate"));
                        item.setOrderNo(jsonObject.getString("OrderNumber"));
                        item.setPostCode(jsonObject.getString("Postcode"));
                        item.setCashCollected(jsonObject.getString("CashCollected"));


                        // Each CashCollected string is parsed separately from the text stored for
                        // display. For example, "12.5" and "7" give amount 19.5, shown as "£19.5"
                        // in the "##.##" form of the other screens' totals, without the row
                        // padding used in the adapter.
                        amount=amount+Double.valueOf(jsonObject.getString("CashCollected"));


                        arrCaseCollection.add(item);

                    }

                    // Notified once after the whole loop rather than once per row.
                    adapter.notifyDataSetChanged();


                    //For Total Amount
                    textTotalAount.setText("£"+new DecimalFormat("##.##").format(amount));
                    // The pattern drops trailing zeros and keeps at most two decimals, so 20.0 is
                    // shown as £20 and 19.456 as £19.46.
                    textTotalDelivery.setText(String.valueOf(counter));

                    // The cash-on-delivery total is the same sum, and in this branch the online
                    // payment total is set to £ 0.0.
                    textTotalCashOnDeliver.setText("£"+new DecimalFormat("##.##").format(amount));
                    textTotalCustomer.setText(String.valueOf(counter));
                    textTotalOnlinePayment.setText("£ 0.0");

                }else{
                        // An empty array zeroes every summary view, tells the user nothing was
                        // found, and notifies so the cleared list removes the old rows.
                        textTotalAount.setText("£ 0.0");
                        textTotalDelivery.setText("0");
                        textTotalCustomer.setText("0");

                        textTotalCashOnDeliver.setText("£ 0.0");
                        textTotalOnlinePayment.setText("£ 0.0");
                        Toast.makeText(MyCaseCollectionListActivity.this,R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list was cleared above, so the rows shown must follow it.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the dialog closes; rows and totals from the last successful load
                // stay on screen.
                Log.d("HTTP", "Post...");
                pDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either success or failure, so the dialog is dismissed even when
                // onSuccess ends through an exception.
                pDialog.dismiss();


            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);

            }

        });
    }
}
