/*
 * Shows one order's details to a driver. It posts the order number held in Common.orderNo to the
 * order-details endpoint, fills the text views and item list from the JSON reply, and then places
 * a map marker at the order's postcode. onCreate must run inItView before the request, because the
 * response handlers use the progress dialog, adapter and views it sets up. The reply's postcode is
 * stored in a field before the map is requested, and onMapReady later geocodes that stored value.
 * A popup menu offers the profile screen or logout, and the back button finishes the activity.
 */
package com.ralbenix.driverapp.MyOrder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.driverapp.Constant.Common;
import com.ralbenix.driverapp.LoginActivity;
import com.ralbenix.driverapp.MyAccount.MyAccountActivity;
import com.ralbenix.driverapp.MyOrder.Details.ItemModel;
import com.ralbenix.driverapp.MyOrder.Details.ItemsAdapter;
import com.ralbenix.driverapp.R;
import com.ralbenix.driverapp.Utils.AmountFormat;
import com.ralbenix.driverapp.Utils.InternetConnection;
import com.ralbenix.driverapp.Utils.PreferenceConnector;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailsActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, OnMapReadyCallback {
    TextView textRestorantName, textOrederPlaceAt, textPostCode, textDelivereddAt, textDelivereddAt2, textCashCollection, textOrderValue;

    private RecyclerView rev_items;
    LinearLayoutManager linearLayoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Shared with ItemsAdapter: onSuccess appends to this same list and then notifies the adapter,
     * so assigning a new list here would detach it from what the adapter shows.
     */
    List<ItemModel> arrItems;
    ProgressDialog pDialog;
    /**
     * Set in onSuccess before getMapAsync is called, and read by onMapReady for geocoding.
     */
    String postCode;

    private GoogleMap mMap;
    /**
     * Filled only from a successful geocode; onMapReady returns before using them otherwise.
     */
    double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);

        getSupportActionBar().hide();    //hide the title bar


        // inItView must come first, since clickEvent needs the layout's views and the request
        // callbacks use pDialog, adapter and arrItems created there.
        inItView();
        clickEvent();

        // Without a connection no request is made, and the screen keeps only the header, date and
        // empty item list.
        if (InternetConnection.checkConnection(MyOrderDetailsActivity.this)) {
            myOrderDetailsByOrderno();
        } else {
            Toast.makeText(MyOrderDetailsActivity.this, R.string.check_your_internet_connection, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.item_myProfile:

                this.startActivity(new Intent(MyOrderDetailsActivity.this, MyAccountActivity.class));

                break;

            // Logout clears stored preferences through PreferenceConnector, opens the login
            // screen, finishes this activity and returns true as handled; the profile case acts
            // but still falls through to the final return false.
            case R.id.item_logout:
                PreferenceConnector.delete(MyOrderDetailsActivity.this);
                startActivity(new Intent(MyOrderDetailsActivity.this, LoginActivity.class));
                finish();
                return true;

            default:
                break;
        }

        return false;
    }

    public void clickEvent() {

        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // popup for shutdown...
                PopupMenu popup = new PopupMenu(MyOrderDetailsActivity.this, v);
                // This activity is the listener, so the menu's choices reach onMenuItemClick.
                popup.setOnMenuItemClickListener(MyOrderDetailsActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void inItView() {

        pDialog = new ProgressDialog(this);

        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("My Orders Details");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.orders_header);

        TextView textDate = findViewById(R.id.textDate);

        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");

        Date date = Calendar.getInstance().getTime();
        // The pattern gives the abbreviated weekday, two-digit day, abbreviated month name and
        // four-digit year, with names in the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat("E dd MMM yyyy");
        String formattedDate = df.format(date);
        textDate.setText(formattedDate);

        textRestorantName = findViewById(R.id.textRestorantName);
        textOrederPlaceAt = findViewById(R.id.textOrederPlaceAt);
        textPostCode = findViewById(R.id.textPostCode);
        textDelivereddAt = findViewById(R.id.textDelivereddAt);

        textDelivereddAt2 = findViewById(R.id.textDelivereddAt2);

        textCashCollection = findViewById(R.id.textCashCollection);
        textOrderValue = findViewById(R.id.textOrderValue);

        rev_items = findViewById(R.id.rev_items);
        rev_items.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(this);
        rev_items.setLayoutManager(linearLayoutManager);

        arrItems = new ArrayList<>();

        adapter = new ItemsAdapter(MyOrderDetailsActivity.this, arrItems);
        rev_items.setAdapter(adapter);


    }

    protected void myOrderDetailsByOrderno() {
        String URL = Common.BASE_URL + Common.MY_ORDER_DDETAILS_BY_ORDERNO_FOR_DRIVER_APP;

        AsyncHttpClient client = new AsyncHttpClient();
        final Context context = getApplicationContext();
        StringEntity entity = null;

        // The body is a JSON object with the single key OrderNumber, taken from Common.orderNo,
        // which the list adapter sets before opening this screen.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("OrderNumber", Common.orderNo);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returning here sends nothing, so the dialog is never shown and the screen stays
            // unfilled.
            return;
        }

        // Callbacks arrive after this call returns. onStart shows a non-cancelable dialog and
        // onFinish dismisses it, so the dialog covers the whole request.
        client.post(context, URL, entity, "application/json; charset=utf-8",
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started

                        super.onStart();
                        pDialog.show();
                        pDialog.setMessage("Please wait...");
                        pDialog.setCancelable(false);
                    }


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        // Decoded with the platform default charset, while the request body is
                        // sent as UTF-8.
                        String response_string = new String(response);

                        try {

                            // getString throws JSONException when a key is missing. That jumps to
                            // the outer catch and skips every later step, including the menu list
                            // and the map.
                            JSONObject response_Object = new JSONObject(response_string);

                            // Get Name of Restaurent
                            textRestorantName.setText(response_Object.getString("RestaurentName"));

                            // Get Order Placed At
                            textOrederPlaceAt.setText(response_Object.getString("OrderPlacedAt"));

                            // Get postCode
                            textPostCode.setText(response_Object.getString("Postcode"));

                            // Stored before getMapAsync below so that onMapReady can geocode it.
                            postCode = response_Object.getString("Postcode");

                            // Get Delivered At
                            textDelivereddAt.setText(response_Object.getString("DeliveredAt"));

                            // Get Cash Collection
                            try {

                                // Get Total Cash Collection and Order Value, padded as in the order list
                                textCashCollection.setText(AmountFormat.inPounds(response_Object.getString("CashCollection")));
                                // Inside the inner try, a failure while formatting CashCollection
                                // also skips OrderValue and the map request, but the menu list
                                // below still loads.
                                textOrderValue.setText(AmountFormat.inPounds(response_Object.getString("OrderValue")));

                                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                                        .findFragmentById(R.id.map);
                                // onMapReady is called later, once the map is ready. If the
                                // fragment is not found, the resulting exception is caught by the
                                // inner catch and no map is drawn.
                                mapFragment.getMapAsync(MyOrderDetailsActivity.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Get Menu Item
                            JSONArray jsonArray = response_Object.getJSONArray("Menulist");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject menuItemObject = jsonArray.getJSONObject(i);

                                ItemModel item = new ItemModel();
                                // Labels are one-based and use two spaces, so the third entry is
                                // labelled "Menu Item  3" and paired with its MenuItem text.
                                int num = i + 1;
                                item.setItem("Menu Item  " + num);
                                item.setMenuItems(menuItemObject.getString("MenuItem"));


                                arrItems.add(item);
                            }
                            // A single notify after the loop redraws all rows appended to the
                            // shared list.
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                        // called when the request fails
                        Log.d("HTTP", "Post...");
                        // On failure the user gets no message, only this log line, and the dialog
                        // is dismissed here and again in onFinish.
                        pDialog.dismiss();
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                        super.onRetry(retryNo);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pDialog.dismiss();

                    }


                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The default locale is used to interpret the postcode text.
        Geocoder coder = new Geocoder(MyOrderDetailsActivity.this, Locale.getDefault());
        List<Address> address;


        try {

            // postCode is set by this point, because getMapAsync is only called after onSuccess
            // stores it; at most one match is requested.
            address = coder.getFromLocationName(postCode, 1);

            // With no match, or after an IOException, no marker is placed and the camera stays.
            if (address == null || address.isEmpty()) {
                Toast.makeText(MyOrderDetailsActivity.this, "Unable to geocode zipcode", Toast.LENGTH_LONG).show();
                return;
            } else {
                Address location = address.get(0);


                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }


        // Add a marker at the postcode location and move the camera
        LatLng postCodeLatLng = new LatLng(latitude, longitude);
        mMap.addMarker(new MarkerOptions().position(postCodeLatLng));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(postCodeLatLng));
        // This second move replaces the first, keeping the same centre and setting zoom level 14.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(postCodeLatLng, 14));
    }
}
