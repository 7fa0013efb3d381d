/*
 * Builds the manifest's launcher activity with Robolectric and checks that it runs inside
 * MyApplication and is the login screen titled Login. The cast in the title check fails if the
 * launcher is any other activity.
 */
package com.zenrero.misscall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zenrero.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenrero.misscall");
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        // Robolectric builds the application class that the manifest names, so this check covers
        // the manifest's application entry.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals("Login", ((LoginActivity) activity).toolbarTitle.getText().toString());
    }
}
