/*
 * Checks the app's start: the launcher's splash screen clears a stored sign-in at once and hands
 * over to the home screen only after three seconds, and the home screen stays open and reports the
 * failure when the shop server cannot be reached. Both tests advance the main looper by hand, so
 * the splash's delay is measured in simulated time, not wall time.
 */
package com.garravia.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.garravia.shopping.activity.SplashActivity;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.util.MyPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;

import shopserver.ShopServer;

public class LaunchTest extends ShopTestCase {

    @Test
    public void splashOpensHomeAfterThreeSecondsAndLogsTheStoredUserOut() throws Exception {
        // Seeds a stored user with ID 5 and a signed-in flag before the splash starts, so the
        // checks below can show that starting the splash clears both: afterwards the flag is false
        // and the stored user's id reads 0.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("user", "{\"ID\":5}").commit();
        SAPreferences.getInstance().edit().setUserLogin(true).apply();

        SplashActivity splash = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        assertFalse(SAPreferences.getInstance().isUserLogin());
        assertEquals(0, new MyPreference(app()).getUser(app()).getId());

        // Time is advanced in two steps to pin the hand-over to the three-second mark: after 2900
        // ms nothing has been started, and after 100 ms more the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // The categories and the deal arrive from the server on other threads, so the texts are
        // polled rather than read at once.
        final ShoppingActivity home = startNext();
        waitUntil(() -> texts(screen(home)).contains("Electronics"));
        assertTrue(texts(screen(home)).contains("Deal of the day"));
    }

    @Test
    public void withoutServerTheHomeScreenStaysUpAndSaysSo() throws Exception {
        // The port is kept before stopping so the finally block can restart the server on the same
        // port; the server is a static field shared by every test, and the app's shop.url setting
        // still names that port.
        int port = URI.create(server.url()).getPort();
        server.stop();
        try {
            ShoppingActivity home = openHome();
            waitUntil(() -> lastToast() != null && lastToast().startsWith("Unable to reach the server"));
            // Lets the looper run a while longer, so the checks see the screen after the failed
            // requests have been handled, not just when the toast appears.
            settle();
            assertFalse(home.isFinishing());
            assertEquals(View.GONE, home.findViewById(R.id.dealofcardView).getVisibility());
        } finally {
            server = ShopServer.start(port);
        }
    }
}
