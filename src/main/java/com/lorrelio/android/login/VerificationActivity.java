/*
 * Runs the code-entry step of sign-up. The email and password come from the launching Intent, the
 * user can ask for a new one-time code, and the typed code is checked with the server. Both click
 * handlers read the email and password captured in onCreate. Both write success, server and
 * network messages into the single status line tvOtpError, which is blanked whenever the code
 * field gains focus. A successful verify stores the returned user id and auth key, opens
 * SportsPage and closes this screen.
 */
package com.lorrelio.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.sports.SportsPage;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.RestClient;
import com.lorrelio.android.utils.Validations;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VerificationActivity extends AppCompatActivity {

    private String TAG = getClass().getName();

    /**
     * These fields are filled from the Intent extras in onCreate, so the empty defaults hold only
     * until then; otp is overwritten on every verify click.
     */
    String email = "";
    String password = "";
    String otp = "";

    ActionBar actionBar;
    TextInputEditText etOtp;
    TextView tvOtpError;
    TextView tvResendOtp;
    Button btnVerify;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        // The launching Intent must carry "email" and "password" extras, because getExtras()
        // returns null when the Intent has no extras at all.
        Bundle extras = getIntent().getExtras();
        email = extras.getString("email");
        password = extras.getString("password");

        // The title and up arrow are set, but hide() then keeps the whole bar off screen for this
        // activity.
        actionBar = getSupportActionBar();
        actionBar.setTitle(Constants.TITLE_SIGN_UP);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.hide();

        etOtp = (TextInputEditText)findViewById(R.id.tietSignupVerificationOTP);
        tvOtpError = (TextView)findViewById(R.id.tvVerificationError);
        btnVerify =(Button)findViewById(R.id.btnSignupVerification);
        tvResendOtp = (TextView)findViewById(R.id.tvResendOTP);
        // Html.fromHtml interprets the constant as HTML markup, so tags in it change the styling
        // rather than appearing as text.
        tvResendOtp.setText(Html.fromHtml(Constants.SIGN_UP_RESENT_OTP_BOLD_MSG));

        // Asks for a new code to be sent, posting only the email to "email/send"; the password is
        // not included.
        tvResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                params.put(Constants.HEADER_EMAIL, email);
                RestClient.post(VerificationActivity.this,"email/send", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try
                        {
                            // The API status is read from the object nested under API_RESPONSE_KEY
                            // and is separate from the HTTP statusCode, so a 200 transport reply
                            // can still carry an error status.
                            JSONObject jsonResponse = response.getJSONObject(Constants.API_RESPONSE_KEY);
                            int apiStatus = jsonResponse.getInt(Constants.API_STATUS_KEY);
                            if(apiStatus == Constants.HTTP_STATUS_OK)
                            {
                                // On success the confirmation reuses the error line in a different
                                // colour, and the resend link is hidden for the rest of this
                                // activity's life.
                                tvOtpError.setText("  " + Constants.SIGN_UP_OTP_SENT_SUCCESSFULLY);
                                tvOtpError.setTextColor(getResources().getColor(R.color.sign_in_up_not_user_text_color));
                                tvResendOtp.setVisibility(View.GONE);
                            }
                            else{
                                String error = jsonResponse.getString(Constants.API_ERROR_MESSAGE_KEY);
                                tvOtpError.setText(error);
                                tvOtpError.setTextColor(getResources().getColor(R.color.validations_errors_color));
                            }
                        }
                        catch (Exception e)
                        {
                            // Missing keys or wrong types in the reply throw here, so a malformed
                            // reply shows the same connection message as a real network failure.
                            onFailure(statusCode, headers, e, (JSONObject) null);
                        }
                    }

                    // Passing (JSONObject) null in the catch blocks selects this JSONObject
                    // overload, so both paths reach the same handler.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        tvOtpError.setText("  " + Constants.STRING_INTERNET_CONNECTION_ERROR_MSG);
                        tvOtpError.setTextColor(getResources().getColor(R.color.validations_errors_color));
                    }
                });
            }
        });

        // Only gaining focus acts; losing focus leaves whatever message is showing.
        etOtp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    tvOtpError.setText("");
                    tvOtpError.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = etOtp.getText().toString();
                // Only input accepted by validateOTP is parsed, and the other branch sends no
                // request.
                boolean isValidOtp = Validations.validateOTP(otp);
                if(isValidOtp)
                {
                    // Parsing and re-stringifying normalises the code: "0042" becomes 42 and is
                    // sent as "42".
                    int otp_c = Integer.parseInt(otp);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(Constants.HEADER_EMAIL, email);
                    params.put(Constants.HEADER_PASSWORD, password);
                    params.put(Constants.HEADER_OTP_CODE, "" + otp_c);

                    RestClient.post(getBaseContext(),"/email/verify",params,new JsonHttpResponseHandler(){

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try
                                {
                                    JSONObject jsonResponse = response.getJSONObject(Constants.API_RESPONSE_KEY);
                                    int apiStatus = jsonResponse.getInt(Constants.API_STATUS_KEY);
                                    if(apiStatus == Constants.HTTP_STATUS_OK)
                                    {
                                        // The id and auth key are stored before SportsPage starts,
                                        // so they are in preferences by the time the next screen
                                        // runs.
                                        long id = jsonResponse.getLong(Constants.API_USER_ID_KEY);
                                        String auth = jsonResponse.getString(Constants.API_AUTH_KEY);

                                        //setting prefs as authentication is done
                                        PreferenceManager.setAuthKey(id, auth);

                                        Intent homeIntent = new Intent(VerificationActivity.this,SportsPage.class);
                                        startActivity(homeIntent);
                                        // Finishing removes this screen from the back stack, so
                                        // pressing back on SportsPage does not return to code
                                        // entry.
                                        VerificationActivity.this.finish();
                                    }
                                    else{
                                        String error = "  " + jsonResponse.getString(Constants.API_ERROR_MESSAGE_KEY);
                                        tvOtpError.setText(error);
                                        tvOtpError.setTextColor(getResources().getColor(R.color.validations_errors_color));
                                    }
                                }
                                catch (Exception e)
                                {
                                    onFailure(statusCode, headers, e, (JSONObject) null);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                tvOtpError.setText("  " + Constants.STRING_INTERNET_CONNECTION_ERROR_MSG);
                                tvOtpError.setTextColor(getResources().getColor(R.color.validations_errors_color));
                            }
                        });
                }
                else
                {
                    // Rejected input is reported locally without contacting the server.
                    tvOtpError.setText("  " + Constants.STRING_INVALID_OTP);
                    tvOtpError.setTextColor(getResources().getColor(R.color.validations_errors_color));
                }
            }
        });
    }

}
