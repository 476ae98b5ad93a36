package com.tornevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevan.host.PosesServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * What the tests of the screens share: the server stand-in, letting its calls settle, the network switch, and waiting for replies.
 */
public class TestSupport {
    private static NetworkCapabilities onlineCapabilities;

    static {
        try {
            PosesServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = cm.getActiveNetwork();
        if (onlineCapabilities == null) onlineCapabilities = cm.getNetworkCapabilities(network);
        shadowOf(cm).setNetworkCapabilities(network, on ? onlineCapabilities : null);
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time; requests " + PosesServer.requests);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** After each test of a screen, runs the main looper until the server has had no call for a while, so no reply outlives its test. */
    @After
    public void settle() {
        PosesServer.fault = 0;
        int seen = -1;
        while (seen != PosesServer.requests.size()) {
            seen = PosesServer.requests.size();
            long end = System.currentTimeMillis() + 300;
            await(() -> System.currentTimeMillis() > end);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Taps the view, and lets ButterKnife's debouncing pass before the next tap. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls the list to the position and returns the item shown there. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list a little up, then down to its end, as a user's swipes do. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's logged requests that start with the prefix, in their order. */
    public static List<String> requests(String prefix) {
        return PosesServer.requests.stream().filter(r -> r.startsWith(prefix)).collect(Collectors.toList());
    }

    /** Answers every request with the fault (an HTTP status, or -1 for a dropped connection), scrolls the list to its end and waits until the reply is handled. */
    public static void failedPage(int fault, RecyclerView list, BooleanSupplier handled) {
        PosesServer.fault = fault;
        scrollToEnd(list);
        await(handled);
        PosesServer.fault = 0;
    }

    public static boolean shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
