/*
 * Builds the list of entries shown on the More screen and turns each tap into an action.
 * getMoreItems fixes the entries, MoreCustomListAdapter renders them, and onItemClick maps the
 * tapped entry's title back to an action: opening another screen, sharing a text message, opening
 * the app's store page, or signing out. The change-password entry appears only when
 * PreferenceManager.getSocialMedia() is false, so list positions differ between the two kinds of
 * login and are not used to choose an action.
 */
package com.lorrelio.android.more;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrelio.android.R;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.login.LoginActivity;
import com.lorrelio.android.pojos.MenuItem;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.CustomBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment implements AdapterView.OnItemClickListener {

    private String TAG = this.getClass().getName();
    List<MenuItem> moreItems;
    MoreCustomListAdapter adapter;
    ListView listView;


    /**
     * A zero-duration anonymous Animation replaces any transition, so the fragment appears and
     * leaves at once.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = new Animation() {
        };
        anim.setDuration(0);
        return anim;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is rebuilt each time the view is created, so the change-password entry follows
        // the current preference value.
        moreItems = getMoreItems();
        listView = (ListView) view.findViewById(R.id.lvMore);
        adapter = new MoreCustomListAdapter(getContext(), moreItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * List order here is the on-screen order. The profile entry comes first, then the
     * change-password entry when present.
     */
    private List<MenuItem> getMoreItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem profile = new MenuItem();
        profile.setIcon(R.drawable.ic_profile);
        profile.setTitle(Constants.MENU_PROFILE);
        menuItems.add(profile);

        // Example: without a social-media login the list has seven entries, with change password
        // second; with one it has six, and every later entry moves up by one.
        if(!PreferenceManager.getSocialMedia()) {
            MenuItem changePassword = new MenuItem();
            changePassword.setIcon(R.drawable.ic_change_password);
            changePassword.setTitle(Constants.MENU_CHANGE_PASSWORD);
            menuItems.add(changePassword);
        }

        MenuItem share = new MenuItem();
        share.setIcon(R.drawable.ic_share);
        share.setTitle(Constants.MENU_SHARE);

        MenuItem rateTheApp = new MenuItem();
        rateTheApp.setIcon(R.drawable.ic_rate_the_app);
        rateTheApp.setTitle(Constants.MENU_RATE_THE_APP);

        MenuItem feedback = new MenuItem();
        feedback.setIcon(R.drawable.ic_feedback);
        feedback.setTitle(Constants.MENU_FEEDBACK);

        MenuItem aboutUs = new MenuItem();
        aboutUs.setIcon(R.drawable.ic_about_us);
        aboutUs.setTitle(Constants.MENU_ABOUT_US);

        MenuItem signOut = new MenuItem();
        signOut.setIcon(R.drawable.ic_sign_out);
        signOut.setTitle(Constants.MENU_SIGN_OUT);

        menuItems.add(share);
        menuItems.add(rateTheApp);
        menuItems.add(feedback);
        menuItems.add(aboutUs);
        menuItems.add(signOut);

        return menuItems;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The title, not the position, picks the action because positions shift with the
        // change-password entry.
        String title = moreItems.get(position).getTitle();
        // Each branch compares by reference with the same Constants value set in getMoreItems, so
        // a new entry needs its own branch comparing that same constant.
        if(title == Constants.MENU_SHARE) {
            // From API 22 the chooser can report which target the user picked; older versions take
            // the plain chooser in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The shared text is the message, the app link, a newline, then the hashtags.
                String message = Constants.SHARE_APP_MESSAGE + Constants.SHARE_APP_URL + "\n" + Constants.SHARE_APP_TWITTER_HASH_TAGS;
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, Constants.APP_NAME);
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                Intent receiverIntent = new Intent(getContext(), CustomBroadcastReceiver.class);
                // Request code 0 with FLAG_UPDATE_CURRENT means every share reuses one
                // PendingIntent, with its extras replaced by the latest ones.
                PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(getContext(), 0,
                                receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // After the user picks a target, the system sends a broadcast to
                // CustomBroadcastReceiver through this IntentSender.
                startActivity(Intent.createChooser(shareIntent, null, pendingIntent.getIntentSender()));
            } else {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String message = Constants.SHARE_APP_MESSAGE + Constants.SHARE_APP_URL + "\n" + Constants.SHARE_APP_TWITTER_HASH_TAGS;
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, Constants.APP_NAME);
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);

                startActivity(Intent.createChooser(shareIntent, null));
            }
        } else if(title == Constants.MENU_RATE_THE_APP) {
            // The market URI names this app's own package, so the store opens at its listing.
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a task of its own.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If no installed app handles the market URI, the exception is printed and the tap has
            // no visible effect.
            try {
                startActivity(goToMarket);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(title == Constants.MENU_FEEDBACK) {
             startActivity(new Intent(getContext(), FeedbackActivity.class));
        } else if(title == Constants.MENU_SIGN_OUT) {
            // Sign-out runs before the login screen starts, and finishing the host activity keeps
            // back from returning to the signed-in screens.
            LoginActivity.signOut();
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        } else if(title == Constants.MENU_CHANGE_PASSWORD) {
            startActivity(new Intent(getContext(), ChangePasswordActivity.class));
        } else if(title == Constants.MENU_PROFILE) {
            startActivity(new Intent(getContext(), ProfileActivity.class));
        } else if(title == Constants.MENU_ABOUT_US) {
            startActivity(new Intent(getContext(), AboutUsActivity.class));
        }
    }

    public void saveCacheFile() {

    }
}
