/*
 * Base Fragment for the app's screens. It adds an accessor for the host activity and a static
 * connectivity check that subclasses run before making network requests.
 */
package com.tornevan.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {
    Context context;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public BaseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No layout id is given to the superclass, so this returns null; subclasses inflate their
        // own layouts.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The activity this fragment is shown in.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * On API 23 and later, this returns true only when the active network has a Wi-Fi or cellular
     * transport. No active network, or any other transport such as Ethernet, gives false. Older
     * versions use NetworkInfo instead, and a network that is still connecting counts as available
     * there.
     */
    public static boolean getCurrentNetwork(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network activeNetwork = connMgr.getActiveNetwork();
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(activeNetwork);
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true;
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true;
                }
            }
            return false;
        } else {
            NetworkInfo networkInfo = connMgr != null ? connMgr.getActiveNetworkInfo() : null;
            return (networkInfo != null && networkInfo.isConnectedOrConnecting());
        }

    }
}
