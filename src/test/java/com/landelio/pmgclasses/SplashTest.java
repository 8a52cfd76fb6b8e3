/*
 * Tests ActivitySplash. The screen it shows after its two-second delay depends on whether the
 * device is unregistered, registered or logged in. For a logged-in user it checks with the server
 * and can fall back to the device when the server fails. The tests also cover a splash closed
 * early, the update prompt, the logout extra, a database upgrade from version 16, and closing
 * stacked status dialogs. Screens are told apart by the fragment in R.id.container or the class of
 * the next started activity.
 */
package com.landelio.pmgclasses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.chapter.LoginFragment;
import com.landelio.pmgclasses.chapter.RegistrationFragment;
import com.landelio.pmgclasses.dao.UploadEntryDao;
import com.landelio.pmgclasses.dao.UserDao;
import com.landelio.pmgclasses.db.DatabaseManager;
import com.landelio.pmgclasses.model.RecordDetail;
import com.landelio.pmgclasses.model.User;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashTest extends AppHarness {

    /**
     * 2100 ms takes the clock past the splash delay so the chosen fragment is in the container.
     */
    private static Fragment shownAfterSplash(ActivitySplash splash) {
        runFor(2100);
        return splash.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void appStartsItsDatabaseAndAnUnregisteredDeviceGetsTheRegistrationForm() {
        // The database opens without error; closing it leaves the splash to open it again itself.
        assertNotNull(DatabaseManager.getInstance().open());
        DatabaseManager.getInstance().close();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(shownAfterSplash(splash) instanceof RegistrationFragment);
    }

    @Test
    public void aRegisteredDeviceGetsTheLoginForm() {
        // The is_registered flag alone selects the login form.
        prefs().putBoolean("is_registered", true);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(shownAfterSplash(splash) instanceof LoginFragment);
    }

    /** The splash of a logged-in device that holds stored as its user, 2 s on. */
    private static ActivitySplash splashAfterStoring(User stored) {
        // Clearing first leaves stored as the only user on the device.
        new UserDao().deleteAllUsers();
        new UserDao().insertUser(stored);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        runFor(2100);
        return splash;
    }

    @Test
    public void aLoggedInUserIsCheckedWithTheServerAndOpensTheMainScreen() throws Exception {
        User stale = signIn();
        // A stale first name shows that the server check ran, since its reply replaces the name in
        // the stored user.
        stale.setFirstName("Stale");
        ActivitySplash splash = splashAfterStoring(stale);
        runUntil(() -> "Asha".equals(new UserDao().getUser("101").getFirstName()));
        Intent next = nextStarted(splash);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aServerErrorFallsBackToTheDevicesTokenCheck() throws Exception {
        signIn();
        // Pointing the app at a path the server does not serve makes the check fail, yet the
        // splash still opens ActivityMain.
        pointAt(server.baseUrl().replace("/apiv2/", "/gone/"));
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        runFor(2100);
        // The wait ends once any activity with a component has been started.
        runUntil(() -> shadowOf(splash).peekNextStartedActivity().getComponent() != null);
        assertEquals(ActivityMain.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aUserTheServerDoesNotFindGetsItsMessageAndTheLoginForm() throws Exception {
        User moved = signIn();
        // An admin id the server does not know makes the check answer "User not found".
        moved.setAdminId("2");
        ActivitySplash splash = splashAfterStoring(moved);
        runUntil(() -> "User not found".equals(dialogText()));
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void aSplashLeftWithinTwoSecondsChecksNothingMore() throws Exception {
        signIn();
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).setup();
        // The activity is destroyed within the two seconds, so its delayed check must not run or
        // show a progress dialog.
        controller.pause().stop().destroy();
        runFor(2100);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
    }

    private static int updateDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs with this exact title count as update prompts.
            if (dialog instanceof AlertDialog
                    && "New Version Available...".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) count++;
        }
        return count;
    }

    @Test
    public void onlyANewerServerBuildAsksForTheUpdate() throws Exception {
        PackageInfo installed = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        // A version code of 0 is below the server's build, so one prompt is shown.
        installed.versionCode = 0;
        Robolectric.buildActivity(ActivitySplash.class).setup();
        runUntil(() -> updateDialogs() == 1);
        // At version 2 no new prompt may appear; the wait on the second logged reply makes sure
        // the check has finished before counting.
        installed.versionCode = 2;
        Robolectric.buildActivity(ActivitySplash.class).setup();
        runUntil(() -> ShadowLog.getLogsForTag("responce").size() == 2); // the second check's reply is handled
        assertEquals(1, updateDialogs());
    }

    @Test
    public void theLogoutExtraShowsTheLoginForm() {
        Intent intent = new Intent(app(), ActivitySplash.class).putExtra("logout", true);
        // With the logout extra, the login form is in place right after setup, with no delay.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }

    @Test
    public void aDatabaseOfTheLastVersionIsUpgradedKeepingThePlayHistory() {
        RecordDetail play = new RecordDetail();
        play.setLid("41");
        new UploadEntryDao().insertUpload(play);
        // Marking the stored database as version 16 makes the next open upgrade it: the play
        // record survives and no user is present.
        DatabaseManager.getInstance().open().setVersion(16);
        DatabaseManager.getInstance().close();
        assertEquals(1, new UploadEntryDao().getAllUploads().size());
        assertNull(new UserDao().getUser("101").getId());
    }

    @Test
    public void theRootWarningStillClosesAfterALaterStatusDialogIsClosed() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Two dialogs are stacked; closing the later status dialog first must still leave the
        // earlier warning's cancel button able to close it.
        AppUtils.showErrorDialog(splash, "Device is rooted..!!");
        Dialog warning = ShadowDialog.getLatestDialog();
        AppUtils.showStatusDialog(splash, Constants.errorCode, "User or password may be wrong.");
        Dialog status = ShadowDialog.getLatestDialog();
        status.findViewById(R.id.btnCancel).performClick();
        warning.findViewById(R.id.btnCancel).performClick();
        assertFalse(status.isShowing());
        assertFalse(warning.isShowing());
    }
}
