/*
 * Collects an email address and a password for a new account. A code is requested for that email,
 * and on success the user is handed to VerificationActivity. The sign-up click checks fields in a
 * fixed order: email format, then whether the two passwords match, then the password rules, then
 * network reachability. Only after all of these does it post the email to the send endpoint. The
 * email and password travel on to verification as intent extras. Focus and text listeners on the
 * email and password fields show info hints and clear stale errors between attempts.
 */
package com.lorrelio.android.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.news.WebViewLoader;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.Network;
import com.lorrelio.android.utils.RestClient;
import com.lorrelio.android.utils.Validations;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity {


    TextView termsAndConditions;
    TextInputEditText mail, pass, confPass;
    Button signup;

    /**
     * Copied from the input fields on each sign-up click; the response handler reads them when the
     * reply arrives, so they hold whatever the latest click stored.
     */
    String email = "";
    String password = "";
    String confirmPassword = "";

    TextView alreadyUserText;
    TextView signin;
    TextView tc;

    ActionBar actionBar;

    //Validations textviews

    TextView email_error;
    TextView pass_error;
    TextView conf_pass_error;

    private String TAG = getClass().getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        actionBar = getSupportActionBar();
        actionBar.setTitle(Constants.TITLE_SIGN_UP);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_signup);

        mail = (TextInputEditText) findViewById(R.id.tietSignupEmail);
        pass = (TextInputEditText) findViewById(R.id.tietNewPassword);
        confPass = (TextInputEditText) findViewById(R.id.tietConfirmPassword);
        // The button's layout id differs from its role here; it triggers sign-up.
        signup = (Button) findViewById(R.id.btnChangePassword);

        alreadyUserText = (TextView) findViewById(R.id.tvAlreadyUser);
        signin = (TextView) findViewById(R.id.tvSignin);
        email_error = (TextView) findViewById(R.id.tvEmailError);
        pass_error = (TextView) findViewById(R.id.tvPasswordError);
        conf_pass_error = (TextView) findViewById(R.id.tvSignupConfirmPassword);
        tc = (TextView) findViewById(R.id.etSignuptvTC);
        termsAndConditions = (TextView) findViewById(R.id.tvTermsAndConditions);

        alreadyUserText.setText(Constants.SIGN_UP_ALREADY_USER_MSG + " ");
        signin.setText(Html.fromHtml(Constants.SIGN_UP_SIGNIN_BOLD_MSG));
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        // Left-pads the message to at least 55 characters: a 20-character message plus the
        // trailing space (21 characters) gets 34 leading spaces; a longer string is left unpadded.
        tc.setText(String.format("%55s", Constants.SIGN_UP_TERMS_AND_CONDITIONS_MSG + " "));
        termsAndConditions.setText(Html.fromHtml(Constants.SIGN_UP_TERMS_AND_CONDITIONS_BOLD));
        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the terms page in the in-app web view by passing its address as the "url"
                // extra.
                Intent intent = new Intent(SignupActivity.this, WebViewLoader.class);
                intent.putExtra("url", Constants.SIGN_UP_TERMS_AND_CONDITIONS_URL);
                startActivity(intent);

            }
        });

        mail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // When the email field is emptied, the info hint comes back in place of any
                // earlier error.
                if (editable.length() == 0) {

                    email_error.setText("  " + Constants.STRING_NO_SPAM_MSG);
                    email_error.setTextColor(getResources().getColor(R.color.validations_info_color));

                }
            }
        });

        mail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // The hint shows only while the field has focus; losing focus blanks the text and
                // sets it to white.
                if (hasFocus) {

                    email_error.setText("  " + Constants.STRING_NO_SPAM_MSG);
                    email_error.setTextColor(getResources().getColor(R.color.validations_info_color));

                } else {

                    email_error.setText("");
                    email_error.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {

                    pass_error.setText("  " + Constants.STRING_PASSWORD_POLICY_MSG);
                    pass_error.setTextColor(getResources().getColor(R.color.validations_info_color));

                } else {

                    pass_error.setText("");
                    pass_error.setTextColor(getResources().getColor(R.color.white));

                }
            }
        });

        pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Erasing the password also wipes the confirmation, so the user must retype both
                // before they can match again.
                if (editable.length() == 0) {

                    pass_error.setText("  " + Constants.STRING_PASSWORD_POLICY_MSG);
                    pass_error.setTextColor(getResources().getColor(R.color.validations_info_color));
                    confPass.setText("");

                }
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                email = mail.getText().toString();
                password = pass.getText().toString();
                confirmPassword = confPass.getText().toString();

                // Both codes are computed before branching; the password code is used only after
                // the email passes and the two passwords match.
                int emailValidationCode = Validations.validateEmail(email);
                int passwordValidationCode = Validations.validatePassword(password);

                if (emailValidationCode == 200) {

                    // The match is checked before the password rules, so a mismatched pair reports
                    // a mismatch even if the password would also break a rule.
                    if (password.equals(confirmPassword)) {
                        conf_pass_error.setText("");
                        conf_pass_error.setTextColor(getResources().getColor(R.color.white));
                        if (passwordValidationCode == 200) {

                            // Checked before posting, so an offline device gets the toast right
                            // away without a request being sent.
                            if (Network.isConnectedToInternet((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {

                                Map<String, String> params = new HashMap<>();
                                // Only the email is sent at this step; the password is carried
                                // forward to the verification screen instead.
                                params.put(Constants.HEADER_EMAIL, email);

                                RestClient.post(SignupActivity.this, "email/send", params, new JsonHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                        try {

                                            // The API's own status lives in a nested response
                                            // object; the HTTP status code alone does not decide
                                            // the branch.
                                            JSONObject jsonResponse = response.getJSONObject(Constants.API_RESPONSE_KEY);

                                            int apiStatus = jsonResponse.getInt(Constants.API_STATUS_KEY);

                                            if (apiStatus == Constants.HTTP_STATUS_OK) {

                                                // Email and password go to the verification screen,
                                                // and finish() removes sign-up from the back stack
                                                // so back does not return here.
                                                Intent verifyOTP = new Intent(SignupActivity.this, VerificationActivity.class);
                                                verifyOTP.putExtra("email", email);
                                                verifyOTP.putExtra("password", password);
                                                startActivity(verifyOTP);
                                                finish();

                                            } else if (apiStatus == Constants.MYSQL_DUPLICATE_USER_CODE) {

                                                email_error.setText("  " + Constants.STRING_DUPLICATE_USER_MSG);
                                                email_error.setTextColor(getResources().getColor(R.color.validations_errors_color));

                                            }

                                        } catch (Exception e) {

                                            // A missing key or bad JSON falls through to the same
                                            // toast as a network failure.
                                            onFailure(statusCode, headers, e, (JSONObject) null);

                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                        Toast.makeText(getApplicationContext(), Constants.STRING_INTERNET_CONNECTION_ERROR_MSG, Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } else {

                                Toast.makeText(getApplicationContext(), Constants.STRING_INTERNET_CONNECTION_ERROR_MSG, Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            // Separate ifs: validatePassword returns a single code, so at most one
                            // of 400 to 404 sets a message before the shared error color.
                            if (passwordValidationCode == 400) {

                                pass_error.setText("  " + Constants.SIGN_UP_PASSWORD_ATLEAST_8_CHARS);

                            }
                            if (passwordValidationCode == 401) {

                                pass_error.setText("  " + Constants.SIGN_UP_PASSWORD_MAX_15_CHARS);

                            }
                            if (passwordValidationCode == 402) {

                                pass_error.setText("  " + Constants.SIGN_UP_PASSWORD_ATLEAST_1_ALPHABET);

                            }
                            if (passwordValidationCode == 403) {

                                pass_error.setText("  " + Constants.SIGN_UP_PASSWORD_ATLEAST_1_NUMBER);


                            }
                            if (passwordValidationCode == 404) {

                                pass_error.setText("  " + Constants.SIGN_UP_PASSWORD_ATLEAST_1_SPECIAL_CHAR);

                            }

                            pass_error.setTextColor(getResources().getColor(R.color.validations_errors_color));

                        }

                    } else {

                        // Clears any earlier password-rule error so that only the mismatch message
                        // is visible.
                        pass_error.setText("");
                        pass_error.setTextColor(getResources().getColor(R.color.white));
                        conf_pass_error.setText("  " + Constants.SIGN_UP_PASSWORDS_NOT_MATCHED_TRY_AGAIN);
                        conf_pass_error.setTextColor(getResources().getColor(R.color.validations_errors_color));

                    }

                } else {

                    // Only 400 (bad format) and 401 get their own text; the error color is applied
                    // in either case.
                    if (emailValidationCode == 400) {

                        email_error.setText("  " + Constants.STRING_INVALID_EMAIL);

                    } else if (emailValidationCode == 401) {

                        email_error.setText("  " + Constants.STRING_FAKE_EMAIL);

                    }

                    email_error.setTextColor(getResources().getColor(R.color.validations_errors_color));

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in onCreate, acts as a back press.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // The custom transition is set after super so it animates the closing of this screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);

    }

    public void validateEmail() {


    }

    public void validatePassword() {


    }


}
