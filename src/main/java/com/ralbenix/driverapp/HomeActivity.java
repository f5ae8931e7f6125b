/*
 * Home screen that sends the driver to the app's five sections. onCreate loads the layout, hides
 * the action bar and registers the activity itself as the click listener of five buttons; onClick
 * then maps the clicked view's id to the screen to start. This screen never finishes itself, so
 * Back from a section returns here.
 */
package com.ralbenix.driverapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbenix.driverapp.FeedBack.FeedBackActivity;
import com.ralbenix.driverapp.HelpAndSupport.HelpAndSupportActivity;
import com.ralbenix.driverapp.MyCashCollection.MyCaseCollectionListActivity;
import com.ralbenix.driverapp.MyEarning.MyEarningListActivity;
import com.ralbenix.driverapp.MyOrder.MyOrderListActivity;

/**
 * Opened after login: one button for each section of the app.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // getSupportActionBar() returns null when the theme supplies no action bar, so this line
        // needs a theme that has one.
        getSupportActionBar().hide();
        clickEvent();
    }

    /**
     * Must run after setContentView: before the layout is set, findViewById returns null and
     * setOnClickListener would throw.
     */
    public void clickEvent() {
        findViewById(R.id.btnMyOrders).setOnClickListener(this);
        findViewById(R.id.btnMyEarning).setOnClickListener(this);
        findViewById(R.id.btnMyCashCollection).setOnClickListener(this);
        findViewById(R.id.btnFeedback).setOnClickListener(this);
        findViewById(R.id.btnHelpAndSupport).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all five buttons, so the view id is the only way to tell which one
        // was tapped.
        switch (view.getId()) {
            case R.id.btnMyOrders:
                startActivity(new Intent(HomeActivity.this, MyOrderListActivity.class));
                break;
            case R.id.btnMyEarning:
                startActivity(new Intent(HomeActivity.this, MyEarningListActivity.class));
                break;
            case R.id.btnMyCashCollection:
                startActivity(new Intent(HomeActivity.this, MyCaseCollectionListActivity.class));
                break;
            case R.id.btnFeedback:
                startActivity(new Intent(HomeActivity.this, FeedBackActivity.class));
                break;
            case R.id.btnHelpAndSupport:
                startActivity(new Intent(HomeActivity.this, HelpAndSupportActivity.class));
                break;
            // A click from any view not registered above starts nothing.
            default:
                break;
        }
    }
}
