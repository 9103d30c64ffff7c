/*
 * Shows a two-column grid of products for a category or suggested search key taken from the
 * launching intent, and keeps a cart-count badge in the toolbar. onCreate reads the extras, builds
 * the toolbar and the list, then requests the products; the server reply later attaches a
 * ProductListAdapter. The badge is refreshed on every onPostResume from the shared
 * AddToCartHandler cart, so it follows cart changes made on other screens.
 */
package com.garravia.shopping;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.ProductListAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.ProductListItemResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.util.DividerItemDecoration;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;

import retrofit2.Response;

public class ProductListActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView productListRecylerview;
    /**
     * All three start as empty strings. The search key keeps that default when its extra is
     * absent, while the category id and title take whatever the bundle returns for their keys.
     */
    String categoryId = "", categoryTitle = "", suggestedSearchKey = "";
    TextView txtItemCartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productlist);
        // Any exception here skips the remaining setup steps and is only printed, leaving the
        // screen partly built.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                categoryId = bundle.getString(AppConstant.INTENT_SUBCATEGORYID);
                categoryTitle = bundle.getString(AppConstant.INTENT_SUBCATEGORYNAME);
                if (bundle.getString(AppConstant.INTENT_SEARCHSUGGESTEDKEY) != null) {
                    suggestedSearchKey = bundle.getString(AppConstant.INTENT_SEARCHSUGGESTEDKEY);
                }
            }
            initToolbar();
            initView();
            getProductList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        Toolbar productListToolbar = findViewById(R.id.productListToolbar);
        TextView txtTitleToolbarName = findViewById(R.id.txtTitleToolbarName);
        // The badge view is looked up here, so initToolbar must run before onPostResume calls
        // getCartData.
        txtItemCartCount = findViewById(R.id.action_cart_badge);
        RelativeLayout cartItemLayout = findViewById(R.id.cartItemLayout);
        // Taps on the cart area are handled by onClick below.
        cartItemLayout.setOnClickListener(this);
        txtTitleToolbarName.setText(categoryTitle);
        setSupportActionBar(productListToolbar);
        productListToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        productListRecylerview = findViewById(R.id.recyclerView_productList);
        // Two products per row; the divider decoration uses the vertical orientation.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        productListRecylerview.setLayoutManager(layoutManager);
        productListRecylerview.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        productListRecylerview.addItemDecoration(dividerItemDecoration);
    }

    private void getProductList() throws Exception {
        // Sends the category id and suggested search key together; enqueue returns at once and
        // success runs when the reply arrives.
        RetrofitApi.getHttpService(this, null).getProductList(categoryId, suggestedSearchKey).enqueue(new MyCallback<ProductListItemResponse>() {
            @Override
            public void success(Response<ProductListItemResponse> response) {
                try {
                    ProductListItemResponse productItemResponse = response.body();
                    String msg = productItemResponse.getMsg();
                    // Status 1 means success. Any other status shows the server's message as a
                    // toast instead of a list, and a null data list leaves the grid empty with no
                    // message.
                    if (productItemResponse.getStatus() == 1) {
                        ArrayList<ProductListItemResponse.DataBean> arrProductList = productItemResponse.getData();
                        if (arrProductList != null) {
                            productListRecylerview.setAdapter(new ProductListAdapter(ProductListActivity.this, arrProductList));
                        }
                    } else {
                        Toast.makeText(ProductListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the cart layout is registered with this listener; other ids fall through.
        switch (view.getId()) {
            case R.id.cartItemLayout:
                openCartpage();
                break;
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Refreshing here catches cart changes made while another screen was in front.
        getCartData();
    }

    public void getCartData() {
        // Example: a count of 3 shows "3" and makes the badge visible; a count of 0 hides the
        // badge.
        txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemCount()));
        if (AddToCartHandler.getCart().getCartItemCount() != 0) {
            txtItemCartCount.setVisibility(View.VISIBLE);
            txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemCount()));
        } else {
            txtItemCartCount.setVisibility(View.GONE);
        }

    }
}
