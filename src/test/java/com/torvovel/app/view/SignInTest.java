/*
 * Robolectric tests of signing in and out: a first start from the launcher, the login screen's
 * Google sign-in with a successful, failed or missing result, and sign-out from the drawer. signIn
 * plays the exchange with Play services: it clicks the button, checks the request the screen
 * started for a result, and feeds a chosen result back. loginEvents counts login entries in the
 * database stub by type and by the test's email. Because of that, tests compare counts before and
 * after rather than fixed numbers.
 */
package com.torvovel.app.view;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.lyonapps.ticktocklikesandfans.R;
import com.torvovel.app.AppHost;
import com.torvovel.app.notify.PushNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the next screen
     * started. If nothing was started, the test fails with the message.
     */
    private static void assertStarted(Class<?> screen, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /**
     * With no login node the count is 0. Otherwise every child is cast to a map, so a child that
     * is not a map throws ClassCastException.
     */
    private static long loginEvents(String type) {
        Object login = AppHost.read("login");
        if (login == null) return 0;
        return ((Map<?, ?>) login).values().stream()
                .filter(event -> type.equals(((Map<?, ?>) event).get("type"))
                        && AppHost.EMAIL.equals(((Map<?, ?>) event).get("email")))
                .count();
    }

    @Test
    public void firstStartSignsOutAndOpensTheLoginScreen() {
        // Built with the intent a launcher sends; setup() runs create, start and resume.
        Activity activity = Robolectric.buildActivity(PushNotifyActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

        assertEquals(1, AppHost.prefs().getInt("first_login", 0));
        assertTrue(activity.isFinishing());
        assertStarted(FragLogin.class, activity);
    }

    /** Plays the sign-in through the login screen; the result is what Play services returns. */
    private static FragLogin signIn(Intent result) {
        FragLogin login = Robolectric.buildActivity(FragLogin.class).setup().get();
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(9001, request.requestCode);
        // Robolectric records a start for result in the plain started list as well. This call
        // drains that entry, so later checks see only screens started after the result.
        shadowOf(login).getNextStartedActivity();
        // A null result intent is passed on unchanged, which is one of the failing cases below.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, result);
        AppHost.idle();
        return login;
    }

    @Test
    public void signInWritesTheLoginAndOpensTheMainScreen() {
        long before = loginEvents("LOGIN");
        FragLogin login = signIn(new Intent().putExtra("googleSignInAccount", AppHost.account())
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        assertEquals(before + 1, loginEvents("LOGIN"));
        // Compared with the String "1", so a number stored there fails.
        assertEquals("1", AppHost.read("user/" + AppHost.EMAIL_KEY + "/c"));
        // The FirebaseAuth stub sets a user only for a credential with a non-empty ID token, so
        // the account from AppHost must carry one.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertStarted(PushNotifyActivity.class, login);
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledOrFailedSignInStaysOnTheLoginScreen() {
        long before = loginEvents("LOGIN");
        // Two failing results: one holding only a non-success status, and no intent at all.
        for (Intent result : new Intent[]{new Intent().putExtra("googleSignInStatus", new Status(12501)), null}) {
            FragLogin login = signIn(result);

            assertNull(shadowOf(login).getNextStartedActivity());
            assertTrue(!login.isFinishing());
        }
        assertEquals(before, loginEvents("LOGIN"));
    }

    @Test
    public void signOutFromTheDrawerWritesTheLogoutAndOpensTheLoginScreen() {
        PushNotifyActivity main = AppHost.startMain(null, null, null, false);
        // Counted after startMain so that only the logout from the menu action below is compared.
        long before = loginEvents("LOGOUT");

        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.item_configuracion, 0);

        assertEquals(before + 1, loginEvents("LOGOUT"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Checks that the Google account was cleared too, not just the Firebase user.
        assertNull(GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication()));
        assertStarted(FragLogin.class, main);
    }
}
