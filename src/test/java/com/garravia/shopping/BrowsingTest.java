/*
 * Robolectric tests that drive the home screen through its views: the banner pager, the category
 * list, the three product grids, the cart badge, the drawer, the view-all lists, the category
 * screens and the product screens. Each test launches the home activity, waits for content to
 * show, then clicks and checks the visible texts. Several tests end by recreating the activity and
 * checking that the same screen comes back. The static helpers at the end find views by the text
 * they show; titles scrolls to every position because a RecyclerView only binds the rows it lays
 * out.
 */
package com.garravia.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garravia.shopping.custom.AutoScrollViewPager;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BrowsingTest extends ShopTestCase {

    @Test
    public void homeShowsBannersCategoriesSectionsDrawerAndBadgeAndLeavesOnTheSecondBack() throws Exception {
        // Cleared before launch, so the size check after launch counts only the topics subscribed
        // during this launch.
        FirebaseMessaging.getInstance().getSubscribedTopics().clear();
        final ShoppingActivity home = launch();
        assertEquals(1, FirebaseMessaging.getInstance().getSubscribedTopics().size());
        // The first hit the tracker sent must be the screen view for the home screen.
        Map<String, String> hit = ((MyApplication) app()).getDefaultTracker().getSentHits().get(0);
        assertEquals("screenview", hit.get("&t"));
        assertEquals("Image~Shopping", hit.get("&cd"));

        final AutoScrollViewPager pager = home.findViewById(R.id.pager);
        // The pager gets its adapter only after the banners arrive, so its current item is read
        // only after that.
        waitUntil(() -> pager.getAdapter() != null);
        assertEquals(0, pager.getCurrentItem());
        // Idling the main looper for four seconds lets the auto-scroll move the pager from page 0
        // to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, pager.getCurrentItem());
        // On page 1 the pager is scrolled by one width, so the child laid out at left == width is
        // the page now shown; clicking its image opens that banner's category.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) {
                pager.getChildAt(i).findViewById(R.id.view_image).performClick();
            }
        }
        assertTrue(texts(waitFor(home, "Kitchen Appliances")).containsAll(Arrays.asList("Home & Kitchen", "Cookware")));
        // Back closes the banner's category screen and returns to the home screen.
        home.onBackPressed();

        assertTrue(texts(home.findViewById(R.id.category_recycleView)).containsAll(Arrays.asList("Electronics", "Home & Kitchen", "Fashion")));
        final RecyclerView deals = home.findViewById(R.id.dealoftheDay);
        final RecyclerView popular = home.findViewById(R.id.popularItemRecyclerview);
        final RecyclerView arrivals = home.findViewById(R.id.newArrivalRecyclerview);
        // Each home grid lays out exactly four rows, and the titles below are read in adapter
        // order.
        waitUntil(() -> deals.getChildCount() == 4 && popular.getChildCount() == 4 && arrivals.getChildCount() == 4);
        assertEquals(Arrays.asList("Nova X5 Smartphone 128GB", "Wireless Earbuds", "Phone Charger 20W USB-C", "4-Slice Toaster"),
                titles(deals, R.id.product_name));
        // Row 1 holds a product without a discount, so its old price is hidden; binding row 0's
        // discounted product into the same holder must show the old price and discount again.
        RecyclerView.ViewHolder plain = popular.findViewHolderForAdapterPosition(1);
        assertFalse(plain.itemView.findViewById(R.id.product_old_price).isShown());
        popular.getAdapter().bindViewHolder(plain, 0); // as the grid does when a refreshed row shows a discounted product
        assertTrue(plain.itemView.findViewById(R.id.product_old_price).isShown());
        assertTrue(plain.itemView.findViewById(R.id.product_discount).isShown());

        TextView badge = home.findViewById(R.id.homeToolbar).findViewById(R.id.action_cart_badge);
        // The badge stays hidden while the cart is empty.
        assertEquals(View.GONE, badge.getVisibility());
        // The dispatch text appears only on the product screen, so waiting for it proves the
        // detail screen opened.
        tap(deals, "Wireless Earbuds", R.id.product_image);
        click(waitFor(home, "Dispatched within 1 working day"), "Add to cart");
        waitUntil(() -> "Wireless Earbuds is in your cart".equals(lastToast()));
        // Back from the product screen; the badge now shows the one cart line.
        home.onBackPressed();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        final DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        final RecyclerView navigation = home.findViewById(R.id.navigationRecyclerview);
        // The drawer's list fills in only after the categories load.
        waitUntil(() -> texts(navigation).containsAll(Arrays.asList("Electronics", "Home & Kitchen", "Fashion")));
        home.onBackPressed();
        waitUntil(() -> {
            drawer.computeScroll(); // Robolectric draws no frames: move the closing drawer as a frame would
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        // That first back only closed the drawer, so the activity keeps running.
        assertFalse(home.isFinishing());

        // With the drawer closed, one back only shows a toast; the second back in a row finishes
        // the activity.
        home.onBackPressed();
        assertEquals("Press back again to exit", lastToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachViewAllListsEveryItemOfItsSection() throws Exception {
        final ShoppingActivity home = launch();
        // Each row holds a section heading and then the six titles that section's view-all list
        // must show, in order; subList(1, 7) takes those six.
        String[][] sections = {
                {"Deal of the day", "Nova X5 Smartphone 128GB", "Wireless Earbuds", "Phone Charger 20W USB-C", "4-Slice Toaster",
                        "Stainless Steel Pot Set", "Men's Denim Jeans"},
                {"Best Seller", "Nova X5 Smartphone 128GB", "Aria Lite Smartphone 64GB", "Classic 105 Feature Phone",
                        "Wireless Earbuds", "Electric Kettle 1.7L", "Men's Cotton T-Shirt"},
                {"New arrival", "Nova X5 Pro Smartphone 256GB", "Bluetooth Speaker Mini", "Silicone Phone Case",
                        "Non-Stick Frying Pan 28cm", "Women's Summer Dress", "Women's Rain Jacket"}};
        // The link, the grid and the row of sections share the index i.
        int[] links = {R.id.dealofViewAll, R.id.bestSellerViewAll, R.id.newArrivalViewAllLayout};
        int[] grids = {R.id.dealoftheDay, R.id.popularItemRecyclerview, R.id.newArrivalRecyclerview};
        for (int i = 0; i < 3; i++) {
            final RecyclerView grid = home.findViewById(grids[i]);
            // The view-all link is clicked only once the grid has its adapter.
            waitUntil(() -> grid.getAdapter() != null);
            home.findViewById(links[i]).performClick();
            // The view-all screen is recognised by its list view.
            waitUntil(() -> top(home).findViewById(R.id.recyclerView_viewAll) != null);
            assertTrue(texts(top(home)).contains(sections[i][0]));
            assertEquals(Arrays.asList(sections[i]).subList(1, 7),
                    titles((RecyclerView) top(home).findViewById(R.id.recyclerView_viewAll), R.id.productViewAllTitle));
            home.onBackPressed();
            // The next section starts only once back has brought the home screen to the top again.
            waitUntil(() -> top(home) == screen(home));
        }
        home.findViewById(R.id.dealofViewAll).performClick();
        waitUntil(() -> top(home).findViewById(R.id.recyclerView_viewAll) != null);
        // After recreation the deals view-all screen comes back with its heading and items.
        assertTrue(texts(waitFor(recreate(home), "Deal of the day")).contains("Nova X5 Smartphone 128GB"));
    }

    @Test
    public void aCategoryListsItsChildrenAndAChildOpensItsOwnChildrenOrItsProducts() throws Exception {
        ShoppingActivity home = launch();
        // Electronics has child categories, so tapping it opens a subcategory screen in the home
        // activity; Phone Accessories marks that screen.
        tap(home.findViewById(R.id.category_recycleView), "Electronics", R.id.categoryImage);
        View electronics = waitFor(home, "Phone Accessories");
        assertTrue(texts(electronics).containsAll(Arrays.asList("Electronics", "Phones", "Audio")));

        // Audio has no children, so tapping it starts a product list activity instead.
        tap(electronics, "Audio", R.id.subCategoryImage);
        ProductListActivity audio = startNext();
        assertTrue(texts(waitFor(audio, "Wireless Earbuds")).containsAll(Arrays.asList("Audio", "Bluetooth Speaker Mini")));

        // Phones has its own children, so it opens another subcategory screen in the home
        // activity; Audio missing there shows that the new screen replaced the old list rather
        // than adding to it.
        tap(electronics, "Phones", R.id.subCategoryImage);
        View phones = waitFor(home, "Feature Phones");
        assertTrue(texts(phones).containsAll(Arrays.asList("Phones", "Smartphones")));
        assertFalse(texts(phones).contains("Audio"));
        // Recreation keeps the Phones screen with its children.
        assertTrue(texts(waitFor(recreate(home), "Feature Phones")).containsAll(Arrays.asList("Phones", "Smartphones")));
    }

    @Test
    public void aCategoryListsItsProductsWithPricesAndDiscounts() throws Exception {
        ShoppingActivity home = launch();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        final RecyclerView navigation = home.findViewById(R.id.navigationRecyclerview);
        waitUntil(() -> texts(navigation).contains("Home & Kitchen"));
        // A drawer entry opens the same category screen as the home list does.
        click(navigation, "Home & Kitchen");
        tap(waitFor(home, "Cookware"), "Cookware", R.id.subCategoryImage);

        ProductListActivity list = startNext();
        View screen = waitFor(list, "Stainless Steel Pot Set");
        assertTrue(texts(screen).contains("Cookware"));
        RecyclerView grid = list.findViewById(R.id.recyclerView_productList);
        // Cookware has exactly two products.
        assertEquals(2, grid.getAdapter().getItemCount());
        // A product without a discount shows only its name and price; a discounted one also shows
        // the old price and percentage, e.g. 1299.00 less 30.00 % gives 909.30.
        assertEquals(Arrays.asList("Non-Stick Frying Pan 28cm", "329.00"), texts(item(screen, "Non-Stick Frying Pan 28cm")));
        assertEquals(Arrays.asList("Stainless Steel Pot Set", "909.30", "1299.00", "30.00 %"), texts(item(screen, "Stainless Steel Pot Set")));
    }

    @Test
    public void aProductShowsItsPictureNamePricesDescriptionAndDispatchTime() throws Exception {
        ShoppingActivity home = launch();
        final RecyclerView deals = home.findViewById(R.id.dealoftheDay);
        waitUntil(() -> texts(deals).contains("Nova X5 Smartphone 128GB"));
        tap(deals, "Nova X5 Smartphone 128GB", R.id.product_image);

        final View detail = waitFor(home, "Dispatched within 1 working day");
        // The prices carry the currency and the percent: 6999.00 less 10.00% gives 6299.10.
        assertTrue(texts(detail).containsAll(Arrays.asList("Nova X5 Smartphone 128GB", "R 6299.10", "R 6999.00", "10.00% OFF")));
        String description = ((TextView) detail.findViewById(R.id.proDesctxt2)).getText().toString();
        assertTrue(description.startsWith("A 6.5 inch smartphone with a bright OLED screen") && description.contains("50MP main camera"));
        final ImageView picture = detail.findViewById(R.id.product_page_image_gallery_pager);
        // The image starts with the ic_loading placeholder, and the test waits until the product
        // picture replaces it.
        waitUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.ic_loading);
        assertTrue(texts(waitFor(recreate(home), "Dispatched within 1 working day")).contains("Nova X5 Smartphone 128GB"));
    }

    /** The visible fragment (or screen) once it shows this text. */
    static View waitFor(final FragmentActivity activity, final String text) throws Exception {
        waitUntil(() -> texts(top(activity)).contains(text));
        // The top view is read again after the wait, since the screen may change while waiting.
        return top(activity);
    }

    /** The list item showing this text. */
    static View item(View root, String text) {
        View view = withText(root, text);
        // Climbs from the text view to the direct child of a RecyclerView, which is the row; the
        // text must sit inside a list row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list item showing this text: its image when that takes the tap, else the item. */
    static void tap(View root, String text, int imageId) {
        View item = item(root, text);
        // The row must contain a view with imageId; some rows take taps on the image, others on
        // the whole row.
        View image = item.findViewById(imageId);
        (image.hasOnClickListeners() ? image : item).performClick();
    }

    /** The titles of all items of a list, scrolling to each. */
    static List<String> titles(final RecyclerView list, int titleId) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int at = i;
            // A row outside the viewport has no holder, so the list scrolls to it and waits until
            // it is bound.
            list.scrollToPosition(at);
            waitUntil(() -> list.findViewHolderForAdapterPosition(at) != null);
            // The holder is looked up again after the wait, because it may not have existed before
            // it.
            titles.add(((TextView) list.findViewHolderForAdapterPosition(at).itemView.findViewById(titleId)).getText().toString());
        }
        return titles;
    }
}
