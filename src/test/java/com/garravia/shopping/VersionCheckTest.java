package com.garravia.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garravia.shopping.preferences.SAPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VersionCheckTest extends ShopTestCase {

    private static final String ASK = "Version 1.1 is available. Update now?";

    @Test
    public void anAskedUpdateCanBePutOffAndTheNextLaunchStaysQuiet() throws Exception {
        // The tests read the first value as the newest version and the second as the oldest one
        // still supported; the finally block restores 1.0/1.0 so later tests get no offer.
        server.setVersions("1.1", "1.0");
        try {
            openHome();
            final AlertDialog dialog = asked();
            assertEquals(ASK, shadowOf(dialog).getMessage().toString());
            assertEquals("Update Now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            assertEquals("Remind Me Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            waitUntil(() -> !dialog.isShowing());
            // Remind Me Later stores the local time, to the second, in the pattern of format(),
            // and it must be within a minute of now.
            Date stored = format().parse(SAPreferences.getInstance().getString(SAPreferences.PREF_REMINDME_VERSION_TIME));
            assertTrue(Math.abs(System.currentTimeMillis() - stored.getTime()) < 60000);

            quiet(openHome());
        } finally {
            server.setVersions("1.0", "1.0");
        }
    }

    @Test
    public void aForcedUpdateIgnoresTheReminderCannotBeDismissedAndOpensTheStore() throws Exception {
        // A one-minute-old reminder would hold back an optional offer, yet the forced dialog still
        // shows.
        remindedMinutesAgo(1);
        server.setVersions("1.2", "1.1");
        try {
            final ShoppingActivity home = openHome();
            AlertDialog dialog = asked();
            assertEquals("This version is no longer supported. Please update to version 1.2.", shadowOf(dialog).getMessage().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            // No Remind Me Later button and not cancelable, so the store button is the only one
            // left.
            assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitUntil(() -> home.isFinishing());
            assertEquals("market://details?id=com.garravia.shopping", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        } finally {
            server.setVersions("1.0", "1.0");
        }
    }

    @Test
    public void theReminderLastsFourHoursAndAnUpToDateAppIsNotAsked() throws Exception {
        server.setVersions("1.1", "1.0");
        try {
            // 4 * 60 - 1 = 239 minutes is inside the four hours, so no dialog; 241 minutes is past
            // them, so the offer is back.
            remindedMinutesAgo(4 * 60 - 1);
            quiet(openHome());
            remindedMinutesAgo(4 * 60 + 1);
            openHome();
            assertEquals(ASK, shadowOf(asked()).getMessage().toString());
            asked().dismiss();

            server.setVersions("1.0", "0.9");
            // With the reminder gone, only the up-to-date versions can keep the dialog away.
            SAPreferences.getInstance().edit().remove(SAPreferences.PREF_REMINDME_VERSION_TIME).apply();
            quiet(openHome());
        } finally {
            server.setVersions("1.0", "1.0");
        }
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    private static void remindedMinutesAgo(long minutes) {
        String time = format().format(new Date(System.currentTimeMillis() - minutes * 60000));
        SAPreferences.getInstance().edit().putString(SAPreferences.PREF_REMINDME_VERSION_TIME, time).apply();
    }

    /** The update dialog on show, or null. */
    private static AlertDialog updateDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A ProgressDialog is also an AlertDialog and may be the latest one shown, so it is
        // skipped; a dismissed dialog counts as none.
        return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? dialog : null;
    }

    private static AlertDialog asked() throws Exception {
        waitUntil(() -> updateDialog() != null);
        return updateDialog();
    }

    /** Once the home screen has all its answers, no update dialog is shown. */
    private static void quiet(ShoppingActivity home) throws Exception {
        final RecyclerView arrivals = home.findViewById(R.id.newArrivalRecyclerview);
        final RecyclerView deals = home.findViewById(R.id.dealoftheDay);
        final RecyclerView popular = home.findViewById(R.id.popularItemRecyclerview);
        // All three lists get adapters once the home screen's requests are answered; settling
        // afterwards gives a late update dialog its chance to show before the check.
        waitUntil(() -> arrivals.getAdapter() != null && deals.getAdapter() != null && popular.getAdapter() != null);
        settle();
        assertNull(updateDialog());
    }
}
