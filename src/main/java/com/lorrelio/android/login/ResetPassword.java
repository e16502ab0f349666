/*
 * Lets a user who has an emailed one-time code set a new password. The email passed in by the
 * launching screen is sent with the code and the new password. A click on the reset button checks
 * three things in order: the code is non-empty, the new password passes
 * Validations.validatePassword, and the confirmation matches. Only when all three pass does it
 * post to the reset endpoint. Every outcome, success included, is reported in the text view under
 * the code field. Focus and text listeners on the new-password field show or clear the
 * password-policy hint between attempts.
 */
package com.lorrelio.android.login;

import android.content.res.Resources;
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

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.RestClient;
import com.lorrelio.android.utils.Validations;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPassword extends AppCompatActivity{

    ActionBar actionBar;
    TextInputEditText tietOTP,tietNewPassword,tietConfirmPassword;
    TextView tvOTPError,tvNewPasswordError,tvConfirmPasswordError,tvSignIn;
    Button btnResetPassword;

    /**
     * Filled from the input fields on each button click, just before validation; not otherwise
     * kept in sync with the fields.
     */
    String otp,newPassword,confirmPassword;
    /**
     * Assigned in onCreate and read by the click and focus listeners, which can only fire after
     * onCreate returns.
     */
    Resources resources=null;
    String email="";

    private String TAG=getClass().getName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        actionBar=getSupportActionBar();
        actionBar.setTitle(Constants.TITLE_RESET_PASSWORD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_reset_password);

        Bundle bundle=getIntent().getExtras();

        // The launching intent must carry extras, because getExtras returns null without them; the
        // "email" value is sent as the username in the reset request.
        email=bundle.getString("email");

        tietOTP=(TextInputEditText)findViewById(R.id.tietResetOTP);
        tietNewPassword=(TextInputEditText)findViewById(R.id.tietResetNewPassword);
        tietConfirmPassword=(TextInputEditText)findViewById(R.id.tietResetConfirmPassword);

        tvOTPError=(TextView)findViewById(R.id.tvResetOTPError);
        tvNewPasswordError=(TextView)findViewById(R.id.tvResetNewPasswordError);
        tvConfirmPasswordError=(TextView)findViewById(R.id.tvResetConfirmPasswordError);

        btnResetPassword=(Button)findViewById(R.id.btnResetPassword);

        tvSignIn=(TextView)findViewById(R.id.tvResetPasswordSignin);

        // Tapping this text only goes back, so the user returns to whichever screen started this
        // one.
        tvSignIn.setText(Html.fromHtml(Constants.SIGN_UP_SIGNIN_BOLD_MSG));
        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        resources=getResources();

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                otp=tietOTP.getText().toString();
                newPassword=tietNewPassword.getText().toString();
                confirmPassword=tietConfirmPassword.getText().toString();

                // Computed up front but only consulted once the code field is non-empty.
                int passwordValidationCode=Validations.validatePassword(newPassword);

                if(otp!=null && otp.length()>0){

                    tvOTPError.setText("  ");
                    tvOTPError.setTextColor(resources.getColor(R.color.white));

                    // A result of 200 means the password passed; 400 to 404 each name one failed
                    // rule, handled in the else branch below.
                    if(passwordValidationCode==200){

                        tvNewPasswordError.setText("");
                        tvNewPasswordError.setTextColor(resources.getColor(R.color.white));

                        if (newPassword.equals(confirmPassword)){

                            tvConfirmPasswordError.setText("");
                            tvConfirmPasswordError.setTextColor(resources.getColor(R.color.white));

                            Map<String,String> params=new HashMap<>();

                            params.put("username",email);
                            params.put("code",otp);
                            params.put("new_password",newPassword);

                            // Asynchronous: the handler's callbacks run later, after this click
                            // handler has returned.
                            RestClient.post(ResetPassword.this.getBaseContext(), "/email/resetPassword", params, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                                    try {

                                        // The server's status sits inside a nested response
                                        // object, not in the HTTP status code, so a 200 HTTP reply
                                        // can still carry an API error.
                                        JSONObject jsonObject=response.getJSONObject(Constants.API_RESPONSE_KEY);

                                        int apiStatus=jsonObject.getInt(Constants.API_STATUS_KEY);

                                        if(apiStatus==Constants.HTTP_STATUS_OK){

                                            // Clearing the new-password field fires its text
                                            // watcher, which puts the policy hint back under that
                                            // field and clears the confirmation field again.
                                            tietOTP.setText("");
                                            tietNewPassword.setText("");
                                            tietConfirmPassword.setText("");

                                            // The success message goes under the code field in the
                                            // error color, since that view is the single place
                                            // this screen reports server results.
                                            tvOTPError.setText(" "+Constants.SIGN_UP_PASSWORD_CHANGED_SUCCESSFULLY);
                                            tvOTPError.setTextColor(getResources().getColor(R.color.validations_errors_color));

                                        }else{

                                            String error_msg=jsonObject.getString(Constants.API_ERROR_MESSAGE_KEY);

                                            tvOTPError.setText(" "+error_msg);
                                            tvOTPError.setTextColor(getResources().getColor(R.color.validations_errors_color));

                                        }
                                    }catch (Exception e){

                                        // A missing key or JSON parse error is routed to the
                                        // failure path, so the user sees the connection message
                                        // rather than nothing.
                                        onFailure(statusCode, headers, e, (JSONObject) null);

                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                                    // Any failure reported here gets the same connection-error
                                    // text, whatever the status code or error body.
                                    tvOTPError.setText(" "+Constants.STRING_INTERNET_CONNECTION_ERROR_MSG);
                                    tvOTPError.setTextColor(getResources().getColor(R.color.validations_errors_color));

                                }
                            });

                        }else{

                            tvConfirmPasswordError.setText("");
                            tvConfirmPasswordError.setTextColor(resources.getColor(R.color.white));

                            tvConfirmPasswordError.setText("  "+Constants.SIGN_UP_PASSWORDS_NOT_MATCHED_TRY_AGAIN);
                            tvConfirmPasswordError.setTextColor(resources.getColor(R.color.validations_errors_color));

                        }

                    }else{

                        // Each rule code has its own if; since validatePassword returns one value,
                        // at most one message is set before the shared error color below.
                        if(passwordValidationCode==400){

                            tvNewPasswordError.setText("  "+Constants.SIGN_UP_PASSWORD_ATLEAST_8_CHARS);

                        }if(passwordValidationCode==401){

                            tvNewPasswordError.setText("  "+Constants.SIGN_UP_PASSWORD_MAX_15_CHARS);

                        }if(passwordValidationCode==402){

                            tvNewPasswordError.setText("  "+Constants.SIGN_UP_PASSWORD_ATLEAST_1_ALPHABET);

                        }if(passwordValidationCode==403){

                            tvNewPasswordError.setText("  "+Constants.SIGN_UP_PASSWORD_ATLEAST_1_NUMBER);

                        }if(passwordValidationCode==404){

                            tvNewPasswordError.setText("  "+Constants.SIGN_UP_PASSWORD_ATLEAST_1_SPECIAL_CHAR);

                        }

                        tvNewPasswordError.setTextColor(resources.getColor(R.color.validations_errors_color));

                    }

                }else{

                    // Reached only when the code field is empty.
                    tvOTPError.setText("  "+Constants.SIGN_UP_INVALID_OTP);
                    tvOTPError.setTextColor(resources.getColor(R.color.validations_errors_color));

                }
            }
        });

        tietNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Shows the policy as an info-colored hint while the user edits, and blanks it in
                // white once focus leaves.
                if(hasFocus){

                    tvNewPasswordError.setText("  "+Constants.STRING_PASSWORD_POLICY_MSG);
                    tvNewPasswordError.setTextColor(resources.getColor(R.color.validations_info_color));

                }else{

                    tvNewPasswordError.setText("");
                    tvNewPasswordError.setTextColor(resources.getColor(R.color.white));

                }
            }
        });

        tietNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // When the new password is erased, the hint returns and the confirmation is wiped,
                // so a stale confirmation cannot match a retyped password.
                if(editable.length()==0){

                    tvNewPasswordError.setText("  "+Constants.STRING_PASSWORD_POLICY_MSG);
                    tvNewPasswordError.setTextColor(resources.getColor(R.color.validations_info_color));

                    tietConfirmPassword.setText("");

                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the action-bar up arrow enabled in onCreate, is handled as a
        // back press.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // The transition override comes after super so it applies to the closing of this activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);

    }
}
