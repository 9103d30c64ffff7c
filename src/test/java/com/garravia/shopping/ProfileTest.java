/*
 * Checks the profile screen and the change-password screen reached from it. The profile opens
 * read-only; the edit menu item enables its fields, the birth date comes from a date picker that
 * refuses future dates, and saving sends a code to the mobile number, which must be entered before
 * the changes reach SAPreferences. A wrong code leaves the stored profile as it was. The
 * change-password tests cover the form's own field rules, the server's check of the old password
 * and a login with the new one.
 */
package com.garravia.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.preferences.SAPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class ProfileTest extends ShopTestCase {

    /** Signed in through the drawer, then the profile from the drawer header's picture. */
    private static ProfileActivity openProfile(String[] customer) throws Exception {
        ShoppingActivity home = launch();
        // Signs in with the phone number (customer[1]) and password, not the email.
        AccountTest.signIn(home, customer[1], customer[2]);
        AccountTest.header(home, "Logout").findViewById(R.id.navHeaderProfileImage).performClick();
        return startNext();
    }

    private static void pickBirthDate(ProfileActivity profile, int year, int month, int day) {
        profile.findViewById(R.id.editBirthDate).performClick();
        // The click shows the picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based as in Calendar: (1990, 2, 7) is 7 March 1990, which the field
        // shows as 07-03-1990.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted, so the toast and the field's text are in place when
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChangePasswordActivity openChangePassword(String[] customer) throws Exception {
        openProfile(customer).findViewById(R.id.txtChangePassword).performClick();
        return startNext();
    }

    /**
     * Sets all three fields, then taps save; the field checks and any request to the server follow
     * from that click.
     */
    private static void fill(ChangePasswordActivity change, String old, String password, String confirm) {
        ((EditText) change.findViewById(R.id.changeOldPassword)).setText(old);
        ((EditText) change.findViewById(R.id.changeNewPassword)).setText(password);
        ((EditText) change.findViewById(R.id.changeConfirmNewPassword)).setText(confirm);
        change.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void profileIsReadOnlyUntilEditAndTheRightCodeStoresTheChanges() throws Exception {
        String[] customer = newCustomer();
        ProfileActivity profile = openProfile(customer);
        EditText first = profile.findViewById(R.id.editFirstName);
        EditText birth = profile.findViewById(R.id.editBirthDate);
        assertEquals("Ann", first.getText().toString());
        assertEquals(customer[0], ((EditText) profile.findViewById(R.id.editEmailid)).getText().toString());
        assertEquals(customer[1], ((EditText) profile.findViewById(R.id.editMobileNo)).getText().toString());
        assertFalse(first.isEnabled());

        shadowOf(profile).clickMenuItem(R.id.action_edit);
        assertTrue(first.isEnabled());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnSaveChanges).getVisibility());
        first.setText("Anna");
        // 1 January of next year is always in the future, so the picker must refuse it with a
        // toast and leave the field empty.
        pickBirthDate(profile, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        assertEquals("You can't select future date", lastToast());
        assertEquals("", birth.getText().toString());
        pickBirthDate(profile, 1990, 2, 7);
        assertEquals("07-03-1990", birth.getText().toString());

        profile.findViewById(R.id.btnSaveChanges).performClick();
        // Saving sends the code and puts the form back in view mode while it is awaited: the save
        // button is hidden, and the change-password link and edit item are shown again.
        AlertDialog dialog = AccountTest.codeDialog();
        assertEquals("We sent a verification code to " + customer[1], lastToast());
        assertEquals(View.GONE, profile.findViewById(R.id.btnSaveChanges).getVisibility());
        assertTrue(profile.findViewById(R.id.changePassword).isShown());
        assertTrue(((Toolbar) profile.findViewById(R.id.profileToolbar)).getMenu().findItem(R.id.action_edit).isVisible());
        // code() pulls the six-digit code from the last message the server sent to this phone.
        AccountTest.enterCode(dialog, code(server.outbox().lastTo(customer[1])));
        waitUntil(() -> "Your profile has been updated".equals(lastToast()));
        // The new name and birth date are stored only once the right code has been accepted.
        assertEquals("Anna", SAPreferences.getInstance().getString(AppConstant.PREF_FIRST_NAME));
        assertEquals("07-03-1990", SAPreferences.getInstance().getString(AppConstant.PREF_BIRTHDATE));
    }

    @Test
    public void profileChecksItsFieldsAndAWrongCodeLeavesTheStoredProfile() throws Exception {
        String[] customer = newCustomer();
        ProfileActivity profile = openProfile(customer);
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        EditText first = profile.findViewById(R.id.editFirstName);
        EditText last = profile.findViewById(R.id.editLastName);
        EditText mobile = profile.findViewById(R.id.editMobileNo);
        // Two empty names and a five-digit mobile number trip all three field checks in one save;
        // the fields stay enabled so they can be corrected.
        first.setText("");
        last.setText("");
        mobile.setText("98765");
        profile.findViewById(R.id.btnSaveChanges).performClick();
        assertEquals("Invalid First Name", AccountTest.error(first));
        assertEquals("Invalid Last Name", AccountTest.error(last));
        assertEquals("Invalid Mobile no.", AccountTest.error(mobile));
        assertTrue(first.isEnabled());

        first.setText("Zed");
        last.setText("Buyer");
        mobile.setText(customer[1]);
        profile.findViewById(R.id.btnSaveChanges).performClick();
        // Enters a code derived from the right one by AccountTest.wrong; the stored first name
        // must stay the one given at sign-up.
        AccountTest.enterCode(AccountTest.codeDialog(), AccountTest.wrong(code(server.outbox().lastTo(customer[1]))));
        waitUntil(() -> "Wrong verification code".equals(lastToast()));
        assertEquals("Ann", SAPreferences.getInstance().getString(AppConstant.PREF_FIRST_NAME));
    }

    @Test
    public void changePasswordFromTheProfileReplacesTheOldOne() throws Exception {
        String[] customer = newCustomer();
        final ChangePasswordActivity change = openChangePassword(customer);
        fill(change, customer[2], "newsecret1", "newsecret1");
        waitUntil(() -> change.isFinishing());
        assertEquals("Your password has been changed", lastToast());
        // Logging in by email through the API with the new password must return status 1.
        assertEquals(1, AccountTest.post("api/loginV1", "email_id", customer[0], "password", "newsecret1").get("status").getAsInt());
    }

    @Test
    public void changePasswordChecksTheFieldsTheServerChecksTheOldOneAndResetClears() throws Exception {
        String[] customer = newCustomer();
        ChangePasswordActivity change = openChangePassword(customer);
        EditText old = change.findViewById(R.id.changeOldPassword);
        EditText password = change.findViewById(R.id.changeNewPassword);
        EditText confirm = change.findViewById(R.id.changeConfirmNewPassword);
        // Old and new passwords equal and a different confirmation: the old field passes, the new
        // one is flagged as the same, and the confirmation as not matching.
        fill(change, customer[2], customer[2], "other123");
        assertNull(AccountTest.error(old));
        assertEquals("Old Password And New Password are same.", AccountTest.error(password));
        assertEquals("New Password And Confirm Password not match.", AccountTest.error(confirm));
        fill(change, "", "", "");
        assertEquals("Please Enter old password.", AccountTest.error(old));
        assertEquals("Please Enter confirm password.", AccountTest.error(confirm));
        // No local check failed into a request, so after the looper has run the latest toast is
        // still the sign-in greeting.
        settle();
        assertEquals("Welcome back, Ann", lastToast());

        // A wrong old password passes the local checks and is rejected only by the server, so the
        // screen stays open.
        fill(change, "not-" + customer[2], "newsecret1", "newsecret1");
        waitUntil(() -> "The old password is wrong".equals(lastToast()));
        assertFalse(change.isFinishing());
        change.findViewById(R.id.btnReset).performClick();
        // The joined texts are empty only if the reset cleared all three fields.
        assertEquals("", old.getText().toString() + password.getText() + confirm.getText());
    }
}
