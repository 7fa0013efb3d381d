package com.zenrero.misscall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrero.MyApplication;
import com.zenrero.Network.API;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.MissCallServer;

/**
 * What the tests share: the stand-in server, waiting for its answers, and a signed-in account.
 */
final class AppTestSupport {

    static void startServer() {
        MissCallServer.start();
    }

    /**
     * Runs the main looper, where Volley delivers the server's answers, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // It idles first and checks afterwards, so a condition that is already true returns
        // without sleeping. Otherwise it polls for 10000 ms, and the check made after the deadline
        // has passed still runs before the AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The pause lets the network threads finish a response between idles.
            Thread.sleep(20);
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as fragment transactions, before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog has been shown. Otherwise it gives the text of the dialog's
        // android.R.id.message view, where an AlertDialog puts its message.
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    static String newMobileNo() {
        // Returns ten characters: 9 followed by the first nine digits of nanoTime. For example,
        // 548211903377120 gives 9548211903, so each test signs up under a fresh number.
        return "9" + String.valueOf(System.nanoTime()).substring(0, 9);
    }

    /**
     * Asks the server directly, as the app does: a JSON POST of the keys and values.
     */
    static JSONObject post(String url, String... keysAndValues) throws Exception {
        JSONObject params = new JSONObject();
        // Each value pairs with the key before it, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The \A delimiter makes the whole body one token. An error status makes
            // getInputStream throw an IOException instead.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Registers an account with the given password on the server.
     */
    static JSONObject register(String mobileNo, String password) throws Exception {
        String otp = post(API.SendOTP, "mobile_no", mobileNo).getString("otp");
        return post(API.Registration, "name", "Asha", "otp", otp, "company_name", "Acme", "mobile_no", mobileNo,
                "email", "asha@example.com", "password", password, "confirm_password", password).getJSONObject("details");
    }

    /**
     * A new account whose details are stored as the login screen stores them.
     */
    static JSONObject signIn() throws Exception {
        startServer();
        JSONObject details = register(newMobileNo(), "secret");
        for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Each value is stored as a string, numbers included.
            MyApplication.setPreferences(key, details.getString(key));
        }
        return details;
    }

    /**
     * The main screen of a signed-in user who has granted the permissions.
     */
    static MainActivity startMain() {
        // Granting these up front keeps the screen from starting Dexter's permission activity,
        // which aPermissionWhoseRationaleIsShownIsStillAskedFor shows happening when they are not
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The main screen, once the first day's calls have arrived.
     */
    static MainActivity openMain() throws InterruptedException {
        MainActivity main = startMain();
        // A new account's balance is 20, so the count leaving "0" shows that the server's answer
        // has been bound. An account with no balance would time out here.
        waitFor(() -> !text(main, R.id.tv_total_balance_count).equals("0"));
        return main;
    }
}
