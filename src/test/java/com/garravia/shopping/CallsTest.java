/*
 * Robolectric checks of app helpers that need no screen. They cover the object cache and the file
 * descriptors it leaves open, the in-memory cart that merges lines by product id, and the EventBus
 * instances built with the generated index. They also check the pin and empty checks, reading from
 * a map, network detection, auto-suggest words and their colours, and the crash handler's restart
 * target.
 */
package com.garravia.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.style.ForegroundColorSpan;

import com.garravia.shopping.item.CartItem;
import com.garravia.shopping.model.AutoSuggestType;
import com.garravia.shopping.model.AutoSuggestWord;
import com.garravia.shopping.model.ProductDetailResponse;
import com.garravia.shopping.util.CartUpdatedEvent;
import com.garravia.shopping.util.EventBusWrapper;
import com.garravia.shopping.util.StringUtils;
import com.garravia.shopping.util.Utils;
import com.garravia.shopping.webservices.NetworkMonitor;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

public class CallsTest extends ShopTestCase {

    @Test
    public void objectCacheGivesTheStoredObjectBackAndNullForUnknownKeys() {
        ArrayList<String> basket = new ArrayList<>(Arrays.asList("tea", "milk"));
        Utils.storeObjectInCache(app(), "basket", basket);
        // Read twice to show that reading does not remove the stored object.
        assertEquals(basket, Utils.getObjectFromCache(app(), "basket"));
        assertEquals(basket, Utils.getObjectFromCache(app(), "basket"));
        assertNull(Utils.getObjectFromCache(app(), "nothing_here"));

        // Counts this process's open file descriptors through /proc/self/fd; after 30
        // store-and-read rounds, fewer than 10 new ones shows the cache streams are closed each
        // time.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 30; i++) {
            Utils.storeObjectInCache(app(), "basket", basket);
            Utils.getObjectFromCache(app(), "basket");
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    @Test
    public void inMemoryCartMergesByProductId() {
        MyApplication application = (MyApplication) app();
        // Two adds of product 7 merge into the first line with quantity 2 + 3 = 5; product 8
        // becomes a second line after it.
        application.addToCart(new CartItem(product("7"), 2));
        application.addToCart(new CartItem(product("7"), 3));
        application.addToCart(new CartItem(product("8"), 1));
        assertEquals(2, application.cartItems.size());
        assertEquals(5, application.cartItems.get(0).getQty());
        assertEquals("8", application.cartItems.get(1).getProduct().getProduct_id());
    }

    private static ProductDetailResponse.DataBean.ProductDataBean product(String id) {
        // Builds a product with only product_id set, through Gson, as the bean is filled from
        // JSON.
        return new Gson().fromJson("{\"product_id\":\"" + id + "\"}", ProductDetailResponse.DataBean.ProductDataBean.class);
    }

    public static class Listener {
        final List<Object> received = new ArrayList<>();

        @Subscribe
        public void onEvent(CartUpdatedEvent event) {
            received.add(event);
        }
    }

    @Test
    public void eventBusDefaultHasTheIndexAndDeliversEvents() {
        EventBus bus = EventBusWrapper.getDefault();
        // getDefault returns one shared bus, while create returns a new bus on every call; both
        // report one subscriber index in toString.
        assertSame(bus, EventBusWrapper.getDefault());
        assertTrue(bus.toString().contains("indexCount=1"));
        EventBus other = EventBusWrapper.create();
        assertNotSame(other, EventBusWrapper.create());
        assertTrue(other.toString().contains("indexCount=1"));

        Listener listener = new Listener();
        bus.register(listener);
        // The listener is registered only on the default bus, so the event posted on the other bus
        // does not reach it and exactly one arrives.
        bus.post(new CartUpdatedEvent());
        other.post(new CartUpdatedEvent());
        bus.unregister(listener);
        assertEquals(1, listener.received.size());
    }

    @Test
    public void checks() {
        // A pin counts only with six digits and a first digit other than 0; null is rejected
        // instead of throwing.
        assertTrue(StringUtils.isValidIndianPin("560001"));
        assertFalse(StringUtils.isValidIndianPin("060001"));
        assertFalse(StringUtils.isValidIndianPin("56001"));
        assertFalse(StringUtils.isValidIndianPin(null));
        assertTrue(StringUtils.isNullOrEmpty(""));
        assertTrue(StringUtils.isNullOrEmpty(new ArrayList<String>()));
        assertFalse(StringUtils.isNullOrEmpty(Arrays.asList("a")));
        Map<String, Object> map = new HashMap<>();
        assertTrue(StringUtils.isNullOrEmpty(map));
        map.put("city", "Durban");
        assertEquals("Durban", StringUtils.fetchString(map, "city"));
        // A missing key and a null map both give the empty string instead of null.
        assertEquals("", StringUtils.fetchString(map, "street"));
        assertEquals("", StringUtils.fetchString(null, "city"));

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(NetworkMonitor.isNetworkAvailable(app()));
        // Every known network is marked disconnected, so no network is available.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    network.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(NetworkMonitor.isNetworkAvailable(app()));
        // A connected MMS network alone still counts as no network.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE_MMS, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(NetworkMonitor.isNetworkAvailable(app()));

        // The text reads "phone in Smartphones"; characters 9 to 20 cover "Smartphones", which
        // must carry the store colour.
        AutoSuggestWord inStore = new AutoSuggestWord(AutoSuggestType.CategorySearch, "phone", "Smartphones", "12", null, app());
        assertEquals("phone in Smartphones", inStore.toString());
        ForegroundColorSpan[] storeColour = inStore.getSpannableString().getSpans(9, 20, ForegroundColorSpan.class);
        assertEquals(app().getResources().getColor(R.color.search_store_color), storeColour[0].getForegroundColor());
        AutoSuggestWord plain = new AutoSuggestWord(AutoSuggestType.Product, "phone", null, "12", null, app());
        assertEquals("phone", plain.toString());
        // Here words of different types and ids compare equal, while adding a store makes them
        // unequal.
        assertEquals(plain, new AutoSuggestWord(AutoSuggestType.RecentSearch, "phone", null, null, null, app()));
        assertNotEquals(plain, inStore);
    }

    @Test
    public void crashHandlerRestartsAtTheHomeScreen() {
        // The app installs the crash library's handler as the default one for uncaught exceptions.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith("cat.ereza.customactivityoncrash"));
        assertSame(ShoppingActivity.class, CustomActivityOnCrash.getRestartActivityClass());

        // the error screen as the handler opens it; its restart button ends the process, so only its target is read
        Intent crashed = new Intent(app(), DefaultErrorActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException")
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_RESTART_ACTIVITY_CLASS", CustomActivityOnCrash.getRestartActivityClass());
        DefaultErrorActivity error = Robolectric.buildActivity(DefaultErrorActivity.class, crashed).setup().get();
        // The error screen shows its restart button, and its intent names the home activity as the
        // restart target.
        assertTrue(texts(screen(error)).contains("Restart app"));
        assertSame(ShoppingActivity.class, CustomActivityOnCrash.getRestartActivityClassFromIntent(error.getIntent()));
    }
}
