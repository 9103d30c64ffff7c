/*
 * Builds the shop's home screen. On creation it subscribes to push messages, enqueues requests for
 * categories, banners, three product lists and a version check, and then wires up the toolbar, the
 * drawer and the list views. Each response callback stores its list in a field and either attaches
 * an adapter or hides the matching card. Those stored lists are later passed to the view-all
 * fragment when a section link is tapped. The drawer list is rebuilt from the static category list
 * whenever the options menu is prepared, which the drawer toggle triggers on every open and close.
 * Back presses close a drawer first, then pop fragments, and leave the screen only on a second
 * press within two seconds.
 */
package com.garravia.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.BannerAdapter;
import com.garravia.shopping.adapters.CategoryHomeAdapter;
import com.garravia.shopping.adapters.HomeProductAdapter;
import com.garravia.shopping.adapters.NavigationAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.constant.AppGlobal;
import com.garravia.shopping.custom.AutoScrollViewPager;
import com.garravia.shopping.fragments.SearchProductFragment;
import com.garravia.shopping.fragments.ViewAllProductFragment;
import com.garravia.shopping.model.BannerResponse;
import com.garravia.shopping.model.MainCategoryResponse;
import com.garravia.shopping.model.ProductItemResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.model.response.CheckUpdateResponse;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.util.DividerItemDecoration;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Acts as its own navigation and click listener, so onClick dispatches on view ids for the search
 * button, the three view-all links and the cart badge.
 */
public class ShoppingActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Each view-all link opens ViewAllProductFragment with the list field for its section.
     */
    LinearLayout bestSellerViewAll, dealofViewAll, newArrivalViewAllLayout;
    private AutoScrollViewPager mPager;
    private RecyclerView categoryRecyclerView, dealoftheDay, popularItemRecyclerview, newArrivalRecyclerview;
    /**
     * Starts as an empty list and is replaced by the deal response's list, so a view-all tap
     * before that response arrives passes the empty list.
     */
    public ArrayList<ProductItemResponse.DataBean> arrDealoftheDay = new ArrayList<>();
    public ArrayList<ProductItemResponse.DataBean> arrPopularItem = new ArrayList<>();
    public ArrayList<ProductItemResponse.DataBean> arrNewArrivelItems = new ArrayList<>();
    /**
     * Static, so it outlives this activity instance and is shared with any code that reads it;
     * getCategory replaces the reference, and each drawer rebuild uses whatever it holds at that
     * moment.
     */
    public static ArrayList<MainCategoryResponse.DataBean> arrCategory = new ArrayList<>();

    /**
     * Time of the last back press that showed the exit toast; null until the first press with no
     * drawer open and no fragment on the back stack.
     */
    private Calendar whenBackButtonClicked;
    private RecyclerView navigationRecyclerview;
    private DrawerLayout drawerLayout;
    private Tracker mTracker;

    //Notification
    String registration_id = "";

    private CardView dealofcardView, populerItemsCard, newArrivalCardView;
    TextView txtItemCartCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before checkAppVersion so that registration_id already holds the messaging token
        // when the version request map is built.
        subscribeToPushService();

        MyApplication application = (MyApplication) getApplication();
        mTracker = application.getDefaultTracker();

        setContentView(R.layout.activity_shopping);
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                getIntent().getExtras().getString(key);
            }
        }

        // Requests are only enqueued here, and their callbacks use views that initView assigns
        // further down, so they depend on callbacks being delivered after onCreate returns. The
        // catch covers only exceptions thrown while enqueuing, not failures inside the callbacks.
        try {
            getCategory();
            getApiBanner();
            getApiDealoftheDay();
            getApiPopulerItems();
            getNewArrivelItems();
            checkAppVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports a screen view to the analytics tracker under a fixed screen name.
        mTracker.setScreenName("Image~" + "Shopping");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        initToolbar();
        initView();
    }

    //Firebase subscribe
    private void subscribeToPushService() {

        // Subscribes to a fixed topic so topic-wide pushes reach this install, then reads the
        // current instance token for the version request.
        FirebaseMessaging.getInstance().subscribeToTopic("SMART-AFRO-SHOPPING");
        registration_id = FirebaseInstanceId.getInstance().getToken();
        Log.d("token", "" + registration_id);
    }

    private void initToolbar() {
        Toolbar homeToolbar = findViewById(R.id.homeToolbar);
        TextView txtTitleToolbarName = homeToolbar.findViewById(R.id.txtTitleToolbarName);
        // Kept in a field so getCartData can update the badge later.
        txtItemCartCount = homeToolbar.findViewById(R.id.action_cart_badge);

        RelativeLayout cartItemLayout = homeToolbar.findViewById(R.id.cartItemLayout);
        cartItemLayout.setOnClickListener(this);

        txtTitleToolbarName.setText("Smart Afro");
        setSupportActionBar(homeToolbar);

        drawerLayout = findViewById(R.id.drawer_layout);

        // Each open and close calls invalidateOptionsMenu, which makes the framework call
        // onPrepareOptionsMenu, and that rebuilds the drawer list.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(ShoppingActivity.this, drawerLayout, homeToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();

            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();

            }
        };

        toggle.setHomeAsUpIndicator(R.drawable.ic_menu);
        drawerLayout.setDrawerListener(toggle);
        // Matches the toolbar indicator to the drawer's current open state.
        toggle.syncState();
    }

    /**
     * Creates a new adapter over the static arrCategory on every call, so the drawer always shows
     * the latest category response. Before that response it shows whatever the list held.
     */
    public void initNavigationView() {
        navigationRecyclerview = findViewById(R.id.navigationRecyclerview);
        navigationRecyclerview.setHasFixedSize(true);
        NavigationAdapter navigationAdapter = new NavigationAdapter(ShoppingActivity.this, arrCategory);
        navigationRecyclerview.setAdapter(navigationAdapter);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        navigationRecyclerview.setLayoutManager(mLayoutManager);
    }

    private void initView() {
        mPager = findViewById(R.id.pager);
        TextView btnSearch = findViewById(R.id.btnSearch);
        categoryRecyclerView = findViewById(R.id.category_recycleView);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        categoryRecyclerView.setLayoutManager(mLayoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A single decoration instance is shared by all four lists.
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        categoryRecyclerView.addItemDecoration(dividerItemDecoration);

        dealoftheDay = findViewById(R.id.dealoftheDay);
        dealoftheDay.addItemDecoration(dividerItemDecoration);
        // The three product sections each use a two-column grid.
        RecyclerView.LayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        dealoftheDay.setLayoutManager(manager);

        popularItemRecyclerview = findViewById(R.id.popularItemRecyclerview);
        popularItemRecyclerview.addItemDecoration(dividerItemDecoration);
        RecyclerView.LayoutManager popularmanager = new GridLayoutManager(getApplicationContext(), 2);
        popularItemRecyclerview.setLayoutManager(popularmanager);

        newArrivalRecyclerview = findViewById(R.id.newArrivalRecyclerview);
        newArrivalRecyclerview.addItemDecoration(dividerItemDecoration);
        RecyclerView.LayoutManager newArrivalmanager = new GridLayoutManager(getApplicationContext(), 2);
        newArrivalRecyclerview.setLayoutManager(newArrivalmanager);

        dealofcardView = findViewById(R.id.dealofcardView);
        populerItemsCard = findViewById(R.id.populerItemsCard);
        newArrivalCardView = findViewById(R.id.newArrivalCardView);

        //"View all" links of the product sections
        dealofViewAll = findViewById(R.id.dealofViewAll);
        bestSellerViewAll = findViewById(R.id.bestSellerViewAll);
        newArrivalViewAllLayout = findViewById(R.id.newArrivalViewAllLayout);

        dealofViewAll.setOnClickListener(this);
        bestSellerViewAll.setOnClickListener(this);
        newArrivalViewAllLayout.setOnClickListener(this);

        btnSearch.setOnClickListener(this);

    }

    /**
     * Fills the auto-scrolling banner pager from the banner endpoint, or hides the pager when the
     * status is not 1 or the data is null.
     */
    private void getApiBanner() throws Exception {
        RetrofitApi.getHttpService(this, null).getBanner().enqueue(new MyCallback<BannerResponse>() {
            @Override
            public void success(final Response<BannerResponse> response) {
                BannerResponse bannerResponse = response.body();
                if (bannerResponse.getStatus() == 1) {
                    ArrayList<BannerResponse.DataBean> arrBannerImage = bannerResponse.getData();
                    if (arrBannerImage != null) {
                        mPager.setVisibility(View.VISIBLE);
                        // A non-null but empty list leaves the pager visible with no adapter and
                        // no auto-scroll.
                        if (arrBannerImage.size() > 0) {
                            BannerAdapter bannerAdapter = new BannerAdapter(ShoppingActivity.this, arrBannerImage);
                            mPager.setAdapter(bannerAdapter);
                            mPager.startAutoScroll();
                        }
                    } else {
                        mPager.setVisibility(View.GONE);
                    }
                } else {
                    mPager.setVisibility(View.GONE);
                }
            }
        });


    }

    private void getCategory() throws Exception {
        RetrofitApi.getHttpService(this, null).getMainCategory().enqueue(new MyCallback<MainCategoryResponse>() {
            @Override
            public void success(Response<MainCategoryResponse> response) {
                MainCategoryResponse mainCategoryResponse = response.body();
                if (mainCategoryResponse.getStatus() == 1) {
                    // Reassigns the static list, so later drawer rebuilds use these categories.
                    arrCategory = mainCategoryResponse.getData();

                    if (arrCategory != null && arrCategory.size() > 0) {
                        CategoryHomeAdapter categoryHomeAdapter = new CategoryHomeAdapter(ShoppingActivity.this, arrCategory);
                        categoryRecyclerView.setAdapter(categoryHomeAdapter);
                        // The drawer is first filled here, once categories exist.
                        initNavigationView();
                    }
                }
            }
        });
    }

    private void getApiDealoftheDay() throws Exception {
        RetrofitApi.getHttpService(this, null).getDealOfTheDay().enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                ProductItemResponse dealofTheDayResponse = response.body();
                if (dealofTheDayResponse.getStatus() == 1) {
                    arrDealoftheDay = dealofTheDayResponse.getData();
                    // A null or empty list hides the card. The popular and new-arrival handlers
                    // hide it only when the list is null.
                    if (arrDealoftheDay != null && arrDealoftheDay.size() > 0) {
                        dealofcardView.setVisibility(View.VISIBLE);
                        HomeProductAdapter dealoftheDayAdapter = new HomeProductAdapter(ShoppingActivity.this, arrDealoftheDay);
                        dealoftheDay.setAdapter(dealoftheDayAdapter);
                    } else {
                        dealofcardView.setVisibility(View.GONE);
                    }
                } else {
                    dealofcardView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getApiPopulerItems() throws Exception {
        RetrofitApi.getHttpService(this, null).getPopularItems().enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                ProductItemResponse popularItemResponse = response.body();
                if (popularItemResponse.getStatus() == 1) {
                    arrPopularItem = popularItemResponse.getData();
                    if (arrPopularItem != null) {
                        // An empty list leaves the card's visibility as the layout or an earlier
                        // call set it.
                        if (arrPopularItem.size() > 0) {
                            populerItemsCard.setVisibility(View.VISIBLE);
                            HomeProductAdapter popularItemAdapter = new HomeProductAdapter(ShoppingActivity.this, arrPopularItem);
                            popularItemRecyclerview.setAdapter(popularItemAdapter);
                        }
                    } else {
                        populerItemsCard.setVisibility(View.GONE);
                    }
                } else {
                    populerItemsCard.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getNewArrivelItems() throws Exception {
        RetrofitApi.getHttpService(this, null).getNewArrivelItems().enqueue(new MyCallback<ProductItemResponse>() {
            @Override
            public void success(Response<ProductItemResponse> response) {
                ProductItemResponse newArrivelItemsResponse = response.body();
                if (newArrivelItemsResponse.getStatus() == 1) {
                    arrNewArrivelItems = newArrivelItemsResponse.getData();
                    if (arrNewArrivelItems != null) {
                        // As in the popular-items handler, an empty list leaves the card's
                        // visibility unchanged.
                        if (arrNewArrivelItems.size() > 0) {
                            newArrivalCardView.setVisibility(View.VISIBLE);
                            HomeProductAdapter newArrivelItemsAdapter = new HomeProductAdapter(ShoppingActivity.this, arrNewArrivelItems);
                            newArrivalRecyclerview.setAdapter(newArrivelItemsAdapter);
                        }
                    } else {
                        newArrivalCardView.setVisibility(View.GONE);
                    }
                } else {
                    newArrivalCardView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Refreshes the badge each time the activity comes back to the foreground, so cart changes
        // made on another screen show up here.
        getCartData();
    }

    /**
     * Reads the shared cart's item count. For example, a count of 3 sets the text to "3" and shows
     * the badge, while a count of 0 sets the text to "0" and hides it.
     */
    public void getCartData() {
        txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemCount()));
        if (AddToCartHandler.getCart().getCartItemCount()!= 0) {
            txtItemCartCount.setVisibility(View.VISIBLE);
            txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemCount()));
        } else {
            txtItemCartCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AppConstant.SIGN_IN_REQ:
                if (resultCode == RESULT_OK) {
                    if (data.getBooleanExtra(AppConstant.Is_SignIn, false)) {
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Refreshes the badge before handling the press, since popping a fragment returns to this
        // screen.
        getCartData();
        // If the drawer is open, close it
        if (drawerLayout != null && (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END))) {
            closeDrawerIfOpen();

        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops one fragment, such as the search or view-all screen, instead of leaving the
            // activity.
            getSupportFragmentManager().popBackStack();
        } else {
            // The first press only records the time and shows the toast. Later presses compare
            // against that time.
            if (whenBackButtonClicked == null) {
                whenBackButtonClicked = Calendar.getInstance();
                Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
            } else {
                Calendar currentBackClicked = Calendar.getInstance();
                // Example: a press 1.5 s after the recorded one gives 1500 < 2000 and leaves. A
                // press at 3 s gives 3000, which is not below 2000, so the time is reset and the
                // toast is shown again.
                if (currentBackClicked.getTimeInMillis() - whenBackButtonClicked.getTimeInMillis() < 2000L) {
                    super.onBackPressed();
                } else {
                    whenBackButtonClicked = currentBackClicked;
                    Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Checks both edges, since a drawer may be attached at either side.
     */
    public void closeDrawerIfOpen() {
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called after invalidateOptionsMenu from the drawer toggle, so the drawer list is rebuilt
        // on every open and close.
        initNavigationView();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Looks the drawer up again instead of using the field, and closes only the start-side
        // drawer before rebuilding the list.
        DrawerLayout dl = findViewById(R.id.drawer_layout);
        dl.closeDrawer(GravityCompat.START);

        initNavigationView();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSearch:
                // Replaces the whole content area and adds the change to the back stack with no
                // name, so the back-stack branch of onBackPressed pops it.
                getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SearchProductFragment(), AppConstant.FRAGMENT_VIEWALL).addToBackStack(null).commit();
                break;
            case R.id.dealofViewAll:
                viewAllItem("Deal of the day", arrDealoftheDay);
                break;
            case R.id.bestSellerViewAll:
                viewAllItem("Best Seller", arrPopularItem);
                break;
            case R.id.newArrivalViewAllLayout:
                viewAllItem("New arrival", arrNewArrivelItems);
                break;
            case R.id.cartItemLayout:
                openCartpage();
                break;
        }
    }

    /**
     * Passes the list object held at tap time and adds the transaction to the back stack under the
     * FRAGMENT_VIEWALL name, so back returns to this screen.
     */
    protected void viewAllItem(String tiitle, ArrayList<ProductItemResponse.DataBean> productDataBean) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ViewAllProductFragment.instantiate(tiitle, productDataBean), AppConstant.FRAGMENT_VIEWALL).addToBackStack(AppConstant.FRAGMENT_VIEWALL).commit();
    }

    /**
     * Sends the app version, platform, device id, messaging token and customer id, and may show an
     * update dialog based on the reply. Any exception while parsing the reply is caught and
     * printed, so no dialog appears in that case.
     */
    private void checkAppVersion() throws Exception {
        try {
            String version = AppGlobal.getAppVersion(ShoppingActivity.this);
            String deviceId = AppGlobal.getDeviceId(ShoppingActivity.this);
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("version", version);
            requestMap.put("platform", "1");
            requestMap.put("device_id", deviceId);
            requestMap.put("registration_id", registration_id);
            requestMap.put("customer_id", SAPreferences.getInstance().getCustomerId());
            RetrofitApi.getHttpService(ShoppingActivity.this, null).checkVersion(requestMap).enqueue(new MyCallback<CheckUpdateResponse>() {
                @Override
                public void success(Response<CheckUpdateResponse> response) {
                    try {
                        CheckUpdateResponse checkUpdateResponse = response.body();
                        int status = checkUpdateResponse.getStatus();
                        if (status == 1) {
                            CheckUpdateResponse.Data checkUpdateData = checkUpdateResponse.getData();
                            final String message = checkUpdateData.getMessage();
                            // A dialog appears only when askupdate equals "1". Then a forceupdate
                            // of "1" picks the blocking dialog, and any other value picks the
                            // optional dialog, which is also subject to the reminder delay.
                            if (checkUpdateData.getAskupdate().equals("1")) {
                                if (checkUpdateData.getForceupdate().equals("1")) {
                                    // Cannot be cancelled, and its only button opens the store
                                    // listing through a market URI and then finishes this
                                    // activity, so the home screen cannot be used without leaving
                                    // it.
                                    new AlertDialog.Builder(ShoppingActivity.this).setTitle(getResources().getString(R.string.app_name)).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garravia.shopping"));
                                            startActivity(updateIntent);
                                            finish();
                                        }
                                    }).show();
                                } else if (isPropmtforVersion()) {
                                    // Optional dialog: "Update Now" opens the store listing but
                                    // keeps this activity, and "Remind Me Later" stores the
                                    // current time.
                                    new AlertDialog.Builder(ShoppingActivity.this).setTitle(getResources().getString(R.string.app_name)).setMessage(message).setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garravia.shopping"));
                                            startActivity(updateIntent);
                                        }
                                    }).setNegativeButton("Remind Me Later", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Stores the time as text in the same pattern that
                                            // isPropmtforVersion parses, so the two patterns must
                                            // stay identical.
                                            String ct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                                            SAPreferences.getInstance().edit().putString(SAPreferences.PREF_REMINDME_VERSION_TIME, ct).apply();
                                        }
                                    }).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Prompt again only when no reminder time is stored or at least four hours have passed since it
    private boolean isPropmtforVersion() {
        // Stays true when nothing usable is stored, so the first optional prompt is always shown.
        boolean shouldPrompt = true;
        String prefdate = SAPreferences.getInstance().getString(SAPreferences.PREF_REMINDME_VERSION_TIME);
        Log.e("TAG", "Pref date : " + prefdate);
        // An empty string or the literal text "null" counts as nothing stored.
        if (prefdate != null && !prefdate.equals("") && !prefdate.equalsIgnoreCase("null")) {
            try {
                Date formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(prefdate);
                // Formatting and then parsing the current time drops the milliseconds, which
                // matches the seconds precision of the stored value.
                String ct = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
                Date currentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ct);
                long difference = currentDate.getTime() - formattedDate.getTime();

                // 4*60*60*1000 is 14,400,000 ms and fits in an int. For example, a reminder stored
                // three hours ago gives 10,800,000, which is below that, so the code falls through
                // and returns false.
                if (difference >= 4 * 60 * 60 * 1000) {
                    return true;
                }
            } catch (Exception e1) {
                // A stored value that cannot be parsed also falls through to false, so the
                // optional prompt stays suppressed until a new time is stored.
                e1.printStackTrace();
            }
            shouldPrompt = false;
        }
        return shouldPrompt;
    }

    /**
     * Any Throwable from the pop is caught and ignored, so callers never see a failure from it.
     */
    public void popFragmentStack() {
        try {
            this.fragmentBackPress(getSupportFragmentManager());
        } catch (Throwable e) {
        }
    }

    /**
     * Pops at most one entry, and only when the back stack has entries, so calling it on an empty
     * stack does nothing.
     */
    private void fragmentBackPress(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }
}
