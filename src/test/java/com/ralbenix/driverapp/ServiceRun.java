/*
 * Builds a FoodHuntService from driver and order JSON made by driver() and order(), serves it on a
 * loopback port and points Common.BASE_URL at it, so the app's screens post to it during a
 * Robolectric test. The static helpers then act as a user: logIn fills and taps the login screen,
 * next opens the activity that was started, chooseFromMenu taps through the header popup, and
 * waitUntil or waitForToast runs the main looper until the answer shows. texts, rows and rowTexts
 * turn views into strings for assertions. A test constructs a run before the app sends requests
 * and calls stop afterwards; each new run overwrites the static BASE_URL.
 */
package com.ralbenix.driverapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.driverapp.Constant.Common;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import foodhunt.FoodHuntService;

/** Runs the service stand-in in-process for a test, and reads the screens as a user would. */
class ServiceRun {
    /**
     * Kept so a test can read what the app sent through its requests list.
     */
    final FoodHuntService service;
    private final HttpServer server;

    ServiceRun(JSONObject... drivers) throws Exception {
        // Wraps the drivers as {"drivers": [...]}, the shape the service's constructor reads; with
        // no drivers every lookup misses.
        service = new FoodHuntService(new JSONObject().put("drivers", new JSONArray(Arrays.asList(drivers))));
        // Port 0 takes a free port, and the port actually bound is read back from the server
        // address on the next line.
        server = service.start(0);
        Common.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + FoodHuntService.PATH;
    }

    void stop() {
        // A delay of 0 stops at once without waiting for exchanges in flight.
        server.stop(0);
    }

    static JSONObject driver(String id, JSONObject... orders) throws JSONException {
        return new JSONObject().put("DriverID", id).put("FirstName", "First" + id).put("LastName", "Last" + id)
                .put("EmailID", "driver" + id + "@example.com").put("Password", "pass" + id).put("Mobile", "0770090000" + id)
                .put("orders", new JSONArray(Arrays.asList(orders)));
    }

    /** An order of the given number delivered on date; value is both its order value and CashEarning. */
    static JSONObject order(String number, String date, String value, String earned, String cash) throws JSONException {
        // Fields derive from number, so order("12", ...) gives DeliverNo D12, CustomerID C12,
        // Postcode PC12 and menu items Soup 12 and Bread 12; no Feedback is set, so feedback lists
        // find nothing for these orders.
        return new JSONObject().put("OrderNumber", number).put("DeliverNo", "D" + number).put("CustomerID", "C" + number)
                .put("RestaurentName", "Kitchen " + number).put("OrderPlacedAt", "12:00").put("DeliveredAt", "12:40")
                .put("DeliveryDate", date).put("DeliveryTime", "12:40").put("Postcode", "PC" + number)
                .put("Distance", "2.5").put("OrderValue", value).put("CashEarning", value).put("AmountEarned", earned)
                .put("CashCollected", cash).put("Menulist", new JSONArray()
                        .put(new JSONObject().put("MenuItem", "Soup " + number))
                        .put(new JSONObject().put("MenuItem", "Bread " + number)));
    }

    /** Today's date moved by offset days, as the service's dates are written. */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over months and years, so offset -1 on the first of a month gives the
        // last day of the month before.
        calendar.add(Calendar.DATE, offset);
        // The yyyy-MM-dd format sorts as text in date order, which the service's compareTo checks
        // against StartDate and EndDate depend on.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Work posted later, for instance after a reply arrives on another thread, is only run
            // on a later pass, so the loop sleeps and retries rather than idling once.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after done, so a condition that holds on the last pass still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not show the answer in time");
            }
            Thread.sleep(20);
        }
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast counts; before any toast the text is null and never equals.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a view and everything in it, joined by " | ". */
    static String texts(View view) {
        // Buttons and EditTexts are TextViews too, so they give their own text and are not
        // searched further.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Any other view gives an empty string, so a row with TextViews "12", an image and "C12"
        // reads "12 |  | C12".
        List<String> parts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                parts.add(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return String.join(" | ", parts);
    }

    /** The rows that a list shows, laid out as on a screen. */
    static List<View> rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // The RecyclerView creates its child rows only during layout; rows that would fall below
        // 4000 px are not created and so are missing from the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> rowTexts(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, id)) {
            texts.add(texts(row));
        }
        return texts;
    }

    /** Opens the login screen, types the email and password, and taps Login. */
    static LoginActivity logIn(String email, String password) {
        // setupActivity takes the activity through create, start and resume, so its views exist
        // before they are filled.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        // Returns right after the click; anything the click sets off must still be waited for.
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Opens the activity that the given one started last, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Robolectric removes the intent from its queue here, so a second call sees the start
        // after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + intent);
        }
        // Building from the same intent passes its extras to the new activity.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the header's menu icon, then the popup's item of the given title. */
    static void chooseFromMenu(Activity activity, String title) {
        activity.findViewById(R.id.imv_Shutdown).performClick();
        // The popup is the one the click just showed; the first ListView inside its content holds
        // the items.
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // The title must match the item's toString exactly, and the first match wins.
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // Position i is passed as both position and id to the list's item click listener,
                // with no row view.
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // A view that is not a ViewGroup ends the loop at once and gives null; otherwise children
        // are searched depth first, in order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
