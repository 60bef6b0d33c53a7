/*
 * Signs the user in with a Google account and then with Firebase Authentication using that
 * account's ID token. onCreate builds the Google sign-in client, asking for an ID token for the
 * web client ID and the email, and stores it statically on PushNotifyActivity. The button click
 * launches its sign-in intent with request code 9001. onActivityResult turns the returned intent
 * into an account and exchanges its ID token for a Firebase credential. On success it records the
 * login in DataRepository, opens PushNotifyActivity and closes this screen.
 */
package com.torvovel.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.torvovel.app.database.DataRepository;
import com.torvovel.app.notify.PushNotifyActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lyonapps.ticktocklikesandfans.R;

public class FragLogin extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    // Auth

    private FirebaseAuth authRef;
    /**
     * Auth state listener; onStop detaches it from authRef only when it is non-null.
     */
    private FirebaseAuth.AuthStateListener authListener;

    public DataRepository repository;
    /**
     * Firebase Auth instance obtained in onCreate and used to sign in with the Google credential.
     */
    FirebaseAuth auth;


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9001 is the request code passed by onClick, so only results of that sign-in flow are
        // handled here.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            final GoogleSignInAccount account;
            Task<GoogleSignInAccount> signInTask;

            // The three branches turn the result into a Task, so that no result, an unsuccessful
            // status or a missing account all surface the same way as an ApiException below. A
            // missing result is reported with the internal error status.
            if (result == null) {
                signInTask = Tasks.forException(ApiExceptionUtil.fromStatus(Status.RESULT_INTERNAL_ERROR));

            } else if (!result.getStatus().isSuccess() || result.getSignInAccount() == null) {
                signInTask = Tasks.forException(ApiExceptionUtil.fromStatus(result.getStatus()));
            } else {
                signInTask = Tasks.forResult(result.getSignInAccount());
            }

            try {
                // Throws ApiException for the failure branches; only the status code is logged and
                // the user stays on this screen.
                account = signInTask.getResult(ApiException.class);
            } catch (ApiException e) {
                Log.w("SignInActivity", "signInResult:failed code=" + e.getStatusCode());
                return;
            }

            if (account != null) {
                Log.d("SignInActivity", "firebaseAuthWithGoogle:" + account.getId());

                String token = account.getIdToken();
                // The Google ID token becomes a Firebase credential; the access token argument is
                // null because onCreate requested only an ID token.
                AuthCredential credential = GoogleAuthProvider.getCredential(token, null);
                // The listener is scoped to this activity, so it is removed if the activity stops
                // before the task completes.
                auth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public final void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d("SignInActivity", "signInWithCredential:success");

                            // The login is saved and the user marked as claimed, both keyed by the
                            // account email, before the next screen opens.
                            repository.saveLogin(account.getEmail(), "LOGIN");
                            repository.markUserClaimed(account.getEmail());

                            startActivity(new Intent(getApplicationContext(), PushNotifyActivity.class));
                            // finish drops the login screen, so back does not return to it.
                            finish();

                        } else {
                            Log.w("SignInActivity", "signInWithCredential:failure", task.getException());
                            Toast.makeText(FragLogin.this, "Authentication failed.",Toast.LENGTH_SHORT).show();

                        }

                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_button: {
                // Uses the client that onCreate stored, so onCreate must have run first.
                GoogleSignInClient client = PushNotifyActivity.signInClient;
                Intent signInIntent = client.getSignInIntent();
                startActivityForResult(signInIntent, 9001);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_fbk);

        getSupportActionBar().hide();

        auth = FirebaseAuth.getInstance();

        findViewById(R.id.sign_in_button).setOnClickListener(this);

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        String serverClientId = getString(R.string.web_client_id);
        // Requesting an ID token for the web client ID is what makes account.getIdToken()
        // available in onActivityResult.
        builder.requestIdToken(serverClientId);

        PushNotifyActivity.signInClient = GoogleSignIn.getClient(this, builder.requestEmail().build());

        SignInButton sign_in_button = (SignInButton) findViewById(R.id.sign_in_button);
        sign_in_button.setSize(SignInButton.SIZE_STANDARD);
        sign_in_button.setColorScheme(SignInButton.COLOR_LIGHT);

        repository = DataRepository.getInstance(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        GoogleSignIn.getLastSignedInAccount(this);

    }

    @Override
    public void onStop() {

        super.onStop();

        // Firebase Auth
        if (authListener != null) {
            authRef.removeAuthStateListener(authListener);
        }
    }
}
