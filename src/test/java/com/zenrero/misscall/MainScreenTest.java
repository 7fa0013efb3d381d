/*
 * Signs in a fresh account and opens the main screen before every test, then drives the bottom
 * navigation and checks each tab's views against the server's own data. account() logs in again
 * over HTTP with the password that signIn used, so a test can compare what a screen saved with
 * what the server now holds. Each test works on a new account, so tests do not see each other's
 * orders or messages.
 */
package com.zenrero.misscall;

import static com.zenrero.misscall.AppTestSupport.click;
import static com.zenrero.misscall.AppTestSupport.post;
import static com.zenrero.misscall.AppTestSupport.text;
import static com.zenrero.misscall.AppTestSupport.type;
import static com.zenrero.misscall.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenrero.MyApplication;
import com.zenrero.Network.API;
import com.zenrero.misscall.fragment.MissCallListFragment;
import com.zenrero.misscall.fragment.OrderFragment;
import com.zenrero.misscall.fragment.ProfileFragment;
import com.zenrero.misscall.fragment.SMSFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's tabs of a signed-in user, through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private JSONObject details;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        details = AppTestSupport.signIn();
        main = AppTestSupport.openMain();
    }

    /**
     * Selecting the item and idling commits the fragment transaction, so the fragment returned is
     * the one now in frame_layout.
     */
    private Fragment showTab(int itemId) {
        main.navigation.setSelectedItemId(itemId);
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private JSONObject account() throws Exception {
        return post(API.Login, "mobile_no", details.getString("mobile_no"), "password", "secret").getJSONObject("details");
    }

    @Test
    public void theBottomNavigationSwitchesTheTabsAndTheTitleNamesThem() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MissCallListFragment);
        assertEquals("Missed Calls", text(main, R.id.toolbar_title));
        // The three arrays line up by index. Ending on the missed-call tab checks the way back to
        // the first tab.
        int[] tabs = {R.id.navigation_sms, R.id.navigation_order, R.id.navigation_profile, R.id.navigation_miss_call};
        Class<?>[] fragments = {SMSFragment.class, OrderFragment.class, ProfileFragment.class, MissCallListFragment.class};
        String[] titles = {"SMS", "Orders", "Profile", "Missed Calls"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(fragments[i], showTab(tabs[i]).getClass());
            assertEquals(titles[i], text(main, R.id.toolbar_title));
        }
    }

    @Test
    public void theSmsTabSavesTheMessageAndRefusesAnEmptyOne() throws Exception {
        showTab(R.id.navigation_sms);
        click(main, R.id.txtSubmit);
        // An empty message is refused with a toast before any request is sent.
        assertEquals("Please set your Message", ShadowToast.getTextOfLatestToast());

        type(main, R.id.edtMessage, "Call you back soon");
        // The counter counts characters, not words: "Call you back soon" is 4 words but 18
        // characters.
        assertEquals("18", text(main, R.id.word_count));
        click(main, R.id.txtSubmit);
        // The next started activity is the sign that the server's answer to the save has arrived.
        waitFor(() -> shadowOf(main).getNextStartedActivity() != null);
        assertEquals("Call you back soon", account().getString("message"));
        // Leaving the tab and returning shows the SMS tab anew, which checks that the saved
        // message is shown again and not only while it is still typed.
        showTab(R.id.navigation_profile);
        showTab(R.id.navigation_sms);
        assertEquals("Call you back soon", text(main, R.id.edtMessage));
    }

    @Test
    public void theOrdersTabListsTheUsersOrders() throws Exception {
        // The order is placed directly on the server before the tab opens, so the tab's list has
        // to load it.
        post(API.SMS_ORDER, "user_id", details.getString("user_id"), "sms_package", "2", "company_code", "ACME");
        showTab(R.id.navigation_order);
        RecyclerView orders = main.findViewById(R.id.rv_order);
        waitFor(() -> orders.getChildCount() == 1);
        assertEquals("ACME", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_company_code)).getText().toString());
    }

    @Test
    public void theProfileTabShowsTheAccountAndOrdersAPlanWithACompanyCode() throws Exception {
        showTab(R.id.navigation_profile);
        assertEquals("Asha", text(main, R.id.edt_name));
        // A new account starts with 20 SMS.
        assertEquals("20", text(main, R.id.tv_available_sms));
        click(main, R.id.tv_submit);
        assertEquals("Select sms plan", ShadowToast.getTextOfLatestToast());
        ((Spinner) main.findViewById(R.id.sp_sms_plan)).setSelection(2);
        click(main, R.id.tv_submit);
        assertEquals("Enter company code", ShadowToast.getTextOfLatestToast());

        type(main, R.id.edt_company_code, "ACME");
        click(main, R.id.tv_submit);
        // Ordering finishes this activity and starts MainActivity afresh, as the last assertion
        // checks.
        waitFor(main::isFinishing);
        JSONArray orders = post(API.ORDER_LIST, "user_id", details.getString("user_id")).getJSONArray("detail");
        assertEquals(1, orders.length());
        assertEquals("2", orders.getJSONObject(0).getString("sms_package"));
        assertEquals("pending", orders.getJSONObject(0).getString("status"));
        // The order is only pending, so the balance stays at 20.
        assertEquals("20", account().getString("available_sms"));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
