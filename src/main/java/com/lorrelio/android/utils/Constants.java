/*
 * Central table of string and number constants read by name across the app: request header names,
 * preference keys, JSON response keys, HTTP and MySQL codes, toolbar titles, user-facing messages,
 * S3 path prefixes, menu labels and notification settings. Every field is public static and holds
 * only its value. Several separate constants share one value, such as the three auth_key names and
 * the three matches keys. Changing one of them leaves the others on the old string.
 */
package com.lorrelio.android.utils;

public class Constants {

    /* App specific information */
    public static String APP_NAME = "Stack XI";

    /* Headers and params of API call */
    public static String HEADER_AUTH_KEY = "auth_key";
    public static String HEADER_APP_ID = "app_id";
    public static String HEADER_USERNAME = "username";
    public static String HEADER_PASSWORD = "password";
    public static String HEADER_SERIES_ID = "series_id";
    public static String HEADER_EMAIL = "email";
    /**
     * The header key sent is the plain string code, even though the constant is named for the OTP.
     */
    public static String HEADER_OTP_CODE = "code";

    /* Preferences keys */
    public static String PREF_AUTH_KEY = "auth_key";
    /**
     * Preference keys repeat the API key strings but are separate constants, so editing one does
     * not edit its twin.
     */
    public static String PREF_USER_ID = "user_id";
    public static String PREF_SERIES_ID_KEY = "series_id";
    public static String PREF_MATCH_ID_KEY = "match_id";

    /* HTTP Status codes*/
    public static int HTTP_STATUS_OK = 200;
    /**
     * INVALID_AUTH_KEY reuses HTTP status 500. A server error and a bad auth key therefore share
     * one number, and the status alone cannot tell them apart.
     */
    public static int INVALID_AUTH_KEY = 500;

    /* Strings for API keys */
    public static String API_RESPONSE_KEY = "response";
    public static String API_AUTH_KEY = "auth_key";
    public static String API_USER_ID_KEY = "user_id";
    public static String API_SERIES_ID_KEY = "series_id";
    public static String API_MATCH_ID_KEY = "match_id";
    public static String API_STATUS_KEY = "status";
    public static String API_EXPIRY_TIME_KEY = "expiry_time";
    public static String API_ERROR_MESSAGE_KEY = "error_message";
    public static String API_MATCHES_KEY = "matches";
    public static String API_MATCH_STATUS_KEY = "match_status";
    public static String API_FORMAT_ID_KEY = "format_id";
    public static String API_MATCH_TIME_KEY = "match_time";
    public static String API_SERIES_NAME_KEY = "series_name";
    public static String API_TEAM_1_KEY = "team_1";
    public static String API_TEAM_2_KEY = "team_2";
    public static String API_TEAM_1_NAME_KEY = "team_1_name";
    public static String API_TEAM_2_NAME_KEY = "team_2_name";
    /**
     * The JSON field is named s3_bucket, while the constant spells out AWS S3.
     */
    public static String API_AWS_S3_BUCKET_NAME_KEY = "s3_bucket";
    public static String API_BATTING_KEY = "batting";
    public static String API_BOWLING_KEY = "bowling";
    public static String API_SLIDER_KEY = "slider";
    public static String API_OTHER_URL_KEY = "other_url";
    public static String API_IMG_URL_KEY = "img_url";
    public static String API_TITLE_KEY = "title";
    public static String API_PLAYER_RECORD_ID_KEY = "id";
    public static String API_PLAYER_RECORD_NAME_KEY = "name";
    public static String API_PLAYER_RECORD_METRIC_KEY = "metric";
    public static String API_PLAYER_RECORD_RANK_KEY = "rank";
    /**
     * Holds matches, the same value as API_MATCHES_KEY and API_ANALYSIS_MATCHES_KEY. Because these
     * are three separate constants, a change to one leaves the others unchanged.
     */
    public static String API_PLAYER_RECORD_MATCHES_KEY = "matches";
    public static String API_TOSS_KEY = "toss";
    public static String API_END_TIME_KEY = "end_time";
    public static String API_STATUS_MESSAGE_KEY = "status_message";
    public static String API_NO_RESULT_KEY = "no_result";
    public static String API_WON_BY_KEY = "won_by";
    public static String API_TOSS_LOSE_KEY = "lose";
    public static String API_TOSS_WON_KEY = "won";
    public static String API_LIVE_MATCHES_KEY = "live";
    public static String API_UPCOMING_MATCHES_KEY = "upcoming";
    public static String API_RESULTS_MATCHES_KEY = "results";
    public static String API_PLAYERS_KEY = "players";
    /**
     * This is the only API key constant without the _KEY suffix.
     */
    public static String API_PREDICTED_TEAMS = "predicted_teams";
    public static String API_ANALYSIS_RECORD_KEY = "record";
    public static String API_ANALYSIS_MATCHES_KEY = "matches";

    /* MySQL codes */
    public static int MYSQL_DUPLICATE_USER_CODE = 1062;

    /* String for Toolbar Titles */
    public static String TITLE_SIGN_UP = "SIGN UP";
    public static String TITLE_FORGOT_PASSWORD = "FORGOT PASSWORD";
    public static String TITLE_RESET_PASSWORD = "RESET PASSWORD";

    /* SignUp Strings */
    public static String SIGN_UP_TERMS_AND_CONDITIONS_MSG = "By registering, I agree to "+Constants.APP_NAME+"'s";
    /**
     * The <b> tags take effect only where the string is rendered as HTML. Shown as plain text, the
     * tags appear literally. This also holds for the other bold strings below.
     */
    public static String SIGN_UP_TERMS_AND_CONDITIONS_BOLD = "<b>T&Cs</b>";
    public static String SIGN_UP_TERMS_AND_CONDITIONS_URL = "http://www.fantasyapp.example";
    /**
     * Together these messages describe a policy of 8 to 15 characters with at least one letter,
     * one number and one special character. The strings only describe the policy and enforce
     * nothing.
     */
    public static String SIGN_UP_PASSWORD_ATLEAST_8_CHARS = "Password must contain atleast 8 characters";
    public static String SIGN_UP_PASSWORD_MAX_15_CHARS = "Password can have at most 15 characters only";
    public static String SIGN_UP_PASSWORD_ATLEAST_1_ALPHABET = "Password must contain atleast 1 alphabet";
    public static String SIGN_UP_PASSWORD_ATLEAST_1_NUMBER = "Password must contain atleast 1 number";
    public static String SIGN_UP_PASSWORD_ATLEAST_1_SPECIAL_CHAR = "Password must contain atleast 1 special character";
    public static String SIGN_UP_PASSWORDS_NOT_MATCHED_TRY_AGAIN = "Passwords didn't match. Try again";
    public static String SIGN_UP_RESENT_OTP_BOLD_MSG = "<b>Resend otp</b>";
    public static String SIGN_UP_ALREADY_USER_MSG = "Already a user?";
    public static String SIGN_UP_SIGNIN_BOLD_MSG = "<b>Signin</b>";
    public static String SIGN_UP_OTP_SENT_SUCCESSFULLY = "OTP sent successfully";
    public static String SIGN_UP_INVALID_PASSWORD = "Invalid password";
    /**
     * Same text as STRING_INVALID_OTP, kept as a separate constant.
     */
    public static String SIGN_UP_INVALID_OTP = "Invalid OTP";
    public static String SIGN_UP_PASSWORD_CHANGED_SUCCESSFULLY = "Password updated successfully";

    /* SignIn Strings */
    public static String TITLE_SIGN_IN = "SIGN IN";
    public static String SIGN_IN_NOT_A_USER_MSG = "Not a user?";
    public static String SIGN_IN_SIGNUP_BOLD_MSG = "<b>Signup</b>";
    public static String SIGN_IN_FORGOT_PASSWORD = "<b>Forgot Password ?</b>";


    /* Commonly used Strings */
    public static String STRING_INTERNET_CONNECTION_ERROR_MSG = "Check your internet connection";
    public static String STRING_INVALID_EMAIL = "Invalid Email";
    public static String STRING_FAKE_EMAIL = "Fake mail";
    public static String STRING_INVALID_USERNAME_OR_PASSWORD = "Invalid username/password";
    public static String STRING_NO_SPAM_MSG = "No spam. Your privacy is our priority";
    /**
     * Asks for 1 number or 1 special character, which is looser than the separate sign-up messages
     * that ask for both.
     */
    public static String STRING_PASSWORD_POLICY_MSG = "Minimum 8 characters with 1 number/1 special character";
    public static String STRING_DUPLICATE_USER_MSG = "User already exists";
    public static String STRING_INVALID_OTP = "Invalid OTP";
    public static String STRING_TEAM_UPDATE = "Team will be updated soon";

    /* Image paths on AWS S3 */
    public static String CRICKET_TEAMS_S3_PATH = "cricket/teams";
    public static String CRICKET_SLIDER_S3_PATH = "cricket/slider";

    /* MENU TEXT */
    public static String MENU_PROFILE = "Profile";
    public static String MENU_CHANGE_PASSWORD = "Change Password";
    public static String MENU_SHARE = "Share";
    public static String MENU_RATE_THE_APP = "Rate the App";
    public static String MENU_FEEDBACK = "Feedback";
    public static String MENU_ABOUT_US = "About Us";
    public static String MENU_SIGN_OUT = "Sign out";

    public static String PUSH_NOTIFICSTIONS_TOPIC_GLOBAL = "global";
    public static String REGISTRATION_COMPLETE = "registrationComplete";
    public static String PUSH_NOTIFICATION = "pushNotification";
    /**
     * The two ids differ. If both are passed to the notification manager, a big-image notification
     * does not replace a plain one, while reusing the same id replaces the earlier notification.
     */
    public static int NOTIFICATION_ID = 100;
    public static int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * A preferences file name rather than a key. The PREF_ constants above are keys within
     * preferences.
     */
    public static String SHARED_PREF = "firebase_notifications";

    /**
     * Ends with a space, so a link such as SHARE_APP_URL can be appended directly.
     */
    public static String SHARE_APP_MESSAGE = "Check out the cool Fantasy Prediction App here ";
    public static String SHARE_APP_TWITTER_HASH_TAGS = "#LorreLio";

    public static String SHARE_APP_URL = "https://play.google.com/store/apps/details?id=com.lorrelio.android&hl=en";

    /**
     * Starts with a newline and separates paragraphs with blank lines. It relies on a view that
     * keeps line breaks to show those paragraphs.
     */
    public static String STRING_ABOUT_US = "\nStack XI has emerged from the idea of fantasy cricket teams. Usually " +
            "fantasy teams are out of ones fantasy and knowledge. Whereas, in Stack XI, we provide you " +
            "the best out of fantasy backed by curated data of past matches.\n\nYes, let's data play the game this time. \n\nThough our " +
            "team includes cricket freaks from IIITN, our family is extended to whole world of cricket " +
            "fans.\n\nWe promise you that our app assists you in deciding the best players for your fantasy " +
            "dream teams. For more information visit our website www.fantasyapp.example.\n\nWishing you a blissful " +
            "journey with Stack XI.";
}
