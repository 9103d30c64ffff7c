/*
 * Checks the signed-in customer's order history: the list of orders with coloured statuses and
 * pull-to-refresh, the detail screen of one order, and the message for a customer with no orders.
 * Orders are placed straight on the server through CheckoutTest.pay, not through the checkout
 * screens, and the list is then opened from the drawer header. The tall-screen qualifier lets
 * every row be laid out, so a view holder exists for each position read.
 */
package com.garravia.shopping;

import static com.garravia.shopping.CartTest.after;
import static com.garravia.shopping.CartTest.line;
import static com.garravia.shopping.CartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garravia.shopping.fragments.OrderDetailActivity;
import com.garravia.shopping.preferences.SAPreferences;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A tall screen, so that each list is laid out whole. */
@Config(qualifiers = "h1500dp")
public class OrdersTest extends ShopTestCase {

    @Test
    public void myOrdersShowTheStatusInColourAndPullToRefresh() throws Exception {
        ShoppingActivity home = launch();
        String[] customer = newCustomer();
        // newCustomer returns email, phone and password, so this signs in by email.
        AccountTest.signIn(home, customer[0], customer[2]);
        // As the rows below show, method 1 is a bank deposit and method 2 a card payment; row 0
        // holds the card order placed last.
        order("1");
        order("2");
        final MyOrdersActivity orders = openOrders(home);
        final RecyclerView rows = orders.findViewById(R.id.myOrder_recyclerview);
        // Waiting for position 1 ensures both rows are bound before either is read.
        waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Payment failed", text(rows, 0, R.id.txtStatus));
        assertEquals(colour(R.color.order_failed), colourOf(line(rows, 0).findViewById(R.id.txtStatus)));
        assertEquals("Credit or debit card", text(rows, 0, R.id.txtPayment));
        assertEquals("Awaiting bank deposit", text(rows, 1, R.id.txtStatus));
        assertEquals(colour(R.color.order_panding), colourOf(line(rows, 1).findViewById(R.id.txtStatus)));
        // The amount matches the total the detail screen shows for two phones at R 698.00 with no
        // delivery charge.
        assertEquals("802.70", text(rows, 1, R.id.txtAmount));
        assertEquals("2", text(rows, 1, R.id.txtItems));

        // This third order exists only on the server, so the list shows it only after the refresh;
        // the wait needs both three rows and the spinner stopped.
        order("1");
        SwipeRefreshLayout swipe = orders.findViewById(R.id.swipeToRefresh);
        pull(swipe);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3 && !swipe.isRefreshing());
    }

    @Test
    public void anOrderOpensWithItsAddressLinesExtrasPaymentAndStatus() throws Exception {
        ShoppingActivity home = launch();
        String[] customer = newCustomer();
        AccountTest.signIn(home, customer[0], customer[2]);
        order("1");
        final RecyclerView rows = openOrders(home).findViewById(R.id.myOrder_recyclerview);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        String id = text(rows, 0, R.id.txtOrderId);
        // The order id is read first so the detail screen's header can be matched against it.
        line(rows, 0).performClick();
        final OrderDetailActivity detail = startNext();
        waitUntil(() -> after(screen(detail), "Total") != null);
        assertEquals("Order Id :" + id, text(screen(detail), R.id.txtOrderId));
        assertEquals("Ann Home", text(screen(detail), R.id.txtName));
        // The address puts complex and street on one line, then suburb, city and pincode after a
        // line break, all taken from the address sent in order().
        assertEquals("12 Oak Court 5 Main Road \nRondebosch Cape Town 7700", text(screen(detail), R.id.txtAddress));
        assertEquals("Classic 105 Feature Phone", text(screen(detail), R.id.txtProductName));
        assertEquals("Quantity : 2", text(screen(detail), R.id.txtProductQty));
        assertEquals("R 698.00", text(screen(detail), R.id.txtProductPrice));
        assertEquals("R 0.00", after(screen(detail), "Delivery"));
        assertEquals("R 802.70", after(screen(detail), "Total"));
        assertEquals(1, CartTest.totalsAfterRebind((RecyclerView) detail.findViewById(R.id.orderDetailRecyclerview)));
        assertEquals("Bank deposit", text(screen(detail), R.id.txtPayment));
        assertEquals("Awaiting bank deposit", text(screen(detail), R.id.txtStatus));
        assertEquals(colour(R.color.order_panding), colourOf(detail.findViewById(R.id.txtStatus)));
    }

    @Test
    public void aCustomerWithoutOrdersIsToldSo() throws Exception {
        ShoppingActivity home = launch();
        String[] customer = newCustomer();
        AccountTest.signIn(home, customer[0], customer[2]);
        MyOrdersActivity none = openOrders(home);
        waitUntil(() -> "You have no orders yet".equals(lastToast()));
        // With no orders no adapter is set, so the toast is the only thing the customer sees.
        assertNull(((RecyclerView) none.findViewById(R.id.myOrder_recyclerview)).getAdapter());

    }

    /** Places an order of two phones for the signed-in customer, paid with the given method, straight on the server. */
    private static void order(String method) throws Exception {
        // Orders two units of product 4 for the stored customer id, so a customer must be signed
        // in first; mobile=true is sent as the app's own requests would.
        CheckoutTest.pay("order=[{\"id\":\"4\",\"qty\":2}]&address={\"first_name\":\"Ann\",\"last_name\":\"Home\","
                + "\"complex\":\"12 Oak Court\",\"street_address\":\"5 Main Road\",\"suburb\":\"Rondebosch\","
                + "\"city\":\"Cape Town\",\"pincode\":\"7700\",\"phone\":\"0211234567\"}&mobile=true&payment_method_id="
                + method + "&user_id=" + SAPreferences.getInstance().getCustomerId());
    }

    /** Drawer, then "My orders" in its header. */
    private static MyOrdersActivity openOrders(ShoppingActivity home) throws Exception {
        // Precondition: a customer is signed in, since the header is looked up with the "Logout"
        // text.
        AccountTest.header(home, "Logout").findViewById(R.id.navHeaderLLorders).performClick();
        return startNext();
    }

    /**
     * What the layout does when a pull is let go: it shows the spinner and tells its listener. (Under
     * Robolectric its spinner animation never ends, so a dragged finger would not reach the listener.)
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private listener field of SwipeRefreshLayout by reflection; if the library
        // renames the field, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, so a later wait for isRefreshing to become false proves
        // the screen stopped it after reloading.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static int colour(int id) {
        // Resolves the colour resource to its ARGB value, so it can be compared with a TextView's
        // current text colour.
        return ContextCompat.getColor(app(), id);
    }

    private static int colourOf(View view) {
        return ((TextView) view).getCurrentTextColor();
    }
}
