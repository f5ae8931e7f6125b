/*
 * Builds the account screen from values stored through PreferenceConnector. If InternetConnection
 * reports a connection, it then posts a JSON body with the driver and email values to the server
 * and shows a non-cancelable progress dialog while the request runs. inItView must run before
 * myAccountsDetails, because it creates pDialog and the response handler uses it. The response is
 * parsed but not applied to the views, so the fields keep their stored values. The popup menu's
 * logout path calls PreferenceConnector.delete before opening the login screen.
 */
package com.ralbenix.driverapp.MyAccount;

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

/**
 * Shows the driver's profile as stored in preferences. It also posts the driver ID and email to
 * the account-details endpoint when it opens.
 */
public class MyAccountActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    /**
     * Profile text views, assigned in inItView and filled once from preferences.
     */
    TextView textFirstName;
    TextView textLastName;
    TextView textPassword;
    TextView textEmail;
    TextView textMobile;
    /**
     * Created in inItView and shared with the request's callbacks, which show it on start and
     * dismiss it on failure or finish.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        getSupportActionBar().hide();
        inItView();
        clickEvent();
        if (InternetConnection.checkConnection(MyAccountActivity.this)) {
            myAccountsDetails();
        } else {
            // When offline no request is made, so the screen shows only the stored values.
            Toast.makeText(MyAccountActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(MyAccountActivity.this, v);
                popup.setOnMenuItemClickListener(MyAccountActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_logout:
                // Only this screen's logout calls delete; the help screens go straight to the
                // login screen.
                PreferenceConnector.delete(this);
                Intent intent = new Intent(MyAccountActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            case R.id.item_myProfile:
                // Starts a new instance of this same screen without finishing the current one, so
                // back returns to the earlier copy.
                Intent myAccount = new Intent(MyAccountActivity.this, MyAccountActivity.class);
                startActivity(myAccount);
                return false;
            default:
        }
        return false;
    }

    private void inItView() {
        pDialog = new ProgressDialog(MyAccountActivity.this);
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Account");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.account_header);

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        String formattedDate = new SimpleDateFormat("E dd MMM yyyy").format(date);
        textDate.setText(formattedDate);

        textFirstName = findViewById(R.id.textFirstName);
        textLastName = findViewById(R.id.textLastName);
        textPassword = findViewById(R.id.textPassword);
        textEmail = findViewById(R.id.textEmail);
        textMobile = findViewById(R.id.textMobile);

        textFirstName.setText(PreferenceConnector.readString(this, "KEY_FIRST_NAME", ""));
        textLastName.setText(PreferenceConnector.readString(this, "KEY_LAST_NAME", ""));
        textPassword.setText(PreferenceConnector.readString(this, "KEY_PASSWORD", ""));
        textEmail.setText(PreferenceConnector.readString(this, "KEY_EMAIL", ""));
        textMobile.setText(PreferenceConnector.readString(this, "KEY_MOBILE", ""));
    }


    protected void myAccountsDetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {
            // DriverID is taken from the KEY_DELIVERY_ID entry, and EmailID from the same
            // KEY_EMAIL entry shown in the email field.
            jsonParams.put("DriverID", PreferenceConnector.readString(this, "KEY_DELIVERY_ID", ""));
            jsonParams.put("EmailID", PreferenceConnector.readString(this, "KEY_EMAIL", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity stringEntity = null;
        try {
            // String.valueOf on the JSONObject yields its JSON text, an object with the two keys
            // above, which is sent as the UTF-8 request body.
            stringEntity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returning here sends nothing, and the dialog is never shown.
            return;
        }
        client.post(context, Common.BASE_URL + Common.MY_ACCOUNT_DETAILS_DETAILS_FOR_DRIVER_APP, stringEntity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // show runs before setMessage and setCancelable, so the dialog appears first and
                // is then updated. Because it is non-cancelable, the user cannot dismiss it while
                // the request is pending.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // onSuccess leaves the dialog open; onFinish below dismisses it after either
                // outcome.
                String response = new String(bytes);
                try {
                    // The response is only parsed; nothing is read from it.
                    new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("HTTP", "Post...");
                // The dialog is dismissed here and again in onFinish, and both calls run on a
                // failed request.
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                // Only defers to the base handler; during retries the dialog stays showing.
                super.onRetry(retryNo);
            }
        });
    }
}
