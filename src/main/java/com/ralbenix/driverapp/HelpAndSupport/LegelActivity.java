/*
 * Shows the legal screen with the same header as the other help screens: a fixed title, a menu
 * icon, a greeting and the current date. The shutdown icon opens a popup menu whose choices are
 * handled by onMenuItemClick in this class. That handler either opens the login screen and closes
 * this one, or opens the account screen above it.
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

public class LegelActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legel);
        getSupportActionBar().hide();
        inItView();
        clickEvent();
    }

    private void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the tapped icon and built fresh on every tap.
                PopupMenu popup = new PopupMenu(LegelActivity.this, v);
                popup.setOnMenuItemClickListener(LegelActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
    }

    private void inItView() {
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Legal");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.menu);

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // The date is read once at creation, so the label does not change if the screen stays open
        // past midnight.
        String formattedDate = new SimpleDateFormat("E dd MMM yyyy").format(date);
        textDate.setText(formattedDate);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // Logout here only navigates to the login screen; no stored data is touched in this
            // class.
            case R.id.item_logout:
                Intent intent = new Intent(LegelActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            case R.id.item_myProfile:
                Intent myAccount = new Intent(LegelActivity.this, MyAccountActivity.class);
                startActivity(myAccount);
                return false;
            // Any other item id falls through to return false, leaving the click unhandled.
            default:
        }
        return false;
    }
}
