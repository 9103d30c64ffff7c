/*
 * Drives the sign-in, forgot-password and log-out screens through their views and checks the
 * stored preferences, the Toasts and the test server's outbox. The static helpers are chained by
 * the other tests: header opens the drawer, openSignin and signIn use its Login row, and post
 * talks to the server directly. Each test starts from newCustomer, whose array the assertions use
 * as [0] email, [1] contact number and [2] password.
 */
package com.garravia.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garravia.shopping.activity.SigninActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.preferences.SAPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Sign in, forgot password and log out; the static helpers serve the other account tests. */
public class AccountTest extends ShopTestCase {

    /** Opens the drawer and gives its header once it shows the text. */
    static View header(ShoppingActivity home, final String text) throws Exception {
        // The drawer's first adapter row is the header. Its Login or Logout text shows which state
        // the screen is in.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Nothing is drawn here, so the drawer's slide would never run: it closes and opens at once.
        drawer.closeDrawer(GravityCompat.START, false);
        // The close-then-open pair forces the drawer open even if it was already open.
        drawer.openDrawer(GravityCompat.START, false);
        final RecyclerView nav = home.findViewById(R.id.navigationRecyclerview);
        // Waits for the header row to be laid out and to show the expected text, so the call
        // returns only after the signed-in or signed-out state has reached the header.
        waitUntil(() -> nav.findViewHolderForAdapterPosition(0) != null
                && texts(nav.findViewHolderForAdapterPosition(0).itemView).contains(text));
        return nav.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * The showLogin view sits in the header shown while signed out. startNext returns the activity
     * the click launched.
     */
    static SigninActivity openSignin(ShoppingActivity home) throws Exception {
        header(home, "Login").findViewById(R.id.showLogin).performClick();
        return startNext();
    }

    /** Signs in through the drawer's Login and the sign-in screen. */
    static void signIn(ShoppingActivity home, String user, String password) throws Exception {
        // The user argument may be an email or a contact number. The tests pass both customer[0]
        // and customer[1].
        final SigninActivity signin = openSignin(home);
        ((EditText) signin.findViewById(R.id.signinEmailId)).setText(user);
        ((EditText) signin.findViewById(R.id.signinPassword)).setText(password);
        signin.findViewById(R.id.signinBtnSignin).performClick();
        // A successful sign-in finishes the sign-in screen, so waiting for isFinishing waits for
        // the server's answer. A refused login would never finish the screen and the wait would
        // not succeed.
        waitUntil(() -> signin.isFinishing());
    }

    /** The code dialog, once the server has asked for a code. */
    static AlertDialog codeDialog() throws Exception {
        // Checks for txtOTP as well, so that some other dialog showing at the time is not taken
        // for the code dialog.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtOTP) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void enterCode(AlertDialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.txtOTP)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String wrong(String code) {
        // Returns a six-digit code one above the given one, wrapping at a million. For example,
        // "123456" gives "123457", and "999999" gives (999999 + 1) % 1000000 = 0, which is
        // formatted as "000000". The result always differs from a six-digit input.
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    /** Calls the shop server directly, for what the app gives no way to do. */
    static JsonObject post(String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields come in name and value pairs. For example, ("customer_id", "17") adds
        // customer_id=17. An odd count throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // try-with-resources closes the OkHttp response once its body has been read.
        try (okhttp3.Response answer = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                .post(form.build()).build()).execute()) {
            // The answer must be a JSON object. An array or an empty body makes the parse or
            // getAsJsonObject throw.
            return new JsonParser().parse(answer.body().string()).getAsJsonObject();
        }
    }

    static String error(EditText field) {
        // Returns null when the field shows no error, so assertNull can check that a field passed
        // validation.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void signInFromTheDrawerStoresTheProfileAndTheHeaderShowsTheCustomer() throws Exception {
        String[] customer = newCustomer();
        ShoppingActivity home = launch();
        signIn(home, customer[0], customer[2]);

        // The header texts are read only after it shows Logout, which means the signed-in header
        // has replaced the Login one. "Ann Buyer" is the name newCustomer registers.
        assertTrue(SAPreferences.getInstance().isUserLogin());
        assertEquals(customer[1], SAPreferences.getInstance().getString(AppConstant.PREF_CONTACT_NO));
        assertFalse(SAPreferences.getInstance().getCustomerId().isEmpty());
        String header = texts(header(home, "Logout")).toString();
        assertTrue(header.contains("Ann Buyer"));
        assertTrue(header.contains(customer[0]));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswerForUnknownAndKnownAccounts() throws Exception {
        String[] customer = newCustomer();
        openSignin(launch()).findViewById(R.id.signinBtnForgotPwd).performClick();
        final ForgotPasswordActivity forgot = startNext();
        EditText user = forgot.findViewById(R.id.forgotPwdEmail);
        View send = forgot.findViewById(R.id.btnforgotPwdSubmit);

        // nanoTime makes an address that no account has, so the first request always gets the
        // refusal.
        final String nobody = "nobody" + System.nanoTime() + "@example.com";
        user.setText(nobody);
        send.performClick();
        waitUntil(() -> ("No account found for " + nobody).equals(lastToast()));
        // After the refusal the screen stays open. Only the known account, at 820, closes it.
        assertFalse(forgot.isFinishing());

        user.setText(customer[1]);
        send.performClick();
        waitUntil(() -> forgot.isFinishing());
        assertEquals("We sent a temporary password to " + customer[1], lastToast());
        // The temporary password goes to the contact number, and the server's outbox records the
        // message sent to it.
        assertTrue(server.outbox().lastTo(customer[1]).startsWith("Your temporary password is"));
    }

    @Test
    public void logOutAsksThenClearsTheProfileAndTheHeaderOffersLoginAgain() throws Exception {
        String[] customer = newCustomer();
        ShoppingActivity home = launch();
        // Signs in with the contact number instead of the email, so the two tests cover both ways
        // in.
        signIn(home, customer[1], customer[2]);

        header(home, "Logout").findViewById(R.id.navHeaderLLlogout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to Logout from application ?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm button's work is posted, so the main looper is idled before the preferences
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SAPreferences.getInstance().isUserLogin());
        // The cleared values read back as empty strings, not null.
        assertEquals("", SAPreferences.getInstance().getCustomerId());
        assertEquals("", SAPreferences.getInstance().getString(AppConstant.PREF_EMAIL_ID));
        assertTrue(texts(header(home, "Login")).contains("Sign in or create an account"));
    }

    @Test
    public void signInAndForgotPasswordCheckTheirFieldsAndAWrongPasswordIsRefused() throws Exception {
        String[] customer = newCustomer();
        final SigninActivity signin = openSignin(launch());
        EditText user = signin.findViewById(R.id.signinEmailId);
        EditText password = signin.findViewById(R.id.signinPassword);
        View submit = signin.findViewById(R.id.signinBtnSignin);

        // With both fields empty, both errors appear on a single click.
        submit.performClick();
        assertEquals("Please enter your email or mobile number", error(user));
        assertEquals("Please enter your password", error(password));
        // "ann@example" contains @, so it is judged as an email. "98765", at 859, is all digits,
        // so it is judged as a mobile number and needs 10 digits.
        user.setText("ann@example");
        submit.performClick();
        assertEquals("Please enter a valid email address", error(user));
        user.setText("98765");
        password.setText("secret123");
        submit.performClick();
        assertEquals("Please enter a valid 10-digit mobile number", error(user));
        assertNull(error(password));
        // settle lets any request finish. No Toast means that no invalid form reached the server.
        settle();
        assertNull(lastToast());

        user.setText(customer[1]);
        password.setText("not-" + customer[2]);
        submit.performClick();
        // A well-formed login with the wrong password reaches the server, and only the server's
        // Toast tells of it. The field itself shows no error.
        waitUntil(() -> "Wrong email, phone number or password".equals(lastToast()));
        assertNull(error(user));
        assertFalse(signin.isFinishing());
        assertFalse(SAPreferences.getInstance().isUserLogin());

        signin.findViewById(R.id.signinBtnForgotPwd).performClick();
        ForgotPasswordActivity forgot = startNext();
        EditText forgotUser = forgot.findViewById(R.id.forgotPwdEmail);
        View send = forgot.findViewById(R.id.btnforgotPwdSubmit);
        send.performClick();
        // An empty field gets the phone message and "ann@" gets the email message, so this screen
        // words its errors differently from sign-in.
        assertEquals("Please Enter Valid Phone No.", error(forgotUser));
        forgotUser.setText("ann@");
        send.performClick();
        assertEquals("Please Enter Valid Email Id.", error(forgotUser));
        settle();
        // The last Toast is still the one from the wrong password, which shows that neither
        // invalid forgot-password form sent a request.
        assertEquals("Wrong email, phone number or password", lastToast());
        assertFalse(forgot.isFinishing());
    }
}
