/*
 * Static helpers that report whether the device has a connected active network, and show a short
 * toast with the shared connection-error text.
 */
package com.lorrelio.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Connectivity check and the common "no connection" toast.
 */
public class Network {

    public static boolean isConnectedToInternet(Context context) {
        // Fetches the system ConnectivityManager and defers to the overload below.
        return isConnectedToInternet((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static boolean isConnectedToInternet(ConnectivityManager connectivityManager) {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected instead of
        // throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void displayInternetConnectionError(Context context) {
        Toast.makeText(context, Constants.STRING_INTERNET_CONNECTION_ERROR_MSG, Toast.LENGTH_SHORT).show();
    }
}
