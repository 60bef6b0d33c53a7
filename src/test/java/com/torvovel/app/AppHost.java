/*
 * Test support that gives every test the same signed-in start and a synchronous way to read the
 * database. startMain seeds the app's preferences, puts in the account from account(), builds
 * PushNotifyActivity through Robolectric, and runs the main looper until it is empty. read
 * attaches a single-value listener, then idles the looper so the callback fires before the method
 * returns. Both the preferences file and the database are shared with the code under test, so
 * values written by one step are what the next step sees.
 */
package com.torvovel.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.firebase.database.FirebaseDatabase;
import com.torvovel.app.notify.PushNotifyActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the host's part of a run (a signed-in account) and reads of the database. */
public final class AppHost {
    public static final String EMAIL = "ana.perez@example.com";
    /**
     * Encoded with the app's own helper, giving "ana%2Eperez@example%2Ecom", which is the segment
     * the tests use under user/ and version/13/.
     */
    public static final String EMAIL_KEY = SystemUtils.toSafeKey(EMAIL);

    private AppHost() {
    }

    /** The account that Play services returns for a sign-in. */
    public static GoogleSignInAccount account() {
        try {
            // expirationTime is in seconds and set one hour ahead, so the account is not expired
            // while the test runs.
            return GoogleSignInAccount.zaa(new JSONObject().put("id", "1234").put("tokenId", "token-1234")
                    .put("email", EMAIL).put("displayName", "Ana Perez")
                    .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                    .put("grantedScopes", new JSONArray().put("email")).put("obfuscatedIdentifier", "x").toString());
        } catch (JSONException e) {
            // The puts above use fixed non-null values, so this only rewraps JSONException's
            // checked type.
            throw new IllegalStateException(e);
        }
    }

    public static SharedPreferences prefs() {
        // The same preferences file the app reads and writes, so tests can both seed keys and
        // check what the app stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /** Starts the main screen as after an earlier sign-in, with a shared link when one is given. */
    public static PushNotifyActivity startMain(Intent intent, String userName, String link, boolean fan) {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before the activity is built, using the account from account().
        zzp.zzd(context).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account());
        // first_login set to 1 stands for an earlier sign-in.
        SharedPreferences.Editor editor = prefs().edit().putInt("first_login", 1);
        // With no link, uname, l, lp and typeRewardFan are left untouched in the file.
        if (link != null) {
            editor.putString("uname", userName).putString("l", link)
                    .putString("lp", link.substring(21, link.length() - 1)).putBoolean("typeRewardFan", fan);
        }
        // commit, not apply, writes synchronously, so the activity already sees these values when
        // it is created.
        editor.commit();
        // setup() takes the activity through create, start and resume. A null intent falls back to
        // a plain explicit start.
        PushNotifyActivity activity = Robolectric.buildActivity(PushNotifyActivity.class,
                intent != null ? intent : new Intent(context, PushNotifyActivity.class)).setup().get();
        // Lets posted work, such as database callbacks and fragment transactions, finish before
        // the test looks at the screen.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The database's value at a path, as a listener reads it. */
    public static Object read(String path) {
        // A one-element array, because the lambda can only capture an effectively final local.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path)
                .addListenerForSingleValueEvent(snapshot -> value[0] = snapshot.getValue());
        // The listener fires while the looper idles. If nothing arrives, value[0] stays null and
        // null is returned.
        idle();
        return value[0];
    }
}
