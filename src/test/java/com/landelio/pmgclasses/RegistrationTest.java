/*
 * Tests the registration form that the splash screen shows after its delay on an unregistered
 * device. A valid submission stores the user and the returned details, then switches to
 * LoginFragment. An empty field is flagged on its EditText with no request sent. An unknown user
 * or a wrong password is refused with a dialog, nothing is stored and the form stays.
 */
package com.landelio.pmgclasses;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.chapter.LoginFragment;
import com.landelio.pmgclasses.chapter.RegistrationFragment;
import com.landelio.pmgclasses.dao.UserDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistrationTest extends AppHarness {
    /**
     * Set by form() and read by shown(), so form() must run before any screen check.
     */
    private ActivitySplash splash;

    private View form() {
        splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // 2100 ms takes the clock past the splash's two-second delay, after which the form is in
        // the container.
        runFor(2100);
        Fragment shown = shown();
        assertTrue(shown instanceof RegistrationFragment);
        return shown.getView();
    }

    private Fragment shown() {
        return splash.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static EditText fill(View form, int id, String text) {
        EditText field = form.findViewById(id);
        field.setText(text);
        return field;
    }

    private static void submit(View form, String user, String admin, String password) {
        fill(form, R.id.etUserId, user);
        fill(form, R.id.etAdminId, admin);
        fill(form, R.id.etPassword, password);
        form.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void registeringStoresTheUserAndShowsTheLoginForm() {
        // This user id, admin id and password match the account the test server accepts.
        submit(form(), "101", "1", "secret101");
        runUntil(() -> shown() instanceof LoginFragment);
        assertEquals("1", new UserDao().getUser("101").getAdminId());
        // Each value the registration reply leads to is checked: credentials, token, flag,
        // registration id and contact details.
        assertEquals("101", prefs().getString("userIDD"));
        assertEquals("secret101", prefs().getString("PASSWORD"));
        assertEquals("tok-101", prefs().getString("token"));
        assertTrue(prefs().getBoolean("is_registered"));
        assertEquals("REG-101", prefs().getString("registerd"));
        assertEquals("asha.verma@example.com", prefs().getString("email"));
        assertEquals("9876543210", prefs().getString("phone"));
    }

    @Test
    public void eachEmptyFieldIsFlaggedWithoutARequest() {
        View form = form();
        // Each submit empties one field and refills the others, so every error below belongs to
        // the field just emptied.
        submit(form, "", "1", "secret101");
        assertNotNull(((EditText) form.findViewById(R.id.etUserId)).getError());
        submit(form, "101", "", "secret101");
        assertNotNull(((EditText) form.findViewById(R.id.etAdminId)).getError());
        submit(form, "101", "1", "");
        assertNotNull(((EditText) form.findViewById(R.id.etPassword)).getError());
        // No progress dialog means no request was started for any of the three submits.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void anUnknownUserOrAWrongPasswordIsRefusedAndNothingIsStored() {
        View form = form();
        // Admin id "2" is not the user's admin, which gives "User not found"; the wrong password
        // is tried next on the same form.
        submit(form, "101", "2", "secret101");
        runUntil(() -> "User not found".equals(dialogText()));
        submit(form, "101", "1", "nope");
        runUntil(() -> "Wrong password...".equals(dialogText()));
        // getUser returns a User with a null id when none is stored, which is how "nothing stored"
        // is checked.
        assertNull(new UserDao().getUser("101").getId());
        assertFalse(prefs().getBoolean("is_registered"));
        assertTrue(shown() instanceof RegistrationFragment);
    }
}
