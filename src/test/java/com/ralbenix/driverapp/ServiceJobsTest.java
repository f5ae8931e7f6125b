/*
 * Runs each server-backed screen against a service that ServiceRun starts with the given drivers
 * and their orders. Each test polls until the asynchronous answer reaches the views, then compares
 * the shown text and sums. serve also writes driver 1's fields into preferences, as a successful
 * login would, because the screens read the driver from there. Every test assigns run before
 * anything else, and stopService stops it after each one. Geocoding is replaced by a shadow that
 * answers at once with a fixed place.
 */
package com.ralbenix.driverapp;

import static com.ralbenix.driverapp.ServiceRun.day;
import static com.ralbenix.driverapp.ServiceRun.driver;
import static com.ralbenix.driverapp.ServiceRun.logIn;
import static com.ralbenix.driverapp.ServiceRun.next;
import static com.ralbenix.driverapp.ServiceRun.order;
import static com.ralbenix.driverapp.ServiceRun.rowTexts;
import static com.ralbenix.driverapp.ServiceRun.rows;
import static com.ralbenix.driverapp.ServiceRun.text;
import static com.ralbenix.driverapp.ServiceRun.waitForToast;
import static com.ralbenix.driverapp.ServiceRun.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.ralbenix.driverapp.Constant.Common;
import com.ralbenix.driverapp.FeedBack.FeedBackActivity;
import com.ralbenix.driverapp.FeedBack.FeedbackDetailsActivity;
import com.ralbenix.driverapp.MyAccount.MyAccountActivity;
import com.ralbenix.driverapp.MyCashCollection.MyCaseCollectionListActivity;
import com.ralbenix.driverapp.MyDeliveries.DeliveryDetailsActivity;
import com.ralbenix.driverapp.MyEarning.MyEarningListActivity;
import com.ralbenix.driverapp.MyOrder.MyOrderDetailsActivity;
import com.ralbenix.driverapp.MyOrder.MyOrderListActivity;
import com.ralbenix.driverapp.Utils.PreferenceConnector;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The jobs that go through the Food-Hunt service, run against its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * Set by every test, either directly or through serve; stopService would fail on a null here
     * otherwise.
     */
    private ServiceRun run;

    @After
    public void stopService() {
        run.stop();
    }

    /** Starts the service with the given drivers, and logs driver 1 in as LoginActivity stores it. */
    private void serve(JSONObject... drivers) throws Exception {
        run = new ServiceRun(drivers);
        Context context = RuntimeEnvironment.getApplication();
        // These are the keys LoginActivity writes. The values follow the pattern the login test
        // reads back for driver 2, here for driver 1.
        PreferenceConnector.writeString(context, "KEY_DELIVERY_ID", "1");
        PreferenceConnector.writeString(context, "KEY_FIRST_NAME", "First1");
        PreferenceConnector.writeString(context, "KEY_LAST_NAME", "Last1");
        PreferenceConnector.writeString(context, "KEY_EMAIL", "driver1@example.com");
        PreferenceConnector.writeString(context, "KEY_MOBILE", "07700900001");
        PreferenceConnector.writeString(context, "KEY_PASSWORD", "pass1");
    }

    @Test
    public void loginStoresTheDriverAndOpensHome() throws Exception {
        // Two drivers are served and driver 2 logs in, so storing the wrong driver's fields would
        // show.
        run = new ServiceRun(driver("1"), driver("2"));
        LoginActivity login = logIn("driver2@example.com", "pass2");
        // Login finishes only after all fields are stored, so waiting for isFinishing waits for
        // the whole success path.
        waitUntil(login::isFinishing);
        next(login, HomeActivity.class);
        Context context = RuntimeEnvironment.getApplication();
        String[] keys = {"KEY_DELIVERY_ID", "KEY_FIRST_NAME", "KEY_LAST_NAME", "KEY_EMAIL", "KEY_MOBILE", "KEY_PASSWORD"};
        String[] values = {"2", "First2", "Last2", "driver2@example.com", "07700900002", "pass2"};
        for (int i = 0; i < keys.length; i++) {
            // Each key is the assertion message, so a failure names the field.
            assertEquals(keys[i], values[i], PreferenceConnector.readString(context, keys[i], null));
        }
    }

    @Test
    public void refusedOrEmptyLoginStaysWithAToast() throws Exception {
        run = new ServiceRun(driver("1"));
        LoginActivity login = logIn("driver1@example.com", "wrong");
        waitForToast("Invalid email or password.");
        // A refused login starts no screen and stores no driver id.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(PreferenceConnector.readString(login, "KEY_DELIVERY_ID", null));

        // The request count after the refused login; the two empty attempts below must not add to
        // it.
        int asked = run.service.requests.size();
        logIn("driver1@example.com", "");
        // The empty-field toast is shown inside the click handler itself, so it can be read at
        // once without waiting.
        assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast());
        logIn("", "pass1");
        assertEquals("Please enter your email and password.", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        // After the pause, an unchanged count shows that neither empty attempt reached the
        // service.
        assertEquals(asked, run.service.requests.size());
    }

    @Test
    public void myOrdersPadsAmountsAndTotalsThisMonthsCash() throws Exception {
        // As the assertions read them, the third value is the order amount and the fifth the cash
        // taken. Driver 2's order must not appear, and orders 13 and 14 are forty days old.
        serve(driver("1",
                        order("11", day(0), "5", "1", "5"),
                        order("12", day(0), "12.5", "1", "0"),
                        order("13", day(-40), "125.50", "1", "0"),
                        order("14", day(-40), "7", "1", "7")),
                driver("2", order("21", day(0), "9", "1", "9")));
        MyOrderListActivity orders = Robolectric.setupActivity(MyOrderListActivity.class);
        // Polls until the online total has text, as the sign that the answer has been applied.
        waitUntil(() -> text(orders, R.id.textTotalOnlinePayment).length() > 0);

        // Orders from every month are listed, with amounts padded to two decimals: 5 becomes £
        // 5.00 and 12.5 becomes £ 12.50, while 125.50 already has two decimals.
        assertEquals(Arrays.asList("11 | C11 | £ 5.00 | Details", "12 | C12 | £ 12.50 | Details",
                "13 | C13 | £ 125.50 | Details", "14 | C14 | £ 7.00 | Details"), rowTexts(orders, R.id.recy_View));
        assertEquals("4", text(orders, R.id.textTotalOrder));
        assertEquals("4", text(orders, R.id.textTotalCustomer));
        // The total is 5 + 12.5 + 125.50 + 7 = 150, taken over all four orders and shown unpadded,
        // with no space after the pound sign.
        assertEquals("£150", text(orders, R.id.textTotalAount));
        // Only this month's cash counts: order 14's was taken 40 days ago.
        assertEquals("£5", text(orders, R.id.textTotalCashOnDeliver));
        // Online equals the total minus this month's cash: 150 − 5 = 145.
        assertEquals("£145", text(orders, R.id.textTotalOnlinePayment));
    }

    /** Answers the app's blocking geocoding at once, with the place set for a postcode. */
    @Implements(Geocoder.class)
    public static class ShadowPostcodeGeocoder {
        /**
         * Static, so it gathers every lookup made while this shadow is active, across activities.
         */
        static final List<String> asked = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            asked.add(locationName);
            Address address = new Address(Locale.UK);
            address.setLatitude(51.5);
            address.setLongitude(-0.12);
            // A single result, so the screen can place exactly one marker.
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShadowPostcodeGeocoder.class)
    public void orderDetailsShowTheOrderAndMarkItsPostcode() throws Exception {
        // Order 12's fifth value is 0, so its cash shows as £ 0.00, and its third value 18.5 shows
        // as £ 18.50.
        serve(driver("1", order("11", day(0), "12.5", "1", "12.5"), order("12", day(0), "18.5", "1", "0")));
        MyOrderListActivity orders = Robolectric.setupActivity(MyOrderListActivity.class);
        waitUntil(() -> rows(orders, R.id.recy_View).size() == 2);
        // Tapping the second row's Details opens order 12, so every detail below carries 12.
        rows(orders, R.id.recy_View).get(1).findViewById(R.id.btnDetails).performClick();
        MyOrderDetailsActivity details = next(orders, MyOrderDetailsActivity.class);
        // The item list fills last of the details, so two rows means the answer has been applied.
        waitUntil(() -> rows(details, R.id.rev_items).size() == 2);

        assertEquals("Kitchen 12", text(details, R.id.textRestorantName));
        assertEquals("12:00", text(details, R.id.textOrederPlaceAt));
        assertEquals("PC12", text(details, R.id.textPostCode));
        assertEquals("12:40", text(details, R.id.textDelivereddAt));
        assertEquals("£ 0.00", text(details, R.id.textCashCollection));
        assertEquals("£ 18.50", text(details, R.id.textOrderValue));
        assertEquals(Arrays.asList("Menu Item  1 | Soup 12", "Menu Item  2 | Bread 12"), rowTexts(details, R.id.rev_items));

        // The order's postcode is geocoded exactly once.
        assertEquals(Collections.singletonList("PC12"), ShadowPostcodeGeocoder.asked);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) details.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(51.5, map[0].getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(-0.12, map[0].getMarkers().get(0).getPosition().longitude, 0);
        assertEquals(51.5, map[0].getCameraTarget().latitude, 0);
        // The camera is centred on the marker at zoom 14.
        assertEquals(14, map[0].getCameraZoom(), 0);

        // The Back button on the details screen finishes it.
        details.findViewById(R.id.btnBack).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void myEarningShowsTodayWithOnlineAsCashOverEarnings() throws Exception {
        // As read here, the fourth value is the earning and the fifth the cash. Order 13 is from
        // yesterday, so the default today tab leaves it out.
        serve(driver("1",
                order("11", day(0), "30", "2.5", "20"),
                order("12", day(0), "10", "1000", "0"),
                order("13", day(-1), "10", "9", "9")));
        MyEarningListActivity earning = Robolectric.setupActivity(MyEarningListActivity.class);
        waitForCashTotals(earning);

        // The third column is the same 2.5 for both orders, and the earning is padded: 2.5 becomes
        // £ 2.50 and 1000 becomes £ 1000.00.
        assertEquals(Arrays.asList("D11 | " + day(0) + " | 2.5 | £ 2.50 | Details", "D12 | " + day(0) + " | 2.5 | £ 1000.00 | Details"),
                rowTexts(earning, R.id.recy_View));
        assertEquals("2", text(earning, R.id.textTotalDelivery));
        assertEquals("2", text(earning, R.id.textTotalCustomer));
        // 2.5 + 1000 = 1002.5, shown unpadded.
        assertEquals("£1002.5", text(earning, R.id.textTotalAount));
        assertEquals("£20", text(earning, R.id.textTotalCashOnDeliver));
        // Online is the earnings minus the cash: 1002.5 − 20 = 982.5.
        assertEquals("£982.5", text(earning, R.id.textTotalOnlinePayment));
    }

    /** Waits until the cash request's total replaces the earnings handler's placeholder. */
    private static void waitForCashTotals(Activity activity) throws InterruptedException {
        waitUntil(() -> !text(activity, R.id.textTotalAount).isEmpty() && !text(activity, R.id.textTotalAount).equals("£ 0.0"));
    }

    @Test
    public void totalsHoldWhenAPeriodTookNoCashOrHasNoDeliveries() throws Exception {
        serve(driver("1", order("11", day(0), "22", "4", "0"), order("12", day(-40), "10", "1", "10")));
        MyEarningListActivity earning = Robolectric.setupActivity(MyEarningListActivity.class);
        waitForCashTotals(earning);
        // Today's only earning is 4 with no cash, so the cash total is £0 and online equals the
        // total.
        assertEquals("£4", text(earning, R.id.textTotalAount));
        assertEquals("£0", text(earning, R.id.textTotalCashOnDeliver));
        assertEquals("£4", text(earning, R.id.textTotalOnlinePayment));

        // No order falls on yesterday, so this tab gets an empty answer.
        earning.findViewById(R.id.textyesterday).performClick();
        waitForToast("No data found");
        assertEquals("0", text(earning, R.id.textTotalDelivery));
        // With no deliveries, the totals keep the spaced form £ 0.0 instead of an unspaced
        // computed figure.
        assertEquals("£ 0.0", text(earning, R.id.textTotalAount));
        assertEquals("£ 0.0", text(earning, R.id.textTotalCashOnDeliver));
        assertEquals("£ 0.0", text(earning, R.id.textTotalOnlinePayment));

        // No cash this month: order 11 was paid online, order 12's cash was taken 40 days ago.
        MyOrderListActivity orders = Robolectric.setupActivity(MyOrderListActivity.class);
        waitUntil(() -> text(orders, R.id.textTotalOnlinePayment).length() > 0);
        // 22 + 10 = 32. Order 12's cash of 10 is forty days old, so this month's cash is 0 and
        // online is the full 32.
        assertEquals("£32", text(orders, R.id.textTotalAount));
        assertEquals("£0", text(orders, R.id.textTotalCashOnDeliver));
        assertEquals("£32", text(orders, R.id.textTotalOnlinePayment));
    }

    @Test
    public void tappingAnEarningAmountShowsItsPaymentDetails() throws Exception {
        serve(driver("1", order("11", day(0), "30", "4.5", "20"), order("12", day(0), "10", "3", "0")));
        MyEarningListActivity earning = Robolectric.setupActivity(MyEarningListActivity.class);
        waitUntil(() -> rows(earning, R.id.recy_View).size() == 2);
        // Tapping the amount, not a Details button, opens the payment screen for the row's order,
        // here order 12.
        rows(earning, R.id.recy_View).get(1).findViewById(R.id.textAmountEarned).performClick();
        DeliveryDetailsActivity details = next(earning, DeliveryDetailsActivity.class);
        // The order number is filled with the other fields, so its text means the answer has
        // arrived.
        waitUntil(() -> text(details, R.id.textOrderNo).length() > 0);

        assertEquals("D12", text(details, R.id.textDelveryNo));
        assertEquals("12", text(details, R.id.textOrderNo));
        assertEquals(day(0), text(details, R.id.textDeliveryDate));
        assertEquals("PC12", text(details, R.id.textPostCode));
        assertEquals("2.5", text(details, R.id.textDistance));
        // The earning shows exactly as received, so 3 stays 3 with no pound padding.
        assertEquals("3", text(details, R.id.textAmountEarned));
    }

    @Test
    public void cashCollectionShowsThePeriodsCashOrNoData() throws Exception {
        // Here the fifth value is the cash taken. Order 13 took none, so only orders 11 and 12 are
        // listed.
        serve(driver("1",
                order("11", day(0), "30", "4", "2.5"),
                order("12", day(0), "10", "3", "1000"),
                order("13", day(0), "10", "3", "0")));
        MyCaseCollectionListActivity cash = Robolectric.setupActivity(MyCaseCollectionListActivity.class);
        waitUntil(() -> rows(cash, R.id.recy_View).size() == 2);

        // Each row shows delivery, date, order, postcode and the padded cash: 2.5 becomes £ 2.50
        // and 1000 becomes £ 1000.00.
        assertEquals(Arrays.asList("D11 | " + day(0) + " | 11 | PC11 | £ 2.50 | Details",
                "D12 | " + day(0) + " | 12 | PC12 | £ 1000.00 | Details"), rowTexts(cash, R.id.recy_View));
        assertEquals("2", text(cash, R.id.textTotalDelivery));
        assertEquals("2", text(cash, R.id.textTotalCustomer));
        assertEquals("£1002.5", text(cash, R.id.textTotalAount));
        // Every listed delivery is cash, so the cash total equals the total, 2.5 + 1000 = 1002.5.
        assertEquals("£1002.5", text(cash, R.id.textTotalCashOnDeliver));
        // Online keeps the spaced form £ 0.0, while the computed totals use the unspaced form.
        assertEquals("£ 0.0", text(cash, R.id.textTotalOnlinePayment));

        cash.findViewById(R.id.textyesterday).performClick();
        waitForToast("No data found");
        // The empty answer clears the list as well as resetting the totals.
        assertEquals(0, rows(cash, R.id.recy_View).size());
        assertEquals("0", text(cash, R.id.textTotalDelivery));
        assertEquals("0", text(cash, R.id.textTotalCustomer));
        assertEquals("£ 0.0", text(cash, R.id.textTotalAount));
        assertEquals("£ 0.0", text(cash, R.id.textTotalCashOnDeliver));
    }

    @Test
    public void eachTabShowsItsOwnPeriod() throws Exception {
        serve(driver("1",
                order("11", day(0), "10", "1", "1"),
                order("12", day(-1), "10", "2", "2"),
                order("13", day(-40), "10", "3", "3")));
        Calendar today = Calendar.getInstance();
        // Yesterday was in this week unless today is a Monday, and in this month unless today is the 1st.
        List<String> week = today.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? Arrays.asList("D11") : Arrays.asList("D11", "D12");
        List<String> month = today.get(Calendar.DAY_OF_MONTH) == 1 ? Arrays.asList("D11") : Arrays.asList("D11", "D12");
        // Each tab is tapped after one whose list differs from its own, so each wait ends on its answer.
        for (Class<? extends Activity> screen : Arrays.asList(MyEarningListActivity.class, MyCaseCollectionListActivity.class)) {
            Activity activity = Robolectric.setupActivity(screen);
            waitForDeliveries(activity, Arrays.asList("D11"));
            activity.findViewById(R.id.textyesterday).performClick();
            waitForDeliveries(activity, Arrays.asList("D12"));
            activity.findViewById(R.id.textThisweak).performClick();
            waitForDeliveries(activity, week);
            activity.findViewById(R.id.textyesterday).performClick();
            waitForDeliveries(activity, Arrays.asList("D12"));
            activity.findViewById(R.id.textThisMonth).performClick();
            waitForDeliveries(activity, month);
        }
    }

    /**
     * Polls the delivery numbers shown in the list until they equal expected, in order.
     */
    private static void waitForDeliveries(Activity activity, List<String> expected) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        try {
            waitUntil(() -> {
                shown.clear();
                for (View row : rows(activity, R.id.recy_View)) {
                    shown.add(((TextView) row.findViewById(R.id.textDelveryNo)).getText().toString());
                }
                return shown.equals(expected);
            });
        } catch (AssertionError e) {
            assertEquals(activity.getClass().getSimpleName(), expected, shown);
        }
    }

    @Test
    public void feedbackListsOnlyDeliveriesWithFeedbackAndOpensDetails() throws Exception {
        // Only order 12 carries a Feedback object, and its strings feed both the list row and the
        // details screen.
        JSONObject withFeedback = order("12", day(-3), "10", "1", "0").put("Feedback", new JSONObject()
                .put("CustomerFeedback", "Very quick").put("Comment", "Hot and on time")
                .put("Ratings", "4").put("Speed", "5").put("ValueForMoney", "3"));
        serve(driver("1", order("11", day(-2), "10", "1", "0"), withFeedback));
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        waitUntil(() -> rows(feedback, R.id.recy_View).size() == 1);
        // Order 11 has no feedback and is left out, so the list holds one row, with the customer
        // feedback as its fourth column.
        assertEquals(Collections.singletonList("D12 | " + day(-3) + " | 12 | Very quick | Details"),
                rowTexts(feedback, R.id.recy_View));

        rows(feedback, R.id.recy_View).get(0).findViewById(R.id.btnDetails).performClick();
        FeedbackDetailsActivity details = next(feedback, FeedbackDetailsActivity.class);
        waitUntil(() -> text(details, R.id.textComment).length() > 0);
        assertEquals(day(-3), text(details, R.id.textDeliveryDate));
        // The feedback time for order 12 is 12:40, the same time the order details show as
        // delivered.
        assertEquals("12:40", text(details, R.id.textFeedBackTime));
        assertEquals("Hot and on time", text(details, R.id.textComment));
        // The rating strings 4, 5 and 3 set the three bars.
        assertEquals(4, ((RatingBar) details.findViewById(R.id.myRating)).getRating(), 0);
        assertEquals(5, ((RatingBar) details.findViewById(R.id.myRatingSpeed)).getRating(), 0);
        assertEquals(3, ((RatingBar) details.findViewById(R.id.myRatingVofMoney)).getRating(), 0);
    }

    @Test
    public void feedbackDetailsWithoutARatingShowTheRest() throws Exception {
        serve(driver("1", order("12", day(-3), "10", "1", "0").put("Feedback", new JSONObject()
                .put("CustomerFeedback", "Fine").put("Comment", "No stars given")
                .put("Ratings", "").put("Speed", "").put("ValueForMoney", ""))));
        // The details screen is opened without the list, so the order to look up is put in
        // Common.orderNo first.
        Common.orderNo = "12";
        FeedbackDetailsActivity details = Robolectric.setupActivity(FeedbackDetailsActivity.class);
        waitUntil(() -> text(details, R.id.textComment).length() > 0);
        assertEquals(day(-3), text(details, R.id.textDeliveryDate));
        assertEquals("No stars given", text(details, R.id.textComment));
        // Empty rating strings leave the bar at 0, while the date and comment still show.
        assertEquals(0, ((RatingBar) details.findViewById(R.id.myRating)).getRating(), 0);
    }

    @Test
    public void feedbackWithoutAnySaysNoData() throws Exception {
        serve(driver("1", order("11", day(-2), "10", "1", "0")));
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        // This screen's message ends with a full stop, unlike the No data found of the earning and
        // cash screens.
        waitForToast("No data found.");
        assertEquals(0, rows(feedback, R.id.recy_View).size());
    }

    @Test
    public void myAccountShowsTheStoredProfileAndAsksForItsDetails() throws Exception {
        serve(driver("1"));
        MyAccountActivity account = Robolectric.setupActivity(MyAccountActivity.class);
        // These fields come straight from preferences, so they show before any answer arrives.
        assertEquals("First1", text(account, R.id.textFirstName));
        assertEquals("Last1", text(account, R.id.textLastName));
        assertEquals("pass1", text(account, R.id.textPassword));
        assertEquals("driver1@example.com", text(account, R.id.textEmail));
        assertEquals("07700900001", text(account, R.id.textMobile));
        // The details request is sent after the stored fields are shown, so the test waits for it
        // separately.
        waitUntil(() -> !run.service.requests.isEmpty());
        // Exactly one request is sent, carrying the stored driver id and email.
        assertEquals(Collections.singletonList("MyMyAccountsDetailsForDriverApp {\"DriverID\":\"1\",\"EmailID\":\"driver1@example.com\"}"),
                run.service.requests);
    }
}
