/*
 * Robolectric tests of the cart and helpers for the checkout tests. fill writes a saved cart
 * through AddToCartHandler before launch, and qty reads quantities back from it, so every test can
 * check what was stored, not only what the screen shows. The tests add products from the product
 * screen up to the stock limit, then change quantities with each line's number picker. Along the
 * way they check the delivery charge and total, the error lines that stop Continue, and the
 * empty-cart view. The row helpers read views from laid-out list rows and assume the caller has
 * waited for those rows.
 */
package com.garravia.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.custom.NumberPicker.NumberPicker;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.model.request.CartItemMap;
import com.garravia.shopping.model.request.CartItemV2;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


public class CartTest extends ShopTestCase {

    @Test
    public void addToCartAndBuyNowFillTheCartUntilTheStockRunsOut() throws Exception {
        final ShoppingActivity home = launch();
        final RecyclerView arrivals = home.findViewById(R.id.newArrivalRecyclerview);
        // The first new arrival is product 3, the Nova X5 Pro.
        waitUntil(() -> arrivals.findViewHolderForAdapterPosition(0) != null);
        arrivals.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.product_image).performClick();
        waitUntil(() -> texts(top(home)).contains("Nova X5 Pro Smartphone 256GB"));

        click(top(home), "Add to cart");
        // One add stores quantity 1 for product 3 and shows one line on the badge.
        waitUntil(() -> qty("3") == 1);
        assertEquals("Nova X5 Pro Smartphone 256GB is in your cart", lastToast());
        assertEquals("1", ((TextView) top(home).findViewById(R.id.action_cart_badge)).getText().toString());

        // Buy now adds one more unit, giving quantity 2, and opens the cart fragment.
        click(top(home), "Buy now");
        waitUntil(() -> cart(home) != null && cart(home).isVisible());
        final RecyclerView lines = cart(home).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> lines.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Nova X5 Pro Smartphone 256GB", text(lines, 0, R.id.txtCartProductName));
        assertEquals("2", value(lines, 0));
        assertEquals(2, qty("3"));

        home.onBackPressed();
        waitUntil(() -> texts(top(home)).contains("Nova X5 Pro Smartphone 256GB"));
        click(top(home), "Add to cart");
        // A third unit reaches the stock of 3; the fourth add is refused with a dialog and the
        // quantity stays 3.
        waitUntil(() -> qty("3") == 3);
        click(top(home), "Add to cart");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Only 3 left in stock".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(3, qty("3"));
        // The badge counts cart lines, not units, so it still shows 1 with three units stored.
        assertEquals("1", ((TextView) top(home).findViewById(R.id.action_cart_badge)).getText().toString());
    }

    @Test
    public void cartChangesAreSavedAndFlaggedLinesBlockContinue() throws Exception {
        // Two saved lines, products 4 and 5, one unit each; product 5 is the one flagged out of
        // stock.
        fill("4", 1, "5", 1);
        final ShoppingActivity home = launch();
        home.findViewById(R.id.cartItemLayout).performClick();
        waitUntil(() -> cart(home) != null && cart(home).getView() != null);
        final View screen = cart(home).getView();
        final RecyclerView lines = screen.findViewById(R.id.recyclerView);
        // Waiting for row 1 ensures both product rows are bound.
        waitUntil(() -> lines.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Classic 105 Feature Phone", text(lines, 0, R.id.txtCartProductName));
        assertEquals("R  349.00", text(lines, 0, R.id.txtCartProductPrice));
        assertEquals("1", value(lines, 0));
        TextView error = line(lines, 1).findViewById(R.id.txtCartProductError);
        assertEquals("This product is out of stock", error.getText().toString());
        assertTrue(error.isShown());

        // Continue with a flagged line shows a toast, shakes the error text and starts no
        // activity.
        click(screen, "Continue");
        assertEquals("Please read above error message.", lastToast());
        assertNotNull(error.getAnimation());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Child 0 of a picker lowers the quantity; lowering the flagged line from 1 removes it,
        // leaving one product row plus the totals row.
        picker(lines, 1).getChildAt(0).performClick();
        waitUntil(() -> lines.getAdapter().getItemCount() == 2 && lines.findViewHolderForAdapterPosition(1) != null);
        assertEquals(1, AddToCartHandler.getCart().getCartItemCount());
        // With only 349.00 in the cart, delivery costs 65.00.
        assertEquals(" R 65.00", after(screen, "Delivery"));

        // Child 2 raises the quantity: two units give 698.00, delivery drops to 0.00 and the saved
        // quantity becomes 2.
        picker(lines, 0).getChildAt(2).performClick();
        waitUntil(() -> "R  698.00".equals(text(lines, 0, R.id.txtCartProductPrice)));
        assertEquals(2, qty("4"));
        assertEquals(" R 0.00", after(screen, "Delivery"));
        assertEquals(" R 802.70", after(screen, "Total"));
        // Rebinding every row must still show a single Total.
        assertEquals(1, totalsAfterRebind(lines));

        // With no flagged line left, Continue starts the delivery activity.
        click(screen, "Continue");
        assertEquals(DeliveryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Lowering twice from 2 empties the cart: the error view shows its message and Continue is
        // hidden.
        picker(lines, 0).getChildAt(0).performClick();
        waitUntil(() -> "R  349.00".equals(text(lines, 0, R.id.txtCartProductPrice)));
        picker(lines, 0).getChildAt(0).performClick();
        waitUntil(() -> screen.findViewById(R.id.cart_error).isShown());
        assertEquals("Your cart is empty", text(screen, R.id.txtError));
        assertEquals(View.GONE, screen.findViewById(R.id.btnContinue).getVisibility());
    }

    @Test
    public void continueShakesAFlaggedLineOnScreenWhenAnEarlierOneIsScrolledAway() throws Exception {
        // Seven saved lines make eight rows with the totals row; product 3 with 9 units is above
        // the stock of 3.
        fill("5", 1, "4", 1, "6", 1, "7", 1, "9", 1, "10", 1, "3", 9);
        final ShoppingActivity home = launch();
        home.findViewById(R.id.cartItemLayout).performClick();
        waitUntil(() -> cart(home) != null && cart(home).getView() != null);
        final RecyclerView lines = cart(home).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 8);
        lines.scrollToPosition(6);
        // The list scrolls until row 6 is bound and row 0 has no view, so the earlier flagged line
        // is off screen.
        waitUntil(() -> lines.findViewHolderForAdapterPosition(6) != null && lines.findViewHolderForAdapterPosition(0) == null);
        click(cart(home).getView(), "Continue");
        assertEquals("Please read above error message.", lastToast());
        // Continue must shake the error of the flagged row still on screen, not only the first
        // one.
        assertNotNull(line(lines, 6).findViewById(R.id.txtCartProductError).getAnimation());
    }

    // ---- helpers shared with the other checkout tests

    /** Leaves a local cart as an earlier session would have: product id, quantity, ... */
    static void fill(Object... idsAndQuantities) {
        // The arguments come in pairs of a String id and an Integer quantity; an odd count or
        // other types throw, and a repeated id replaces its earlier line.
        CartItemMap cart = new CartItemMap();
        for (int i = 0; i < idsAndQuantities.length; i += 2) {
            CartItemV2 item = new CartItemV2();
            item.setProductId((String) idsAndQuantities[i]);
            item.setQty((Integer) idsAndQuantities[i + 1]);
            cart.getArrCartItem().put(item.getProductId(), item);
        }
        // Saved before launch, so the app reads this cart as stored from an earlier session.
        AddToCartHandler.save(cart);
    }

    /** The quantity of a product in the local cart, 0 when absent. */
    static int qty(String productId) {
        CartItemV2 item = AddToCartHandler.getCart().getArrCartItem().get(productId);
        return item == null ? 0 : item.getQty();
    }

    static Fragment cart(ShoppingActivity home) {
        // Null until the cart fragment is added, so callers wait for it.
        return home.getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART);
    }

    static View line(RecyclerView list, int position) {
        // Throws when the row is not laid out; callers wait for it first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static NumberPicker picker(RecyclerView list, int position) {
        return line(list, position).findViewById(R.id.cartNumberPicker);
    }

    static String value(RecyclerView list, int position) {
        // Child 1 of the picker is the text that shows the quantity.
        return ((TextView) picker(list, position).getChildAt(1)).getText().toString();
    }

    /** The text of a view in a list's row; null while the row is not laid out. */
    static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : text(row.itemView, id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Binds every row again, as a refresh of the list does; answers how often "Total" then shows. */
    static int totalsAfterRebind(RecyclerView list) throws Exception {
        list.getAdapter().notifyDataSetChanged();
        // The rows are read only after the rebind has settled.
        settle();
        return Collections.frequency(texts(list), "Total");
    }

    /** The visible text that follows the last showing the given one, e.g. an extra's value after its title; null when none. */
    static String after(View root, String text) {
        List<String> texts = texts(root);
        int at = texts.lastIndexOf(text);
        // Uses the last match, so a title shown twice yields the value after its final occurrence;
        // e.g. [..., "Total", " R 802.70"] gives " R 802.70". Returns null when the text is
        // missing or comes last.
        return at < 0 || at + 1 == texts.size() ? null : texts.get(at + 1);
    }
}
