/*
 * Drives the real screens under Robolectric against the local server. Each test types into views,
 * clicks, then polls until a started activity, a toast or a dialog appears. Robolectric only
 * records the activities a screen starts, so each next screen is opened by hand from the recorded
 * intent. The assertions check both what the user sees and the preferences the screens write.
 */
package com.zenrero.misscall;

import static com.zenrero.misscall.AppTestSupport.click;
import static com.zenrero.misscall.AppTestSupport.latestDialogMessage;
import static com.zenrero.misscall.AppTestSupport.newMobileNo;
import static com.zenrero.misscall.AppTestSupport.register;
import static com.zenrero.misscall.AppTestSupport.type;
import static com.zenrero.misscall.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrero.MyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in, forgot password, sign up, OTP and the first message, through the screens and
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Started before each test, since every flow here sends real requests.
        AppTestSupport.startServer();
    }

    private static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        // setup drives the activity through create, start and resume, so its views are bound and
        // can take clicks.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    private static Intent waitForStarted(Activity activity, Class<?> next) throws Exception {
        // An array holds the result because the lambda can only capture an effectively final
        // variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each later call sees a newer
        // start.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Fails the test if the screen that started is not the one expected.
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void logInStoresTheDetailsAndOpensTheMainScreen() throws Exception {
        String mobileNo = newMobileNo();
        // The account exists before the login screen opens; details holds what the server issued
        // for it.
        JSONObject details = register(mobileNo, "secret");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edt_mobile_no, mobileNo);
        type(login, R.id.edt_password, "secret");
        click(login, R.id.txt_login_btn);

        waitForStarted(login, MainActivity.class);
        // The details were copied into preferences under their own keys, and available_sms is
        // stored as the string "20".
        assertEquals(details.getString("user_id"), MyApplication.getPrefranceData("user_id"));
        assertEquals("20", MyApplication.getPrefranceData("available_sms"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInRefusesAnEmptyFieldAndShowsTheServersMessageForAWrongPassword() throws Exception {
        String mobileNo = newMobileNo();
        register(mobileNo, "secret");
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edt_mobile_no, mobileNo);
        // There is no password yet, so the toast appears and no request is sent.
        click(login, R.id.txt_login_btn);
        assertEquals("Please enter mobile number and password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_password, "wrong");
        click(login, R.id.txt_login_btn);
        // The server's refusal arrives as a dialog, and waitFor polls because the answer comes
        // back asynchronously.
        waitFor(() -> latestDialogMessage() != null && latestDialogMessage().startsWith("Invalid"));
        // No screen opened and nothing was stored: getPrefranceData returns "" for an unset key.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", MyApplication.getPrefranceData("user_id"));
    }

    @Test
    public void forgotPasswordShowsTheServersMessageOrAsksForTheNumber() throws Exception {
        String mobileNo = newMobileNo();
        register(mobileNo, "secret");
        LoginActivity login = open(LoginActivity.class, null);
        // With the number empty, only the toast appears.
        click(login, R.id.txt_forget_password);
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_mobile_no, mobileNo);
        click(login, R.id.txt_forget_password);
        waitFor(() -> "Your password has been sent to your registered mobile number".equals(latestDialogMessage()));
    }

    /**
     * From the login screen's Register to the OTP screen, with the extras OTPActivity reads.
     */
    private static Intent signUp(String mobileNo) throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_register);
        // The recorded intent is reused, so SignUpActivity opens just as the app would have opened
        // it.
        SignUpActivity signUp = open(SignUpActivity.class, waitForStarted(login, SignUpActivity.class));
        type(signUp, R.id.edt_company_name, "Acme");
        type(signUp, R.id.edt_name, "Asha");
        type(signUp, R.id.edt_email, "asha@example.com");
        type(signUp, R.id.edt_mobile_no, mobileNo);
        type(signUp, R.id.edt_password, "secret");
        // Confirm password is still empty, so the form is refused with the fill-all toast.
        click(signUp, R.id.txt_sign_up);
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.edt_confirm_password, "secret");
        click(signUp, R.id.txt_sign_up);
        return waitForStarted(signUp, OTPActivity.class);
    }

    @Test
    public void signUpAsksForAnOtpAndOpensTheOtpScreen() throws Exception {
        String mobileNo = newMobileNo();
        Intent otpScreen = signUp(mobileNo);

        // The OTP arrives as an int of at least 1000.
        assertTrue(otpScreen.getIntExtra("OTP", 0) >= 1000);
        assertEquals("Acme", otpScreen.getStringExtra("compName"));
        assertEquals("Asha", otpScreen.getStringExtra("Name"));
        assertEquals("asha@example.com", otpScreen.getStringExtra("Email"));
        assertEquals(mobileNo, otpScreen.getStringExtra("MobNo"));
        assertEquals("secret", otpScreen.getStringExtra("password"));
        assertEquals("secret", otpScreen.getStringExtra("confirm_password"));
    }

    @Test
    public void theOtpRegistersTheAccountAndOpensTheMessageScreen() throws Exception {
        String mobileNo = newMobileNo();
        Intent intent = signUp(mobileNo);
        OTPActivity otp = open(OTPActivity.class, intent);
        // "0000" is the number 0, below the 1000 the sign-up test requires, so it can never be the
        // issued OTP.
        type(otp, R.id.edt_otp, "0000");
        click(otp, R.id.txtDone);
        waitFor(() -> "Invalid OTP".equals(latestDialogMessage()));
        // A wrong OTP registers nothing.
        assertEquals("", MyApplication.getPrefranceData("user_id"));

        // The issued OTP is read back from the same extra that OTPActivity receives.
        type(otp, R.id.edt_otp, String.valueOf(intent.getIntExtra("OTP", 0)));
        click(otp, R.id.txtDone);
        waitForStarted(otp, MessageActivity.class);
        // Registration stores the account, including its mobile number, in preferences.
        assertEquals(mobileNo, MyApplication.getPrefranceData("mobile_no"));
        assertTrue(!MyApplication.getPrefranceData("user_id").isEmpty());
    }

    @Test
    public void theFirstMessageIsSavedAndOpensTheMainScreen() throws Exception {
        // The message screen is opened directly with a signed-in account, skipping registration.
        AppTestSupport.signIn();
        MessageActivity message = open(MessageActivity.class, null);
        // An empty message is refused with a toast before any request is sent.
        click(message, R.id.txtSubmit);
        assertEquals("Please set your Message", ShadowToast.getTextOfLatestToast());

        type(message, R.id.edtMessage, "Sorry we missed your call");
        // The counter shows characters, not words: the message is 25 characters long.
        assertEquals("25", AppTestSupport.text(message, R.id.word_count));
        click(message, R.id.txtSubmit);
        waitForStarted(message, MainActivity.class);
        // The saved message is kept in preferences under "message".
        assertEquals("Sorry we missed your call", MyApplication.getPrefranceData("message"));
    }
}
