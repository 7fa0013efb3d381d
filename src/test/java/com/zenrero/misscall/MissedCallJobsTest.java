package com.zenrero.misscall;

import static com.zenrero.misscall.AppTestSupport.click;
import static com.zenrero.misscall.AppTestSupport.latestDialogMessage;
import static com.zenrero.misscall.AppTestSupport.openMain;
import static com.zenrero.misscall.AppTestSupport.post;
import static com.zenrero.misscall.AppTestSupport.text;
import static com.zenrero.misscall.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.zenrero.BaseActivity;
import com.zenrero.MyApplication;
import com.zenrero.Network.API;
import com.karumi.dexter.DexterActivity;
import com.zenrero.misscall.fragment.ProfileFragment;

import io.realm.Realm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A missed call from the phone's broadcasts to the server and the list, a
 * day's calls, the CSV, the low-balance alert and rejecting calls.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallJobsTest {
    /**
     * This incoming number goes on every phone-state broadcast, so it is the number expected in
     * the queue, the list and the CSV.
     */
    private static final String CALLER = "9123456789";

    private final Application app = RuntimeEnvironment.getApplication();
    private JSONObject details;

    @Before
    public void setUp() throws Exception {
        details = AppTestSupport.signIn();
    }

    private void phoneState(String state) {
        // Idling after each broadcast lets its receivers run before the next state is sent,
        // because the order of the states is what separates an answered call from a missed one in
        // these tests.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, CALLER));
        ShadowLooper.idleMainLooper();
    }

    private void missedCall() {
        // A ring followed by idle, with no offhook in between, is an unanswered call.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    private static List<MissedCalls> queued() {
        // Realm's default instance holds the calls not yet uploaded. An upload the server accepts
        // removes them, as the tests below check.
        return Realm.getDefaultInstance().where(MissedCalls.class).findAll();
    }

    private static String day(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        // Formats the day as yyyy-MM-dd with US digits, the form the server's dates take. An
        // argument of -1 gives yesterday and 0 gives today.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }

    @Test
    public void onlyARingThatEndsUnansweredIsQueuedAndTheQueueIsUploadedOnResume() throws Exception {
        // An answered incoming call (ringing, offhook, idle) and an outgoing call (new outgoing,
        // offhook, idle) must both leave the queue empty.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "9000000000"));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(queued().isEmpty());

        missedCall();
        assertEquals(1, queued().size());
        assertEquals(CALLER, queued().get(0).getMobile_no());
        assertEquals(day(0), queued().get(0).getDate());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // com.missed is the last broadcast once the call is queued. The retry test sends the same
        // action to set off an upload.
        assertEquals("com.missed", broadcasts.get(broadcasts.size() - 1).getAction());

        // Opening the main screen uploads the queue, so the call shows in today's count and leaves
        // Realm.
        MainActivity main = openMain();
        waitFor(() -> text(main, R.id.tv_total_misscall_count).equals("1"));
        assertTrue(queued().isEmpty());
    }

    @Test
    public void aMissedCallWhileTheListIsOpenIsUploadedListedAndItsSmsCounted() throws Exception {
        MainActivity main = openMain();
        missedCall();
        waitFor(() -> text(main, R.id.tv_total_misscall_count).equals("1"));
        // One SMS went to the caller: the balance falls from 20 to 19, and the send_sms preference
        // counts 1.
        assertEquals("19", text(main, R.id.tv_total_balance_count));
        assertEquals("1", MyApplication.getPrefranceData("send_sms"));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertTrue(queued().isEmpty());
    }

    @Test
    public void aDayPickedOnTheCalendarListsThatDaysCalls() throws Exception {
        // The call is saved for yesterday directly on the server, so today's list starts at 0.
        post(API.SaveMissCall, "user_id", details.getString("user_id"), "mobile_no", CALLER, "date", day(-1), "time", "10:15:00");
        MainActivity main = openMain();
        assertEquals("0", text(main, R.id.tv_total_misscall_count));

        RecyclerView calendar = main.findViewById(R.id.calendarView);
        // With N days in the calendar, position N - 2 is the day before the last one. The test
        // expects yesterday's call there, so it holds only when the range ends today.
        calendar.findViewHolderForAdapterPosition(calendar.getAdapter().getItemCount() - 2).itemView.performClick();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("1", text(main, R.id.tv_total_misscall_count));
        assertEquals(CALLER, ((TextView) list.getChildAt(0).findViewById(R.id.tv_mobile_no)).getText().toString());
        assertEquals("10:15:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void shareWritesTheShownCallsAsCsvOrSaysThereAreNone() throws Exception {
        MainActivity main = openMain();
        click(main, R.id.floatingShare);
        assertEquals("Data not available", ShadowToast.getTextOfLatestToast());

        missedCall();
        waitFor(() -> text(main, R.id.tv_total_misscall_count).equals("1"));
        click(main, R.id.floatingShare);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT, and that intent carries the
        // report's URI as EXTRA_STREAM.
        Uri csv = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zenrero.misscall.com.vansuita.pickimage.provider", csv.getAuthority());
        // The server stamps the time on upload, so the test reads it back from the server rather
        // than knowing it in advance.
        String time = post(API.GET_MISS_CALL, "user_id", details.getString("user_id"), "date", day(0))
                .getJSONObject("details").getJSONArray("data").getJSONObject(0).getString("time");
        File file = new File(Environment.getExternalStorageDirectory(), "MissCallReport.csv");
        // The CSV holds a header and one row per shown call, each line ending in a newline.
        assertEquals("Number,Time\n" + CALLER + "," + time + "\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // A directory that was never created makes the write fail, so the toast shows and no
        // chooser starts.
        ShadowEnvironment.setExternalStorageDirectory(new File(file.getParentFile(), "unmounted").toPath());
        click(main, R.id.floatingShare);
        assertEquals("Could not write the report", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCallTheServerDidNotSaveStaysQueuedUntilAnUploadSucceeds() throws Exception {
        MainActivity main = openMain();
        MyApplication.setPreferences("user_id", "0"); // an account the server does not know
        missedCall();
        // Showing the missed-call tab again loads the list once more, yet with user 0 the call
        // still stays queued.
        main.navigation.setSelectedItemId(R.id.navigation_sms);
        main.navigation.setSelectedItemId(R.id.navigation_miss_call);
        ShadowLooper.idleMainLooper();
        assertEquals(1, queued().size());

        MyApplication.setPreferences("user_id", details.getString("user_id"));
        // Sending com.missed by hand sets off an upload, which now goes through under the real
        // user.
        app.sendBroadcast(new Intent("com.missed"));
        waitFor(() -> queued().isEmpty());
        waitFor(() -> text(main, R.id.tv_total_misscall_count).equals("1"));
    }

    @Test
    public void theProgressDialogClosesWhenTheServerAnswersWithoutTheDaysCalls() throws Exception {
        // User 0 has no calls on the server, so the answer lacks the day's calls, and the progress
        // dialog must still close.
        MyApplication.setPreferences("user_id", "0");
        AppTestSupport.startMain();
        // The latest dialog is the progress dialog the screen shows on start. The wait fails if it
        // stays showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPermissionWhoseRationaleIsShownIsStillAskedFor() {
        // Nothing is granted here, and READ_PHONE_STATE is marked as needing a rationale.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Dexter asks from its own activity, which the main screen starts. Building that activity
        // from the same intent runs the request.
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("To use this application then permission required", ShadowToast.getTextOfLatestToast());

        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is answered as granted.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    @Test
    public void aLowBalanceOnALaterDayOffersToBuyAPlanOnTheProfileTab() throws Exception {
        // A last use dated yesterday makes today a later day, the condition for the alert.
        MyApplication.setPreferences("LastUsageDate", day(-1));
        MainActivity main = openMain();
        // Advances the main looper's clock by 7 seconds so that the delayed alert is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("Your SMS balance is low please buy a new SMS plan for use service", latestDialogMessage());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing yes opens the profile tab, where plans are ordered, and stamps today as the
        // date of last use.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ProfileFragment);
        assertEquals(day(0), MyApplication.getPrefranceData("LastUsageDate"));
    }

    @Test
    public void theRejectCallsItemKeepsTheSettingAndARejectedRingStillCountsAsMissed() throws Exception {
        MainActivity main = openMain();
        // The menu item toggles the setting. The first call sets the static BaseActivity.setting
        // to 1 and the "setting" preference to "1", and the second call sets both back to 0.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_reject_calls, 0);
        assertEquals(1, BaseActivity.setting);
        assertEquals("1", MyApplication.getPrefranceData("setting"));

        // While calls are being rejected, a ring that ends in idle is still counted as one missed
        // call.
        missedCall();
        waitFor(() -> text(main, R.id.tv_total_misscall_count).equals("1"));

        main.toolbar.getMenu().performIdentifierAction(R.id.action_reject_calls, 0);
        assertEquals(0, BaseActivity.setting);
        assertEquals("0", MyApplication.getPrefranceData("setting"));
    }
}
