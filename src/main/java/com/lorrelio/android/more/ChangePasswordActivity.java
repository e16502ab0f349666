/*
 * Lets a signed-in user change their password through a three-field form. The checks run locally
 * in a fixed order: old password non-empty, new password passes Validations.validatePassword, then
 * confirmation equals the new password. The first failure writes a message under its own field and
 * no request is made. When all pass, the stored auth key and both passwords are posted. A success
 * reply carries a new user id and auth key that replace the stored ones, and the form is cleared.
 * The new-password field also shows a policy hint on focus and resets the confirmation when
 * emptied, which interacts with the success path's clearing.
 */
package com.lorrelio.android.more;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.RestClient;
import com.lorrelio.android.utils.Validations;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity{

    private String TAG = getClass().getName();

    ActionBar actionBar;
    TextInputEditText tietOldPassword;
    TextInputEditText tietNewPassword;
    TextInputEditText tietConfirmPassword;

    TextView tvOldPasswordError;
    TextView tvNewPasswordError;
    TextView tvConfirmPasswordError;

    /**
     * Assigned in onCreate and read by every listener, so it is null only before onCreate runs.
     */
    Resources resources = null;

    Button btnChangePassword;

    /**
     * Read fresh from the fields on each button press and not kept between presses.
     */
    String oldPassword;
    String newPassword;
    String confirmPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        actionBar = getSupportActionBar();
        actionBar.setTitle(Constants.MENU_CHANGE_PASSWORD);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        tietOldPassword = (TextInputEditText)findViewById(R.id.tietOldPassword);
        tietNewPassword = (TextInputEditText)findViewById(R.id.tietNewPassword);
        tietConfirmPassword = (TextInputEditText)findViewById(R.id.tietConfirmPassword);

        tvOldPasswordError = (TextView)findViewById(R.id.tvOldPasswordError);
        tvNewPasswordError = (TextView)findViewById(R.id.tvNewPasswordError);
        tvConfirmPasswordError = (TextView)findViewById(R.id.tvConfirmPasswordError);

        btnChangePassword = (Button)findViewById(R.id.btnChangePassword);

        resources = getResources();

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //fetching details from input fields
                oldPassword = tietOldPassword.getText().toString();
                newPassword = tietNewPassword.getText().toString();
                confirmPassword = tietConfirmPassword.getText().toString();
                //checking new password pattern
                int passwordCode = Validations.validatePassword(newPassword);
                // Only emptiness is checked for the old password; whether it is correct is left to
                // the server.
                if(oldPassword!=null && oldPassword.length()>0)
                {
                    // Resetting means two blank spaces in white rather than an empty string.
                    tvOldPasswordError.setText("  ");
                    tvOldPasswordError.setTextColor(resources.getColor(R.color.white));
                    if(passwordCode == 200)
                    {
                        tvNewPasswordError.setText("");
                        tvNewPasswordError.setTextColor(resources.getColor(R.color.white));
                        // The comparison is exact and case-sensitive, so "Abc1!xyz" and "abc1!xyz"
                        // count as a mismatch.
                        if(newPassword.equals(confirmPassword))
                        {
                            tvConfirmPasswordError.setText("");
                            tvConfirmPasswordError.setTextColor(resources.getColor(R.color.white));
                            // The stored auth key goes into the same params map as the passwords,
                            // under HEADER_AUTH_KEY.
                            String auth = PreferenceManager.getAuthKey();

                            Map<String, String> params = new HashMap<String, String>();
                            params.put(Constants.HEADER_AUTH_KEY, auth);
                            params.put("old_password", oldPassword);
                            params.put("new_password", newPassword);
                            RestClient.post(ChangePasswordActivity.this,"api/user/changePassword", params, new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                    try
                                    {
                                        JSONObject jsonResponse = response.getJSONObject(Constants.API_RESPONSE_KEY);
                                        int apiStatus = jsonResponse.getInt(Constants.API_STATUS_KEY);
                                        if(apiStatus == Constants.HTTP_STATUS_OK)
                                        {
                                            tvOldPasswordError.setText("  ");
                                            tvOldPasswordError.setTextColor(resources.getColor(R.color.white));
                                            // The server issues a fresh id and key. The old key is
                                            // cleared before the new one is stored, so later
                                            // requests use the new key.
                                            long id = jsonResponse.getLong(Constants.API_USER_ID_KEY);
                                            String auth = jsonResponse.getString(Constants.API_AUTH_KEY);
                                            PreferenceManager.clearAuthKey();
                                            PreferenceManager.setAuthKey(id, auth);
                                            // The success message is shown under the confirmation
                                            // field.
                                            tvConfirmPasswordError.setText("  " + Constants.SIGN_UP_PASSWORD_CHANGED_SUCCESSFULLY);
                                            tvConfirmPasswordError.setTextColor(resources.getColor(R.color.validations_errors_color));
                                            // Clearing the new-password field fires the
                                            // TextWatcher with length 0. That shows the policy
                                            // hint again and empties the confirmation field before
                                            // the next line does the same.
                                            tietOldPassword.setText("");
                                            tietNewPassword.setText("");
                                            tietConfirmPassword.setText("");
                                        }
                                        else{
                                            // Any non-OK API status is reported as an invalid old
                                            // password, and the server's own message is not shown.
                                            tvOldPasswordError.setText("  " + Constants.SIGN_UP_INVALID_PASSWORD);
                                            tvOldPasswordError.setTextColor(resources.getColor(R.color.validations_errors_color));
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                    // Network errors and error replies produce the same
                                    // invalid-password text as a wrong old password.
                                    tvOldPasswordError.setText("  " + Constants.SIGN_UP_INVALID_PASSWORD);
                                    tvOldPasswordError.setTextColor(resources.getColor(R.color.validations_errors_color));
                                }
                            });
                        }
                        else{
                            tvConfirmPasswordError.setText("");
                            tvConfirmPasswordError.setTextColor(resources.getColor(R.color.white));
                            // The mismatch message replaces the blank set just above, and no
                            // request is sent.
                            tvConfirmPasswordError.setText("  " + Constants.SIGN_UP_PASSWORDS_NOT_MATCHED_TRY_AGAIN);
                            tvConfirmPasswordError.setTextColor(resources.getColor(R.color.validations_errors_color));
                        }
                    }
                    else
                    {
                        // These are independent ifs, but the codes are distinct, so at most one
                        // message is written.
                        if(passwordCode == 400)
                        {
                            tvNewPasswordError.setText("  " + Constants.SIGN_UP_PASSWORD_ATLEAST_8_CHARS);
                        }
                        if(passwordCode == 401)
                        {
                            tvNewPasswordError.setText("  " + Constants.SIGN_UP_PASSWORD_MAX_15_CHARS);
                        }
                        if(passwordCode == 402)
                        {
                            tvNewPasswordError.setText("  " + Constants.SIGN_UP_PASSWORD_ATLEAST_1_ALPHABET);
                        }
                        if(passwordCode == 403)
                        {
                            tvNewPasswordError.setText("  " + Constants.SIGN_UP_PASSWORD_ATLEAST_1_NUMBER);
                        }
                        if(passwordCode == 404)
                        {
                            tvNewPasswordError.setText("  " + Constants.SIGN_UP_PASSWORD_ATLEAST_1_SPECIAL_CHAR);
                        }
                        tvNewPasswordError.setTextColor(resources.getColor(R.color.validations_errors_color));
                    }
                }
                else{
                    // Only the old-password line changes here; the new and confirm lines keep
                    // whatever they showed before.
                    tvOldPasswordError.setText("  " + Constants.SIGN_UP_INVALID_PASSWORD);
                    tvOldPasswordError.setTextColor(resources.getColor(R.color.validations_errors_color));
                }
            }
        });

        // Gaining focus shows the policy hint. Losing focus blanks the line, which also removes
        // any validation error shown there.
        tietNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus)
                {
                    tvNewPasswordError.setText("  " + Constants.STRING_PASSWORD_POLICY_MSG);
                    tvNewPasswordError.setTextColor(resources.getColor(R.color.validations_info_color));
                }
                else{
                    tvNewPasswordError.setText("");
                    tvNewPasswordError.setTextColor(resources.getColor(R.color.white));
                }
            }
        });

        // Only afterTextChanged acts; the other two methods exist because the interface requires
        // them.
        tietNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only reaching an empty field triggers the reset; typing a non-empty value leaves
                // the line as it is.
                if(s.length() == 0)
                {
                    // new password cleared: show the policy message again and clear the confirmation
                    tvNewPasswordError.setText("  " + Constants.STRING_PASSWORD_POLICY_MSG);
                    tvNewPasswordError.setTextColor(resources.getColor(R.color.validations_info_color));
                    tietConfirmPassword.setText("");
                }
            }
        });

    }

    /**
     * As on the about screen, every item, including the up arrow, is treated as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }
}
