/*
 * Runs the sign-in screen. onCreate first asks PreferenceManager for a stored auth key; if there
 * is one, it forwards to SportsPage and finishes before any layout is set. Otherwise it binds the
 * form and installs three click handlers: sign up opens SignupActivity; forgot password validates
 * the email and posts it; sign in validates the email and password, checks connectivity, posts the
 * credentials and, on success, stores the returned id and key before moving on. The email and
 * password fields are shared by the handlers. Errors appear in the two inline error TextViews or
 * in a toast.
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
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.sports.SportsPage;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.Network;
import com.lorrelio.android.utils.RestClient;
import com.lorrelio.android.utils.Validations;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Launcher screen. With a stored auth key it goes straight to SportsPage; otherwise it signs the
 * user in and links to sign up and to the forgotten-password reset.
 */
public class LoginActivity extends AppCompatActivity {

    TextInputEditText mail, pass;
    Button signin;

    /**
     * Shared between the handlers. The forgot-password callback reads this field only after its
     * request completes, so it uses whatever text the most recent click stored.
     */
    String email = "";
    String password = "";

    TextView notUserText;
    TextView signup;
    TextView forgotPassword;

    ActionBar actionBar;

    //Validations textviews

    TextView email_error;
    TextView pass_error;

    private String TAG = getClass().getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Already signed in: skip the form.
        if (PreferenceManager.getAuthKey() != null) {

            // finish takes this activity off the back stack, so Back from SportsPage does not
            // return here. return skips setContentView and every view lookup below.
            startActivity(new Intent(LoginActivity.this, SportsPage.class));
            finish();
            return;

        }

        // getSupportActionBar returns null when the theme has no action bar, so the theme must
        // supply one.
        actionBar = getSupportActionBar();
        actionBar.setTitle(Constants.TITLE_SIGN_IN);

        setContentView(R.layout.activity_login);

        mail = (TextInputEditText) findViewById(R.id.tietLoginEmail);
        pass = (TextInputEditText) findViewById(R.id.tietLoginPassword);
        signin = (Button) findViewById(R.id.btnSignin);

        notUserText = (TextView) findViewById(R.id.tvNotAUser);
        signup = (TextView) findViewById(R.id.tvSignup);
        forgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        email_error = (TextView) findViewById(R.id.tvLoginEmailError);
        pass_error = (TextView) findViewById(R.id.tvLoginPasswordError);

        notUserText.setText(Constants.SIGN_IN_NOT_A_USER_MSG + " ");
        // Html.fromHtml turns the constant's HTML markup into styled text.
        signup.setText(Html.fromHtml(Constants.SIGN_IN_SIGNUP_BOLD_MSG));
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(LoginActivity.this, SignupActivity.class));

            }
        });

        forgotPassword.setText(Html.fromHtml(Constants.SIGN_IN_FORGOT_PASSWORD));
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                email = mail.getText().toString();

                // validateEmail returns a status code. 200 means the address passed; any other
                // value is treated as invalid.
                if (Validations.validateEmail(email) == 200) {

                    // Clearing the text and resetting the colour to white undoes any earlier
                    // showEmailError state.
                    email_error.setText("");
                    email_error.setTextColor(getResources().getColor(R.color.white));

                    Map<String, String> params = new HashMap<>();
                    params.put(Constants.HEADER_EMAIL, email);

                    // The post is asynchronous: the callbacks below run only once the response
                    // arrives, and the click handler returns at once.
                    RestClient.post(LoginActivity.this, "email/forgotPassword", params, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            try {

                                // The payload is nested under the response key, and its own status
                                // field decides success, whatever the HTTP code was.
                                JSONObject jsonResponse = response.getJSONObject(Constants.API_RESPONSE_KEY);

                                // The code is mailed; ResetPassword sends it with the email as
                                // the username.
                                if (jsonResponse.getInt(Constants.API_STATUS_KEY) == Constants.HTTP_STATUS_OK) {

                                    Intent reset = new Intent(LoginActivity.this, ResetPassword.class);
                                    reset.putExtra("email", email);
                                    startActivity(reset);

                                } else {

                                    showEmailError(jsonResponse.getString(Constants.API_ERROR_MESSAGE_KEY));

                                }

                            } catch (Exception e) {

                                // Any parse error, such as a missing key, goes to onFailure and is
                                // therefore shown as a connection error.
                                onFailure(statusCode, headers, e, (JSONObject) null);

                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            // Every failure, whatever its status code, shows the same connection
                            // message under the email field.
                            showEmailError(Constants.STRING_INTERNET_CONNECTION_ERROR_MSG);
                        }
                    });

                } else {

                    showEmailError(Constants.STRING_INVALID_EMAIL);

                }
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are read fresh on each click, so edits made after an earlier failure
                // are used.
                email = mail.getText().toString();
                password = pass.getText().toString();

                // Checks run in the order email, password, connectivity; only the first failing
                // one is reported.
                if (Validations.validateEmail(email) == 200) {

                    email_error.setText("");
                    email_error.setTextColor(getResources().getColor(R.color.white));

                    // The only password rule here is that it is not empty; a single character
                    // passes.
                    if (password.length() > 0) {

                        pass_error.setText("");
                        pass_error.setTextColor(getResources().getColor(R.color.white));

                        // This overload takes a ConnectivityManager, while the fragments call the
                        // one that takes a Context.
                        if (Network.isConnectedToInternet((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {

                            Map<String, String> params = new HashMap<>();
                            // The email is sent as the username parameter.
                            params.put(Constants.HEADER_USERNAME, email);
                            params.put(Constants.HEADER_PASSWORD, password);

                            RestClient.post(LoginActivity.this, "user/login", params, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    try {

                                        JSONObject jsonResponse = response.getJSONObject(Constants.API_RESPONSE_KEY);

                                        if (jsonResponse.getInt(Constants.API_STATUS_KEY) == Constants.HTTP_STATUS_OK) {

                                            // getLong and getString throw if their key is missing,
                                            // so nothing is stored unless both values are present.
                                            long id = jsonResponse.getLong(Constants.API_USER_ID_KEY);
                                            String auth = jsonResponse.getString(Constants.API_AUTH_KEY);

                                            // Stored before navigating, so later screens can read
                                            // the key, and the next onCreate here skips the form.
                                            PreferenceManager.setAuthKey(id, auth);

                                            startActivity(new Intent(LoginActivity.this, SportsPage.class));
                                            // finish drops the login form from the back stack.
                                            finish();

                                        } else {

                                            // A non-OK status in the body is reported as bad
                                            // credentials.
                                            showPasswordError(Constants.STRING_INVALID_USERNAME_OR_PASSWORD);

                                        }

                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                                    // Network and HTTP failures show the same credentials message
                                    // as a rejected login.
                                    showPasswordError(Constants.STRING_INVALID_USERNAME_OR_PASSWORD);

                                }
                            });

                        } else {

                            Toast.makeText(getApplicationContext(), Constants.STRING_INTERNET_CONNECTION_ERROR_MSG, Toast.LENGTH_SHORT).show();

                        }

                    } else {

                        showPasswordError(Constants.SIGN_UP_INVALID_PASSWORD);

                    }

                } else {

                    showEmailError(Constants.STRING_INVALID_EMAIL);

                }
            }
        });
    }

    /**
     * The leading spaces indent the message. The error colour replaces the white that is set
     * whenever a check passes.
     */
    private void showEmailError(String message) {

        email_error.setText("  " + message);
        email_error.setTextColor(getResources().getColor(R.color.validations_errors_color));

    }

    /**
     * Styled like showEmailError but under the password field; it covers both an empty password
     * and a rejected login.
     */
    private void showPasswordError(String message) {

        pass_error.setText("  " + message);
        pass_error.setTextColor(getResources().getColor(R.color.validations_errors_color));

    }

    /**
     * Forgets the stored user id and auth key.
     */
    public static void signOut() {

        // Only clears storage: it neither finishes activities nor opens this screen, so callers
        // must navigate themselves.
        PreferenceManager.clearAuthKey();

    }
}
