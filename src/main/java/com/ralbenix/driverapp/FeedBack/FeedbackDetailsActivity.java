/*
 * Shows the feedback for one order, identified by Common.orderNo: delivery date, time, comment and
 * three five-star ratings. onCreate locates the views and wires the menu. When online, it then
 * posts the order number as JSON and fills the views from the single JSON object returned. Views
 * are looked up in inItView before the request, because the response handler writes straight into
 * them. The popup menu offers the same logout and profile actions as the list screen.
 */
package com.ralbenix.driverapp.FeedBack;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.ralbenix.driverapp.Constant.Common;
import com.ralbenix.driverapp.LoginActivity;
import com.ralbenix.driverapp.MyAccount.MyAccountActivity;
import com.ralbenix.driverapp.R;
import com.ralbenix.driverapp.Utils.InternetConnection;
import com.ralbenix.driverapp.Utils.PreferenceConnector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Filled from the DeliveryDate, DeliveryTime and Comment fields of the response.
     */
    TextView textDeliveryDate, textFeedBackTime,textComment;
    ProgressDialog pDialog;
    /**
     * Set from the Ratings, Speed and ValueForMoney response fields respectively.
     */
    RatingBar myRating,myRatingSpeed,myRatingVofMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
        getSupportActionBar().hide();
        inItView();
        clickEvent();

        // Without a connection, the views keep their layout defaults and nothing is fetched.
        if (InternetConnection.checkConnection(FeedbackDetailsActivity.this)) {
            //Api call for the feedback details
            myFeedbackListDetailsByOrderNo();
        } else {
            Toast.makeText(FeedbackDetailsActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    //this method is used to click Icon
    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create the popup menu anchored to the icon
                PopupMenu menu = new PopupMenu(FeedbackDetailsActivity.this, view);
                // Register menu click handler
                menu.setOnMenuItemClickListener(FeedbackDetailsActivity.this);
                // Inflate menu
                menu.inflate(R.menu.menu);

                menu.show();
            }

        });

        // Returning false leaves the touch unconsumed, so the rating bar still receives and
        // handles it itself.
        findViewById(R.id.myRating).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    //this method is used to click MenuItem in ICON
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Logout returns true to mark the click handled. Profile opens the account screen but
        // returns false and keeps this screen underneath.
        switch (item.getItemId()) {
            case R.id.item_logout:
                // Calls PreferenceConnector.delete before opening login. finish() removes this
                // screen from the back stack.
                PreferenceConnector.delete(FeedbackDetailsActivity.this);
                Intent logoutIntent = new Intent(FeedbackDetailsActivity.this, LoginActivity.class);
                startActivity(logoutIntent);
                finish();
                return true;

            case R.id.item_myProfile:
                Intent profileIntent = new Intent(FeedbackDetailsActivity.this, MyAccountActivity.class);
                startActivity(profileIntent);
                return false;

        }
        return false;
    }

    //    this method finds the header, detail and rating views
    private void inItView() {
        pDialog = new ProgressDialog(FeedbackDetailsActivity.this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Feedback");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.feedback_header);
        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");

        textDeliveryDate = findViewById(R.id.textDeliveryDate);
        textFeedBackTime = findViewById(R.id.textFeedBackTime);
        textComment = findViewById(R.id.textComment);

        myRating = findViewById(R.id.myRating);
        // Each bar is fixed at five stars. A parsed rating of 4.0 fills four of them.
        myRating.setNumStars(5);
        myRatingSpeed = findViewById(R.id.myRatingSpeed);
        myRatingSpeed.setNumStars(5);
        myRatingVofMoney = findViewById(R.id.myRatingVofMoney);
        myRatingVofMoney.setNumStars(5);

        Date date = Calendar.getInstance().getTime();
        // Today's date in the default locale, in the same format as the list screen.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E dd MMM yyyy");
        String formattedDate = dateFormat.format(date);
        textDate.setText(formattedDate);
    }

    //    loads the feedback details for the selected order
    protected void myFeedbackListDetailsByOrderNo() {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        Context context = getApplicationContext();
        JSONObject object = new JSONObject();
        try {
            // Keyed by the order number stored by the adapter's Details button. If this screen
            // opens some other way, the field holds whatever was last assigned.
            object.put("OrderNumber", Common.orderNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Serialises the object to a body such as {"OrderNumber":"<order>"}, encoded as UTF-8.
            entity = new StringEntity(object + "", "UTF-8");
        } catch (IllegalArgumentException iax) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(context, Common.BASE_URL + Common.MY_FEEDBACK_LIST_DETAILS_FOR_DRIVER_APP, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strServerResponse = new String(responseBody);
                try {
                    // Unlike the list endpoint, this response is parsed as a single JSON object,
                    // not an array.
                    JSONObject lObjectSingle = new JSONObject(strServerResponse);

                    textDeliveryDate.setText(lObjectSingle.getString("DeliveryDate"));
                    textFeedBackTime.setText(lObjectSingle.getString("DeliveryTime"));
                    textComment.setText(lObjectSingle.getString("Comment"));
                    // Ratings arrive as strings and are converted with Float.parseFloat, so "3.5"
                    // becomes 3.5f. A non-numeric value throws NumberFormatException, caught
                    // below.
                    myRating.setRating(Float.parseFloat(lObjectSingle.getString("Ratings")));
                    myRatingSpeed.setRating(Float.parseFloat(lObjectSingle.getString("Speed")));
                    myRatingVofMoney.setRating(Float.parseFloat(lObjectSingle.getString("ValueForMoney")));
                } catch (JSONException | NumberFormatException e) {
                    // Fields are set in order, so a missing key or bad number leaves the fields
                    // before it filled and the rest at their layout defaults.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // Closes the dialog on failure. onFinish dismisses it again without effect.
                pDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, which is what closes the dialog on the success
                // path.
                pDialog.dismiss();

            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }
}
