/*
 * Hosts the sports screen: four sport tabs above a fragment container, with a bottom navigation
 * bar below, and the two selections together decide which fragment fills the container. Each
 * listener reads the other control's current state, so every change combines the selected sport
 * with the active bottom tab. Cricket on the home tab is served by getCricketDataFromAPI. It posts
 * to the matches endpoint, sorts the reply into slider, live, upcoming and result lists, caches
 * them in fields and hands them to a HomeFragment; getDataFromLocal reuses that cache. onPause and
 * onResume work as a pair so that the stored auth key is checked when the screen comes back from
 * the background.
 */
package com.lorrelio.android.sports;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.analysis.Analysis;
import com.lorrelio.android.home.HomeFragment;
import com.lorrelio.android.home.slider.CardItem;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.login.LoginActivity;
import com.lorrelio.android.more.MoreFragment;
import com.lorrelio.android.navigation.BottomNavigationBar;
import com.lorrelio.android.navigation.OnTabSelectListener;
import com.lorrelio.android.news.NewsFragment;
import com.lorrelio.android.pojos.Match;
import com.lorrelio.android.toolbar.TestFragment;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.CustomImageLoader;
import com.lorrelio.android.utils.Network;
import com.lorrelio.android.utils.RestClient;
import com.lorrelio.android.utils.ViewPagerAdapter;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsPage extends AppCompatActivity {

    /**
     * Replaced by the upcoming-matches list object after each successful fetch, so it shares that
     * list rather than copying it.
     */
    ArrayList<Match> matchesList = new ArrayList<>();
    /**
     * Reassigned, along with bundle below, each time a listener builds a placeholder fragment;
     * only the latest instance is kept.
     */
    Fragment upcomingFragment ;
    Bundle bundle;
    /**
     * Base context set in onCreate and used for connectivity checks and error messages, including
     * from inside the network callbacks.
     */
    Context context;
    ViewPager viewPager;
    /**
     * Parcelable read from the launching intent under "pushNotification"; it is forwarded to
     * Analysis only when both ids below are non-zero.
     */
    Match match;
    CustomImageLoader imgLoader;
    private TabLayout tabLayout;
    private BottomNavigationBar navigation;
    private ActionBar actionBar;
    private LinearLayout llGamesLoader;
    private AppBarLayout appBarLayout;
    /**
     * Set true by every onPause and cleared by onResume only after an auth check has been sent, so
     * the first resume after onCreate never runs the check.
     */
    private boolean isMinimized=false;
    private String TAG=this.getClass().getName();
    /**
     * Prefix for every team logo path; it is overwritten from each OK reply before any match in
     * that reply is parsed.
     */
    String s3_bucket="";
    /**
     * Stays null until the first fetch whose parse fully succeeds. getDataFromLocal relies on that
     * null to decide whether a request is needed.
     */
    ArrayList<CardItem> slidersList;
    ArrayList<Match> upcomingMatchesList,liveMatchesList,resultsMatchesList;
    /**
     * Both ids default to 0, because Bundle.getLong returns 0 for a missing key; the series id is
     * read under the key "seies_id" exactly as written.
     */
    long series_id=0;
    long match_id=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_page);

        // init context reference
        context= getBaseContext();
        // Without extras both ids stay 0 and match stays null, so the Analysis launch at the end
        // of onCreate is skipped.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            series_id = extras.getLong("seies_id");
            match_id = extras.getLong("match_id");
            match  = extras.getParcelable("pushNotification");
        }

        actionBar  =  getSupportActionBar();
        // Removes the action bar's shadow.
        actionBar.setElevation(0);

        // get XML elements
        tabLayout = (TabLayout) findViewById(R.id.tbGamesTabs);
        llGamesLoader = (LinearLayout) findViewById(R.id.llGamesLoader);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        navigation = (BottomNavigationBar) findViewById(R.id.appBottomBar);

        // Tabs Cricket Football Kabaddi Basketball
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.game_cricket)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.game_football)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.game_kabaddi)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.game_basketball)));
        // Highlight first tab
        tabLayout.getTabAt(0).select();


        // Handles a sport change by checking which bottom tab is active; the chosen branch sets
        // the title, the app bar visibility and the fragment placed in fragment_container.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hides a loader left over from a fetch that is still running. That fetch's
                // callback will still replace the container with a HomeFragment when it finishes.
                if (llGamesLoader.getVisibility() == View.VISIBLE) {
                    llGamesLoader.setVisibility(View.GONE);
                }

                int position = tab.getPosition();

                // Each event gets a new transaction; a branch commits it at most once, and an
                // event that matches no branch leaves it uncommitted.
                FragmentTransaction fragTransaction   = getSupportFragmentManager().beginTransaction();
                int currentTabId=navigation.getCurrentTabId();
                // Example: picking kabaddi (position 2) on the home tab shows the placeholder,
                // while picking cricket (position 0) falls through to the next branch and starts a
                // fetch.
                if(position>0 && currentTabId==R.id.bnb_tab_home){
                    if(Network.isConnectedToInternet(context)){

                        if (currentTabId == R.id.bnb_tab_home) {
                            if(appBarLayout.getVisibility() == View.GONE){
                                appBarLayout.setVisibility(View.VISIBLE);
                            }
                            actionBar.setDisplayHomeAsUpEnabled(false);
                            String toolbarTitle = getString(R.string.app_name);
                            actionBar.setTitle(toolbarTitle);
                        }

                        // Placeholder fragment whose "text" argument is the message shown for
                        // sports that have no data.
                        upcomingFragment = new TestFragment();
                        bundle =new Bundle();
                        bundle.putString("text","Coming Sooon");
                        upcomingFragment.setArguments(bundle);
                        fragTransaction.replace( R.id.fragment_container, upcomingFragment);
                        fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); //Adding animation to fragment
                        fragTransaction.commit();
                    }
                    else {
                        Network.displayInternetConnectionError(context);
                    }
                }
                else if(currentTabId==R.id.bnb_tab_home){
                    if(Network.isConnectedToInternet(context)){
                        if(appBarLayout.getVisibility() == View.GONE){
                            appBarLayout.setVisibility(View.VISIBLE);
                        }
                        actionBar.setDisplayHomeAsUpEnabled(false);
                        String toolbarTitle = getString(R.string.app_name);
                        actionBar.setTitle(toolbarTitle);

                        fragTransaction.replace( R.id.fragment_container, new TestFragment() );
                        fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragTransaction.commit();
                        getCricketDataFromAPI();
                    }
                    else {
                        Network.displayInternetConnectionError(context);
                    }
                }
                else if ( currentTabId == R.id.bnb_tab_news ){
                    if(Network.isConnectedToInternet(context)){
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        String toolbarTitle = getString(R.string.bnb_title_news);
                        appBarLayout.setVisibility(View.GONE);
                        actionBar.setTitle(toolbarTitle);

                        upcomingFragment = new TestFragment();
                        bundle =new Bundle();
                        bundle.putString("text",toolbarTitle);
                        upcomingFragment.setArguments(bundle);

                        fragTransaction.replace( R.id.fragment_container, new NewsFragment() );
                        fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragTransaction.commit();
                    }
                    else {
                        Network.displayInternetConnectionError(context);
                    }
                }
                else if (currentTabId == R.id.bnb_tab_more) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    appBarLayout.setVisibility(View.GONE);
                    String toolbarTitle = getString(R.string.bnb_title_more);
                    actionBar.setTitle(toolbarTitle);

                    fragTransaction.replace( R.id.fragment_container, new MoreFragment() );
                    fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragTransaction.commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Mirrors the sport-tab listener, but keys on the bottom tab and reads the selected sport
        // position instead.
        navigation.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                if (llGamesLoader.getVisibility() == View.VISIBLE) {
                    llGamesLoader.setVisibility(View.GONE);
                }
                FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
                int tposition=tabLayout.getSelectedTabPosition();
                if ( tabId == R.id.bnb_tab_home ) {
                    // A non-cricket sport shows the placeholder without a connectivity check,
                    // since nothing is fetched.
                    if(tposition>0) {
                        if (appBarLayout.getVisibility() == View.GONE) {
                            appBarLayout.setVisibility(View.VISIBLE);
                        }
                        actionBar.setDisplayHomeAsUpEnabled(false);
                        String toolbarTitle = getString(R.string.app_name);
                        actionBar.setTitle(toolbarTitle);

                        upcomingFragment = new TestFragment();
                        bundle =new Bundle();
                        bundle.putString("text","Coming Sooon");
                        upcomingFragment.setArguments(bundle);
                        fragTransaction.replace( R.id.fragment_container, upcomingFragment);
                        fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); //Adding animation to fragment
                        fragTransaction.commit();
                    }
                    else {
                        // Cricket on home: unlike the sport-tab path, no placeholder is committed
                        // first, so the previous fragment stays visible until the fetch replaces
                        // it.
                        if (Network.isConnectedToInternet(context)) {

                            if (appBarLayout.getVisibility() == View.GONE) {
                                appBarLayout.setVisibility(View.VISIBLE);
                            }
                            actionBar.setDisplayHomeAsUpEnabled(false);
                            String toolbarTitle = getString(R.string.app_name);
                            actionBar.setTitle(toolbarTitle);

                            getCricketDataFromAPI();

                        } else {
                            Network.displayInternetConnectionError(context);
                        }
                    }
                } else if ( tabId == R.id.bnb_tab_news ){
                    if(Network.isConnectedToInternet(context)){
                        actionBar.setDisplayHomeAsUpEnabled(true);
                        String toolbarTitle = getString(R.string.bnb_title_news);
                        appBarLayout.setVisibility(View.GONE);
                        actionBar.setTitle(toolbarTitle);

                        upcomingFragment = new TestFragment();
                        bundle =new Bundle();
                        bundle.putString("text",toolbarTitle);
                        upcomingFragment.setArguments(bundle);

                        fragTransaction.replace( R.id.fragment_container, new NewsFragment() );
                        fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragTransaction.commit();

                    }
                    else {
                        Network.displayInternetConnectionError(context);
                    }
                } else if (tabId == R.id.bnb_tab_more) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    appBarLayout.setVisibility(View.GONE);
                    String toolbarTitle = getString(R.string.bnb_title_more);
                    actionBar.setTitle(toolbarTitle);

                    fragTransaction.replace( R.id.fragment_container, new MoreFragment() );
                    fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragTransaction.commit();
                }
            }
        });

        // When launched with both ids, for example from a notification, the match analysis opens
        // on top of this screen with the parcelled match.
        if ( series_id !=0 && match_id !=0){
            Intent intent = new Intent(this, Analysis.class);
            intent.putExtra("matchObject", match);
            startActivity(intent);
        }
    }


    /**
     * Posts to api/cricket/matches with the stored auth key as a header and builds four lists from
     * the reply. The locals shadow the fields and are copied to them only after the whole parse
     * succeeds, so a failed parse leaves the earlier cache in place. The lists reach a new
     * HomeFragment through its arguments bundle.
     */
    public void getCricketDataFromAPI(){
        ArrayList<Match> upcomingMatchesList = new ArrayList<>();
        ArrayList<Match> liveMatchesList = new ArrayList<>();
        ArrayList<Match> resultsMatchesList = new ArrayList<>();
        ArrayList<CardItem> slidersList = new ArrayList<>();


        String authKey = PreferenceManager.getAuthKey();

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(Constants.HEADER_AUTH_KEY, authKey);

        RestClient.post(SportsPage.this, "api/cricket/matches", headerMap, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // The loader is shown when the request starts and hidden once the response or
                // the failure has been handled.
                llGamesLoader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {

                try {
                    // Any missing key or wrong type in the response jumps to the catch, which
                    // handles it as a failed request: the partly filled lists are neither cached
                    // nor shown.
                    JSONObject jsonObject = jsonResponse.getJSONObject(Constants.API_RESPONSE_KEY);
                    int apiStatus = jsonObject.getInt(Constants.API_STATUS_KEY);
                    // Any status other than OK skips all parsing without throwing. The empty lists
                    // still reach the code after the try, so they are cached and a HomeFragment
                    // with no matches is shown.
                    if (apiStatus == Constants.HTTP_STATUS_OK) {


                        // Read first because every logo path built below depends on it.
                        s3_bucket=jsonObject.getString(Constants.API_AWS_S3_BUCKET_NAME_KEY);

                        // Sliders data
                        JSONArray sliderJsonArray = jsonObject.getJSONArray(Constants.API_SLIDER_KEY);
                        for (int sj = 0; sj < sliderJsonArray.length(); sj++) {
                            final JSONObject sliderJsonObject = sliderJsonArray.getJSONObject(sj);
                            CardItem cardItem=new CardItem();

                            cardItem.setTitle(sliderJsonObject.getString(Constants.API_TITLE_KEY));
                            cardItem.setMatch_id(sliderJsonObject.getLong(Constants.API_MATCH_ID_KEY));
                            cardItem.setSeries_id(sliderJsonObject.getLong(Constants.API_SERIES_ID_KEY));
                            cardItem.setImg_url(sliderJsonObject.getString(Constants.API_IMG_URL_KEY));
                            // The other-url key is the only optional slider field; every other key
                            // must be present, or the whole reply is handled as a failure.
                            if( sliderJsonObject. has(Constants.API_OTHER_URL_KEY))
                            cardItem.setOther_url(sliderJsonObject.getString(Constants.API_OTHER_URL_KEY));
                            slidersList.add(cardItem);
                        }

                        // Live matches data
                        JSONArray liveMatchesJsonArray = jsonObject.getJSONArray(Constants.API_LIVE_MATCHES_KEY);
                        // Live matches must be parsed before upcoming ones, because the upcoming
                        // loop checks this list for duplicates.
                        for (int lj = 0; lj < liveMatchesJsonArray.length(); lj++) {
                            JSONObject liveMatchJsonObject = liveMatchesJsonArray.getJSONObject(lj);

                            Match match = new Match();
                            match.setMatch_id(liveMatchJsonObject.getLong(Constants.API_MATCH_ID_KEY));
                            match.setSeries_id(liveMatchJsonObject.getLong(Constants.API_SERIES_ID_KEY));
                            match.setSeries_name(liveMatchJsonObject.getString(Constants.API_SERIES_NAME_KEY));
                            match.setTeam_1(liveMatchJsonObject.getLong(Constants.API_TEAM_1_KEY));
                            match.setTeam_2(liveMatchJsonObject.getLong(Constants.API_TEAM_2_KEY));
                            match.setFormat_id(liveMatchJsonObject.getLong(Constants.API_FORMAT_ID_KEY));
                            match.setTeam_1_name(liveMatchJsonObject.getString(Constants.API_TEAM_1_NAME_KEY));
                            match.setTeam_2_name(liveMatchJsonObject.getString(Constants.API_TEAM_2_NAME_KEY));
                            match.setEnd_time(liveMatchJsonObject.getString(Constants.API_END_TIME_KEY));
                            match.setMatch_status(liveMatchJsonObject.getString(Constants.API_MATCH_STATUS_KEY));

                            // Example: with bucket "b" and team id 12, the path is b/ followed by
                            // CRICKET_TEAMS_S3_PATH and /team_12.png. All three match lists use
                            // the same pattern.
                            match.setTeam1Logo(s3_bucket+"/"+Constants.CRICKET_TEAMS_S3_PATH+"/team_"+match.getTeam_1()+".png");
                            match.setTeam2Logo(s3_bucket+"/"+Constants.CRICKET_TEAMS_S3_PATH+"/team_"+match.getTeam_2()+".png");



                            liveMatchesList.add(match);
                        }

                        // Upcoming matches data
                        JSONArray upComingMatchesJsonArray = jsonObject.getJSONArray(Constants.API_UPCOMING_MATCHES_KEY);
                        for (int uj = 0; uj < upComingMatchesJsonArray.length(); uj++) {
                            JSONObject upComingMatchJsonObject = upComingMatchesJsonArray.getJSONObject(uj);

                            // Expiry time decides the list: isUpcomingMatch reads it as UTC, and a
                            // time later than now means upcoming.
                            String expiry_time = upComingMatchJsonObject.getString(Constants.API_EXPIRY_TIME_KEY);
                            Match match = new Match();
                            match.setMatch_id(upComingMatchJsonObject.getLong(Constants.API_MATCH_ID_KEY));
                            match.setSeries_id(upComingMatchJsonObject.getLong(Constants.API_SERIES_ID_KEY));
                            match.setSeries_name(upComingMatchJsonObject.getString(Constants.API_SERIES_NAME_KEY));
                            match.setTeam_1(upComingMatchJsonObject.getLong(Constants.API_TEAM_1_KEY));
                            match.setTeam_2(upComingMatchJsonObject.getLong(Constants.API_TEAM_2_KEY));
                            match.setFormat_id(upComingMatchJsonObject.getLong(Constants.API_FORMAT_ID_KEY));

                            match.setTeam_1_name(upComingMatchJsonObject.getString(Constants.API_TEAM_1_NAME_KEY));
                            match.setTeam_2_name(upComingMatchJsonObject.getString(Constants.API_TEAM_2_NAME_KEY));

                            match.setExpiry_time(upComingMatchJsonObject.getString(Constants.API_EXPIRY_TIME_KEY));

                            match.setTeam1Logo(s3_bucket+"/"+Constants.CRICKET_TEAMS_S3_PATH+"/team_"+match.getTeam_1()+".png");
                            match.setTeam2Logo(s3_bucket+"/"+Constants.CRICKET_TEAMS_S3_PATH+"/team_"+match.getTeam_2()+".png");

                            // A past expiry, or a string that fails to parse, returns false here,
                            // so the match is treated as live.
                            if (isUpcomingMatch(expiry_time)) {
                                upcomingMatchesList.add(match);
                            } else {

                                // Expired upcoming matches count as live unless already listed
                                boolean addMatch = true;
                                // Two entries count as the same match only when both the series id
                                // and the match id are equal; the loop keeps scanning after a hit,
                                // which leaves addMatch false.
                                for (Match oldMatch : liveMatchesList) {
                                    if ( (oldMatch.getSeries_id() == match.getSeries_id()) && (oldMatch.getMatch_id()==match.getMatch_id())) {
                                        addMatch = false;
                                    }
                                }
                                if (addMatch) {

                                    // The status is set here because upcoming entries get none
                                    // from the reply; end_time stays unset for these matches.
                                    match.setMatch_status("In progress");
                                    liveMatchesList.add(match);
                                }
                            }

                        }

                        // Results matches data
                        JSONArray resultsMatchesJsonArray = jsonObject.getJSONArray(Constants.API_RESULTS_MATCHES_KEY);
                        for (int rj = 0; rj < resultsMatchesJsonArray.length(); rj++) {
                            JSONObject resultsMatchJsonObject = resultsMatchesJsonArray.getJSONObject(rj);

                            Match match = new Match();
                            match.setMatch_id(resultsMatchJsonObject.getLong(Constants.API_MATCH_ID_KEY));
                            match.setSeries_id(resultsMatchJsonObject.getLong(Constants.API_SERIES_ID_KEY));
                            match.setSeries_name(resultsMatchJsonObject.getString(Constants.API_SERIES_NAME_KEY));
                            match.setTeam_1(resultsMatchJsonObject.getLong(Constants.API_TEAM_1_KEY));
                            match.setTeam_2(resultsMatchJsonObject.getLong(Constants.API_TEAM_2_KEY));
                            match.setFormat_id(resultsMatchJsonObject.getLong(Constants.API_FORMAT_ID_KEY));

                            match.setTeam_1_name(resultsMatchJsonObject.getString(Constants.API_TEAM_1_NAME_KEY));
                            match.setTeam_2_name(resultsMatchJsonObject.getString(Constants.API_TEAM_2_NAME_KEY));

                            // Only result entries carry won_by and no_result; getBoolean throws if
                            // the flag is missing, which fails the whole reply.
                            match.setWon_by(resultsMatchJsonObject.getLong(Constants.API_WON_BY_KEY));
                            match.setNo_result(resultsMatchJsonObject.getBoolean(Constants.API_NO_RESULT_KEY));
                            match.setMatch_status(resultsMatchJsonObject.getString(Constants.API_MATCH_STATUS_KEY));

                            match.setTeam1Logo(s3_bucket+"/"+Constants.CRICKET_TEAMS_S3_PATH+"/team_"+match.getTeam_1()+".png");
                            match.setTeam2Logo(s3_bucket+"/"+Constants.CRICKET_TEAMS_S3_PATH+"/team_"+match.getTeam_2()+".png");

                            resultsMatchesList.add(match);
                        }


                    }
                } catch (JSONException e) {
                    // The parse error goes through onFailure so the loader is hidden and the error
                    // is shown; the return keeps the partial lists from being cached. Passing a
                    // null body is harmless because onFailure never reads it.
                    onFailure(statusCode, headers, e, (JSONObject) null);
                    return;
                }

                // The fields are replaced only here, once the entire reply has been parsed.
                SportsPage.this.slidersList=slidersList;
                SportsPage.this.upcomingMatchesList=upcomingMatchesList;
                SportsPage.this.liveMatchesList=liveMatchesList;
                SportsPage.this.resultsMatchesList=resultsMatchesList;


                // matchesList now refers to the same list object as upcomingMatchesList.
                SportsPage.this.matchesList=upcomingMatchesList;

                Bundle bundle=new Bundle();

                bundle.putParcelableArrayList("slidersList", slidersList);
                bundle.putParcelableArrayList("upcomingMatchesList", upcomingMatchesList);
                bundle.putParcelableArrayList("liveMatchesList", liveMatchesList);
                bundle.putParcelableArrayList("resultsMatchesList", resultsMatchesList);

                Fragment homeFragment = new HomeFragment();

                homeFragment.setArguments(bundle);

                FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
                fragTransaction.replace( R.id.fragment_container, homeFragment);
                fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // The response may arrive after the user has left the app and its state is saved.
                fragTransaction.commitAllowingStateLoss();

                llGamesLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Every failure path, whether HTTP, network or routed from a parse error, shows
                // the same connection message.
                llGamesLoader.setVisibility(View.GONE);
                Network.displayInternetConnectionError(context);
            }
        });
    }


    /**
     * Shows the cached lists if the cache holds at least one upcoming match; otherwise it fetches.
     * A cache holding only live or result matches counts as empty and triggers a new request.
     */
    public void getDataFromLocal(){
        if(upcomingMatchesList!=null && upcomingMatchesList.size()>0){
            llGamesLoader.setVisibility(View.VISIBLE);

            Bundle bundle=new Bundle();

            bundle.putParcelableArrayList("slidersList", slidersList);
            bundle.putParcelableArrayList("upcomingMatchesList", upcomingMatchesList);
            bundle.putParcelableArrayList("liveMatchesList", liveMatchesList);
            bundle.putParcelableArrayList("resultsMatchesList", resultsMatchesList);

            Fragment homeFragment = new HomeFragment();

            homeFragment.setArguments(bundle);

            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            fragTransaction.replace( R.id.fragment_container, homeFragment);
            fragTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // A plain commit throws if the activity state is already saved; unlike the network
            // callback, this path runs directly from its caller.
            fragTransaction.commit();

            llGamesLoader.setVisibility(View.GONE);
        }
        else {
            getCricketDataFromAPI();
        }


    }

    // Adding all the TL Tabs
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        Fragment cricketTlFragment = new TestFragment();
        Bundle cricketBundle =new Bundle();
        cricketBundle.putString("text","cricket");
        cricketTlFragment.setArguments(cricketBundle);

        Fragment kabaddiTlFragment = new TestFragment();
        Bundle kabaddiBundle =new Bundle();
        kabaddiBundle.putString("text","kabaddi");
        kabaddiTlFragment.setArguments(kabaddiBundle);

        Fragment footballTlFragment = new TestFragment();
        Bundle footballBundle =new Bundle();
        footballBundle.putString("text","football");
        footballTlFragment.setArguments(footballBundle);

        Fragment nbaTlFragment = new TestFragment();
        Bundle nbaBundle =new Bundle();
        nbaBundle.putString("text","NBA");
        nbaTlFragment.setArguments(nbaBundle);

        adapter.addFragment(cricketTlFragment, getString(R.string.game_cricket));
        adapter.addFragment(footballTlFragment, getString(R.string.game_football));
        adapter.addFragment(kabaddiTlFragment, getString(R.string.game_kabaddi));
        adapter.addFragment(nbaTlFragment, getString(R.string.game_basketball));

        viewPager.setAdapter(adapter);
    }


    /**
     * Up arrow: on the home tab it sends the task to the back instead of finishing. Elsewhere it
     * simulates a click on the home bottom tab so the navigation listener rebuilds the home
     * content. Returning true consumes every menu item.
     */
    @Override // to handle actionbar item clicks
    public boolean onOptionsItemSelected( MenuItem item) {
        // minimize if in home, else go to home
        if ( navigation.getCurrentTabId()==R.id.bnb_tab_home)
            minimizeApp();
        else{
            View v = findViewById(R.id.bnb_tab_home);
            navigation.onClick(v);
        }
        return true;
    }

    /**
     * Follows the same rule as the up arrow. super is never called, so the back button never
     * finishes this activity directly.
     */
    @Override public void onBackPressed() {// to handle when device back button is clicked
        if ( navigation.getCurrentTabId()==R.id.bnb_tab_home)
            minimizeApp();
        else{
            View v = findViewById(R.id.bnb_tab_home);
            navigation.onClick(v);
        }
    }


    /**
     * Asks for confirmation, then closes the whole task. setCancelable(false) stops the back key
     * or an outside touch from dismissing the dialog. Below API 16 neither branch runs, so Yes
     * only dismisses it.
     */
    private void quitAlert() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            finishAffinity();
                        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                            finishAndRemoveTask();
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Uses the same version split with no dialog: finishAffinity on API 16 to 20, and
     * finishAndRemoveTask from 21, which also removes the task from the recents list.
     */
    public void quitWithoutAlert() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            finishAffinity();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            finishAndRemoveTask();
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Records that the screen left the foreground; onResume reads the flag.
        isMinimized=true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An offline resume only shows the error and leaves isMinimized true, so the auth check
        // waits for the next resume while connected.
        if(Network.isConnectedToInternet(context)){
            // If returning from background, re-check the auth key
            if (isMinimized){
                // The request is asynchronous, so isMinimized is cleared as soon as the request is
                // sent, not when the reply arrives.
                try{
                    String authKey = PreferenceManager.getAuthKey();
                    Map<String, String> headerMap = new HashMap<>();
                    headerMap.put(Constants.HEADER_AUTH_KEY, authKey);
                    RestClient.get(SportsPage.this, "api/auth_key_check", headerMap, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject jsonResponse) {
                            try {
                                // The status is read from the top level of this reply, not from
                                // the nested response object used by the matches call. Any non-OK
                                // status opens login and finishes this screen without clearing the
                                // stored key.
                                int apiStatus = jsonResponse.getInt(Constants.API_STATUS_KEY);
                                if (apiStatus != Constants.HTTP_STATUS_OK) {
                                    Intent i=new Intent(SportsPage.this,LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            }
                            catch(Exception e){
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            try {
                                // On an HTTP failure, only the invalid-key status clears the
                                // stored key before opening login. A null error body throws inside
                                // the try and is swallowed, so the user stays on this screen.
                                int apiStatus = errorResponse.getInt(Constants.API_STATUS_KEY);
                                if ( apiStatus==Constants.INVALID_AUTH_KEY ) {
                                    PreferenceManager.clearAuthKey();
                                    Intent i=new Intent(SportsPage.this,LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            }
                            catch(Exception e){
                            }

                        }
                    });

                }
                catch(Exception e){
                }

                isMinimized = false;
            }
        }
        else {
            Network.displayInternetConnectionError(context);
        }
    }

    public void minimizeApp() {

        // Sends the whole task to the background whether or not this activity is its root, and
        // keeps the activity alive; the resulting onPause sets isMinimized.
        moveTaskToBack(true);
    }

    /**
     * Parses the time with the pattern yyyy-MM-dd HH:mm:ss in UTC and returns true only if that
     * time is later than the current time. Example: "2030-01-01 00:00:00" counts as upcoming until
     * that moment. A past time, or any string that fails to parse, returns false.
     */
    private boolean isUpcomingMatch( String exp_time_str) {
        boolean match_upcoming = false;
        String exp_time_format = "yyyy-MM-dd HH:mm:ss";
        try {
            SimpleDateFormat sdf_expiry_time = new SimpleDateFormat(exp_time_format);
            sdf_expiry_time.setTimeZone(TimeZone.getTimeZone("UTC"));
            long expiry_milli = sdf_expiry_time.parse(exp_time_str).getTime();
            long now_milli = System.currentTimeMillis();
            match_upcoming =  (expiry_milli > now_milli);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return match_upcoming;
    }
}
