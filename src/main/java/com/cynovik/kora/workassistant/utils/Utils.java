package com.cynovik.kora.workassistant.utils;

import android.content.Context;
import android.util.Patterns;

import java.util.Locale;

import com.cynovik.kora.workassistant.BuildConfig;
import com.cynovik.kora.workassistant.R;

import kore.botssdk.utils.NetworkUtility;

/**
 * Checks and conversions used by the sign-in screens.
 */
public class Utils {

    /**
     * How strong a new password is, with the label and colour the sign-up screen shows for it.
     */
    public enum PasswordStrength {
        INVALID(R.string.password_strength_invalid, R.color.password_invalid),
        SHORT(R.string.password_strength_short, R.color.password_invalid),
        WEAK(R.string.password_strength_weak, R.color.password_weak),
        MEDIUM(R.string.password_strength_medium, R.color.password_medium),
        STRONG(R.string.password_strength_strong, R.color.password_strong);

        public final int stringResId;
        public final int bgDrawableId;

        PasswordStrength(int stringResId, int bgDrawableId) {
            this.stringResId = stringResId;
            this.bgDrawableId = bgDrawableId;
        }
    }

    /**
     * Release builds report crashes. A run against the local server that the "kora.server"
     * setting names is not a release run.
     */
    public static boolean isReleaseBuild() {
        return !BuildConfig.DEBUG && System.getProperty("kora.server") == null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtility.isNetworkConnectionAvailable(context);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * An email as the server keys it (trimmed, lower case), or a phone number without its spaces,
     * dashes and brackets.
     */
    public static String changeToServerFormat(String emailOrPhone) {
        String value = emailOrPhone.trim();
        if (isValidEmail(value))
            return value.toLowerCase(Locale.ROOT);
        return value.replaceAll("[\\s()-]", "");
    }

    /**
     * Null for an empty password. A password with spaces is invalid and one under 6 characters
     * is short; otherwise it gets stronger with each kind of character it mixes (lower case,
     * upper case, digits, others).
     */
    public static PasswordStrength calculatePasswordStrength(String password) {
        if (password == null || password.isEmpty())
            return null;
        if (password.matches(".*\\s.*"))
            return PasswordStrength.INVALID;
        if (password.length() < 6)
            return PasswordStrength.SHORT;
        int kinds = 0;
        if (password.matches(".*[a-z].*")) kinds++;
        if (password.matches(".*[A-Z].*")) kinds++;
        if (password.matches(".*[0-9].*")) kinds++;
        if (password.matches(".*[^a-zA-Z0-9].*")) kinds++;
        if (kinds <= 1)
            return PasswordStrength.WEAK;
        return kinds == 2 ? PasswordStrength.MEDIUM : PasswordStrength.STRONG;
    }
}
