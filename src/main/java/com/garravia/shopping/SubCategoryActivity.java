/*
 * Shows the subcategories of one category in a three-column grid inside a fragment whose toolbar
 * carries the category name, a search button and a cart badge. The category id and name travel in
 * the argument bundle built by instantiate and are read back in onViewCreated. onViewCreated then
 * sets up the toolbar and the list and starts the subcategory request. A successful response
 * installs a SubCategoryAdapter built from the returned items and flag, and onResume refreshes the
 * badge from the shared cart each time the fragment resumes.
 */
package com.garravia.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.SubCategoryAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.fragments.BaseFragment;
import com.garravia.shopping.model.SubCategoryResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.util.DividerItemDecoration;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;

import retrofit2.Response;

public class SubCategoryActivity extends BaseFragment implements View.OnClickListener {

    /**
     * Filled from the arguments in onViewCreated; categoryId keys the subcategory request and
     * categoryName becomes the toolbar title.
     */
    String categoryId, categoryName;

    /**
     * Factory to use instead of the constructor: both values go into the fragment's argument
     * bundle, where onViewCreated reads them back under the same AppConstant keys.
     */
    public static SubCategoryActivity instantiate(String categoryId, String categoryName) {
        SubCategoryActivity fragment = new SubCategoryActivity();
        Bundle args = new Bundle();
        args.putString(AppConstant.INTENT_CATEGORYID, categoryId);
        args.putString(AppConstant.INTENT_CATEGORYNAME, categoryName);
        fragment.setArguments(args);
        return fragment;
    }

    RecyclerView categoryRecycleview;
    /**
     * Cart badge; assigned in initToolbar and read by getCartData on every resume.
     */
    TextView txtItemCartCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_subcategory, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Read before the setup calls below because initToolbar needs the name for the title and
        // getSubCategory needs the id for the request.
        categoryId = getArguments().getString(AppConstant.INTENT_CATEGORYID);
        categoryName = getArguments().getString(AppConstant.INTENT_CATEGORYNAME);
        // Order matters: the toolbar step sets the title and finds the badge, the view step
        // creates the list the response will fill, and only then is the request sent. An exception
        // from any step is printed and the remaining steps are skipped.
        try {
            initToolbar(rootView);
            initView(rootView);
            getSubCategory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar(View rootView) throws Exception {
        Toolbar subCategoryToolbar = rootView.findViewById(R.id.subCategoryToolbar);
        TextView txtTitleToolbarName = rootView.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = rootView.findViewById(R.id.action_cart_badge);
        TextView btnSearch = rootView.findViewById(R.id.btnSearch);
        RelativeLayout cartItemLayout = rootView.findViewById(R.id.cartItemLayout);
        cartItemLayout.setOnClickListener(this);

        txtTitleToolbarName.setText(categoryName);
        ((BaseActivity) getActivity()).setSupportActionBar(subCategoryToolbar);

        subCategoryToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearchPage();
            }
        });
    }

    private void initView(View rootView) throws Exception {
        categoryRecycleview = rootView.findViewById(R.id.recyclerView_subCategory);
        RecyclerView.LayoutManager layoutManager =
                new GridLayoutManager(getActivity(), 3);
        categoryRecycleview.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getActivity(),
                        1);
        categoryRecycleview.addItemDecoration(dividerItemDecoration);
    }

    private void getSubCategory() throws Exception {
        // The request runs asynchronously, so the callback can arrive after the fragment has left
        // its activity.
        RetrofitApi.getHttpService(getActivity(), null).getSubCategory(categoryId).enqueue(new MyCallback<SubCategoryResponse>() {
            @Override
            public void success(Response<SubCategoryResponse> response) {
                // A null activity means the fragment was detached while the request was in flight,
                // so the result is dropped rather than building an adapter without a context.
                if (getActivity() == null) {
                    return;
                }
                SubCategoryResponse subCategoryResponse = response.body();
                String msg = subCategoryResponse.getMessage();
                // Status 1 means success; any other value shows the server message as a toast and
                // leaves the list without an adapter.
                if (subCategoryResponse.getStatus() == 1) {
                    // Each successful response installs a new adapter holding the returned items
                    // together with the flag the server sent with them.
                    ArrayList<SubCategoryResponse.DataBean> arrSubCategory = subCategoryResponse.getData();
                    int isCategoryOrProductflag = subCategoryResponse.getFlag();
                    categoryRecycleview.setAdapter(new SubCategoryAdapter(getActivity(), arrSubCategory, isCategoryOrProductflag));
                } else {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the cart layout is routed here; the navigation and search buttons have their own
        // anonymous listeners.
        switch (view.getId()) {
            case R.id.cartItemLayout:
                openCartpage();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so the badge found in initToolbar is already assigned
        // when the count is refreshed here.
        getCartData();
    }

    /**
     * Shows the shared cart's item count on the badge and hides the badge when the count is zero;
     * for example 3 items give a visible "3", while 0 items hide it.
     */
    public void getCartData() {
        txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemCount()));
        if (AddToCartHandler.getCart().getCartItemCount() != 0) {
            txtItemCartCount.setVisibility(View.VISIBLE);
            txtItemCartCount.setText(String.valueOf(AddToCartHandler.getCart().getCartItemCount()));
        } else {
            txtItemCartCount.setVisibility(View.GONE);
        }
    }
}
