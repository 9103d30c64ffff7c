package com.garravia.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the shop server's replacement, started once for the run;
 * the app reaches it through the shop.url setting. Helpers drive the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    protected static ShopServer server;
    private static int customers;
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.url", server.url());
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; the server's answers come on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets the looper run a while, for answers that should not change anything. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** From the launcher: the splash, its 3 s, then the home screen. */
    protected static ShoppingActivity openHome() throws Exception {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        start(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return startNext();
    }

    /** The home screen with its categories loaded. */
    protected static ShoppingActivity launch() throws Exception {
        final ShoppingActivity home = openHome();
        waitUntil(() -> ((RecyclerView) home.findViewById(R.id.category_recycleView)).getAdapter() != null);
        return home;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Destroys the activity and builds it again from its saved state, as a rotation does. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
        controllers.put(controller.recreate().get(), controller);
        return controller.get();
    }

    /** Opens the activity the app asked for last, as Android would. */
    protected static <T extends Activity> T startNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        return start(next);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    /** The visible view showing exactly this text. */
    protected static View withText(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<String>(), found);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
    }

    protected static void click(View root, String text) {
        withText(root, text).performClick();
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) {
                views.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, views);
            }
        }
    }

    protected static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** What the user sees on top: the view of the last fragment shown, else the whole screen. */
    protected static View top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible() && fragments.get(i).getView() != null) {
                return fragments.get(i).getView();
            }
        }
        return screen(activity);
    }

    /** A new customer, signed up through the server's own sign-up and code; returns email, phone, password. */
    protected static String[] newCustomer() throws Exception {
        int n = ++customers;
        String email = "buyer" + n + "." + System.nanoTime() + "@example.com";
        String phone = String.valueOf(7000000000L + (System.nanoTime() % 999999999L));
        String password = "secret123";
        OkHttpClient http = new OkHttpClient();
        String answer = http.newCall(new Request.Builder().url(server.url() + "api/signupV1").post(new FormBody.Builder()
                .add("firstname", "Ann").add("lastname", "Buyer" + n).add("email", email).add("mobile", phone)
                .add("password", password).add("app", "1").build()).build()).execute().body().string();
        String hash = new com.google.gson.JsonParser().parse(answer).getAsJsonObject().get("hash_code").getAsString();
        String code = code(server.outbox().lastTo(phone));
        http.newCall(new Request.Builder().url(server.url() + "api/verify_otp").post(new FormBody.Builder()
                .add("otp", code).add("hash_code", hash).add("app", "1").build()).build()).execute().close();
        return new String[]{email, phone, password};
    }

    /** The 6-digit code in a message the server sent. */
    protected static String code(String message) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d{6}").matcher(message);
        if (!matcher.find()) {
            throw new AssertionError("no code in " + message);
        }
        return matcher.group();
    }
}
