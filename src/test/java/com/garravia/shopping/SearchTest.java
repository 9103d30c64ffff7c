/*
 * Checks product search from the home screen: suggestions while typing, the results list from the
 * keyboard's search key, category suggestions that narrow a category, the server's messages when
 * nothing matches, and lookup by scanned QR and EAN-13 codes. A scan is driven by writing a
 * picture of a generated code to a temporary file and naming it in the camera.picture system
 * property, set only while the scan icon is tapped. The search view is whichever fragment view is
 * on top of the home screen.
 */
package com.garravia.shopping;

import static com.garravia.shopping.BrowsingTest.titles;
import static com.garravia.shopping.BrowsingTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.garravia.shopping.barcode_scanner.BarcodeCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

public class SearchTest extends ShopTestCase {

    @Test
    public void typingSuggestsCategoriesAndProductsAndTheSearchKeyShowsTheResults() throws Exception {
        ShoppingActivity home = launch();
        View search = openSearch(home);
        ListView suggestions = type(search, "nova");
        // The first suggestion pairs the typed word with a category; the others are the matching
        // product names.
        assertEquals(Arrays.asList("nova in Smartphones", "Nova X5 Smartphone 128GB", "Nova X5 Pro Smartphone 256GB"), texts(suggestions));

        ((AutoCompleteTextView) search.findViewById(R.id.search_autoCompleteTextView)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search key opens the results as a new activity, taken from the started-activity
        // queue.
        SearchProductListActivity results = startNext();
        final RecyclerView grid = results.findViewById(R.id.searchProductRecyclerview);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(Arrays.asList("Nova X5 Smartphone 128GB", "Nova X5 Pro Smartphone 256GB"), titles(grid, R.id.productTitle));

        // The suggestion list still belongs to the open search view, so a product suggestion opens
        // that product's detail within the home screen, showing its price.
        click(suggestions, "Nova X5 Pro Smartphone 256GB");
        assertTrue(texts(waitFor(home, "Dispatched within 2 working days")).contains("R 9974.05"));
    }

    @Test
    public void aReusedResultRowShowsAnOldPriceOnlyForADiscountedProduct() throws Exception {
        View search = openSearch(launch());
        type(search, "smartphone");
        ((AutoCompleteTextView) search.findViewById(R.id.search_autoCompleteTextView)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchProductListActivity results = startNext();
        final RecyclerView grid = results.findViewById(R.id.searchProductRecyclerview);
        // Waits for position 1 so both rows are bound before row 0 is read and then rebound.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        TextView oldPrice = row.itemView.findViewById(R.id.productOldPrice);
        assertEquals("6999.00", oldPrice.getText().toString());
        assertTrue(oldPrice.isShown());

        grid.getAdapter().bindViewHolder(row, 1); // as the grid does when the row scrolls back in for another product
        assertEquals("Aria Lite Smartphone 64GB", ((TextView) row.itemView.findViewById(R.id.productTitle)).getText().toString());
        // Rebinding the holder that showed a discount with a product that has none must hide the
        // old price again.
        assertFalse(oldPrice.isShown());
    }

    @Test
    public void aCategorySuggestionListsOnlyThatCategorysProductsHoldingTheWord() throws Exception {
        ShoppingActivity home = launch();
        // The word is typed in capitals while the product title has "Pro", so the match ignores
        // case; the category suggestion repeats the word as typed.
        click(type(openSearch(home), "PRO"), "PRO in Smartphones");
        ProductListActivity list = startNext();
        final RecyclerView grid = list.findViewById(R.id.recyclerView_productList);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(Collections.singletonList("Nova X5 Pro Smartphone 256GB"), titles(grid, R.id.productTitle));
    }

    @Test
    public void aWordMatchingNothingSuggestsNothingAndTheSearchShowsTheServersMessage() throws Exception {
        ShoppingActivity home = launch();
        View search = openSearch(home);
        // type() still returns for no matches, since an empty adapter has zero items and zero
        // child rows.
        assertEquals(0, type(search, "zzz").getCount());

        ((AutoCompleteTextView) search.findViewById(R.id.search_autoCompleteTextView)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchProductListActivity results = startNext();
        waitUntil(() -> "No products found for \"zzz\"".equals(lastToast()));
        // No adapter is set when nothing is found; only the server's message is shown.
        assertNull(((RecyclerView) results.findViewById(R.id.searchProductRecyclerview)).getAdapter());
    }

    @Test
    public void scanningAQrCodeOpensItsProductAndHandsTheCodeBack() throws Exception {
        ShoppingActivity home = launch();
        BarcodeCaptureActivity scanner = scan(openSearch(home), new QRCodeWriter().encode("SHOP-P0001", BarcodeFormat.QR_CODE, 300, 300));
        assertTrue(texts(waitFor(scanner, "R 6299.10")).contains("Nova X5 Smartphone 128GB"));
        // Hands the scanner's result back to the home screen as Android does when an activity
        // finishes; the home screen then toasts the scanned code.
        shadowOf(home).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("SHOP-P0001", lastToast());
    }

    @Test
    public void anEanCodeIsLookedUpAsBarcodeAndAnUnknownOneShowsTheServersMessage() throws Exception {
        View search = openSearch(launch());
        BarcodeCaptureActivity known = scan(search, new EAN13Writer().encode("6009876501141", BarcodeFormat.EAN_13, 400, 200));
        assertTrue(texts(waitFor(known, "R 2999.00")).contains("Aria Lite Smartphone 64GB"));

        // A second scan from the same search view, with a code the server does not know, shows the
        // product screen's error view and a toast.
        BarcodeCaptureActivity unknown = scan(search, new EAN13Writer().encode("6009876500007", BarcodeFormat.EAN_13, 400, 200));
        View detail = waitFor(unknown, "Product not found");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_error).getVisibility());
        assertEquals("Product not found", lastToast());
    }

    private static View openSearch(final ShoppingActivity home) throws Exception {
        home.findViewById(R.id.btnSearch).performClick();
        // The search opens as a fragment, so the wait lasts until its text field appears in the
        // top view.
        waitUntil(() -> top(home).findViewById(R.id.search_autoCompleteTextView) != null);
        return top(home);
    }

    /** Types the word and returns the suggestion list once the server's suggestions are shown. */
    private static ListView type(View search, String word) throws Exception {
        final ListView list = search.findViewById(R.id.auto_suggest_list_view);
        ((AutoCompleteTextView) search.findViewById(R.id.search_autoCompleteTextView)).setText(word);
        // For three suggestions this waits until the adapter is set and three rows are laid out,
        // i.e. every suggestion is shown.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** Points the camera at a picture of the code, then taps the scan icon; returns the scan screen. */
    private static BarcodeCaptureActivity scan(View search, BitMatrix code) throws Exception {
        File picture = File.createTempFile("code", ".png");
        // The picture file is removed only when the JVM exits.
        picture.deleteOnExit();
        MatrixToImageWriter.writeToPath(code, "png", picture.toPath());
        System.setProperty("camera.picture", picture.getPath());
        try {
            search.findViewById(R.id.qrcode_search).performClick();
            return startNext();
        } finally {
            // Cleared in the finally block, so a later tap on the scan icon never reads this
            // picture, even when startNext throws because no activity was started.
            System.clearProperty("camera.picture");
        }
    }
}
