/*
 * Runs Google sign-in for an Activity through a GoogleApiClient and hands the resulting server
 * auth code to registered SsoCallbacks. The constructors build the client from the target user,
 * and initiateGoogleClient builds it again when called, using the current target user and provider
 * scope. When registered as a lifecycle observer, onStart and onStop connect and disconnect the
 * client. onConnected clears the default account and reconnects, and runs a pending token request
 * once connected. The host activity must forward onActivityResult so that resolution results
 * reconnect the client and sign-in results are checked against the target user and delivered.
 */
package com.cynovik.kora.workassistant.managers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.cynovik.ai.koreassistant.utils.StringUtils;

import java.util.ArrayList;

public class KOSsoManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LifecycleObserver {

    /**
     * Request code for the connection-resolution intent; onActivityResult uses it to clear
     * mIntentInProgress and reconnect.
     */
    public static final int RC_SIGN_IN = 1881;
    /**
     * An OK result with this code relaunches the sign-in intent; no request is started with it
     * inside this class.
     */
    public static final int AUTH_CODE_REQUEST_CODE = 1221;
    /**
     * Request code of the sign-in intent, whose result intent carries the GoogleSignInResult.
     */
    private static final int RC_GET_AUTH_CODE = 9003;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last failure recorded by onConnectionFailed and read by resolveSignInError.
     */
    private ConnectionResult mConnectionResult;
    /**
     * Marks a pending token request: onConnected launches sign-in and resets it,
     * onConnectionFailed tries resolution, and a non-OK resolution result clears it.
     */
    private boolean shouldGetTokenAfterConnection;
    /**
     * True while a resolution intent is on screen, so further failures are not recorded; reset by
     * onActivityResult, killCurrentPendingIntent or a failed send.
     */
    private boolean mIntentInProgress;
    private Activity activity;
    private String targetUser = null;
    private SsoCallbacks callbacks;
    private String providerScope;
    /**
     * Marks the reconnect started by clearSelections, so that onConnected skips clearing again and
     * no clear/reconnect loop forms.
     */
    private boolean clearingSelections;


    /**
     * The target user is stored before the client is built because initiateGoogleClient reads it.
     * providerScope is still null here, so scopes take effect only after setProviderScope followed
     * by reinitializeTargetUser.
     */
    public KOSsoManager(Activity activity, String targetUser){
        setTargetUser(targetUser);
        this.activity=activity;
        initiateGoogleClient();
    }

    /**
     * Does nothing unless the client is connected.
     */
    public void clearSelections(){
        if (mGoogleApiClient.isConnected()){
            clearingSelections = true;
            mGoogleApiClient.clearDefaultAccountAndReconnect();
        }
    }

    public String getTargetUser() {
        return targetUser;
    }


    /**
     * Changes the preselected account only after the client is rebuilt, but onActivityResult reads
     * the new value at once for the email check.
     */
    public void setTargetUser(String targetUser) {
        this.targetUser = targetUser;
    }

    public String getProviderScope() {
        return providerScope;
    }

    /**
     * Takes effect only when the client is rebuilt.
     */
    public void setProviderScope(String providerScope) {
        this.providerScope = providerScope;
    }

    /**
     * With no target user, no account is preselected and no email check is made on the result.
     */
    public KOSsoManager(Activity activity){
        this(activity,null);

    }

    public void setCallbacks(SsoCallbacks callbacks){
        this.callbacks=callbacks;
    }


    /**
     * Replaces mGoogleApiClient with a new, unconnected client that asks for a server auth code
     * (true forces a code usable for a refresh token) and the email; the caller must connect it.
     */
    public void initiateGoogleClient(){

        GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID",
                        true).requestEmail();
        String targetUser = getTargetUser() ;
        // The account is preselected only if the device holds a Google account with exactly that
        // name; otherwise the account picker decides.
        if (!StringUtils.isNullOrEmpty(targetUser)){
            if (isSignedGooglerAccount(targetUser))
                 gso.setAccountName(targetUser);
        }

        if(!StringUtils.isNullOrEmpty(providerScope))
        {
            String [] arrayScope = providerScope.split(" ");
            Scope scope1 = new Scope(arrayScope[0]);
            ArrayList<Scope> scopeList = new ArrayList();
            for(int i =1;i<arrayScope.length;i++)
            {
                /*
                * Skip the https://www.google.com/m8/feeds/ scope.
                */
                if(arrayScope[i] != null) {
                    if (!arrayScope[i].equalsIgnoreCase("https://www.google.com/m8/feeds/"))
                        scopeList.add(new Scope(arrayScope[i]));
                }else
                    scopeList.add(new Scope(arrayScope[i]));

            }
            Scope[] argsArrayScope = new Scope[scopeList.size()];
            argsArrayScope = scopeList.toArray(argsArrayScope);
            gso.requestScopes(scope1,argsArrayScope);
        }

        GoogleSignInOptions signInOptions = gso.build();
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API,signInOptions).build();
    }


    @Override
    public void onConnectionFailed( ConnectionResult result) {
        if (!mIntentInProgress) {
            mConnectionResult = result;
            if (shouldGetTokenAfterConnection) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all errors until the user is signed in, or
                // they cancel.
                resolveSignInError();
            }
        }
    }

    /**
     * Type is compared ignoring case but the name must match exactly. The loop breaks on a match,
     * leaving counter below the length. Example: 3 accounts with a match at index 1 leave counter
     * 1 and return true. No match, or no accounts at all, leaves counter equal to the length, so
     * the method returns false.
     */
    private boolean isSignedGooglerAccount(String targetEmail) {
        int counter = 0;
        AccountManager mAccountManager = (AccountManager) activity.getSystemService(Context.ACCOUNT_SERVICE);
        Account[] accounts = mAccountManager.getAccounts();
        for (counter = 0; counter < accounts.length; counter++) {
            Account account = accounts[counter];
            if (account.type.equalsIgnoreCase("com.google")) {
                if (targetEmail.equals(account.name))
                    break;
            }
        }
        return counter != accounts.length;
    }

    @Override
    public void onConnected(  Bundle connectionHint) {
        // Every connection clears the default account and reconnects, so the next sign-in intent
        // asks for an account again. The reconnect that follows a clear does not clear again.
        if (clearingSelections)
            clearingSelections = false;
        else
            clearSelections();
        // The flag is reset after launching so later reconnects do not open the sign-in screen
        // again.
        if (shouldGetTokenAfterConnection) {
            getGoogleAuthToken();
            shouldGetTokenAfterConnection = false;
        }
    }


    /**
     * A resolvable failure opens its resolution screen under RC_SIGN_IN. Otherwise the client is
     * rebuilt and connected again.
     */
    private void resolveSignInError() {
        if (mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                activity.startIntentSenderForResult(mConnectionResult.getResolution().getIntentSender(),
                        RC_SIGN_IN, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        } else {
            // Rebuilding picks up the current target user and provider scope before connecting.
            reinitializeTargetUser();
            mGoogleApiClient.connect();
        }
    }

    public void reinitializeTargetUser(){
        initiateGoogleClient();
    }

    /**
     * Lets the host drop the in-progress state when a resolution is abandoned, so later failures
     * are recorded again.
     */
    public void killCurrentPendingIntent(){
        mIntentInProgress = false;
    }

    public void getGoogleAuthToken() {
        // The result arrives in onActivityResult as RC_GET_AUTH_CODE, provided the activity
        // forwards it.
        Intent getAuthCodeIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(getAuthCodeIntent, RC_GET_AUTH_CODE);
    }


    /**
     * Reconnects at once on any suspension cause.
     */
    @Override
    public void onConnectionSuspended(int cause) {

        //PENDING: Manage the suspense state.
        mGoogleApiClient.connect();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Connecting starts the onConnected or onConnectionFailed flow.
        mGoogleApiClient.connect();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    /**
     * Must be called from the host's onActivityResult; it dispatches on the request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent returningIntent) {
        if (requestCode == RC_SIGN_IN) {
            // A cancelled resolution drops the pending token request, but the reconnect below
            // still happens.
            if (resultCode != Activity.RESULT_OK) {
                shouldGetTokenAfterConnection = false;
            }
            mIntentInProgress = false;
            // Guards against a second connect while one is already in flight or done.
            if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
        }else if (requestCode == AUTH_CODE_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            getGoogleAuthToken();
        }else if(requestCode == RC_GET_AUTH_CODE){
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(returningIntent);
            Log.d("AcmeSSOManager","onActivityResult:GET_AUTH_CODE:success:" + result.getStatus().isSuccess());
            if(result.isSuccess()){
                // Signed in successfully.
                String authCode = result.getSignInAccount().getServerAuthCode();
                // The returned email is compared case-insensitively with the target user, when one
                // is set. Without callbacks the mismatch falls through and the code is still
                // delivered.
                if(!StringUtils.isNullOrEmpty(getTargetUser()) && !result.getSignInAccount().getEmail().equalsIgnoreCase(getTargetUser())){
                    if (callbacks!=null) {
                        // "differentUser" as the provider id tells the receiver that the wrong
                        // account signed in; the exception carries an empty message.
                        callbacks.onTokenFailed(new Exception(""),"differentUser");
                        return;
                    }
                }
                // Success is reported under the provider id "google".
                if (callbacks!=null)
                    callbacks.onTokenReceived(authCode,"google");

                Log.d("AcmeSSOManager", "Auth code received");
            }else if (callbacks!=null)
                callbacks.onTokenFailed(new Exception(""),"google");
        }

    }

    /**
     * Receives the outcome of the RC_GET_AUTH_CODE result. On success the accessToken argument
     * carries the account's server auth code.
     */
    public interface SsoCallbacks {
        /**
         * Callback method after getting the requested token
         *
         * @param accessToken The Oauth code for the requested user.
         * @param providerId The providerId for which the token is fetched.
         */
        void onTokenReceived(String accessToken,String providerId);
        /**
         * Callback method called if Oauth token is not received
         *
         * @param e Exception Object.
         * @param providerId The providerId for which exception occurred.
         */
        void onTokenFailed(Exception e, String providerId);
    }
}
