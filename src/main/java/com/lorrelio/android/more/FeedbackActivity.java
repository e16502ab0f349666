/*
 * Collects free-text feedback, checks it with Validations.validateFeedback, and posts it with the
 * stored auth key to the api/feedback endpoint through RestClient. One TextView, tvFeedbackError,
 * carries every outcome message, and its text colour tells them apart: white when cleared, the
 * submit-button colour on success, and the validation-error colour on rejection. A failed request
 * whose body reports the invalid-auth-key status clears the saved key and sends the user to the
 * login screen. Without a connection no request is made and only a toast appears.
 */
package com.lorrelio.android.more;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.login.LoginActivity;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.Network;
import com.lorrelio.android.utils.RestClient;
import com.lorrelio.android.utils.Validations;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {

    private String TAG = this.getClass().getName();
    ActionBar actionBar;
    EditText etFeedback;
    TextView tvFeedbackError;
    Button btnFeedbackSubmit;
    /**
     * Holds the text taken from etFeedback at the last tap of the submit button.
     */
    String feedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        actionBar = getSupportActionBar();
        actionBar.setTitle(Constants.MENU_FEEDBACK);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        etFeedback = (EditText)findViewById(R.id.etFeedback);
        tvFeedbackError = (TextView)findViewById(R.id.tvFeedbackError);
        btnFeedbackSubmit = (Button)findViewById(R.id.btnFeedbackSubmit);

        btnFeedbackSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time, so whatever is in the field when the button is
                // pressed is what gets checked and sent.
                feedback = etFeedback.getText().toString();
                if(Validations.validateFeedback(feedback)) {
                    // Clears any earlier message before the request so an old error does not stay
                    // on screen while this one is pending.
                    tvFeedbackError.setText("");
                    tvFeedbackError.setTextColor(getResources().getColor(R.color.white));
                    // Connectivity is checked before building the request; when offline the else
                    // branch below shows a toast and nothing is sent.
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                    if(Network.isConnectedToInternet(cm)) {
                        // auth key and feedback are sent together in one parameter map
                        String authKey = PreferenceManager.getAuthKey();
                        Map<String, String> mapRequestParams = new HashMap<String, String>();
                        mapRequestParams.put(Constants.HEADER_AUTH_KEY, authKey);
                        mapRequestParams.put("feedback", feedback);
                        // The post runs asynchronously, and exactly one of the two callbacks below
                        // reports how it ended.
                        RestClient.post(FeedbackActivity.this, "api/feedback", mapRequestParams, new JsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                                try {
                                    // A successful HTTP call is not yet accepted feedback: the
                                    // real outcome is the status field inside the nested response
                                    // object, compared with HTTP_STATUS_OK.
                                    JSONObject jsonAPIResponse = response.getJSONObject(Constants.API_RESPONSE_KEY);
                                    if (jsonAPIResponse.getInt(Constants.API_STATUS_KEY) == Constants.HTTP_STATUS_OK) {
                                        tvFeedbackError.setText(jsonAPIResponse.getString(Constants.API_STATUS_MESSAGE_KEY));
                                        // The input is cleared only when the server accepts the
                                        // feedback, so rejected text stays in the field to be
                                        // edited and resent.
                                        etFeedback.setText("");
                                        tvFeedbackError.setTextColor(getResources().getColor(R.color.sign_in_up_submit_btn_color));
                                    } else {
                                        // On a rejected status the server's own message is shown
                                        // in the error colour.
                                        tvFeedbackError.setText(jsonAPIResponse.getString(Constants.API_STATUS_MESSAGE_KEY));
                                        tvFeedbackError.setTextColor(getResources().getColor(R.color.validations_errors_color));
                                    }
                                } catch (Exception e) {
                            }
                        }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                                try {
                                    // Only the invalid-auth-key status triggers an action; any
                                    // other failure status leaves the screen as it is.
                                    if (errorResponse.getInt(Constants.API_STATUS_KEY) == Constants.INVALID_AUTH_KEY) {
                                        // The key is cleared before the login screen starts, and
                                        // finish removes this screen so back does not return to
                                        // it.
                                        PreferenceManager.clearAuthKey();
                                        Intent intent = new Intent(FeedbackActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (Exception e) {
                                    // Reached when errorResponse is null or has no status field,
                                    // since getInt then throws; the user sees the connection error
                                    // toast.
                                    Toast.makeText(getApplicationContext(), Constants.STRING_INTERNET_CONNECTION_ERROR_MSG, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), Constants.STRING_INTERNET_CONNECTION_ERROR_MSG, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Shown when validateFeedback rejects the text; the field keeps its content.
                    tvFeedbackError.setText("Feedback should be minimum 20 characters");
                    tvFeedbackError.setTextColor(getResources().getColor(R.color.validations_errors_color));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in onCreate, is handled as back and
        // reported as consumed.
        onBackPressed();
        return true;
    }
}
