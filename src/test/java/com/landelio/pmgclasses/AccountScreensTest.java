/*
 * Robolectric tests of the support, FAQ and profile screens inside ActivityMain. Each test starts
 * from the signed-in state that signIn stores and the main screen that openMain leaves. A screen
 * is opened through showFragment with a number code and read back from whatever fragment fills the
 * container. The support test checks the first FAQ both before and after a reply is saved under
 * faqs_string. The profile test follows logout through to the splash screen's login form.
 */
package com.landelio.pmgclasses;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landelio.pmgclasses.chapter.FaqsFragment;
import com.landelio.pmgclasses.chapter.LoginFragment;
import com.landelio.pmgclasses.chapter.ProfileFragment;
import com.landelio.pmgclasses.chapter.SupportFragment;
import com.landelio.pmgclasses.model.Faq;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountScreensTest extends AppHarness {

    private static Fragment shown(ActivityMain main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns null while the list has no adapter yet, so runUntil can poll until the FAQs arrive.
     * The cast expects the adapter's items to be Faq objects.
     */
    private static Faq firstFaq(ActivityMain main) {
        ListView list = shown(main).getView().findViewById(R.id.lvFaqs);
        return list.getAdapter() == null ? null : (Faq) list.getAdapter().getItem(0);
    }

    @Test
    public void supportShowsTheInstituteAndItsFaqsComeFromTheServerOrTheStoredCopy() throws Exception {
        signIn();
        ActivityMain main = openMain();
        // The instanceof check below expects code 666 to put SupportFragment in the container.
        main.showFragment(666, null);
        runFor(200);
        Fragment support = shown(main);
        assertTrue(support instanceof SupportFragment);
        assertEquals("Landelio Classes", text(support, R.id.tvInstitute));
        assertEquals("support@landelio.example.com", text(support, R.id.tvEmail));
        assertEquals("9000000001", text(support, R.id.tvMobile));

        support.getView().findViewById(R.id.btnFaqs).performClick();
        runFor(200);
        assertTrue(shown(main) instanceof FaqsFragment);
        // Polls because the FAQs are loaded off the main thread; a fixed idle time could read the
        // list before its adapter is set.
        runUntil(() -> firstFaq(main) != null);
        assertEquals("How many times can I play a lecture?", firstFaq(main).getQuestion());

        // Saving a different reply here means the second open can only show "Stored?" if the FAQ
        // screen reads this stored JSON.
        prefs().putString("faqs_string", "{\"statuscode\":200,\"data\":[{\"question\":\"Stored?\",\"answer\":\"Yes\"}]}");
        // Going back returns to the support screen, whose FAQ button is then tapped again.
        main.onBackPressed();
        runFor(200);
        shown(main).getView().findViewById(R.id.btnFaqs).performClick();
        runFor(200);
        assertEquals("Stored?", firstFaq(main).getQuestion());
    }

    @Test
    public void profileShowsTheUserAndLogoutReturnsToTheLoginForm() throws Exception {
        signIn();
        ActivityMain main = openMain();
        main.showFragment(1111, null);
        runFor(200);
        Fragment profile = shown(main);
        assertTrue(profile instanceof ProfileFragment);
        assertEquals("Asha Verma", text(profile, R.id.tvName));
        assertEquals("asha.verma@example.com", text(profile, R.id.tvEmail));
        assertEquals("9876543210", text(profile, R.id.tvPhone));

        // The assertions follow the click with no looper run in between, so logout must clear
        // is_loggedId and finish ActivityMain at once.
        profile.getView().findViewById(R.id.btnLogout).performClick();
        assertFalse(prefs().getBoolean("is_loggedId"));
        assertTrue(main.isFinishing());
        Intent next = nextStarted(main);
        assertEquals(ActivitySplash.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("logout", false));
        // Building the splash screen from that very intent checks that its logout extra makes the
        // splash screen show the login form.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, next).setup().get();
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LoginFragment);
    }
}
