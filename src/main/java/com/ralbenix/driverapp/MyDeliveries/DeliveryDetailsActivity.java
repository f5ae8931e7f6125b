/*
 * Shows the payment details of one delivery. onCreate builds the header, finds the six detail
 * views and wires the power icon's popup menu. Then, if a network is up, it posts the order number
 * held in Common.strOrderNo to the earning-details endpoint and writes six fields of the response
 * into those views. Without a network, only a toast shows and the views keep their layout text.
 * The popup menu offers logout, which clears preferences and opens login, and the profile screen.
 */
package com.ralbenix.driverapp.MyDeliveries;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the payment details of one delivery, looked up by Common.strOrderNo, which the earning
 * list sets when its amount is tapped.
 */
public class DeliveryDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    /**
     * Filled only by the response handler. If no answer arrives, each keeps its layout text.
     */
    TextView textDelveryNo, textOrderNo, textDeliveryDate, textPostCode, textDistance, textAmountEarned;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_details);
        getSupportActionBar().hide();
        // inItView must run before myPaymentsDetails, because the response handler writes into the
        // views and the dialog it assigns.
        inItView();
        clickEvent();

        // The check happens once, on create; this screen has no retry.
        if (InternetConnection.checkConnection(DeliveryDetailsActivity.this)) {
            myPaymentsDetails();
        } else {
            Toast.makeText(DeliveryDetailsActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap and anchored to the tapped icon, with this
                // activity handling its item clicks.
                PopupMenu menu = new PopupMenu(DeliveryDetailsActivity.this, view);
                menu.setOnMenuItemClickListener(DeliveryDetailsActivity.this);
                menu.inflate(R.menu.menu);
                menu.show();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_logout:
                // Clearing preferences drops every stored driver field, so screens opened later
                // find none until the next login.
                PreferenceConnector.delete(DeliveryDetailsActivity.this);
                startActivity(new Intent(DeliveryDetailsActivity.this, LoginActivity.class));
                // Only this screen finishes; screens started before it remain on the back stack
                // under the new login screen.
                finish();
                return true;

            case R.id.item_myProfile:
                startActivity(new Intent(DeliveryDetailsActivity.this, MyAccountActivity.class));
                // The profile screen is started before false is returned, so the return value does
                // not stop it from opening.
                return false;

        }
        return false;
    }

    private void inItView() {
        pDialog = new ProgressDialog(DeliveryDetailsActivity.this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Payment Details");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.earning_header);
        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        // The pattern E dd MMM yyyy gives a short weekday, a two-digit day, a short month name and
        // a four-digit year, formatted in the device's default locale.
        textDate.setText(new SimpleDateFormat("E dd MMM yyyy").format(Calendar.getInstance().getTime()));

        textDelveryNo = findViewById(R.id.textDelveryNo);
        textOrderNo = findViewById(R.id.textOrderNo);
        textDeliveryDate = findViewById(R.id.textDeliveryDate);
        textPostCode = findViewById(R.id.textPostCode);
        textDistance = findViewById(R.id.textDistance);
        textAmountEarned = findViewById(R.id.textAmountEarned);
    }

    //    loads the payment details of the selected order
    protected void myPaymentsDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        Context context = getApplicationContext();
        JSONObject object = new JSONObject();
        try {
            // The value comes from a static field set by the earning list. When it is null, put
            // removes the key and the body becomes {}.
            object.put("OrderNumber", Common.strOrderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Concatenating with an empty string gives the object's JSON text, for example
            // {"OrderNumber":"12"}.
            entity = new StringEntity(object + "", "UTF-8");
        } catch (IllegalArgumentException iax) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(context, Common.BASE_URL + Common.MY_EARNING_DETAILS, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The keys must match the response exactly, including DeliverNo and Postcode.
                    // A missing key throws, and every view after it stays unset.
                    JSONObject lObjectSingle = new JSONObject(new String(responseBody));
                    textDelveryNo.setText(lObjectSingle.getString("DeliverNo"));
                    textOrderNo.setText(lObjectSingle.getString("OrderNumber"));
                    textDeliveryDate.setText(lObjectSingle.getString("DeliveryDate"));
                    textPostCode.setText(lObjectSingle.getString("Postcode"));
                    textDistance.setText(lObjectSingle.getString("Distance"));
                    // The amount is shown exactly as received, so 3 stays 3 rather than £ 3.00.
                    textAmountEarned.setText(lObjectSingle.getString("AmountEarned"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // A failure only logs and closes the dialog. No toast tells the driver, and the
                // views keep their layout text.
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success as well, which is the only place the dialog closes on that
                // path.
                pDialog.dismiss();
            }
        });
    }
}
