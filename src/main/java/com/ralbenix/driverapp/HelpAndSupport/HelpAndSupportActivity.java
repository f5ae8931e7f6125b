/*
 * Hub screen for help topics. After the layout and shared header are set up, clickEvent attaches
 * three tap handlers: the shutdown icon opens the account popup menu, and two row views open the
 * legal screen and the FAQ screen. Each target is started on top of this activity without
 * finishing it, so back returns here; only the logout menu item finishes it.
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

public class HelpAndSupportActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_support);
        getSupportActionBar().hide();
        // Both calls look up views by id and depend on the layout inflated by setContentView
        // above.
        inItView();
        clickEvent();
    }

    private void inItView() {
        TextView textHeader = findViewById(R.id.textHeader);
        textHeader.setText("Help and Support");
        ImageView imvHeader = findViewById(R.id.imvHeader);
        imvHeader.setImageResource(R.drawable.menu);

        TextView textDate = findViewById(R.id.textDate);
        TextView textUserName = findViewById(R.id.textUserName);
        textUserName.setText("Welcome to Food-Hunt");
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        // Formatted with the device's default locale and time zone, so weekday and month names
        // follow the user's language settings.
        String formattedDate = new SimpleDateFormat("E dd MMM yyyy").format(date);
        textDate.setText(formattedDate);
    }

    private void clickEvent() {
        findViewById(R.id.imv_Shutdown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(HelpAndSupportActivity.this, v);
                // The activity itself is the listener, so every item chosen in this popup is
                // handled by onMenuItemClick below.
                popup.setOnMenuItemClickListener(HelpAndSupportActivity.this);
                popup.inflate(R.menu.menu);
                popup.show();
            }
        });
        findViewById(R.id.ll_legel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpAndSupportActivity.this, LegelActivity.class));
            }
        });
        findViewById(R.id.ll_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpAndSupportActivity.this, FAQActivity.class));
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_logout:
                Intent intent = new Intent(HelpAndSupportActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                return true;
            case R.id.item_myProfile:
                Intent myAccount = new Intent(HelpAndSupportActivity.this, MyAccountActivity.class);
                startActivity(myAccount);
                // Starts the account screen but returns false, so unlike logout the click is not
                // reported as consumed.
                return false;
            default:
        }
        return false;
    }
}
