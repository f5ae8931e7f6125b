/*
 * Signs a driver in. The button handler checks that both fields are filled and that a network is
 * up, then userLogin posts them as JSON to the login endpoint. On success, the driver id, names,
 * email and mobile from the response are written to preferences under KEY_ names, along with the
 * typed password, because the other screens read the driver from there. Home then opens and this
 * screen finishes. A failure shows a toast and stores nothing. The progress dialog is created in
 * inItView and is shown and dismissed by the request's callbacks.
 */
package com.ralbenix.driverapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbenix.driverapp.Constant.Common;
import com.ralbenix.driverapp.Utils.InternetConnection;
import com.ralbenix.driverapp.Utils.PreferenceConnector;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher screen. Posts the typed email and password; on a match it stores the driver's
 * fields, which every other screen reads, and opens the home screen.
 */
public class LoginActivity extends AppCompatActivity {
    EditText edtEmail, edtPassword;
    /**
     * One dialog is reused for the request. inItView creates it, so inItView must run before any
     * request starts or onStart would fail on null.
     */
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        inItView();
        clickEvent();
    }

    private void inItView() {
        pDialog = new ProgressDialog(this);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
    }

    public void clickEvent() {
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed but the password is not. Spaces inside a password therefore
                // count, while an email made only of spaces counts as empty.
                String email = edtEmail.getText().toString().trim();
                String password = edtPassword.getText().toString();
                // An empty field stops here, before the connection check, so no request is sent.
                if (email.isEmpty() || password.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please enter your email and password.", Toast.LENGTH_SHORT).show();
                } else if (InternetConnection.checkConnection(LoginActivity.this)) {
                    userLogin(email, password);
                } else {
                    Toast.makeText(LoginActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * password is final because the anonymous response handler stores it after the request
     * returns. The response carries no password of its own.
     */
    protected void userLogin(String email, final String password) {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("EmailID", email);
            jsonParams.put("Password", password);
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
        // The post is asynchronous: userLogin returns at once, and the callbacks below run when
        // the answer arrives.
        client.post(context, Common.BASE_URL + Common.USER_LOGIN, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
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
                    // getString throws on a missing key, which skips the remaining lines. Fields
                    // written before that key stay stored, and neither the screen change nor the
                    // finish happens.
                    JSONObject driver = new JSONObject(new String(responseBody));
                    PreferenceConnector.writeString(LoginActivity.this, "KEY_DELIVERY_ID", driver.getString("DriverID"));
                    PreferenceConnector.writeString(LoginActivity.this, "KEY_FIRST_NAME", driver.getString("FirstName"));
                    PreferenceConnector.writeString(LoginActivity.this, "KEY_LAST_NAME", driver.getString("LastName"));
                    PreferenceConnector.writeString(LoginActivity.this, "KEY_EMAIL", driver.getString("EmailID"));
                    PreferenceConnector.writeString(LoginActivity.this, "KEY_MOBILE", driver.getString("Mobile"));
                    // Kept as typed, since the response has no password; the account screen shows
                    // it back.
                    PreferenceConnector.writeString(LoginActivity.this, "KEY_PASSWORD", password);
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // finish removes login from the back stack, so Back from home does not return
                    // here.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
                // Every failure, whether refused credentials or a network or server error, shows
                // the same invalid-credentials toast.
                Toast.makeText(LoginActivity.this, "Invalid email or password.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows either outcome, so the dialog also closes after a success.
                pDialog.dismiss();
            }
        });
    }
}
