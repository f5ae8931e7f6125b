/*
 * Displays the FAQ screen. onCreate sets the layout, hides the action bar and fills the shared
 * header with a title, a menu icon, a greeting and today's date, then wires the shutdown icon to a
 * popup menu. The activity is its own popup listener, so onMenuItemClick handles the logout and
 * profile items by opening the login screen or the account screen.
 */
package com.ralbenix.driverapp.HelpAndSupport;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.ralbenix.driverapp.LoginActivity;
import com.ralbenix.driverapp.MyAccount.MyAccountActivity;
import com.ralbenix.driverapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FAQActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        getSupportActionBar().hide();
        // inItView and clickEvent both look up views by id, so they must run after setContentView
        // has inflated the layout.
        inItView();
        clickEvent();
    }

    public void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(FAQActivity.this, v);
                popup.setOnMenuItemClickListener(FAQActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    private void inItView() {
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("FAQs");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.menu);

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // The pattern gives a short weekday, a two-digit day, a short month name and a four-digit
        // year, using the device's default locale and time zone.
        String formattedDate = new SimpleDateFormat("E dd MMM yyyy").format(date);
        textDate.setText(formattedDate);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_logout:
                Intent intent = new Intent(FAQActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so pressing back from the login screen does not
                // return here.
                finish();
                return true;
            case R.id.item_myProfile:
                Intent myAccount = new Intent(FAQActivity.this, MyAccountActivity.class);
                startActivity(myAccount);
                return false;
            default:
        }
        return false;
    }
}
