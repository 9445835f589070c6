/*
 * Sign-up screen that collects an email, a first and last name and a password, and posts them to
 * the server as a hand-built multipart form. Every text watcher calls updateSignupButtonState, and
 * the password watcher first refreshes the strength indicator, whose text that method then reads.
 * Tapping the button validates the fields and sends the request. On success, this screen is
 * replaced by SignUpEmailVerificationActivity, which receives the prefilled email. The help icon
 * opens a full-screen dialog that lists the password rules.
 */
package com.cynovik.kora.workassistant.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.kora.workassistant.R;
import com.cynovik.kora.workassistant.utils.Utils;
import com.cynovik.korelib.koranet.KORestBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kore.botssdk.net.SDKConfiguration;
import kore.botssdk.utils.KaFontUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KOEmailPwdSignupActivity extends KaAppCompatActivity implements View.OnClickListener {

	private TextView emailTV;

	private TextView fNTV;
	private TextView lNTV;
	private TextView pwdTV;
	String emailText;
	String firstNameText;
	String lastNameText;


	private Button signUpBtn;
	private TextView pwdIndicator;
	private TextView pwdHelp;
	String pwdText;
	private ViewGroup signupRL;
	private String defaultPwdRegEx = "^(?=\\S$).{6,}$";
	private Pattern patternPassword = null;
	/**
	 * This holds the "emailId" intent extra. It is sent to the server and forwarded on success,
	 * even if the user edits the email field.
	 */
	private String emailPrePop;
	/**
	 * This is the only text placed in the password rules dialog.
	 */
	private String policyInstructions = "Password needs to be at least 6 characters long";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_pwd_signup);
		// Views must be bound before fetchBundleData writes into emailTV and before the watchers
		// are attached.
		findViews();
		fetchBundleData();
		patternPassword = Pattern.compile(defaultPwdRegEx);
		initChoosePasswordListener();
		initializeListeners();
		setupActionBar();
	}

	private void fetchBundleData() {
		emailPrePop = getIntent().getStringExtra("emailId");
		emailTV.setText(emailPrePop);
	}

	void findViews() {
		signupRL = findViewById(R.id.rootRL);
		emailTV = findViewById(R.id.edtEmailId);
		fNTV = findViewById(R.id.edtFN);
		lNTV = findViewById(R.id.edtLN);
		pwdTV = findViewById(R.id.edtPwd);
		signUpBtn = findViewById(R.id.signUpButton);
		pwdIndicator = findViewById(R.id.passwordIndicator);
		pwdHelp = findViewById(R.id.imgPasswordRuleHelp);
		pwdHelp.setTypeface(KaUtility.getTypeFaceObj(this));
		pwdHelp.setText(getResources().getString(R.string.icon_e911));
	}

	void initializeListeners() {
		signUpBtn.setOnClickListener(this);
		pwdHelp.setOnClickListener(this);
	}

	private void showPasswordStrength(Utils.PasswordStrength passwordStrength) {
		if (passwordStrength != null) {

			// The text and colour come from the strength resources, and updateSignupButtonState
			// later compares this text against the short and invalid strings.
			pwdIndicator.setVisibility(View.VISIBLE);
			pwdIndicator.setText(getResources().getString(passwordStrength.stringResId));
			pwdIndicator.setTextColor(getResources().getColor(passwordStrength.bgDrawableId));


		} else {
			// INVISIBLE rather than GONE keeps the indicator's space in the layout.
			pwdIndicator.setVisibility(View.INVISIBLE);
		}
	}

	void initChoosePasswordListener() {
		KaFontUtils.applyCustomFont(getApplicationContext(), signupRL);
		setupActionBar();
		fNTV.setInputType(fNTV.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		lNTV.setInputType(lNTV.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		updateSignupButtonState();
		pwdTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				pwdText = s.toString();
				// The indicator is updated before the button state, because
				// updateSignupButtonState reads the indicator's current text.
				showPasswordStrength(Utils.calculatePasswordStrength(pwdText));
				updateSignupButtonState();
			}
		});

		emailTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSignupButtonState();

			}
		});

		fNTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSignupButtonState();

			}
		});
		lNTV.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSignupButtonState();

			}
		});
	}

	private void updateSignupButtonState() {
		emailText = emailTV.getText().toString();
		// Names are trimmed, so whitespace alone counts as empty; email and password are used
		// untrimmed.
		firstNameText = fNTV.getText().toString().trim();
		lastNameText = lNTV.getText().toString().trim();
		String passwordIndicatorText = pwdIndicator.getText().toString();

		pwdText = pwdTV.getText().toString();

		// The button is enabled when all four fields are non-empty and the indicator reads neither
		// short nor invalid. For example, with all fields filled and the indicator showing short,
		// this branch fails and the next one runs.
		if (!pwdText.isEmpty() && !firstNameText.isEmpty() && !lastNameText.isEmpty() && !emailText.isEmpty() && !passwordIndicatorText.equalsIgnoreCase(getResources().getString(R.string.password_strength_short)) && !passwordIndicatorText.equalsIgnoreCase(getResources().getString(R.string.password_strength_invalid))) {
			signUpBtn.setEnabled(true);
			signUpBtn.setBackground(getResources().getDrawable(R.drawable.tab_background_yesno));
		} else if (!pwdText.isEmpty() && (passwordIndicatorText.equalsIgnoreCase(getResources().getString(R.string.password_strength_short)) || passwordIndicatorText.equalsIgnoreCase(getResources().getString(R.string.password_strength_invalid))) && !firstNameText.isEmpty() && !lastNameText.isEmpty()) {
			signUpBtn.setActivated(true);
			signUpBtn.setEnabled(false);
		} else {
			signUpBtn.setActivated(false);
			signUpBtn.setEnabled(false);
		}
	}

	void invokeJoin() {
		String passwordText = pwdTV.getText().toString();
		Matcher matcher = patternPassword.matcher(passwordText);
		matcher.matches();
		// The keyboard call runs only when the request was queued; a validation failure skips it.
		if (callSignUpService()) {
			AppUtils.showHideVirtualKeyboard(this, pwdTV, true);
		}
	}

	@Override
	protected void setupActionBar() {
		super.setupActionBar();
		// This replaces whatever title the parent set, so it must run after
		// super.setupActionBar().
		getSupportActionBar().setTitle("Sign Up");
	}

	/**
	 * Each non-null entry becomes a part opened by "--" plus the boundary, and the body ends with
	 * the closing delimiter. For example, {firstName=Ann} with boundary B gives
	 * "--B\r\nContent-Disposition: form-data; name=\"firstName\";\r\n\r\nAnn\r\n--B--". Part order
	 * follows HashMap iteration, not insertion order. A null map yields an empty string with no
	 * closing delimiter.
	 */
	private String createPostBody(Map<String, String> hashMap, String boundary) {
		StringBuilder sb = new StringBuilder();
		if (hashMap != null) {
			for (String key : hashMap.keySet()) {
				if (hashMap.get(key) != null) {
					sb.append("--" + boundary + "\r\n");
					sb.append("Content-Disposition: form-data; name=\"" + key + "\";\r\n\r\n");
					sb.append(hashMap.get(key).toString() + "\r\n");
				}
			}
			sb.append("--" + boundary + "--");
		}
		return sb.toString();
	}

	private boolean callSignUpService() {
		if (isAllFieldsAreValid()) {
			Map<String, String> params = new HashMap<>();
			// Names and password are sent exactly as typed, without the trimming used for
			// validation.
			params.put("firstName", fNTV.getText().toString());
			params.put("lastName", lNTV.getText().toString());
			params.put("password", pwdTV.getText().toString());
			params.put("emailId", emailPrePop);
			// This boundary must match the one in the media type below, or the server cannot split
			// the parts.
			String postData = createPostBody(params, "--------MultipartData0.4838800609634488");
			// The declared media type names the boundary used in the body.
			RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data; boundary=--------MultipartData0.4838800609634488"), postData);

			Call<Object> call = KORestBuilder.getKoraRestService(SDKConfiguration.Server.SERVER_URL).signUp(body);
			// The dialog is non-cancelable, so the user waits for one of the callbacks below.
			showProgress("", false);
			call.enqueue(new Callback<Object>() {
				@Override
				public void onResponse(Call<Object> call, Response<Object> response) {
					dismissProgress();
					// A non-2xx response dismisses the progress dialog and shows a message. The
					// user stays on this screen.
					if (response.isSuccessful()) {
						dismissProgress();
						Intent intent = new Intent(getApplicationContext(), SignUpEmailVerificationActivity.class);
						intent.putExtra("sendEmailFlag", true);
						intent.putExtra("changeEmailAddress", true);
						intent.putExtra("reSendVerification", true);
						intent.putExtra("emailId", emailPrePop);
						// finish() removes this screen from the back stack, so Back from the
						// verification screen does not return to the form.
						finish();
						startActivity(intent);
						overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
					} else {
						showErrorDialog(response.errorBody(), false);
					}
				}

				@Override
				public void onFailure(Call<Object> call, Throwable t) {
					// On a network or conversion failure the user stays here and sees only the
					// throwable's message.
					ToastUtils.showToast(getApplicationContext(), t.getMessage());
					dismissProgress();
				}
			});
			// True means the request was queued, not that sign-up succeeded; the outcome arrives
			// later in the callbacks.
			return true;
		}
		return false;
	}

	private boolean isAllFieldsAreValid() {
		boolean isEmailIDEmpty = false;
		boolean isFirstNameEmpty = false;
		boolean isLastNameEmpty = false;
		boolean isPasswordEmpty = false;


		String Error = "";

		// Fields are checked in order, and only the first empty one is reported. For example, with
		// the email and last name both blank, the toast reads "Email ID can't be empty." and focus
		// goes to the email field.
		if (emailTV.getText().toString().trim().length() == 0) {
			emailTV.setFocusable(true);
			Error = "Email ID";
			isEmailIDEmpty = true;
		} else if (fNTV.getText().toString().trim().length() == 0) {
			fNTV.setFocusable(true);
			Error = "First Name";
			isFirstNameEmpty = true;
		} else if (lNTV.getText().toString().trim().length() == 0) {
			lNTV.setFocusable(true);
			Error = "Last Name";
			isLastNameEmpty = true;
		} else if (pwdTV.getText().toString().length() == 0) {
			pwdTV.setFocusable(true);
			Error = "Password";
			isPasswordEmpty = true;
		}

		if (Error.length() != 0) {

			ToastUtils.showToast(KOEmailPwdSignupActivity.this, Error + " can't be empty.", Toast.LENGTH_LONG);

			if (isEmailIDEmpty) {
				emailTV.requestFocus();
			} else if (isFirstNameEmpty) {
				fNTV.requestFocus();
			} else if (isLastNameEmpty) {
				lNTV.requestFocus();
			} else if (isPasswordEmpty) {
				pwdTV.requestFocus();
			}

			return false;
		}

		return true;

	}


	@Override
	public void onClick(View v) {
		// Only these two view IDs are handled, and clicks from any other view are ignored.
		if (v.getId() == R.id.signUpButton)
			invokeJoin();
		else if (v.getId() == R.id.imgPasswordRuleHelp)
			imgPasswordRuleHelp();
	}

	void imgPasswordRuleHelp() {
		Dialog pwdDialog = new Dialog(this);
		// The transparent window background together with MATCH_PARENT layout lets the dialog
		// layout draw its own full-screen backdrop.
		pwdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		pwdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pwdDialog.setContentView(R.layout.password_rules_dialog);
		WindowManager.LayoutParams lp = pwdDialog.getWindow().getAttributes();
		lp.dimAmount = 0.8f; // Dim level. 0.0 - no dim, 1.0 - completely opaque
		pwdDialog.getWindow().setAttributes(lp);
		pwdDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		pwdDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		View closeDialog = pwdDialog
				.findViewById(R.id.lLayoutContainerParent);

		final TextView policies = pwdDialog.findViewById(R.id.txtViewPasswordRulesText);
		policies.setText(policyInstructions);
		// Tapping the outer container closes the dialog, while the inner rules panel below
		// consumes its own taps.
		closeDialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pwdDialog.dismiss();
			}
		});

		View passwordArea = pwdDialog
				.findViewById(R.id.lLayoutPasswordRuleContainer);

		// Swallow taps on the rules panel so they don't dismiss the dialog
		passwordArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});
		Button okBtn = (Button) pwdDialog.findViewById(R.id.btnPasswordRulesOk);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pwdDialog.dismiss();
			}
		});
		// Back and touches outside the window also close the dialog, on top of the OK button and
		// the outer container.
		pwdDialog.setCancelable(true);
		pwdDialog.setCanceledOnTouchOutside(true);

		pwdDialog.show();
	}
}
