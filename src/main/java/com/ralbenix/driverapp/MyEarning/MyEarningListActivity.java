/*
 * Shows a delivery driver's earnings for a chosen period as a list of deliveries plus money and
 * count totals. Four period tabs, or the initial load in onCreate, set the shared fields
 * startAndEndDate and period and then call myPaymentsList. That method posts the driver ID and a
 * date range as JSON, refills the shared list and sums the earned amounts into amount. On a
 * non-empty result it then calls cashCollectionsListDetails, which posts the same range to a
 * second endpoint, sums cash collected into cashOnDelivery and writes the money totals from both
 * sums. A popup menu on the header icon offers logout and profile.
 */
package com.ralbenix.driverapp.MyEarning;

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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PopupMenu.OnMenuItemClickListener so the activity itself can be passed as the
 * listener for the header icon's popup menu.
 */
public class MyEarningListActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * One dialog is shared by both requests: each shows it in onStart and dismisses it in onFinish
     * and onFailure.
     */
    ProgressDialog pDialog;

    /**
     * The four period labels textToday, textyesterday, textThisweak and textThisMonth act as tabs;
     * the rest show totals that the two requests overwrite.
     */
    TextView textActivitySince, textTotalAount, textTotalDelivery, textTotalCustomer, textToday, textyesterday, textThisweak, textThisMonth, textTotalCashOnDeliver, textTotalOnlinePayment;
    /**
     * Start of the requested range, formatted yyyy-MM-dd; for today and yesterday it is also the
     * end of the range.
     */
    String startAndEndDate;
    private RecyclerView recy_View;
    /**
     * Backing list that the adapter holds; it is cleared and refilled in place, so the adapter
     * only needs notifyDataSetChanged to show new rows.
     */
    List<MyEarningModel> arrMyEarning;
    LinearLayoutManager linearLayoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Running sum of AmountEarned over the rows of the latest earnings response, reset at the
     * start of each successful response.
     */
    double amount = 0;
    /**
     * Running sum of CashCollected; it is reset only in the earnings response handler and added to
     * in the cash collection handler.
     */
    double cashOnDelivery = 0;
    /**
     * One of "TODAY", "YESTARDAY", "THIS_WEAK" or "THIS_MONTH", compared case-insensitively by
     * both request builders; any other value takes their final else branch.
     */
    String period;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls return null.
        setContentView(R.layout.actitiy_my_earning);
        // This assumes the theme supplies an action bar; getSupportActionBar returns null when it
        // does not.
        getSupportActionBar().hide();

        textActivitySince = findViewById(R.id.textActivitySince);
        textTotalAount = findViewById(R.id.textTotalAount);
        textTotalDelivery = findViewById(R.id.textTotalDelivery);
        textTotalCustomer = findViewById(R.id.textTotalCustomer);
        textTotalCashOnDeliver = findViewById(R.id.textTotalCashOnDeliver);
        textTotalOnlinePayment = findViewById(R.id.textTotalOnlinePayment);
        textToday = findViewById(R.id.textToday);
        textyesterday = findViewById(R.id.textyesterday);
        textThisweak = findViewById(R.id.textThisweak);
        textThisMonth = findViewById(R.id.textThisMonth);

        // inItView must run before myPaymentsList because it creates pDialog, attaches the adapter
        // and sets startAndEndDate to today's date, all of which the request uses.
        inItView();
        clickEvent();
        // The first load uses today's range without restyling the tabs, so the tab look comes from
        // the layout until a tab is tapped.
        if (InternetConnection.checkConnection(MyEarningListActivity.this)) {
            // The period has to be set before myPaymentsList, which calls equalsIgnoreCase on
            // it directly.
            period = "TODAY";
            myPaymentsList();
        } else {
            Toast.makeText(this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each tab handler follows the same order: restyle all four tabs, compute the start date into
     * startAndEndDate, set period, then fetch if a connection is available.
     */
    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the tapped icon, and item taps are routed to
                // onMenuItemClick.
                PopupMenu popup = new PopupMenu(MyEarningListActivity.this, view);
                popup.setOnMenuItemClickListener(MyEarningListActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
        textToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped tab gets a filled drawable and white text while the other three get
                // white drawables and black text; the week tab reuses the yesterday drawables.
                textToday.setBackground(getResources().getDrawable(R.drawable.today));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorWhite));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));
                SimpleDateFormat simpleDateFormat;
                // Uses the device's default time zone and locale for both the date and the format.
                Calendar myCal = Calendar.getInstance();
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(myCal.getTimeInMillis());
                startAndEndDate = simpleDateFormat.format(date);
                if (InternetConnection.checkConnection(MyEarningListActivity.this)) {
                    period = "TODAY";
                    myPaymentsList();
                } else {
                    Toast.makeText(MyEarningListActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        textyesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorWhite));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));

                Calendar myCal = Calendar.getInstance();
                // Calendar.add rolls across month and year boundaries, so on the first day of a
                // month this gives the last day of the previous month.
                myCal.add(Calendar.DATE, -1);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(myCal.getTimeInMillis());
                startAndEndDate = simpleDateFormat.format(date);
                if (InternetConnection.checkConnection(MyEarningListActivity.this)) {

                    period = "YESTARDAY";
                    myPaymentsList();
                } else {
                    Toast.makeText(MyEarningListActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        textThisweak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_moth_white));

                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorWhite));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorBlack));
                // Start of the current week, with Monday as first day
                Calendar myCal = Calendar.getInstance();
                myCal.setFirstDayOfWeek(Calendar.MONDAY);
                // DAY_OF_WEEK values stay fixed (SUNDAY=1, MONDAY=2) whatever setFirstDayOfWeek
                // says. On a Wednesday (4) this goes back (4 + 5) % 7 = 2 days, to Monday; on a
                // Sunday (1) it goes back 6 days, to the Monday before.
                myCal.add(Calendar.DAY_OF_WEEK, -((myCal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(myCal.getTimeInMillis());
                startAndEndDate = simpleDateFormat.format(date);
                Common.strThisWeak = "THIS_WEAK";
                if (InternetConnection.checkConnection(MyEarningListActivity.this)) {
                    period = "THIS_WEAK";
                    myPaymentsList();
                } else {
                    Toast.makeText(MyEarningListActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
        textThisMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textToday.setBackground(getResources().getDrawable(R.drawable.today_white));
                textyesterday.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisweak.setBackground(getResources().getDrawable(R.drawable.yesterday_white));
                textThisMonth.setBackground(getResources().getDrawable(R.drawable.this_month));

                textToday.setTextColor(getResources().getColor(R.color.colorBlack));
                textyesterday.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisweak.setTextColor(getResources().getColor(R.color.colorBlack));
                textThisMonth.setTextColor(getResources().getColor(R.color.colorWhite));
                Calendar myCal = Calendar.getInstance();
                // Moves to the first day of the current month while keeping the rest of the date,
                // so a tap on the 17th sends that month's day 1 as StartDate and today as EndDate.
                myCal.set(Calendar.DAY_OF_MONTH, 1);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date(myCal.getTimeInMillis());
                startAndEndDate = simpleDateFormat.format(date);
                Common.strThisMonth = "THIS_MONTH";
                if (InternetConnection.checkConnection(MyEarningListActivity.this)) {
                    period = "THIS_MONTH";
                    myPaymentsList();
                } else {
                    Toast.makeText(MyEarningListActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets up the dialog, the header, the list with its divider and adapter, and the date labels,
     * and seeds startAndEndDate with today's date for the first request.
     */
    private void inItView() {
        pDialog = new ProgressDialog(this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Earning");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.earning_header);
        recy_View = findViewById(R.id.recy_View);
        // Tells RecyclerView that changes to the items do not change the size of the RecyclerView
        // itself.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recy_View.setLayoutManager(linearLayoutManager);
        arrMyEarning = new ArrayList<>();
        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Calendar currentTime = Calendar.getInstance();
        Date date = currentTime.getTime();
        // Pattern gives a short day name, two-digit day, short month name and four-digit year, in
        // the default locale.
        final SimpleDateFormat df = new SimpleDateFormat("E dd MMM yyyy");
        String strDate = df.format(date);
        textDate.setText(strDate);
        // Both the header date and this label show today's date from the same formatted string.
        textActivitySince.setText("Activity Since : " + strDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Matches the yyyy-MM-dd format that the tab handlers and request builders use, so all
        // dates sent share one shape.
        startAndEndDate = simpleDateFormat.format(new Date());
        arrMyEarning.clear();
        Drawable dividerDrawable = ContextCompat.getDrawable(MyEarningListActivity.this, R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        // The adapter keeps the arrMyEarning reference, which is why the response handler refills
        // that same list rather than assigning a new one.
        adapter = new MyEarningAdapter(this, arrMyEarning);
        recy_View.setAdapter(adapter);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item_logout:
                // PreferenceConnector.delete runs before the login screen opens, and finish
                // removes this screen so Back does not return to it.
                PreferenceConnector.delete(MyEarningListActivity.this);
                startActivity(new Intent(MyEarningListActivity.this, LoginActivity.class));
                finish();
                return true;
            case R.id.item_myProfile:
                startActivity(new Intent(MyEarningListActivity.this, MyAccountActivity.class));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds a JSON body of DriverID, StartDate and EndDate from the shared fields; for TODAY and
     * YESTARDAY both dates are startAndEndDate, otherwise EndDate is today. For example, the week
     * tab tapped on a Wednesday sends that week's Monday as StartDate and the Wednesday as
     * EndDate.
     */
    protected void myPaymentsList() {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {
            Calendar myCal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(myCal.getTimeInMillis());
            // Today's date, used as EndDate only for the week and month ranges.
            String endDate = simpleDateFormat.format(date);
            // The driver ID is read from the KEY_DELIVERY_ID preference, with an empty string when
            // it is absent.
            jsonParams.put("DriverID", PreferenceConnector.readString(MyEarningListActivity.this, "KEY_DELIVERY_ID", ""));
            if (period.equalsIgnoreCase("TODAY")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", startAndEndDate);
            } else if (period.equalsIgnoreCase("YESTARDAY")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", startAndEndDate);
            } else if (period.equalsIgnoreCase("THIS_WEAK")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", endDate);
            } else {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", endDate);
            }

        } catch (JSONException e) {
            // On a JSONException the body is still sent with whatever fields were added before it.
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            // If building the entity throws, the method returns before posting, so onStart never
            // runs and no dialog appears.
            entity = new StringEntity(jsonParams.toString(), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }
        // The handler updates views directly, relying on callbacks being delivered on the UI
        // thread from which the call is made.
        client.post(context, Common.BASE_URL + Common.MY_EARNING, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The message is set right after show, so it is applied to the already visible
                // dialog.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the body with the platform default charset.
                String strResponse = new String(response);
                // Clearing and zeroing before parsing keeps repeated taps from piling up; tapping
                // Today twice still shows one day's sum, not two.
                arrMyEarning.clear();
                amount = 0;
                cashOnDelivery = 0;
                try {
                    JSONArray jsonArray = new JSONArray(strResponse);
                    // These placeholders show until the counts below, and the cash request's
                    // totals, overwrite them. A period with no rows keeps them.
                    textTotalAount.setText("\u00A3" + " 0.0");
                    textTotalDelivery.setText("0");
                    textTotalCustomer.setText("0");
                    textTotalCashOnDeliver.setText("\u00A3" + " 0.0");
                    textTotalOnlinePayment.setText("\u00A3" + " 0.0");
                    int jsonArraySize = jsonArray.length();
                    // Only a non-empty result starts the cash request; an empty one shows a toast
                    // and leaves the placeholder totals in place.
                    if (jsonArray.length() != 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MyEarningModel payment = new MyEarningModel();
                            payment.setOrderNo(jsonObject.getString("OrderNumber"));
                            payment.setDeliveryNo(jsonObject.getString("DeliverNo"));
                            payment.setDeliveryDate(jsonObject.getString("DeliveryDate"));
                            payment.setDistance(jsonObject.getString("Distance"));
                            payment.setAmountearned(jsonObject.getString("AmountEarned"));
                            // A value that is not a number throws NumberFormatException, which the
                            // JSONException catch does not handle.
                            amount = amount + Double.valueOf(jsonObject.getString("AmountEarned"));
                            arrMyEarning.add(payment);
                        }
                        // Started after the loop so amount is complete when its handler reads it;
                        // it runs asynchronously, so the list and counts below appear before its
                        // totals arrive.
                        cashCollectionsListDetails();
                        adapter.notifyDataSetChanged();
                        // Delivery and customer counts both show the number of rows returned.
                        textTotalDelivery.setText(String.valueOf(jsonArraySize));
                        textTotalCustomer.setText(String.valueOf(jsonArraySize));
                    } else {
                        Toast.makeText(MyEarningListActivity.this, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The list was cleared above, so the rows shown must follow it.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("HTTP", "Post...");
                // Failure only dismisses the dialog; the earlier list, counts and totals stay as
                // they were.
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
     * Sends the same DriverID and date range as myPaymentsList to the cash collection endpoint,
     * adds each CashCollected to cashOnDelivery and then writes the earned, cash and online
     * totals. It depends on amount and on the reset of cashOnDelivery done in the earnings
     * handler, so it must be called only after that handler has run its loop.
     */
    public void cashCollectionsListDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Uses the activity as context, where myPaymentsList uses the application context.
        Context context = MyEarningListActivity.this;
        JSONObject jsonParams = new JSONObject();
        try {
            Calendar myCal = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(myCal.getTimeInMillis());
            String endDate = simpleDateFormat.format(date);
            jsonParams.put("DriverID", PreferenceConnector.readString(context, "KEY_DELIVERY_ID", ""));
            if (period.equalsIgnoreCase("TODAY")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", startAndEndDate);
            } else if (period.equalsIgnoreCase("YESTARDAY")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", startAndEndDate);
            } else if (period.equalsIgnoreCase("THIS_WEAK")) {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", endDate);
            } else {
                jsonParams.put("StartDate", startAndEndDate);
                jsonParams.put("EndDate", endDate);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(jsonParams.toString(), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }
        // Shares the progress dialog with the earnings request: it is shown again in onStart and
        // dismissed in onFinish.
        client.post(MyEarningListActivity.this, Common.BASE_URL + Common.CASH_COLLECTION_LIST_DETAILS_FOR_DRIVER_APP, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String strResponse = new String(response);

                try {
                    JSONArray jsonArray = new JSONArray(strResponse);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MyCollectionModel payment = new MyCollectionModel();
                            payment.setDeliveryNo(jsonObject.getString("DeliverNo"));
                            payment.setDeliveryDate(jsonObject.getString("DeliveryDate"));
                            payment.setOrderNo(jsonObject.getString("OrderNumber"));
                            payment.setPostCode(jsonObject.getString("Postcode"));
                            payment.setCashCollected(jsonObject.getString("CashCollected"));
                            // Adds to the field without resetting it here; the reset happens in
                            // the earnings handler before this request starts.
                            cashOnDelivery = cashOnDelivery + Double.valueOf(jsonObject.getString("CashCollected"));

                        }
                        // The "##.##" pattern keeps at most two decimals and drops trailing zeros,
                        // so 7.0 shows "£7", 12.5 shows "£12.5" and 0.5 shows "£.5", with no space
                        // after the sign unlike the placeholders.
                        textTotalAount.setText("\u00A3" + new DecimalFormat("##.##").format(amount));
                        // Difference between earned amount and cash collected
                        double totalOnline;
                        // Both branches write the same cash text, and the online figure is the
                        // absolute difference: earned 30 with cash 20 gives 10, and earned 15 with
                        // cash 20 gives 5.
                        if (amount >= cashOnDelivery) {
                            totalOnline = amount - cashOnDelivery;
                            textTotalCashOnDeliver.setText("\u00A3" + new DecimalFormat("##.##").format(cashOnDelivery));

                        } else {
                            totalOnline = cashOnDelivery - amount;
                            textTotalCashOnDeliver.setText("\u00A3" + new DecimalFormat("##.##").format(cashOnDelivery));
                        }

                        textTotalOnlinePayment.setText("\u00A3" + new DecimalFormat("##.##").format(totalOnline));
                } catch (JSONException e) {
                    // A parse error leaves the totals as they were before this response, with only
                    // the stack trace printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Failure leaves the totals that the earnings handler set, either placeholders or
                // earlier values.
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

}
