/*
 * Robolectric tests of the delivery, address, promo code and payment screens. They run with a tall
 * screen so that each list is laid out whole, and with PostingWebView so the payment screen's form
 * post is captured. Each test fills the cart, signs in a new customer and may store an address
 * straight on the server. It then opens the delivery screen from the cart's Continue. pay()
 * replays the captured post with OkHttp and hands the redirect target to the web view client as
 * the finished page, then the outcome screen is checked.
 */
package com.garravia.shopping;

import static com.garravia.shopping.AccountTest.post;
import static com.garravia.shopping.CartTest.after;
import static com.garravia.shopping.CartTest.cart;
import static com.garravia.shopping.CartTest.fill;
import static com.garravia.shopping.CartTest.line;
import static com.garravia.shopping.CartTest.qty;
import static com.garravia.shopping.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.preferences.SAPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A tall screen, so that each list is laid out whole. */
@Config(qualifiers = "h1500dp", shadows = CheckoutTest.PostingWebView.class)
public class CheckoutTest extends ShopTestCase {

    /** Robolectric's WebView keeps no record of postUrl: this one keeps what was posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Set by postUrl and read by pay(); null until the payment screen posts.
         */
        String url;
        byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Only records the call and loads nothing, so pay() must replay the post itself.
            this.url = url;
            this.body = postData;
        }
    }

    @Test
    public void deliveryShowsTheAddressAndPromoCodesChangeTheTotals() throws Exception {
        // Two units of product 7, the Silicone Phone Case.
        fill("7", 2);
        ShoppingActivity home = launch();
        String[] customer = newCustomer();
        AccountTest.signIn(home, customer[0], customer[2]);
        DeliveryActivity delivery = openDelivery(home);
        // Without an address the name block stays hidden.
        assertEquals(View.GONE, delivery.findViewById(R.id.nameLayout).getVisibility());
        click(screen(delivery), "Place order");
        assertEquals("please select address first.", lastToast());
        settle();
        // Place order without an address gives only a toast, so no payment options appear.
        assertNull(delivery.findViewById(R.id.paymentOption));

        delivery.onBackPressed();
        address("Home", "1"); // as saved meanwhile from the drawer's addresses
        final DeliveryActivity again = openDelivery(home);
        waitUntil(() -> texts(screen(again)).contains("Ann Home"));
        assertTrue(texts(screen(again)).contains("Silicone Phone Case"));
        assertEquals("Quantity: 2", text(screen(again), R.id.txtDeliveryProductQty));
        assertEquals(" R 65.00", after(screen(again), "Delivery"));
        assertEquals(" R 417.45", after(screen(again), "Total"));
        // The delivery list must show a single Total after every row is rebound.
        assertEquals(1, CartTest.totalsAfterRebind((RecyclerView) again.findViewById(R.id.deliveryRecyclerView)));

        Dialog dialog = promoDialog(again);
        // Apply with an empty code keeps the dialog open with the promocode_error message.
        click(dialog.getWindow().getDecorView(), "Apply");
        assertTrue(dialog.isShowing());
        assertEquals(again.getString(R.string.promocode_error), text(dialog.getWindow().getDecorView(), R.id.txtError));
        // An unknown code closes the dialog, then a toast reports it as not valid and the add
        // layout stays.
        applyPromo(again, "NOPE");
        waitUntil(() -> "Promo code NOPE is not valid".equals(lastToast()));
        assertTrue(again.findViewById(R.id.promocodeAddLayout).isShown());

        applyPromo(again, "SAVE10");
        // SAVE10 swaps in the remove layout and lowers the total; its discount shows as a line of
        // its own.
        waitUntil(() -> again.findViewById(R.id.promocodeRemoveLayout).isShown() && " R 383.18".equals(after(screen(again), "Total")));
        assertEquals("SAVE10", text(screen(again), R.id.txtSuccessDesc));
        assertEquals("- R 29.80", after(screen(again), "Promo code SAVE10"));
        // Remove restores the add layout, the line goes away and the total is back to 417.45.
        click(screen(again), "Remove");
        waitUntil(() -> again.findViewById(R.id.promocodeAddLayout).isShown() && " R 417.45".equals(after(screen(again), "Total")));
        assertFalse(texts(screen(again)).contains("Promo code SAVE10"));
    }

    @Test
    public void aPickedAddressBecomesTheDefaultAndNewOnesAreAddedOnTheWay() throws Exception {
        DeliveryActivity delivery = deliveryToHome();
        // Add/Change finishes the delivery screen and starts the address list.
        click(screen(delivery), "Add/Change");
        assertTrue(delivery.isFinishing());
        AddressActivity list = startNext();
        waitUntil(() -> texts(screen(list)).contains("Ann Home & Garden"));

        click(screen(list), "Add new address");
        AddProfileAddressActivity form = startNext();
        int[] fields = {R.id.addAddressETFirstName, R.id.addAddressETLastName, R.id.addAddressETComplexBuild,
                R.id.addAddressETStreetAddress, R.id.addAddressETSuburb, R.id.addAddressETCity, R.id.addAddressETPostCode,
                R.id.addAddressETMobileNo};
        String[] values = {"Ann", "Office", "Unit 4", "1 Long Street", "Gardens", "Cape Town", "8001", "0219876543"};
        // Fields and values are paired by index.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.radioBusiness).performClick();
        click(screen(form), "Save");
        // Saving finishes the form and starts the address list again, now with the new address.
        waitUntil(form::isFinishing);
        final AddressActivity back = startNext();
        final RecyclerView rows = back.findViewById(R.id.recyclerView_cat_Address);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Ann Office", text(rows, 1, R.id.tvName));
        // Continue stays hidden until an address is picked.
        assertFalse(back.findViewById(R.id.btnCartContinue).isShown());

        // Picking row 1 and pressing Continue reopens delivery with that address in place of the
        // former default.
        line(rows, 1).performClick();
        click(screen(back), "Continue");
        waitUntil(back::isFinishing);
        final DeliveryActivity chosen = startNext();
        waitUntil(() -> texts(screen(chosen)).contains("Ann Office"));
        assertFalse(texts(screen(chosen)).contains("Ann Home & Garden"));
    }

    @Test
    public void paymentPostsTheOrderAndShowsTheOutcome() throws Exception {
        DeliveryActivity placed = deliveryToHome();
        click(screen(placed), "Place order");
        waitUntil(() -> placed.findViewById(R.id.paymentOption) != null);
        final DeliveryActivity delivery = recreate(placed); // the payment methods screen is rotated
        waitUntil(() -> delivery.findViewById(R.id.paymentOption) != null
                && ((RecyclerView) delivery.findViewById(R.id.paymentOption)).findViewHolderForAdapterPosition(1) != null);
        RecyclerView methods = delivery.findViewById(R.id.paymentOption);
        assertEquals("Credit or debit card", text(methods, 1, R.id.txtPayment));
        // Two payment methods: position 1 is the card, position 0 is used later for the
        // awaiting-deposit order.
        assertEquals(2, methods.getAdapter().getItemCount());

        // The card payment ends declined, so the cart keeps its line for product 4.
        line(methods, 1).performClick();
        PaymentGatewayActivity declined = pay();
        assertEquals("Payment failed", text(screen(declined), R.id.txtMessage));
        assertColour(declined, R.color.order_failed);
        assertEquals(1, qty("4"));
        declined.onBackPressed();
        // Back on the outcome screen asks for confirmation; the positive button finishes it and
        // starts the home activity.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to cancel the transaction ?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(declined::isFinishing);
        assertEquals(ShoppingActivity.class.getName(), nextStarted());

        // The methods list belongs to the delivery screen, so it can still be clicked after the
        // gateway finishes.
        line(methods, 0).performClick();
        PaymentGatewayActivity pending = pay();
        assertEquals("Order placed, awaiting bank deposit", text(screen(pending), R.id.txtMessage));
        assertColour(pending, R.color.order_panding);
        // An order awaiting deposit empties the saved cart.
        assertEquals(0, AddToCartHandler.getCart().getCartItemCount());
        click(screen(pending), "Home");
        assertEquals(ShoppingActivity.class.getName(), nextStarted());
    }

    // ---- helpers, shared with OrdersTest

    /** Saves an address for the signed-in customer straight on the server. */
    static void address(String lastName, String isDefault) throws Exception {
        // Posted as key and value pairs for the signed-in customer; the delivery tests pass "1" as
        // is_default for the address they expect to be chosen.
        post("api/add_addressV1", "customer_id", SAPreferences.getInstance().getCustomerId(), "first_name", "Ann",
                "last_name", lastName, "phone", "0211234567", "type", "0", "is_default", isDefault, "building", "12 Oak Court",
                "street", "5 Main Road", "suburb", "Rondebosch", "city", "Cape Town", "postal_code", "7700");
    }

    /** A signed-in customer with one phone in the cart and a default address "Home & Garden": the delivery screen. */
    private static DeliveryActivity deliveryToHome() throws Exception {
        // One unit of product 4, the Classic 105 Feature Phone.
        fill("4", 1);
        ShoppingActivity home = launch();
        String[] customer = newCustomer();
        AccountTest.signIn(home, customer[0], customer[2]);
        address("Home & Garden", "1");
        final DeliveryActivity delivery = openDelivery(home);
        waitUntil(() -> texts(screen(delivery)).contains("Ann Home & Garden"));
        return delivery;
    }

    /** The cart icon, then Continue: the delivery screen with its lines. */
    private static DeliveryActivity openDelivery(final ShoppingActivity home) throws Exception {
        home.findViewById(R.id.cartItemLayout).performClick();
        // Continue shows only once the cart has loaded its lines.
        waitUntil(() -> cart(home) != null && cart(home).getView() != null
                && cart(home).getView().findViewById(R.id.btnContinue).isShown());
        click(cart(home).getView(), "Continue");
        final DeliveryActivity delivery = startNext();
        // The delivery screen is ready once its Continue and its Total both show.
        waitUntil(() -> delivery.findViewById(R.id.btnContinue).isShown() && after(screen(delivery), "Total") != null);
        return delivery;
    }

    private static Dialog promoDialog(DeliveryActivity delivery) {
        click(screen(delivery), "Apply promo code");
        // The latest dialog is the one the click just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void applyPromo(DeliveryActivity delivery, String code) {
        Dialog dialog = promoDialog(delivery);
        ((EditText) dialog.findViewById(R.id.txtPromo)).setText(code);
        click(dialog.getWindow().getDecorView(), "Apply");
        // Apply closes the dialog for any code that is not empty, valid or not.
        assertFalse(dialog.isShowing());
    }

    /** Does the web view's part: posts what the screen posted, follows to the final page, and tells the screen. */
    private static PaymentGatewayActivity pay() throws Exception {
        final PaymentGatewayActivity gateway = startNext();
        WebView web = gateway.findViewById(R.id.webFormParam);
        // Shadow.extract returns the PostingWebView registered in @Config, with the URL and body
        // it recorded.
        PostingWebView posted = Shadow.extract(web);
        // The page the server redirects to is reported as finished, as a browser would after
        // following the redirect.
        posted.getWebViewClient().onPageFinished(web, redirect(posted.url, posted.body));
        waitUntil(() -> gateway.findViewById(R.id.webviewMsg).isShown());
        return gateway;
    }

    /** Posts a payment form straight to the payment page; answers where it redirects. */
    static String pay(String body) throws Exception {
        // Posts a form body straight to the payment page without going through a screen.
        return redirect(server.url() + "mobile_api/PaymentProcess?", body.getBytes());
    }

    private static String redirect(String url, byte[] form) throws Exception {
        // Redirects are not followed, so the 3xx response's Location header is returned; null when
        // the response has none.
        return new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form)).build())
                .execute().header("Location");
    }

    private static void assertColour(PaymentGatewayActivity gateway, int colour) {
        // Compares the message's current text colour with the colour resource resolved for this
        // activity.
        assertEquals(ContextCompat.getColor(gateway, colour), ((TextView) gateway.findViewById(R.id.txtMessage)).getCurrentTextColor());
    }

    private static String nextStarted() {
        // getNextStartedActivity takes the recorded intent off the queue, so each call reads the
        // next one; it throws when none was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

}
