/*
 * Subclasses must call super.onCreate before touching interstitial, which is null until then. The
 * network check defers to BaseFragment.
 */
package com.tornevan.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tornevan.R;
import com.tornevan.fragment.BaseFragment;
import com.tornevan.utils.Interstitial;

/**
 * What every screen but the splash has: the interstitial, the network check and the permission
 * message.
 */
public class BaseActivity extends AppCompatActivity {
    public Interstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitial = new Interstitial(this);
    }

    public static boolean getCurrentNetwork(Context context) {
        return BaseFragment.getCurrentNetwork(context);
    }

    /**
     * Builds the dialog on the given context, not on this activity. The OK button has no listener
     * and only closes the dialog.
     */
    public void showPermissionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_required)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
