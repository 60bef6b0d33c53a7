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
import com.google.android.gms.auth.api.signin.internal.e;
import com.google.android.gms.auth.api.signin.internal.m;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ao;
import com.google.android.gms.common.internal.z;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.l;
import com.google.firebase.auth.p;
import com.lyonapps.ticktocklikesandfans.R;

public class FragLogin extends android.support.v7.app.AppCompatActivity implements View.OnClickListener {

    // Auth

    private FirebaseAuth authRef;
    private FirebaseAuth.AuthStateListener authListener;

    public DataRepository repository;
    FirebaseAuth auth;


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            GoogleSignInResult result = e.a(data);

            final GoogleSignInAccount account;
            Task<GoogleSignInAccount> signInTask;

            if (result == null) {
                signInTask = Tasks.a(z.a(Status.c));

            } else if (!result.a.b() || result.b == null) {
                signInTask = Tasks.a(z.a(result.a));
            } else {
                signInTask = Tasks.a(result.b);
            }

            try {
                account = signInTask.a(ApiException.class);
            } catch (ApiException e) {
                Log.w("SignInActivity", "signInResult:failed code=" + e.a());
                return;
            }

            if (account != null) {
                Log.d("SignInActivity", "firebaseAuthWithGoogle:" + account.a);

                String token = account.b;
                p credential = new p(token, null);
                auth.a(credential).a(this, new OnCompleteListener<Object>() {
                    @Override
                    public final void onComplete(Task<Object> task) {
                        if (task.b()) {
                            Log.d("SignInActivity", "signInWithCredential:success");
                            l user = auth.b_3;

                            repository.saveLogin(account.c, "LOGIN");
                            repository.markUserClaimed(account.c);

                            startActivity(new Intent(getApplicationContext(), PushNotifyActivity.class));
                            finish();

                        } else {
                            Log.w("SignInActivity", "signInWithCredential:failure", task.d());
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
                GoogleSignInClient client = PushNotifyActivity.signInClient;
                Context context = client.a;
                Intent signInIntent;
                // Pick the sign-in intent matching the client's implementation mode
                switch (com.google.android.gms.auth.api.signin.g.a[client.a() - 1]) {
                    case 1:
                        signInIntent = e.b(context, client.c_3);
                        break;
                    case 2:
                        signInIntent = e.a(context, client.c_3);
                        break;
                    default:
                        signInIntent = e.c(context, client.c_3);
                        break;
                }
                startActivityForResult(signInIntent, 9001);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_fbk);

        e().a().b();

        auth = FirebaseAuth.getInstance();

        findViewById(R.id.sign_in_button).setOnClickListener(this);

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.f);
        String serverClientId = getString(R.string.web_client_id);
        builder.b = true;
        ao.a(serverClientId);
        ao.b(builder.c == null || builder.c.equals(serverClientId), "two different server client ids provided");
        builder.c = serverClientId;

        PushNotifyActivity.signInClient = GoogleSignIn.a(this, builder.b().c());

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

        m.a(this).b();

    }

    @Override
    public void onStop() {

        super.onStop();

        // Firebase Auth
        if (authListener != null) {
            authRef.a.remove(authListener);
        }
    }
}
