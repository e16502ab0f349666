/*
 * Loads the news list each time the view is created. getNewsFromAPI posts the stored auth key and,
 * on a successful body, builds parallel title and URL lists from the "news" array. It shows the
 * titles and keeps the URLs for taps, so row i displays title i and opens URL i in WebViewLoader.
 */
package com.lorrelio.android.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.lorrelio.android.R;
import com.lorrelio.android.intro.PreferenceManager;
import com.lorrelio.android.utils.Constants;
import com.lorrelio.android.utils.RestClient;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * News tab: lists the news titles from the server, one row each. A tap opens the item's page in
 * WebViewLoader.
 */
public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener {

    private String TAG = this.getClass().getName();
    ListView listView;
    /**
     * Starts empty and is replaced only on a successful response, which keeps it index-aligned
     * with the adapter's titles.
     */
    List<String> newsUrls = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lvNews);
        listView.setOnItemClickListener(this);
        getNewsFromAPI();
    }

    private void getNewsFromAPI() {
        // The only parameter sent is the stored auth key.
        Map<String, String> params = new HashMap<String, String>();
        params.put(Constants.HEADER_AUTH_KEY, PreferenceManager.getAuthKey());
        RestClient.post(getContext(), "api/news", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject jsonResponse = response.getJSONObject(Constants.API_RESPONSE_KEY);
                    // A non-OK status leaves both the list and newsUrls unchanged.
                    if (jsonResponse.getInt(Constants.API_STATUS_KEY) == Constants.HTTP_STATUS_OK) {
                        // Every element needs both the title key and "url". getString throws on a
                        // missing key, which aborts the loop, so no list is shown at all rather
                        // than a partial one.
                        JSONArray news = jsonResponse.getJSONArray("news");
                        List<String> titles = new ArrayList<>();
                        List<String> urls = new ArrayList<>();
                        for (int i = 0; i < news.length(); i++) {
                            JSONObject item = news.getJSONObject(i);
                            titles.add(item.getString(Constants.API_TITLE_KEY));
                            urls.add(item.getString("url"));
                        }
                        // Set just before the adapter, so taps and rows use lists built from the
                        // same response.
                        newsUrls = urls;
                        // getContext returns null once the fragment is detached, but the view
                        // keeps its own context, so the adapter is built from that.
                        listView.setAdapter(new ArrayAdapter<>(listView.getContext(),
                                R.layout.fragment_news_list_row, R.id.tvNewsTitle, titles));
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and the list keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes newsUrls. This holds because rows exist only after newsUrls was filled
        // from the same response.
        Intent intent = new Intent(getContext(), WebViewLoader.class);
        intent.putExtra("url", newsUrls.get(position));
        startActivity(intent);
    }
}
