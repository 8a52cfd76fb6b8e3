package com.landelio.pmgclasses;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.landelio.pmgclasses.adapters.PrefsHelper;
import com.landelio.pmgclasses.api.ApiClient;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.User;
import com.landelio.pmgclasses.util.Constants;
import com.landelio.pmgclasses.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stub server: the manifest's App starts for each
 * test, the one server setting points at the server, and the app's singletons are cleared after
 * each test so that the next App starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Started once and shared by every later test in the same JVM. Nothing here stops it.
     */
    protected static StubServer server;

    @Before
    public void pointAtServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        // Set before each test so that any client built during the test uses this server.
        Constants.baseUrl = server.baseUrl();
        // Granted before any activity starts, so code that checks this permission finds it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clearSingletons() throws Exception {
        // Nulls each static field that holds its own class or a Retrofit. The next test's
        // getInstance or getClient then builds a fresh one with that test's prefs, database and
        // baseUrl. Leaving them set would carry one test's state into the next.
        for (Class<?> owner : new Class<?>[]{DatabaseManager.class, PrefsManager.class, ApiClient.class}) {
            for (Field field : owner.getDeclaredFields()) {
                if (field.getType() == owner || field.getType().getSimpleName().equals("Retrofit")) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Points the app's server setting, and the Retrofit client built from it, at baseUrl. */
    protected static void pointAt(String baseUrl) throws Exception {
        Constants.baseUrl = baseUrl;
        // The cached client keeps the old base URL. Clearing it makes the next getClient build a
        // client with the new URL.
        Field client = ApiClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static PrefsManager prefs() {
        return PrefsManager.getInstance(app());
    }

    /** Lets the main looper, its timers and the app's network threads run until done holds. */
    protected static void runUntil(BooleanSupplier done) {
        // Gives up after at most 300 rounds, each 50 ms of looper time plus 20 ms of real sleep.
        // That is about 6 s of wall time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            runFor(50);
            try {
                // The real sleep lets background network threads deliver their replies. Idling the
                // paused looper alone does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void runFor(long millis) {
        // Moves Robolectric's main-looper clock forward by millis. Tasks and timers due in that
        // span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The state that registration and login leave for user 101 of admin 1, from the server's data. */
    protected static User signIn() throws Exception {
        // The user comes from the stub server, so the stored row matches what login later checks
        // against.
        User user = ApiClient.getClient().create(com.landelio.pmgclasses.api.ApiService.class)
                .fetchUser("101", "1").execute().body().getData();
        // Each key is spelt exactly as the app reads it. A changed spelling makes the app see no
        // registration or login.
        new UserDao().insertUser(user);
        prefs().putString("userIDD", "101");
        prefs().putString("PASSWORD", user.getPassword());
        prefs().putString("token", user.getToken());
        prefs().putString("TOKEN_LOGIN", user.getToken());
        prefs().putBoolean("is_registered", true);
        prefs().putBoolean("is_loggedId", true);
        prefs().putString("registerd", user.getRegistrationCode());
        prefs().putString("email", user.getEmail());
        prefs().putString("phone", user.getPhone());
        prefs().putString("admin_id", "1");
        prefs().putString("user_id", "101");
        prefs().putString("userName", user.getUsername());
        return user;
    }

    /** ActivityMain as a finished first sync leaves it: the update dialog, cancelled. */
    protected static ActivityMain openMain() {
        // These are set before the activity is built because ActivityMain reads them while it
        // starts.
        PrefsHelper.savePref(app(), "SPLASH_SCREEN", "1");
        prefs().putString("check", "view");
        prefs().putBoolean("data_syncd", true);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Closes the update dialog that ActivityMain shows on start. If that dialog stops
        // appearing, getLatestDialog returns null and this line throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancle).performClick();
        runFor(200);
        return main;
    }

    /** The text of the status dialog that is showing, or null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is checked as well.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView status = dialog.findViewById(R.id.tvStatus);
        // Returns an empty string, not null, for an open dialog without tvStatus. This tells it
        // apart from no dialog at all.
        return status == null ? "" : status.getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns. A second call gives the next start, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
