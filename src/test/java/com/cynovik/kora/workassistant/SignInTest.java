/*
 * Runs the app's sign-in screens end to end under Robolectric against a server that each test
 * starts, and checks which screen each email leads to and which user ends up signed in. Each test
 * starts at the welcome screen or the splash through AppDriver and types and clicks by view id. It
 * then takes the next activity with AppDriver.follow or nextStarted and asserts on toasts, alert
 * messages, intent extras and UserDataManager's user data. logIn builds on submitEmail, and
 * latestAlert skips progress dialogs to reach the message. After every test the socket connection
 * singleton is killed.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.kora.workassistant.activities.KOEmailPwdSignupActivity;
import com.cynovik.kora.workassistant.activities.KOOnboardPermissionsActivity;
import com.cynovik.kora.workassistant.activities.KOSSOSignupActivity;
import com.cynovik.kora.workassistant.activities.KOSplashActivity;
import com.cynovik.kora.workassistant.activities.KOWelcomeActivity;
import com.cynovik.kora.workassistant.activities.KOWelcomeEmailPwdActivity;
import com.cynovik.kora.workassistant.activities.SignUpEmailVerificationActivity;
import com.cynovik.korelib.managers.UserDataManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.BackendStandIn;

/**
 * The sign-in jobs, each from the welcome screen (or the splash) against the backend stand-in.
 */
@RunWith(AppRunner.class)
public class SignInTest {
    /**
     * JUnit creates a new instance of the test class for each test method, so each test starts its
     * own server, and the mail, account-status and auth-code lookups below read only that test's
     * server.
     */
    private final BackendStandIn server = BackendStandIn.start();

    /**
     * JUnit runs this after every test, including one that failed an assertion.
     */
    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    /**
     * A new welcome activity is started on each call, so text typed earlier is not reused. The
     * activity is returned so that callers can answer its pending request with AppDriver.answer,
     * as the permissions and Google flows do.
     */
    private static Activity submitEmail(String email) {
        Activity welcome = AppDriver.start(KOWelcomeActivity.class, null);
        AppDriver.type(welcome, R.id.edtEmail, email);
        AppDriver.click(welcome, R.id.signin_button);
        return welcome;
    }

    private static String latestAlert() {
        // A progress dialog is an alert too; the one wanted is the message that follows it.
        AlertDialog dialog = AppDriver.waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // A missing, hidden or progress dialog maps to null, and that null tells waitFor the
            // wanted dialog has not appeared yet.
            return latest instanceof ProgressDialog || latest == null || !latest.isShowing() ? null : latest;
        });
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Grants contacts, audio and both location permissions. The SSO and Google tests call this
     * first, while the routing test leaves them ungranted so that the permissions screen appears.
     */
    private static void grantAllPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the password screen for a user, types the password and logs in. */
    private static Activity logIn(String email, String password) {
        // The email must belong to a password account, or the instanceof check below fails.
        submitEmail(email);
        Activity passwordScreen = AppDriver.follow();
        assertTrue(passwordScreen instanceof KOWelcomeEmailPwdActivity);
        AppDriver.type(passwordScreen, R.id.edtPwd, password);
        // The password screen is returned so callers can read its string resources. Callers take
        // the next screen themselves with AppDriver.follow.
        AppDriver.click(passwordScreen, R.id.loginButton);
        return passwordScreen;
    }

    @Test
    public void emailRoutesToTheRightSignIn() {
        // An empty address and a malformed one both give the same toast.
        submitEmail("");
        assertEquals("Enter valid email id", ShadowToast.getTextOfLatestToast());
        submitEmail("not-an-email");
        assertEquals("Enter valid email id", ShadowToast.getTextOfLatestToast());

        submitEmail("alex@acme.example");
        Intent password = AppDriver.nextStarted();
        assertEquals(KOWelcomeEmailPwdActivity.class.getName(), password.getComponent().getClassName());
        // For a known account the password screen gets active_user set to true. The default of
        // false means the extra must be present for this to pass.
        assertTrue(password.getBooleanExtra("active_user", false));
        // The address of a known account fills the field next time.
        Activity again = AppDriver.start(KOWelcomeActivity.class, null);
        assertEquals("alex@acme.example", ((TextView) again.findViewById(R.id.edtEmail)).getText().toString());

        // An address with no account goes to the email and password sign-up screen.
        submitEmail("newcomer@acme.example");
        assertEquals(KOEmailPwdSignupActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // A suspended account and an unrecognised domain each end in an alert instead of a new
        // screen.
        submitEmail("chris@umbrella.example");
        assertEquals("Account suspended", latestAlert());
        submitEmail("someone@elsewhere.example");
        assertTrue(latestAlert().startsWith("Please contact support"));

        // An enterprise user without the permissions first sees the permissions screen.
        Activity welcome = submitEmail("priya@globex.example");
        // Answering the welcome screen's pending request with RESULT_OK yields the permissions
        // screen, because this test granted none. The SSO screen follows with the domain's type in
        // the type extra.
        Intent permissions = AppDriver.answer(welcome, Activity.RESULT_OK, null);
        assertEquals(KOOnboardPermissionsActivity.class.getName(), permissions.getComponent().getClassName());
        Intent sso = AppDriver.nextStarted();
        assertEquals(KOSSOSignupActivity.class.getName(), sso.getComponent().getClassName());
        assertEquals("globex_saml", sso.getStringExtra("type"));
    }

    @Test
    public void passwordLogInOpensMainScreenAndKeepsSession() {
        // An empty password shows the valid_pwd toast, checked through the screen's own resources.
        Activity passwordScreen = logIn("alex@acme.example", "");
        assertEquals(passwordScreen.getString(R.string.valid_pwd), ShadowToast.getTextOfLatestToast());

        // The address typed on the password screen is the one that signs in.
        submitEmail("alex@acme.example");
        Activity edited = AppDriver.follow();
        // The username field is changed to an address with no account while the password stays
        // correct, so the failure shows that the field's current value is what gets sent.
        AppDriver.type(edited, R.id.edtUserName, "nina@acme.example");
        AppDriver.type(edited, R.id.edtPwd, "Welcome#2024");
        AppDriver.click(edited, R.id.loginButton);
        assertEquals("Invalid username or password", latestAlert());

        logIn("alex@acme.example", "wrong-one");
        assertEquals("Invalid username or password", latestAlert());

        // The password account signs in with ssoType "ews", the same type the Exchange flow below
        // uses.
        logIn("alex@acme.example", "Welcome#2024");
        assertTrue(AppDriver.follow() instanceof KoraMainActivity);
        assertEquals("u-alex", UserDataManager.getUserData().getId());
        assertEquals("ews", UserDataManager.getUserData().getSsoType());
    }

    @Test
    public void forgotPasswordSendsResetLink() {
        submitEmail("alex@acme.example");
        Activity passwordScreen = AppDriver.follow();
        // An address with no account gets the server's answer.
        AppDriver.type(passwordScreen, R.id.edtUserName, "alx@acme.example");
        AppDriver.click(passwordScreen, R.id.forgotPwdId);
        // Clicking btnBlock on the confirmation dialog sends the reset request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBlock).performClick();
        assertEquals("No account with this email or number", latestAlert());
        // Closing this alert matters, because latestAlert accepts only a showing dialog and would
        // otherwise return this old message for the next request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AppDriver.type(passwordScreen, R.id.edtUserName, "alex@acme.example");
        AppDriver.click(passwordScreen, R.id.forgotPwdId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirmation text ends with the address currently in the username field.
        assertTrue(((TextView) dialog.findViewById(R.id.txtViewBlockText)).getText().toString().endsWith("alex@acme.example"));
        dialog.findViewById(R.id.btnBlock).performClick();
        assertEquals("Link to reset your password is sent to your email address", latestAlert());
        // The server records the reset mail sent to the address.
        assertTrue(server.mailTo("alex@acme.example").get(0).startsWith("Reset your password"));
    }

    @Test
    public void signUpThenVerifyThenLogIn() throws Exception {
        submitEmail("newcomer@acme.example");
        Activity signUp = AppDriver.follow();
        assertEquals("newcomer@acme.example", ((TextView) signUp.findViewById(R.id.edtEmailId)).getText().toString());
        AppDriver.type(signUp, R.id.edtFN, "Nina");
        AppDriver.type(signUp, R.id.edtLN, "Novak");
        AppDriver.type(signUp, R.id.edtPwd, "abc");
        // A short password sets the strength indicator and keeps the sign-up button disabled until
        // a strong one is typed.
        assertEquals("Too short", ((TextView) signUp.findViewById(R.id.passwordIndicator)).getText().toString());
        assertFalse(signUp.findViewById(R.id.signUpButton).isEnabled());
        AppDriver.type(signUp, R.id.edtPwd, "Fresh#Start9");
        assertEquals("Strong", ((TextView) signUp.findViewById(R.id.passwordIndicator)).getText().toString());
        AppDriver.click(signUp, R.id.signUpButton);

        Activity waiting = AppDriver.follow();
        assertTrue(waiting instanceof SignUpEmailVerificationActivity);
        // The new account stays inactive until the emailed link is opened.
        assertEquals("inactive", server.accountStatus("newcomer@acme.example"));
        AppDriver.click(waiting, R.id.reSendEmailButton);
        // The resend adds a second mail, so the wait ends only when exactly two are recorded.
        List<String> mail = AppDriver.waitFor(() -> server.mailTo("newcomer@acme.example").size() == 2 ? server.mailTo("newcomer@acme.example") : null);
        assertNotNull(mail);

        // The user opens the link in the latest mail; the screen notices and moves on to log in.
        String link = mail.get(1).substring(mail.get(1).indexOf("http"));
        // Opening the link returns 200. The waiting screen then moves to the password screen with
        // no further input.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
        Activity passwordScreen = AppDriver.follow();
        assertTrue(passwordScreen instanceof KOWelcomeEmailPwdActivity);
        AppDriver.type(passwordScreen, R.id.edtPwd, "Fresh#Start9");
        AppDriver.click(passwordScreen, R.id.loginButton);
        assertTrue(AppDriver.follow() instanceof KoraMainActivity);
        assertEquals("Nina", UserDataManager.getUserData().fName);
    }

    /** What the WebView would do with the SSO page: load it and hand its redirect to the app's client. */
    private static void followSsoPage(Activity sso) throws Exception {
        WebView webView = sso.findViewById(R.id.webView_sso);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Redirects are turned off so that the 302 and its Location header can be read here. The
        // header is handed to the WebViewClient as a WebView would hand it over, and the true
        // result shows the app handles that URL itself.
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location")));
        // Lets the work posted by the client run before the next screen is taken.
        AppDriver.idle();
    }

    @Test
    public void enterpriseSsoLogsIn() throws Exception {
        grantAllPermissions();
        submitEmail("priya@globex.example");
        Activity sso = AppDriver.follow();
        assertTrue(sso instanceof KOSSOSignupActivity);
        followSsoPage(sso);
        // The enterprise user gets to the main screen without typing a password, only through the
        // SSO redirect.
        assertTrue(AppDriver.follow() instanceof KoraMainActivity);
        assertEquals("u-priya", UserDataManager.getUserData().getId());

        // An Exchange user's password goes to the SSO page; a wrong one comes back as an error.
        submitEmail("sam@umbrella.example");
        Activity passwordScreen = AppDriver.follow();
        // The password screen carries the ews type extra, and the SSO screen it opens keeps it.
        assertEquals("ews", passwordScreen.getIntent().getStringExtra("type"));
        AppDriver.type(passwordScreen, R.id.edtPwd, "not-it");
        AppDriver.click(passwordScreen, R.id.loginButton);
        Activity ews = AppDriver.follow();
        assertEquals("ews", ews.getIntent().getStringExtra("type"));
        followSsoPage(ews);
        // The wrong password reaches the SSO page, and the redirect back produces this alert.
        assertEquals("Incorrect password. Try Again", latestAlert());
    }

    /** What Google's sign-in hands back: the account the user picked, with a one-time code. */
    private Intent googlePicked(String email) throws Exception {
        // Builds the account from JSON through GoogleSignInAccount.zab. Its serverAuthCode is
        // fetched from this test's server for the same email, so the app can send a code that this
        // server issued.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1\",\"email\":\"" + email + "\",\"expirationTime\":\"99999999999\","
                + "\"obfuscatedIdentifier\":\"x\",\"grantedScopes\":[\"email\"],\"serverAuthCode\":\"" + server.googleAuthCode(email) + "\"}");
        // The account and a success status go under the extra keys that the sign-in result is read
        // from.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void googleSignInLogsIn() throws Exception {
        grantAllPermissions();
        Activity welcome = submitEmail("jordan@initech.example");
        // After a Google-domain email, the welcome screen waits for the picker's result, and
        // answering it with the picked account signs in with ssoType "google".
        AppDriver.answer(welcome, Activity.RESULT_OK, googlePicked("jordan@initech.example"));
        assertTrue(AppDriver.follow() instanceof KoraMainActivity);
        assertEquals("u-jordan", UserDataManager.getUserData().getId());
        assertEquals("google", UserDataManager.getUserData().getSsoType());

        // The Google button alone signs in the account picked.
        Activity button = AppDriver.start(KOWelcomeActivity.class, null);
        // No email is typed before this click. The account comes only from the answered result.
        AppDriver.click(button, R.id.sso_button_google);
        AppDriver.answer(button, Activity.RESULT_OK, googlePicked("jordan@initech.example"));
        assertTrue(AppDriver.follow() instanceof KoraMainActivity);
    }

    @Test
    public void storedSessionResumesWithoutSignIn() {
        // Signs in first so that a session is stored for the splash to find.
        logIn("alex@acme.example", "Welcome#2024");
        assertTrue(AppDriver.follow() instanceof KoraMainActivity);
        // A user who has been through the onboarding.
        com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putKeyValue("is_on_boarded", true);

        // With a stored session and the onboarded flag set, the splash starts the main screen
        // directly.
        AppDriver.start(KOSplashActivity.class, null);
        Intent main = AppDriver.nextStarted();
        assertEquals(KoraMainActivity.class.getName(), main.getComponent().getClassName());
        // The extra defaults to true here, so this passes only if the splash set init_required to
        // false.
        assertFalse(main.getBooleanExtra("init_required", true));
    }
}
