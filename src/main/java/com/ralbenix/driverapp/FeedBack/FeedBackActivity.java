/*
 * Shows the customer feedback received by the logged-in driver as a scrolling list. onCreate
 * builds the header and an empty list already bound to FeedBackAdapater. Then, if a connection is
 * available, myFeedbackList posts the stored driver ID as JSON and appends each returned record to
 * that same list before notifying the adapter. The list is created once in inItView and shared by
 * reference with the adapter, so responses add to it rather than replace it. A popup menu on the
 * shutdown icon offers logout or a jump to the account screen.
 */
package com.ralbenix.driverapp.FeedBack;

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
import com.ralbenix.driverapp.R;
import com.ralbenix.driverapp.Utils.InternetConnection;
import com.ralbenix.driverapp.Utils.PreferenceConnector;
import com.dgreenhalgh.android.simpleitemdecoration.linear.DividerItemDecoration;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    private RecyclerView recy_View;

    RecyclerView.Adapter adapter;

    ProgressDialog pDialog;

    /**
     * Backing list owned here and handed by reference to the adapter. onSuccess appends to it, and
     * the adapter only redraws after notifyDataSetChanged.
     */
    List<FeedBackModel> arrFeedBack;

    LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The layout supplies its own header views, filled in inItView, so the stock action bar is
        // hidden.
        getSupportActionBar().hide();
        // Views, the dialog and the adapter must exist before the request starts, because the
        // response callbacks write to pDialog, arrFeedBack and adapter.
        inItView();
        clickEvent();
        if (InternetConnection.checkConnection(FeedBackActivity.this)) {
            //Api call my FeedBack List
            myFeedbackList();
        } else {
            // When offline, the list stays empty and nothing in this screen retries the request.
            Toast.makeText(FeedBackActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
        }

    }

    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {

            //            this method is used to click Icon
            @Override
            public void onClick(View view) {
                // The popup is anchored to the tapped icon, and this activity is its listener, so
                // selections arrive in onMenuItemClick.
                PopupMenu menu = new PopupMenu(FeedBackActivity.this, view);
                menu.setOnMenuItemClickListener(FeedBackActivity.this);
                menu.inflate(R.menu.menu);
                menu.show();
            }

        });
    }

    //this method is used to click MenuItem in ICON
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Logout returns true to mark the click handled. The profile case opens the account screen
        // but returns false, and because it does not call finish() this screen stays underneath.
        switch (item.getItemId()) {
            case R.id.item_logout:
                // Calls PreferenceConnector.delete before opening login. finish() then removes
                // this screen so Back cannot return to the feedback list.
                PreferenceConnector.delete(FeedBackActivity.this);
                Intent logoutIntent = new Intent(FeedBackActivity.this, LoginActivity.class);
                startActivity(logoutIntent);
                finish();
                return true;

            case R.id.item_myProfile:
                Intent profileIntent = new Intent(FeedBackActivity.this, MyAccountActivity.class);
                startActivity(profileIntent);
                return false;

        }
        return false;
    }


//    this method finds the header views and sets up the feedback list
    private void inItView() {
        pDialog = new ProgressDialog(FeedBackActivity.this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Feedback");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.feedback_header);
        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");

        Date date = Calendar.getInstance().getTime();
        // Formats today with the default locale as abbreviated weekday, two-digit day, abbreviated
        // month name and four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E dd MMM yyyy");
        String formattedDate = dateFormat.format(date);
        textDate.setText(formattedDate);

        recy_View = findViewById(R.id.recy_View);
        // Row changes never resize the RecyclerView itself, which lets it skip a full relayout
        // when notified.
        recy_View.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(FeedBackActivity.this);
        recy_View.setLayoutManager(linearLayoutManager);
        arrFeedBack = new ArrayList<>();
        // Draws the line_divider drawable between rows.
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider);
        recy_View.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        // The activity is passed as the context because the adapter uses it to start the details
        // screen.
        adapter = new FeedBackAdapater(this, arrFeedBack);
        recy_View.setAdapter(adapter);


    }

//    loads the driver's feedback list from the service
    protected void myFeedbackList() {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        Context context = getApplicationContext();
        JSONObject object = new JSONObject();
        try {
            // The driver ID is read from preferences under KEY_DELIVERY_ID and falls back to the
            // supplied default when absent. A JSONException here is only logged, and the body is
            // sent without the key.
            object.put("DriverID", PreferenceConnector.readString(FeedBackActivity.this, "KEY_DELIVERY_ID", ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Concatenating with a string serialises the JSON object to text, so the body looks
            // like {"DriverID":"<id>"}, encoded as UTF-8.
            entity = new StringEntity(object + "", "UTF-8");
        } catch (IllegalArgumentException iax) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        // Posts the JSON body to the base URL plus the feedback-list endpoint. The handler is
        // created on the UI thread, which is why its callbacks can update views and the adapter
        // directly.
        client.post(context, Common.BASE_URL + Common.MY_FEEDBACK_LIST_FOR_DRIVER_APP, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The raw bytes are decoded with the platform default charset before parsing.
                String strServerResponse = new String(responseBody);
                try {
                    // Expects a JSON array of records. Each record needs DeliverNo, DeliveryDate,
                    // OrderNumber and CustomerFeedback; a missing key throws JSONException, caught
                    // below, which stops parsing at that record.
                    JSONArray jArray = new JSONArray(strServerResponse);
                    if (jArray.length() != 0) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject lObjectSingle = jArray.getJSONObject(i);
                            FeedBackModel mFeedBack = new FeedBackModel();
                            // The server key DeliverNo feeds the model's delivery number.
                            mFeedBack.setDeliveryNo(lObjectSingle.getString("DeliverNo"));
                            mFeedBack.setDeliveryDate(lObjectSingle.getString("DeliveryDate"));
                            mFeedBack.setOrderNo(lObjectSingle.getString("OrderNumber"));
                            mFeedBack.setCustomerFeedBack(lObjectSingle.getString("CustomerFeedback"));
                            arrFeedBack.add(mFeedBack);
                        }
                        // A single notify after the loop redraws every added row at once.
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty array leaves the list blank and tells the user with a toast.
                        Toast.makeText(FeedBackActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON array is only logged, and the visible list is left
                    // unchanged.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // The dialog is dismissed here and again in onFinish. The second call has no
                // effect once the dialog is hidden.
                pDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so this is the dismissal that
                // covers the success path.
                pDialog.dismiss();

            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }


}
