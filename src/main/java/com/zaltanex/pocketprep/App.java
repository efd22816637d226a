/*
 * Sets up process-wide state when the application starts: leak detection, crash reporting, the
 * default font, preferences, the database helper, config and an in-memory map for handing values
 * between screens. onCreate stores the instance for getInstance, so callers can only use it after
 * onCreate has passed the analyzer-process check. When a Parse app id is configured, Parse is
 * started and, after the installation save completes, initParseUser resolves the current user and
 * turns on paid content for premium users. initSync runs last and passes the helper and Parse's
 * current user to FeedbackHelper.
 */
package com.zaltanex.pocketprep;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Patterns;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.zaltanex.pocketprep.data.AppPreferences;
import com.zaltanex.pocketprep.data.DatabaseHelper;
import com.zaltanex.pocketprep.helper.AppConfig;
import com.zaltanex.pocketprep.helper.FeedbackHelper;
import com.zaltanex.pocketprep.helper.NotificationScheduler;

import java.util.HashMap;
import java.util.regex.Pattern;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import timber.log.Timber;
import android.support.v4.content.ContextCompat;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.squareup.leakcanary.LeakCanary;
import io.fabric.sdk.android.Fabric;

public class App extends Application {

  /**
   * Set in onCreate, but stays null in the leak analyzer process because onCreate returns before
   * assigning it.
   */
  private static App instance;

  private DatabaseHelper databaseHelper;
  private AppConfig session;

  private ParseUser currentUser;
  private String userEmail;
  /**
   * Holds values passed from one component to another: putTransient stores them and
   * removeTransient takes them out.
   */
  private HashMap<String, Object> transientData;

  private Tracker tracker;

  public static App getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Leak analysis runs in a separate process that also starts this Application; returning early
    // skips all app setup there.
    if (LeakCanary.isInAnalyzerProcess(this)) {
      return;
    }
    LeakCanary.install(this);

    instance = this;

    Fabric.with(this, new Crashlytics(), new Answers());

    CalligraphyConfig.initDefault(
        new CalligraphyConfig.Builder()
            .setDefaultFontPath("fonts/Roboto-Regular.ttf")
            .setFontAttrId(R.attr.fontPath)
            .build());

    AppPreferences.init(this);

    databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
    session = AppConfig.getInstance(this);
    transientData = new HashMap<>();

    // Parse is set up only when the config has an app id; otherwise currentUser and userEmail stay
    // null.
    if (session.getParseAppId() != null) {
      initParse();
    }

    initSync();
  }

  /**
   * Creates the tracker on first call and caches it. If creation throws, the error is logged and
   * null is returned, so the next call tries again.
   */
  public Tracker getTracker() {
    if (tracker == null) {
      try {
        tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        return tracker;
      } catch (Exception e) {
        Timber.e(e);
        return null;
      }
    } else {
      return tracker;
    }
  }

  private void initParse() {
    Parse.enableLocalDatastore(this);
    Parse.initialize(this, session.getParseAppId(), session.getParseClientKey());
    // The user lookup waits for the installation save to finish; it runs even when the save
    // failed, because the error argument is not checked.
    ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
      @Override
      public void done(ParseException e) {
        initParseUser();
      }
    });
  }

  /**
   * Resolves the user in order: the cached Parse user refreshed from the server, then a device
   * account whose name is an email. A failed fetch drops the cached user and falls through to the
   * account search.
   */
  private void initParseUser() {
    Timber.d("initializing parse user");

    ParseUser parseUser = ParseUser.getCurrentUser();
    if (parseUser != null) {
      try {
        parseUser.fetch();
      } catch (ParseException e) {
        Timber.e(e);
        parseUser = null;
      }
    }
    currentUser = parseUser;

    if (currentUser != null) {
      userEmail = currentUser.getEmail();
    } else {
      Pattern emailPattern = Patterns.EMAIL_ADDRESS;
      // Without the GET_ACCOUNTS permission, no account is read and userEmail stays null.
      if (ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS") ==
          PackageManager.PERMISSION_GRANTED) {
        Account[] accounts = AccountManager.get(this).getAccounts();

        // Takes the first account whose whole name matches the email pattern; account names that
        // are not email addresses are skipped.
        for (Account account : accounts) {
          if (emailPattern.matcher(account.name).matches()) {
            userEmail = account.name;
            break;
          }
        }
      }

      Timber.d("Found email to be: %s", userEmail);

      final ParseQuery<ParseUser> query = ParseUser.getQuery();
      query.whereEqualTo("email", userEmail);
      // This call is asynchronous. A found user is logged in; otherwise a new user is signed up
      // with the email as username. currentUser is set only inside these callbacks, after this
      // method has returned.
      query.getFirstInBackground(new GetCallback<ParseUser>() {
        @Override
        public void done(ParseUser object, ParseException e) {
          if (object != null) {
            ParseUser.logInInBackground(userEmail, "password", new LogInCallback() {
              @Override
              public void done(ParseUser parseUser, ParseException e) {
                currentUser = parseUser;
              }
            });
          } else {
            // With no email found, no sign-up happens and currentUser stays null.
            if (userEmail != null) {
              final ParseUser newUser = new ParseUser();
              newUser.setUsername(userEmail);
              newUser.setPassword("password");
              newUser.setEmail(userEmail);
              newUser.signUpInBackground(new SignUpCallback() {
                @Override
                public void done(ParseException e) {
                  // currentUser is replaced only when sign-up succeeded.
                  if (e == null) {
                    currentUser = newUser;
                  }
                }
              });
            }
          }
        }
      });
    }

    // did premium user pay?
    if (currentUser != null) {
      // This sees only a user that was set synchronously above, the refreshed cached user; users
      // set later by the login or sign-up callbacks do not reach this check.
      if (currentUser.getBoolean("premiumUser")) {
        AppPreferences.setPaidContentEnabled(true);
        NotificationScheduler.getInstance().scheduleAll();
      }
    }
  }

  private void initSync() {
    FeedbackHelper.showFeedback(this, getDatabaseHelper(), ParseUser.getCurrentUser());
  }

  public DatabaseHelper getDatabaseHelper() {
    return databaseHelper;
  }

  /**
   * Returns null when the key is absent; the entry is removed, so each stored value can be taken
   * only once.
   */
  public Object removeTransient(String key) {
    Object data = transientData.get(key);
    transientData.remove(key);
    return data;
  }

  /**
   * Replaces any value already stored under the same key.
   */
  public void putTransient(Object object, String key) {
    transientData.put(key, object);
  }
}
