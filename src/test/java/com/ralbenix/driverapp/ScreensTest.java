/*
 * Robolectric checks of the behaviour that needs no server answer: home navigation, the help rows,
 * the header popup menu, and the no-network path of every screen that would send a request.
 * Navigation is checked by reading the next started activity from the activity's shadow.
 * noConnection sets the active network to null, so InternetConnection.checkConnection returns
 * false and each screen stops before its request.
 */
package com.ralbenix.driverapp;

import static com.ralbenix.driverapp.ServiceRun.chooseFromMenu;
import static com.ralbenix.driverapp.ServiceRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;


import com.ralbenix.driverapp.FeedBack.FeedBackActivity;
import com.ralbenix.driverapp.FeedBack.FeedbackDetailsActivity;
import com.ralbenix.driverapp.HelpAndSupport.FAQActivity;
import com.ralbenix.driverapp.HelpAndSupport.HelpAndSupportActivity;
import com.ralbenix.driverapp.HelpAndSupport.LegelActivity;
import com.ralbenix.driverapp.MyAccount.MyAccountActivity;
import com.ralbenix.driverapp.MyCashCollection.MyCaseCollectionListActivity;
import com.ralbenix.driverapp.MyDeliveries.DeliveryDetailsActivity;
import com.ralbenix.driverapp.MyEarning.MyEarningListActivity;
import com.ralbenix.driverapp.MyOrder.MyOrderDetailsActivity;
import com.ralbenix.driverapp.MyOrder.MyOrderListActivity;
import com.ralbenix.driverapp.Utils.PreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs that need no answer from the service. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void homeButtonsOpenEachSection() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        int[] buttons = {R.id.btnMyOrders, R.id.btnMyEarning, R.id.btnMyCashCollection, R.id.btnFeedback, R.id.btnHelpAndSupport};
        Class<?>[] screens = {MyOrderListActivity.class, MyEarningListActivity.class, MyCaseCollectionListActivity.class,
                FeedBackActivity.class, HelpAndSupportActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void helpAndSupportRowsOpenLegalAndFaqs() {
        HelpAndSupportActivity help = Robolectric.setupActivity(HelpAndSupportActivity.class);
        help.findViewById(R.id.ll_legel).performClick();
        // Each help row opens its page, and the header text shows which page that is.
        assertEquals("Legal", ServiceRun.text(next(help, LegelActivity.class), R.id.textHeader));
        help.findViewById(R.id.ll_faq).performClick();
        assertEquals("FAQs", ServiceRun.text(next(help, FAQActivity.class), R.id.textHeader));
    }

    @Test
    public void headerMenuOpensMyAccountAndLogsOut() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceConnector.writeString(context, "KEY_FIRST_NAME", "Sam");
        // With no network, the account screen this menu opens sends no request, so this test needs
        // no service.
        noConnection();
        MyCaseCollectionListActivity screen = Robolectric.setupActivity(MyCaseCollectionListActivity.class);

        chooseFromMenu(screen, "My Profile");
        // The profile screen shows the first name read back from preferences.
        assertEquals("Sam", ServiceRun.text(next(screen, MyAccountActivity.class), R.id.textFirstName));

        chooseFromMenu(screen, "Logout");
        next(screen, LoginActivity.class);
        assertTrue(screen.isFinishing());
        // Logout cleared the preferences, so reading the key falls back to the empty default.
        assertEquals("", PreferenceConnector.readString(context, "KEY_FIRST_NAME", ""));
    }

    @Test
    public void withoutConnectionEveryScreenSaysSoAndSendsNothing() throws Exception {
        ServiceRun run = new ServiceRun(ServiceRun.driver("1"));
        noConnection();
        Class<?>[] screens = {MyOrderListActivity.class, MyOrderDetailsActivity.class, MyEarningListActivity.class,
                DeliveryDetailsActivity.class, MyCaseCollectionListActivity.class, FeedBackActivity.class,
                FeedbackDetailsActivity.class, MyAccountActivity.class};
        for (Class<?> screen : screens) {
            ShadowToast.reset();
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            // The screen's name is the assertion message, so a failure says which screen missed
            // the connection check.
            assertEquals(screen.getSimpleName(), "Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        }
        ServiceRun.logIn("driver1@example.com", "pass1");
        // Login also stops at the connection check, after its empty-field check has passed.
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // The pause gives any request that slipped through time to reach the service before the
        // empty list is checked.
        Thread.sleep(300);
        assertEquals("[]", run.service.requests.toString());
        run.stop();
    }

    private static void noConnection() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes checkConnection return false without asking isConnected.
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
