/*
 * Robolectric tests of the login form that ActivitySplash shows on a registered device that is
 * logged out. form signs in through the harness, then removes the login keys and sets the stored
 * registration token, so each test chooses the token that the login compares with the server's.
 * submit fills the user id and password and clicks the button. The tests cover a right password,
 * an empty stored token, a server error that falls back to the device's own check, empty fields, a
 * wrong password, a user id the device does not hold, and a mismatched token.
 */
package com.landelio.pmgclasses;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.chapter.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppHarness {
    private ActivitySplash splash;

    /** The registered device's login form; storedToken is the device's saved registration token. */
    private View form(String storedToken) throws Exception {
        signIn();
        // Without TOKEN_LOGIN, is_loggedId and the ids, the splash screen treats the device as
        // registered but logged out. commit writes the change synchronously, before the activity
        // is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().remove("TOKEN_LOGIN")
                .remove("is_loggedId").remove("admin_id").remove("user_id").remove("userName")
                .putString("token", storedToken).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        runFor(2100);
        Fragment shown = splash.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof LoginFragment);
        return shown.getView();
    }

    private static void submit(View form, String user, String password) {
        ((EditText) form.findViewById(R.id.etUsername)).setText(user);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.btnSubmit).performClick();
    }

    /** Whether a status dialog showing text is open (the progress dialog may be the latest one). */
    private static boolean showing(String text) {
        // Checks every dialog shown so far, not only the latest one, and counts only those still
        // showing that have a tvStatus view.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView status = d.findViewById(R.id.tvStatus);
            if (d.isShowing() && status != null && text.equals(status.getText().toString())) return true;
        }
        return false;
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() throws Exception {
        // tok-101 matches the token the server returns for user 101, and the login copies it into
        // TOKEN_LOGIN.
        submit(form("tok-101"), "101", "secret101");
        runUntil(() -> prefs().getBoolean("is_loggedId"));
        assertEquals(ActivityMain.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("tok-101", prefs().getString("TOKEN_LOGIN"));
        assertEquals("1", prefs().getString("admin_id"));
    }

    @Test
    public void anEmptyStoredTokenOpensTheMainScreenOnceAndNoMore() throws Exception {
        submit(form(""), "101", "secret101");
        runUntil(() -> prefs().getBoolean("is_loggedId"));
        assertEquals(ActivityMain.class.getName(), nextStarted(splash).getComponent().getClassName());
        // A second nextStarted returning null proves the main screen was started exactly once.
        assertNull(nextStarted(splash));
        assertFalse(showing("User or password may be wrong.\nPlease try again! \n Or Contact to administrator."));
    }

    @Test
    public void aServerErrorFallsBackToTheDevicesOwnCheck() throws Exception {
        View form = form("tok-101");
        // TOKEN_LOGIN is set so the device's own check has a token to pass with. Swapping the
        // /apiv2/ path segment makes every request fail, and pointAt also drops the cached
        // Retrofit client so the new URL is used.
        prefs().putString("TOKEN_LOGIN", "tok-101");
        pointAt(server.baseUrl().replace("/apiv2/", "/gone/"));
        submit(form, "101", "secret101");
        // peekNextStartedActivity leaves the intent in place, so nextStarted below still receives
        // it.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ActivityMain.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void anEmptyUserIdOrPasswordIsFlaggedWithoutARequest() throws Exception {
        View form = form("tok-101");
        submit(form, "", "secret101");
        assertNotNull(((EditText) form.findViewById(R.id.etUsername)).getError());
        submit(form, "101", "");
        assertNotNull(((EditText) form.findViewById(R.id.password)).getError());
        // No ProgressDialog is showing, so neither empty field led to a request.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        submit(form("tok-101"), "101", "wrong");
        // The message is already checked right after the click, before any looper run, and again
        // after the progress dialog has closed.
        assertTrue(showing("Wrong password..."));
        runUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(splash));
        assertTrue(showing("Wrong password..."));
        assertFalse("a wrong password leaves the device logged in", prefs().getBoolean("is_loggedId"));
    }

    @Test
    public void aUserIdThisDeviceDoesNotHoldIsRefusedWithoutARequest() throws Exception {
        // 102 differs from the user id 101 that signIn stored, so the login is refused and user_id
        // stays unset.
        submit(form("tok-101"), "102", "secret101");
        assertTrue(showing("User or password may be wrong.\nPlease try again!"));
        runFor(1000);
        assertFalse(prefs().getBoolean("is_loggedId"));
        assertNull(prefs().getString("user_id"));
    }

    @Test
    public void aTokenThatDiffersFromTheServersDoesNotOpenTheMainScreen() throws Exception {
        submit(form("tok-old"), "101", "secret101");
        // Waits until the reply has set TOKEN_LOGIN; tok-old still differs from the server's
        // token, so no main screen starts.
        runUntil(() -> prefs().getString("TOKEN_LOGIN") != null);
        assertNull(nextStarted(splash));
        assertTrue(showing("User or password may be wrong.\nPlease try again! \n Or Contact to administrator."));
    }
}
