/*
 * Runs the main screen of an app that turns text shared from TikTok into like or follower reward
 * claims stored in Firebase Realtime Database. onCreate first reads cached values from
 * SharedPreferences into static fields. It then applies a first-run gate and a version gate, sends
 * the user to login or update screens when needed, and otherwise sets up the drawer, ads and a
 * live claim-counter listener before parsing any shared text. A claim enters through
 * onClickGetReward, which either grants at once and then shows an interstitial, or requires a
 * rewarded video whose onRewarded callback calls grantReward. videoLink, userName, profileLink,
 * isFanReward, rewardCounter and remoteParams are static and shared with the fragments and the
 * Firebase listeners, so the order in which onCreate fills them decides what later claims use.
 */
package com.torvovel.app.notify;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.torvovel.app.SystemUtils;
import com.torvovel.app.database.AppParams;
import com.torvovel.app.database.DataRepository;
import com.torvovel.app.database.Limit;
import com.torvovel.app.database.Period;
import com.torvovel.app.database.Transaction;
import com.torvovel.app.database.UserStatus;
import com.torvovel.app.database.Withdrawal;
import com.torvovel.app.view.FragLogin;
import com.torvovel.app.view.FragUpdate;
import com.torvovel.app.view.FragWithdrawHistory;
import com.torvovel.app.view.HomeFragment;
import com.torvovel.app.view.HowUseActivity;
import com.torvovel.app.view.MsgDialogFragment;
import com.torvovel.app.view.ShareProfileFragment;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.internal.bee;
import com.google.android.gms.internal.bej;
import com.google.android.gms.internal.ben;
import com.google.android.gms.internal.bgl;
import com.google.android.gms.internal.bgm;
import com.google.android.gms.internal.ji;
import com.google.firebase.auth.FirebaseAuth;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lyonapps.ticktocklikesandfans.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own rewarded-video listener, so the ad callbacks at the end of the class drive the
 * action button's state and the grant after a watched video.
 */
public class PushNotifyActivity extends AppCompatActivity implements RewardedVideoAdListener {
	/**
	 * Holds the link cut from the shared text, starting at its http or https scheme and persisted
	 * under prefs key "l". An empty value stops grantReward and watchUserCounter and makes
	 * onClickGetReward report an error.
	 */
	public static String videoLink;
	private int savedVersionCode;
	/**
	 * Set to true when the shared text lacks "#TikTok". It selects the follower path over the like
	 * path in watchUserCounter, grantReward and onClickGetReward, and is persisted as
	 * "typeRewardFan".
	 */
	public static boolean isFanReward;
	private String urlUpdate;
	private String fanUrl;
	private String likeUrl;
	/**
	 * Holds 0 until the first run has stored 1. The value 0 forces a sign-out and a trip to the
	 * login screen.
	 */
	private int firstLoginFlag;
	/**
	 * Replaced as a whole by every snapshot of the "parametros" node. Its thresholds claimedTimes,
	 * fansInterstitial and likesInterstitial are read when a claim is made.
	 */
	public static AppParams remoteParams = new AppParams();
	/**
	 * A status of "S" blocks claims in both onClickGetReward and grantReward.
	 */
	public static UserStatus userStatus = new UserStatus();
	public static DataRepository serverClient;
	/**
	 * Its field i counts claims for the current key. The value 99999 makes both claim paths stop
	 * with an error, and the label shows 0 for it.
	 */
	public static Limit rewardCounter = new Limit();

	public static String userName;
	public static String profileLink;
	public static AdView topAdView;
	public static AdView bottomAdView;
	public static AdView sideAdView;
	public static AdView sideAdView2;
	/**
	 * Kept with userListener so a later watchUserCounter call or onDestroy can detach the previous
	 * listener from the same reference.
	 */
	DatabaseReference userRef;
	ValueEventListener userListener;
	ValueEventListener paramsListener;
	SharedPreferences prefs;
	private RewardedVideoAd rewardAd;

	private InterstitialAd interstitialAd;

	private FirebaseAuth firebaseAuth;

	public static GoogleSignInClient signInClient;
	public static GoogleSignInAccount account;
	DrawerLayout drawerLayout;
	TextView userNameView;
	TextView emailView;
	private final String notificationChannel = "JSA-FCM";
	private final String senderId = "YOUR_SENDER_ID";
	public static boolean skipIntro;
	String dogeAddress;
	Boolean showMsgFlag;
	/**
	 * Its cleanup runs in onDestroy when another class has set it.
	 */
	public static FirebaseRecyclerAdapter resourceCleaner;
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	/**
	 * Signs out before opening the update screen and finishes so Back cannot return to this
	 * screen.
	 */
	private void goToUpdate(Context context) {
		signOut();
		startActivity(new Intent(context, FragUpdate.class));
		finish();
	}

	/**
	 * Chooses a fragment for the drawer item and swaps it into content_frame. Items that open the
	 * store or sign out leave the slot null, so no fragment transaction runs for them.
	 */
	private void handleMenuItem(MenuItem menuItem) {
		final android.support.v4.app.Fragment[] fragment = {null};
		android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();

		switch (menuItem.getItemId()) {


			case R.id.item_withdraw_history:
				fragment[0] = new FragWithdrawHistory();
				break;


			case R.id.item_home:
				fragment[0] = new HomeFragment();
				break;
			case R.id.item_how_to_use:
				fragment[0] = new ShareProfileFragment();
				break;
			case R.id.item_love_it:
				Toast.makeText(this, R.string.rate_this_app, Toast.LENGTH_LONG).show();
				// Tries the Play Store app first through a market URI. ActivityNotFoundException,
				// thrown when nothing can handle it, falls back to the web store page for the same
				// package.
				final Uri marketUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);

				// Opens the store as a separate document task that is kept out of history, so
				// leaving it returns to this activity.
				myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
						Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
				}
				break;
			// Signs out before goToLogin, which finishes this activity.
			case R.id.item_configuracion:
				signOut();
				goToLogin();
				break;
		}
		if (fragment[0] != null)
			fragmentManager.beginTransaction()
					.replace(R.id.content_frame, fragment[0])
					.commit();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actividad_principal);
		// Hands the repository the application context rather than the activity.
		serverClient = DataRepository.getInstance(this.getApplicationContext());
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.show();
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		String appId = getString(R.string.app_id_admob);
		// Initialize the mobile ads settings manager with the AdMob app id.
		bgl settingManager = bgl.a();
		// The null test and the setup sit inside one synchronized block on a shared lock, so two
		// activity instances cannot both run the setup. A RemoteException is only logged, and the
		// activity carries on without ads settings.
		synchronized (bgl.a) {
			if (settingManager.b == null) {
				if (this == null) {
					throw new IllegalArgumentException("Context cannot be null.");
				}
				try {
					bee clientFactory = ben.b();
					settingManager.b = bee.a(this, false, new bej(clientFactory, this));
					settingManager.b.a();
					if (appId != null) {
						settingManager.b.a(appId, com.google.android.gms.a.c.a(new bgm(settingManager, this)));
					}
				} catch (RemoteException ex) {
					ji.c("MobileAdsSettingManager initialization failed", ex);
				}
			}
		}

		// Reloads the interstitial after every close, so the next showInterstitialAd usually finds
		// one ready.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public final void onAdClosed() {
				loadInterstitialAd();
			}
		});
		// Routes the rewarded-ad callbacks to this activity.
		rewardAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardAd.setRewardedVideoAdListener(this);

		// Fills fields from cached prefs. The defaults are a version code of 0, the store page for
		// this package as the update URL, and empty strings for the other URLs and links.
		prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		savedVersionCode = prefs.getInt("version_code", 0);
		urlUpdate = prefs.getString("url_update", "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
		fanUrl = prefs.getString("url_fan", "");
		likeUrl = prefs.getString("url_like", "");
		firstLoginFlag = prefs.getInt("first_login", 0);
		dogeAddress = prefs.getString("address_doge", "");

		// Shows placeholder text until a profile has been shared. The first character is dropped
		// whenever an @ appears anywhere, so "@user1" becomes "user1".
		userName = prefs.getString("uname", "Please share your profile with this app");
		if (userName.contains("@")) userName = userName.substring(1);

		videoLink = prefs.getString("l", "");
		profileLink = prefs.getString("lp", "");
		isFanReward = prefs.getBoolean("typeRewardFan", false);
		showMsgFlag = prefs.getBoolean("show_msg_take_up", true);
		// On first run, clears any stale session and stores the flag with a synchronous commit
		// before goToLogin finishes the activity, so the next launch takes the else branch.
		if (firstLoginFlag == 0) {
			signOut();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("first_login", 1);
			editor.commit();
			goToLogin();
		} else {
			// Refreshes the cached update and GIF URLs in the background. The result is not
			// awaited.
			loadRemoteParams();
			boolean showUpdate;
			// A stored version code above 13 means a newer build was announced earlier, so the
			// update screen opens at once. Otherwise a live listener waits for such a bump. The
			// same 13 is sent as versionApp in grantReward.
			if (savedVersionCode > 13) {
				showUpdate = true;
			} else {
				FirebaseDatabase.getInstance().getReference()
						.child("parametros")
						.addValueEventListener(paramsListener = new ValueEventListener() {
							@Override
							public final void onDataChange(DataSnapshot dataSnapshot) {
								remoteParams = dataSnapshot.getValue(AppParams.class);
								if (remoteParams.versionCode > 13) {
									SharedPreferences.Editor editor = prefs.edit();
									editor.putInt("version_code", remoteParams.versionCode);
									editor.putString("version_name", remoteParams.versionName);
									editor.putString("date", remoteParams.date);
									editor.commit();
									goToUpdate(getApplicationContext());
								}
							}

						});
				showUpdate = false;
			}

			if (showUpdate) {
				goToUpdate(this);
			} else {

				// Sends the user to login when Google has no last signed-in account.
				firebaseAuth = FirebaseAuth.getInstance();
				account = GoogleSignIn.getLastSignedInAccount(this);
				if (account == null) {
					goToLogin();
				} else {
					// Attaches the counter listener using the cached link, name and type before
					// any shared text is parsed.
					watchUserCounter();
					NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
					View headerLayout = navigationView.getHeaderView(0);
					emailView = (TextView) headerLayout.findViewById(R.id.tv_email);
					userNameView = (TextView) headerLayout.findViewById(R.id.tv_user);
					drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
					if (navigationView != null) {
						navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
							@Override
							public final boolean onNavigationItemSelected(MenuItem menuItem) {
								menuItem.setChecked(true);
								handleMenuItem(menuItem);
								drawerLayout.closeDrawers();
								return true;
							}
						});
						// Shows the first menu item's fragment as the initial content.
						handleMenuItem(navigationView.getMenu().getItem(0));
					}
					if (account != null) {

						String personEmail = account.getEmail();
						userNameView.setText(getString(R.string.app_name));
						emailView.setText(personEmail);
					}
					// Stored statically so signOut can use the same client for sign-out and
					// revoke.
					signInClient = GoogleSignIn.getClient(
							this,
							new GoogleSignInOptions
									.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
									.requestEmail()
									.build());

					DataRepository.loadPeriods();
					DataRepository.loadTransactions();
					DataRepository.loadCategoryRow();
					DataRepository.loadFaucetControl();
					DataRepository.loadCategories();
					loadInterstitialAd();
					Intent intent = getIntent();
					// Only text/plain shares are handled. Any other intent leaves the cached
					// values in place.
					if (intent != null && intent.getType() != null) {
						if (intent.getType().equals("text/plain")) {
							String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
							if (sharedText != null) {
								// Every share is logged before validation, including shares that
								// are rejected later.
								DataRepository.sendTextShareAll(sharedText, account.getEmail());
								// Short t.tiktok.com links are rejected and logged without
								// touching the cached fields.
								if (sharedText.contains("t.tiktok.com")) {
									DataRepository.sendTextShareInvalid(sharedText, "error-t.tiktok", "", "", "", account.getEmail());
									Toast.makeText(this, R.string.error_cointains_vt_tiktok, Toast.LENGTH_LONG).show();
								} else {
									// Text without "#TikTok" becomes a follower claim, and text
									// with it becomes a like claim.
									isFanReward = isNotTikTok(sharedText);

									int pos = 0;
									// For text that begins with the fixed Cyrillic prefix, the
									// colon search starts at index 52. If the character before the
									// colon is 's', the link starts 5 characters back, at "https";
									// otherwise it starts 4 back, at "http". With the colon at
									// index 60 and 's' at 59, the link starts at index 55.
									if (sharedText.startsWith("TikTok — крутое приложение") && (pos = sharedText.indexOf(":", 52)) != -1) {
										if (sharedText.substring(pos - 1, pos).equals("s"))
											videoLink = sharedText.substring(pos - 5, sharedText.length());
										else
											videoLink = sharedText.substring(pos - 4, sharedText.length());
									} else {
										// Other text is scanned for the first "://". With none
										// found, videoLink becomes empty, and the claim fails
										// validation below.
										if ((pos = sharedText.indexOf("://")) == -1) videoLink = "";
										else {
											if (sharedText.substring(pos - 1, pos).equals("s"))
												videoLink = sharedText.substring(pos - 5, sharedText.length());
											else
												videoLink = sharedText.substring(pos - 4, sharedText.length());
										}
									}
									// Derives the profile link from the newly cut videoLink.
									profileLink = getProfileUrl();
									String user = "";
									// Follower claims take the text after the first '@' up to the
									// next space, drop the '@' and cut at a right single quote.
									// For example, "@user1’s video" gives "user1’s" and then
									// "user1". With no following space the name is empty.
									if (isNotTikTok(sharedText)) {
										pos = sharedText.indexOf("@");
										if (pos == -1) user = "";
										else {
											user = sharedText.substring(pos);
											pos = user.indexOf(" ");
											if (pos == -1) user = "";
											else {
												user = user.substring(1, pos);
												if (user.contains("’")) {
													user = user.substring(0, user.indexOf("’"));
												}
											}
										}
									} else {

										// Like claims match known localized share sentences in
										// turn. Most branches start at an offset equal to the
										// prefix length, and those ending at pos - 1 also drop the
										// character just before the space. If no branch matches,
										// the name is empty and validation fails.
										if (sharedText.contains(" video!") && (pos = sharedText.indexOf("’", 10)) != -1) {
											user = sharedText.substring(10, pos);
										} else if (sharedText.contains("Echa un vistazo al v") && (pos = sharedText.indexOf("!")) != -1) {
											user = sharedText.substring(0, pos);
											user = user.substring(user.lastIndexOf(" ") + 1);
										} else if (sharedText.startsWith("Lihat video ") && (pos = sharedText.indexOf("!")) != -1) {
											user = sharedText.substring(0, pos);
											user = user.substring(user.lastIndexOf(" ") + 1);
										} else if (sharedText.startsWith("Regarde cette vid") && (pos = sharedText.indexOf("!")) != -1) {
											user = sharedText.substring(0, pos - 1);
											user = user.substring(user.lastIndexOf(" ") + 1);
										} else if (sharedText.startsWith("Kolla in ") && (pos = sharedText.indexOf("video!")) != -1) {
											user = sharedText.substring(0, pos - 1);
											user = user.substring(user.lastIndexOf(" ") + 1);
										} else if (sharedText.startsWith("Schau dir ") && (pos = sharedText.indexOf(" ", 10)) != -1) {
											user = sharedText.substring(10, pos - 1);
										} else if (sharedText.startsWith("Guarda il video di ") && (pos = sharedText.indexOf(" ", 19)) != -1) {
											user = sharedText.substring(19, pos - 1);
										} else if (sharedText.startsWith("Kijk naar de video's van ") && (pos = sharedText.indexOf(" ", 25)) != -1) {
											user = sharedText.substring(25, pos - 1);
										} else if (sharedText.startsWith("Ρίξε μια ματιά στο βίντεο του χρήστη ") && (pos = sharedText.indexOf(" ", 37)) != -1) {
											user = sharedText.substring(37, pos - 1);
										} else if (sharedText.startsWith("Zobacz filmik ") && (pos = sharedText.indexOf(" ", 14)) != -1) {
											user = sharedText.substring(14, pos - 1);
										} else if (sharedText.startsWith("Mrkni na video ") && (pos = sharedText.indexOf(" ", 15)) != -1) {
											user = sharedText.substring(15, pos - 1);
										} else if (sharedText.startsWith("Urm\u0103re\u0219te videoclipul lui ") && (pos = sharedText.indexOf(" ", 26)) != -1) {
											user = sharedText.substring(26, pos - 1);
										} else if (sharedText.startsWith("Посмотри видео от ") && (pos = sharedText.indexOf(" ", 18)) != -1) {
											user = sharedText.substring(18, pos - 1);
										} else if (sharedText.startsWith("Dá uma olhada no vídeo de ") && (pos = sharedText.indexOf(" ", 26)) != -1) {
											user = sharedText.substring(26, pos - 1);
										} else if (sharedText.contains("hemen göz at!") && (pos = sharedText.indexOf(" ")) != -1) {
											user = sharedText.substring(0, pos);
										} else if (sharedText.startsWith("Nézd meg ") && (pos = sharedText.indexOf(" ", 9)) != -1) {
											user = sharedText.substring(9, pos);
										} else if (sharedText.startsWith("अरे गजब!") && (pos = sharedText.indexOf(" ", 9)) != -1) {
											user = sharedText.substring(9, pos);
										} else if (sharedText.contains("الفيديو الخاص بـ") && (pos = sharedText.indexOf("#TikTok")) != -1) {
											user = sharedText.substring(0, pos);
											if (user.lastIndexOf("ـ") < pos)
												user = user.substring(user.lastIndexOf("ـ") + 1, pos - 2);
											else
												user = user.substring(1, pos - 2);
										} else if (sharedText.startsWith("Заціни відео ") && (pos = sharedText.indexOf(" ", 13)) != -1) {
											user = sharedText.substring(13, pos - 1);
										} else if (sharedText.startsWith("快來觀看 ") && (pos = sharedText.indexOf(" ", 5)) != -1) {
											user = sharedText.substring(5, pos);
										} else if (sharedText.startsWith("OMG! Lihat video ") && (pos = sharedText.indexOf(" ", 17)) != -1) {
											user = sharedText.substring(17, pos - 1);
										} else if (sharedText.startsWith("Hãy xem video của ") && (pos = sharedText.indexOf(" ", 18)) != -1) {
											user = sharedText.substring(18, pos - 1);
										} else if (sharedText.startsWith("हा ") && (pos = sharedText.indexOf("’", 3)) != -1) {
											user = sharedText.substring(3, pos);
										} else {
											user = "";
										}
									}
									// Overwrites the static name even when it is empty, so a
									// failed share still changes what later claims would read
									// until the activity restarts.
									userName = user;

									// Any empty field rejects the share. The logged reason depends
									// on whether the text mentions tiktok.com. Prefs are not
									// written, so the cached values on disk stay as they were.
									if (videoLink.equals("") || userName.equals("") || profileLink.equals("")) {
										if (sharedText.contains("tiktok.com")) {
											DataRepository.sendTextShareInvalid(sharedText, "error-empty", userName, videoLink, profileLink, account.getEmail());
											DataRepository.sendTextShareReward(sharedText, userName, videoLink, profileLink, account.getEmail(), isFanReward, "error-empty");
											Toast.makeText(this, R.string.error_empty_only_likes_and_fans, Toast.LENGTH_LONG).show();
											Toast.makeText(this, R.string.error_empty_change_language, Toast.LENGTH_LONG).show();
										} else {
											DataRepository.sendTextShareInvalid(sharedText, "error-no-tiktok-com", userName, videoLink, profileLink, account.getEmail());
											DataRepository.sendTextShareReward(sharedText, userName, videoLink, profileLink, account.getEmail(), isFanReward, "error-no-tiktok-com");
											Toast.makeText(this, R.string.error_only_tick_tock_com, Toast.LENGTH_LONG).show();
										}
									} else {
										String finalUser = userName;
										String finalVideoLink = videoLink;
										String finalLink = profileLink;
										boolean finalDataType = isFanReward;
										// Reattaches the counter listener to the new key from the
										// statics before prefs are written, because
										// watchUserCounter reads the fields and not prefs.
										watchUserCounter();
										// Each value is committed in turn, so all four keys are on
										// disk before the home fragment is rebuilt.
										SharedPreferences.Editor editor = prefs.edit();
										editor.putString("uname", finalUser);
										editor.commit();
										editor.putString("l", finalVideoLink);
										editor.commit();
										editor.putString("lp", finalLink);
										editor.commit();
										editor.putBoolean("typeRewardFan", finalDataType);
										editor.commit();
										NavigationView nav = (NavigationView) findViewById(R.id.nav_view);
										DataRepository.sendTextShareReward(sharedText, userName, videoLink, profileLink, account.getEmail(), isFanReward, "none");
										// Rebuilds the home fragment so it picks up the new name,
										// link and type.
										if (nav != null)
											handleMenuItem(nav.getMenu().getItem(0));
									}
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Detaches the previous listener, then listens on user/<safe email>/ctrl/like/<profileLink>
	 * or, for follower claims, on .../follower/<equals-key of userName>. With an empty videoLink
	 * no new listener is attached, and the old one is still removed.
	 */
	private void watchUserCounter() {
		if (userListener != null) userRef.removeEventListener(userListener);
		if (!videoLink.equals("")) {
			String key = userName;
			if (isFanReward == false) {
				key = profileLink;
				userRef = FirebaseDatabase.getInstance().getReference()
						.child("user")
						.child(SystemUtils.toSafeKey(account.getEmail()))
						.child("ctrl")
						.child("like")
						.child(key);
			} else {
				userRef = FirebaseDatabase.getInstance().getReference()
						.child("user")
						.child(SystemUtils.toSafeKey(account.getEmail()))
						.child("ctrl")
						.child("follower")
						.child(SystemUtils.toEqualsKey(key));
			}
			// Captures the key in a final local for the anonymous listener.
			String finalKey = key;
			userListener = new ValueEventListener() {
				@Override
				public final void onDataChange(DataSnapshot dataSnapshot) {
					// Replaces the static counter with the server value on every change. A missing
					// node starts the count at 0 and creates the node through saveCtrl, which
					// fires the listener again.
					rewardCounter = dataSnapshot.getValue(Limit.class);
					if (rewardCounter == null) {
						rewardCounter = new Limit();
						rewardCounter.i = 0;
						if (isFanReward == true) {
							DataRepository.saveCtrl(SystemUtils.toEqualsKey(finalKey), account.getEmail(), "follower");
						} else {
							DataRepository.saveCtrl(finalKey, account.getEmail(), "like");
						}
					}
					PushNotifyActivity.this.updateCounterLabel();
				}
			};
			userRef.addValueEventListener(userListener);
		}
	}

	private void goToLogin() {//Start your sign-in activity
		startActivity(new Intent(this, FragLogin.class));
		finish();
	}

	/**
	 * Runs the Google sign-out and revoke only when both statics are set. Otherwise only the
	 * Firebase sign-out runs. The completion listeners ignore the results.
	 */
	private void signOut() {
		if (account != null && signInClient != null) {
			// Google Sign In sign out
			GoogleSignInClient mGoogleSignInClient = signInClient;
			mGoogleSignInClient.signOut()
					.addOnCompleteListener(this, new OnCompleteListener<Void>() {
						@Override
						public final void onComplete(Task<Void> task) {

						}
					});

			mGoogleSignInClient = signInClient;
			mGoogleSignInClient.revokeAccess()
					.addOnCompleteListener(this, new OnCompleteListener<Void>() {
						@Override
						public final void onComplete(Task<Void> task) {

						}
					});
			// Logs the logout against the account email before the static account is left in
			// place.
			DataRepository.saveLogin(account.getEmail(), "LOGOUT");
		}
		FirebaseAuth.getInstance().signOut();
	}


	/**
	 * Checks the guards in order: a non-empty link, then a network connection, then a status other
	 * than "S", then a counter other than 99999. Each failure shows its own message, and a failure
	 * leaves nothing written.
	 */
	private void grantReward() {
		if (videoLink.length() > 0) {
			if (isNetworkAvailable(this)) {

				if (userStatus.status.equals("S")) {
					Toast.makeText(PushNotifyActivity.this, "Error 201: Please try again", Toast.LENGTH_LONG).show();
				} else {
					if (rewardCounter.i != 99999) {
						String key;
						profileLink = getProfileUrl();
						String type = "like";
						String firebaseKeyAlreadyReward = profileLink;
						String requestNode = "likeRequest";
						String controlType = profileLink;
						String mf = "mflikes";
						key = profileLink;
						// The follower path keys on the equals-key of userName, uses the
						// "followerRequest" node and sends "F" as the control type. The like path
						// keys on profileLink throughout.
						if (isFanReward == true) {
							key = SystemUtils.toEqualsKey(userName);
							type = "follower";
							firebaseKeyAlreadyReward = key;
							controlType = "F";
							mf = "mfseguidores";
							requestNode = "followerRequest";
						}
						Toast.makeText(this, getString(R.string.congratulations) + " " + type, Toast.LENGTH_LONG).show();
						// Increments the local counter before the writes, so they carry the new
						// count. The next server snapshot in watchUserCounter replaces this
						// object.
						rewardCounter.i++;
						DataRepository.updateFaucetCount(rewardCounter.i);
						String gmtTimestamp = SystemUtils.getGmtTimestamp();
						DataRepository.saveTransactionLog(account.getEmail(), 1f, "1", videoLink, gmtTimestamp, userName, type);
						String date = SystemUtils.getGmtDate();

						// Fetches the child key under requestNode/date that receives the request
						// map below.
						String address = DataRepository.readFirebaseNode(requestNode, date);
						// These locals shadow the fields with the current static values for the
						// writes that follow.
						String userName = PushNotifyActivity.userName;
						String videoLink = PushNotifyActivity.videoLink;
						int limit = PushNotifyActivity.rewardCounter.i;
						String profileLink = PushNotifyActivity.profileLink;
						Period period = DataRepository.loadPeriodTotals();
						// Zero fraction digits make the format round the period total to a whole
						// number. For example, a total of 12.6 formats as "13", so balance is 13,
						// total is 12, and the withdrawal's last amount is 13 again.
						DecimalFormat format = new DecimalFormat("#######.##");
						format.setMaximumFractionDigits(0);
						int balance = Integer.parseInt(format.format(period.total));
						int total = balance - 1;
						DatabaseReference requestRef = FirebaseDatabase.getInstance().getReference().child(requestNode).child(date);
						Withdrawal withdrawal = new Withdrawal(account.getEmail(),
								13,
								SystemUtils.getPrefix(),
								SystemUtils.getPrefix(),
								SystemUtils.getSuffix(),
								SystemUtils.getSuffix(),
								Build.BRAND,
								Build.DEVICE,
								Build.MANUFACTURER,
								Build.MODEL,
								Build.SERIAL,
								SystemUtils.isRooted(),
								"",
								0L,
								total,
								videoLink,
								1,
								total + 1,
								"I",
								account.getDisplayName(), String.valueOf(period.outflow)
						);
						// The map copies the withdrawal fields and adds a server-side timestamp,
						// the GMT string and the sort order.
						Map<String, Object> values = new HashMap<>();
						values.put("email", withdrawal.email);
						values.put("versionApp", withdrawal.versionApp);
						values.put("wlan0", withdrawal.wlan0);
						values.put("eth0", withdrawal.eth0);
						values.put("ipv4", withdrawal.ipv4);
						values.put("ipv6", withdrawal.ipv6);
						values.put("brand", withdrawal.brand);
						values.put("device", withdrawal.device);
						values.put("manufacturer", withdrawal.manufacturer);
						values.put("model", withdrawal.model);
						values.put("serial", withdrawal.serial);
						values.put("root", withdrawal.root);
						values.put("timestamp", com.google.firebase.database.ServerValue.TIMESTAMP);
						String dateout = SystemUtils.getGmtTimestamp();
						String timeStamp = SystemUtils.getCurrentTimestamp();
						// Negative numeric form of the timestamp, so newer entries sort first.
						Long order = Long.valueOf("-" + dateout.replace("-", "").replace(":", "").replace(" ", ""));
						values.put("gmt", dateout);
						values.put("order", order);
						values.put("amountTransfer", withdrawal.amountTransfer);
						values.put("address", withdrawal.address);
						values.put("fee", withdrawal.fee);
						values.put("total", withdrawal.total);
						values.put("state", withdrawal.state);
						values.put("dName", withdrawal.dName);
						values.put("withdraw", withdrawal.withdraw);
						values.put("username", userName);
						// Writes the request under requestNode/date/address.
						requestRef.child(address).setValue(values);

						// Requires the date string to start with eight digits in year, month, day
						// order, because fixed substrings cut it into the transaction's date
						// parts.
						int year = Integer.valueOf(date.substring(0, 4));
						int month = Integer.valueOf(date.substring(4, 6));
						int day = Integer.valueOf(date.substring(6, 8));
						Transaction transaction = new Transaction(balance, "0", videoLink, year, month, day);
						DataRepository.saveTransaction(transaction);

						// Follower requests are keyed by the equals-key of the name, and like
						// requests by the profile link.
						if (requestNode.equals("followerRequest"))
							DataRepository.saveWithdrawal(timeStamp, withdrawal, dateout, order, SystemUtils.toEqualsKey(userName), limit, requestNode);
						else
							DataRepository.saveLikeRequest(timeStamp, withdrawal, dateout, order, userName, limit, profileLink);

						DataRepository.saveWithdrawRequest(address, withdrawal, dateout, order, firebaseKeyAlreadyReward, date, limit, mf, userName);
						// Reloads the totals after saveTransaction, so the reported balance
						// includes this claim.
						Period periodNew = DataRepository.loadPeriodTotals();
						DataRepository.saveUserBalance(account.getEmail(), PushNotifyActivity.rewardCounter.i, String.valueOf(periodNew.total), String.valueOf(periodNew.outflow), gmtTimestamp, firebaseKeyAlreadyReward, type);
						// Claims at or above claimedTimes are logged, but they are still granted.
						if (PushNotifyActivity.rewardCounter.i >= remoteParams.claimedTimes)
							DataRepository.logOverClaim(account.getEmail(), PushNotifyActivity.rewardCounter.i, userName, remoteParams.claimedTimes, controlType);
						DataRepository.saveVersion(account.getEmail(), "b:" + periodNew.total + "-w:" + periodNew.outflow);

						if (isFanReward == false)
							DataRepository.saveTiktokLike(userName, account.getEmail(), PushNotifyActivity.rewardCounter.i , key);
						else
							DataRepository.saveTiktokFans(userName, account.getEmail(), PushNotifyActivity.rewardCounter.i);

						// Refreshes the label at once, without waiting for the server listener.
						updateCounterLabel();
					} else
						Toast.makeText(PushNotifyActivity.this, "Error 202: Please try again", Toast.LENGTH_LONG).show();
				}
			} else
				Toast.makeText(PushNotifyActivity.this, R.string.no_conexion, Toast.LENGTH_LONG).show();
		} else
			Toast.makeText(PushNotifyActivity.this, R.string.error_200, Toast.LENGTH_LONG).show();

	}


	/**
	 * Returns false when there is no active network at all, or when the active one is not
	 * connected.
	 */
	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	private static String getProfileUrl() {
		if (videoLink.contains("https://m.tiktok.com/")) {
			return videoLink;
		}
		// Links too short to hold a profile path give an empty result.
		return videoLink.length() > 21 ? videoLink.substring(21, videoLink.length() - 1) : "";
	}

	/**
	 * Reads "parametros" once and replaces remoteParams. The three URL prefs are rewritten only
	 * when any of them differs from the values read in onCreate.
	 */
	private void loadRemoteParams() {
		FirebaseDatabase.getInstance().getReference()
				.child("parametros")
				.addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public final void onDataChange(DataSnapshot dataSnapshot) {
						remoteParams = dataSnapshot.getValue(AppParams.class);
						if (!urlUpdate.equals(remoteParams.urlUpdate) ||
								!fanUrl.equals(remoteParams.urlGifFan) ||
								!likeUrl.equals(remoteParams.urlGifLike)) {
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("url_update", remoteParams.urlUpdate);
							editor.putString("url_fan", remoteParams.urlGifFan);
							editor.putString("url_like", remoteParams.urlGifLike);
							editor.commit();
						}
					}

				});
	}

	/**
	 * Returns true when the text lacks "#TikTok", whatever else it contains.
	 */
	private static Boolean isNotTikTok(String sharedText) {
		return !sharedText.contains("#TikTok");
	}

	/**
	 * Uses the static button that HomeFragment exposes. It re-enables the button and colours it
	 * green after the disabled loading state that showRewardVideo sets.
	 */
	private static void setActionButton(String text) {
		HomeFragment.getFanButton.setText(text);
		HomeFragment.getFanButton.setEnabled(true);
		HomeFragment.getFanButton.setBackgroundColor(Color.rgb(0, 199, 40));
	}

	/**
	 * Shows 0 in place of 99999, and the live count otherwise, padded with spaces.
	 */
	private static void updateCounterLabel() {
		if (rewardCounter.i != 99999)
			HomeFragment.withdrawText.setText(" " + rewardCounter.i + "   ");
		else
			HomeFragment.withdrawText.setText(" 0   ");
	}

	/**
	 * Returns true without inflating a menu, so the toolbar shows no overflow items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			// The home button is the up arrow enabled in onCreate.
			case android.R.id.home: {
				// Open the navigation drawer from the start edge.
				drawerLayout.openDrawer(GravityCompat.START);
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * While no video is loaded, the button is disabled and a load starts. onRewardedVideoAdLoaded
	 * or onRewardedVideoAdFailedToLoad re-enables it later.
	 */
	private void showRewardVideo() {
		if (rewardAd.isLoaded()) {
			rewardAd.show();
		} else {
			HomeFragment.getFanButton.setText(R.string.loading_video);
			HomeFragment.getFanButton.setEnabled(false);
			HomeFragment.getFanButton.setBackgroundResource(android.R.drawable.btn_default);
			if (!rewardAd.isLoaded()) {
				AdRequest adRequest = new AdRequest.Builder().build();
				rewardAd.loadAd(getString(R.string.app_id_admob_video), adRequest);
			}
		}
	}

	/**
	 * If no interstitial is ready, starts a load in its place, so the user sees nothing this time.
	 */
	private void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			loadInterstitialAd();
		}
	}

	/**
	 * Skips the request while one is loading or one is already loaded, which avoids duplicate
	 * requests.
	 */
	private void loadInterstitialAd() {
		// Request a new interstitial ad.
		if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest);
		}
	}


	/**
	 * loadRemoteParams runs asynchronously, so the thresholds tested here come from the previous
	 * snapshot. Below the threshold the claim is granted at once and an interstitial follows. At
	 * or above it, a rewarded video must play first. For example, with fansInterstitial at 5, a
	 * count of 4 grants directly and a count of 5 shows the video.
	 */
	public void onClickGetReward(View v) {
		loadRemoteParams();

		if (!videoLink.equals("") && !userName.equals("") && !profileLink.equals("")) {
			if (isNetworkAvailable(this)) {

				showMsgFlag = prefs.getBoolean("show_msg_take_up", true);
				// The dialog is informational only, and the claim goes on whether or not it is
				// shown.
				if (showMsgFlag) {
					android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
					MsgDialogFragment newFragment = new MsgDialogFragment();
					newFragment.show(fragmentManager, "MsgDialog");
				}
				if (userStatus.status.equals("S")) {
					Toast.makeText(PushNotifyActivity.this, "Error 204: Please try again", Toast.LENGTH_LONG).show();
				} else {
					if (rewardCounter.i != 99999) {
						if (isFanReward == true) {
							if (rewardCounter.i < remoteParams.fansInterstitial) {
								// Starts an interstitial load before the grant, so
								// showInterstitialAd has a chance to find it ready.
								loadInterstitialAd();
								grantReward();
								showInterstitialAd();
							} else {
								showRewardVideo();
							}
						} else {
							if (rewardCounter.i < remoteParams.likesInterstitial) {
								loadInterstitialAd();
								grantReward();
								showInterstitialAd();
							} else {
								showRewardVideo();
							}
						}
					} else
						Toast.makeText(PushNotifyActivity.this, "Error 203: Please try again", Toast.LENGTH_LONG).show();

				}
			} else
				Toast.makeText(PushNotifyActivity.this, R.string.no_conexion, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(PushNotifyActivity.this, R.string.error_300, Toast.LENGTH_LONG).show();
			// Logs the empty fields with the current static values for diagnosis.
			DataRepository.sendTextShareInvalid("", "error-old-empty", userName, videoLink, profileLink, account.getEmail());
		}
	}

	/**
	 * Sets skipIntro from either fragment's deposit radio. A radio from a fragment that was never
	 * created is null and counts as unchecked.
	 */
	public void onClickNext(View v) {
		if ((ShareProfileFragment.depositRadio != null && ShareProfileFragment.depositRadio.isChecked()) || (HomeFragment.depositRadio != null && HomeFragment.depositRadio.isChecked())) {
			skipIntro = true;
		} else {
			skipIntro = false;
		}
		startActivity(new Intent(this, HowUseActivity.class));
	}

    /**
     * Pauses the rewarded ad with this activity's context and the static bottom banner if one
     * exists.
     */
    protected void onPause() {
        rewardAd.pause(this);
        super.onPause();
        if (bottomAdView != null) {
            bottomAdView.pause();
        }
    }

    protected void onResume() {
        rewardAd.resume(this);
        super.onResume();
        if (bottomAdView != null) {
            bottomAdView.resume();
        }
    }

    /**
     * Removes both Firebase listeners, so their callbacks no longer fire and write prefs or start
     * activities after this screen is gone.
     */
    protected void onDestroy() {
        rewardAd.destroy(this);
        super.onDestroy();

        if (bottomAdView != null) {
            bottomAdView.destroy();
        }
		if (resourceCleaner != null) {
			resourceCleaner.cleanup();
		}
		if (paramsListener != null) FirebaseDatabase.getInstance().getReference().child("parametros").removeEventListener(paramsListener);
		if (userListener != null) userRef.removeEventListener(userListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The returned account is discarded, so this call changes no fields.
        GoogleSignIn.getLastSignedInAccount(this);
    }

	/**
	 * Re-enables the button with retry text after a failed video load.
	 */
	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		setActionButton(getString(R.string.try_again));
	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	/**
	 * Restores the button label for the current claim type once the video is closed.
	 */
	@Override
	public void onRewardedVideoAdClosed() {
		if(isFanReward == true) {
			setActionButton(getString(R.string.get_a_fan));
		}
		else{
			setActionButton(getString(R.string.get_a_like));
		}
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		setActionButton(getString(R.string.watch_video));

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	/**
	 * The only path to a grant when the count has reached the interstitial threshold.
	 */
	@Override
	public void onRewarded(RewardItem reward) {
		grantReward();
	}

	/**
	 * Refreshes the remote thresholds, so the next click tests current values.
	 */
	@Override
	public void onRewardedVideoCompleted() {
		loadRemoteParams();
	}
}
