/*
 * Drives the sign-up screen through Robolectric, reaching SignupActivity from home through sign-in
 * in every test. One test grants SMS permission and checks that the code the test server texts,
 * turned into a real SMS broadcast by deliverSms, fills the code dialog and signs the new customer
 * in. The others cover per-field errors, an email already in use, a wrong code, and the
 * app-settings round trip after SMS permission is refused for good.
 */
package com.garravia.shopping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.garravia.shopping.activity.SigninActivity;
import com.garravia.shopping.activity.SignupActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.preferences.SAPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

public class SignupTest extends ShopTestCase {

    private static final String[] SMS = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};
    /**
     * Form fields in on-screen order; fill and errors index by this array, so the expected arrays
     * below list first name, last name, email, mobile, password and confirmation.
     */
    private static final int[] FIELDS = {R.id.signupTxtFirstName, R.id.signupTxtLastName, R.id.signupTxtEmail,
            R.id.signupTxtMobile, R.id.signupTxtPassword, R.id.signupTxtConfirmPassword};

    /** Delivers the text as Android delivers an SMS: a GSM SMS-DELIVER PDU (7-bit) in SMS_RECEIVED. */
    private static void deliverSms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC, SMS-DELIVER, sender "12345", PID 0, DCS 0, time stamp 24-01-01 00:00:00, length
        for (int b : new int[]{0, 4, 5, 0x81, 0x21, 0x43, 0xF5, 0, 0, 0x42, 0x10, 0x10, 0, 0, 0, 0, text.length()}) {
            pdu.write(b);
        }
        // One septet per char, rounded up to whole bytes: ten chars need 70 bits, so (70 + 7) / 8
        // = 9 bytes.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            // Each char is packed as its own code, which equals its GSM 7-bit value for letters,
            // digits and space but not for every ASCII sign. The compound |= narrows to a byte, so
            // only the bits that fit at this offset stay: at offset 7 (i = 1) only the char's
            // lowest bit lands in byte 0.
            packed[bit / 8] |= text.charAt(i) << bit % 8;
            // Offsets 0 and 1 leave room for all seven bits; from offset 2 the top bits spill into
            // the next byte, e.g. at offset 7 the other six go to byte 1 as char >> 1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= text.charAt(i) >> 8 - bit % 8;
            }
        }
        pdu.write(packed, 0, packed.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // SMS_RECEIVED carries each PDU as a byte[] in "pdus" and its encoding in "format", where
        // 3gpp marks a GSM PDU.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        app().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fill(Activity signup, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) signup.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    private static String[] errors(Activity signup) {
        String[] errors = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            errors[i] = AccountTest.error((EditText) signup.findViewById(FIELDS[i]));
        }
        return errors;
    }

    private static String newPhone() {
        // Always ten digits: the remainder lies between -999999998 and 999999998, so the number
        // stays within 5000000002 to 6999999998. For example, nanoTime 123456789012 leaves
        // 456789135, giving 6456789135.
        return String.valueOf(6000000000L + System.nanoTime() % 999999999L);
    }

    @Test
    public void signUpAsksForTheSmsPermissionAndTheSmsCodeSignsTheNewCustomerIn() throws Exception {
        ShoppingActivity home = launch();
        SigninActivity signin = AccountTest.openSignin(home);
        signin.findViewById(R.id.signinBtnSignup).performClick();
        final SignupActivity signup = startNext();
        ShadowActivity.PermissionsRequest asked = shadowOf(signup).getLastRequestedPermission();
        assertArrayEquals(SMS, asked.requestedPermissions);
        // Robolectric never answers a permission request by itself, so the test grants both
        // permissions in the shadow app. It then hands the result back by hand, with 0
        // (PERMISSION_GRANTED) for each.
        shadowOf((Application) app()).grantPermissions(SMS);
        signup.onRequestPermissionsResult(asked.requestCode, SMS, new int[]{0, 0});

        String email = "nia" + System.nanoTime() + "@example.com";
        String phone = newPhone();
        fill(signup, "Nia", "Okafor", email, phone, "secret123", "secret123");
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        AlertDialog dialog = AccountTest.codeDialog();
        // The code is read from the text sent to this phone before that same text arrives as an
        // SMS, so the assertion below shows the app copied the code from the SMS into the dialog.
        String code = code(server.outbox().lastTo(phone));
        deliverSms(server.outbox().lastTo(phone));
        assertEquals(code, ((EditText) dialog.findViewById(R.id.txtOTP)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> signup.isFinishing());

        assertTrue(SAPreferences.getInstance().isUserLogin());
        assertEquals(email, SAPreferences.getInstance().getString(AppConstant.PREF_EMAIL_ID));
        // Robolectric does not pass a finished activity's result to the one that started it;
        // receiveResult hands the sign-up result to sign-in, which must then finish too.
        shadowOf(signin).receiveResult(signup.getIntent(), shadowOf(signup).getResultCode(), shadowOf(signup).getResultIntent());
        assertTrue(signin.isFinishing());
        assertTrue(texts(AccountTest.header(home, "Logout")).contains("Nia Okafor"));
    }

    @Test
    public void signUpChecksEveryFieldAndRefusesAUsedEmailAndAWrongCode() throws Exception {
        String[] known = newCustomer();
        AccountTest.openSignin(launch()).findViewById(R.id.signinBtnSignup).performClick();
        final SignupActivity signup = startNext();
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        assertArrayEquals(new String[]{"Please enter your first name", "Please enter your last name", "Please enter a valid email address",
                "Please enter a valid 10-digit mobile number", "Password must be at least 8 characters",
                "Passwords must match and have at least 8 characters"}, errors(signup));
        // The names pass and "nia@" has no domain. The mobile has nine digits, and "secret12" has
        // the 8 characters a password needs, but "secret13" does not match it.
        fill(signup, "Nia", "Okafor", "nia@", "987654321", "secret12", "secret13");
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        assertArrayEquals(new String[]{null, null, "Please enter a valid email address", "Please enter a valid 10-digit mobile number",
                null, "Passwords must match and have at least 8 characters"}, errors(signup));
        settle();
        assertNull(lastToast());

        String phone = newPhone();
        fill(signup, "Nia", "Okafor", known[0], phone, "secret123", "secret123");
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        waitUntil(() -> "This email address is already registered".equals(lastToast()));
        // new String[6] is all nulls: a form that passes the checks clears every field error, and
        // the refusal comes only as a toast.
        assertArrayEquals(new String[6], errors(signup));

        fill(signup, "Nia", "Okafor", "nia" + System.nanoTime() + "@example.com", phone, "secret123", "secret123");
        signup.findViewById(R.id.SignupBtnSignup).performClick();
        AccountTest.enterCode(AccountTest.codeDialog(), AccountTest.wrong(code(server.outbox().lastTo(phone))));
        waitUntil(() -> "Wrong verification code".equals(lastToast()));
        assertFalse(signup.isFinishing());
        assertFalse(SAPreferences.getInstance().isUserLogin());
    }

    @Test
    public void smsPermissionRefusedForGoodOffersTheAppSettingsAndTheReturnSaysIfItIsGranted() throws Exception {
        AccountTest.openSignin(launch()).findViewById(R.id.signinBtnSignup).performClick();
        SignupActivity signup = startNext();
        shadowOf((Application) app()).denyPermissions(SMS);
        // Denied with no rationale wanted is how a permission refused for good shows, which makes
        // the app offer the app settings.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(SMS[0], false);
        signup.onRequestPermissionsResult(shadowOf(signup).getLastRequestedPermission().requestCode, SMS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(signup).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(16061, settings.requestCode);
        shadowOf(signup).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Returned from app settings. SMS permission granted: No", lastToast());

        shadowOf((Application) app()).grantPermissions(SMS);
        // Both returns carry RESULT_CANCELED, so Yes comes from the permission being checked again
        // on return, not from the result code.
        signup.onActivityResult(16061, Activity.RESULT_CANCELED, null);
        assertEquals("Returned from app settings. SMS permission granted: Yes", lastToast());
    }
}
