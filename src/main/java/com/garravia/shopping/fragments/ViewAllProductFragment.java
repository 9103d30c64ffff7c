/*
 * Shows a titled two-column grid of products passed in by the caller, with a toolbar cart badge
 * that mirrors the shared cart count. instantiate stores the title and product list under the
 * "title" and "products" argument keys. onViewCreated reads both back before building the toolbar
 * and grid, since each uses them. initToolbar also finds the badge view, which getCartData updates
 * on every onResume so the count stays current after returning from other screens. Tapping the
 * cart layout opens the cart, and the navigation button pops the fragment back stack.
 */
package com.garravia.shopping.fragments;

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

import com.garravia.shopping.R;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.ProductViewAllAdapter;
import com.garravia.shopping.model.ProductItemResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.util.DividerItemDecoration;

import java.util.ArrayList;

public class ViewAllProductFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView viewAllRecyclerView;
    /**
     * Replaced in onViewCreated by the list passed to instantiate.
     */
    private ArrayList<ProductItemResponse.DataBean> arrViewProducts = new ArrayList<>();
    /**
     * txtItemCartCount is the cart badge, found in initToolbar and updated in getCartData.
     */
    private TextView mTitleTextView, txtItemCartCount;
    private ProductViewAllAdapter adapter;

    private String title;

    public static ViewAllProductFragment instantiate(String title, ArrayList<ProductItemResponse.DataBean> beans) {
        ViewAllProductFragment viewAllProductFragment = new ViewAllProductFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("products", beans);
        viewAllProductFragment.setArguments(args);
        return viewAllProductFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_all, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = getArguments().getString("title");
        // Unchecked cast back to the list type stored by instantiate under "products".
        arrViewProducts = (ArrayList<ProductItemResponse.DataBean>) getArguments().getSerializable("products");
        initToolbar(view);
        initView(view);
    }

    private void initToolbar(View view) {
        Toolbar viewAllToolbar = view.findViewById(R.id.viewAllToolbar);
        TextView txtTitleToolbarName = view.findViewById(R.id.txtTitleToolbarName);
        txtItemCartCount = view.findViewById(R.id.action_cart_badge);
        RelativeLayout cartItemLayout = view.findViewById(R.id.cartItemLayout);
        // Clicks on the cart area go to this fragment's onClick.
        cartItemLayout.setOnClickListener(this);
        txtTitleToolbarName.setText(title);
        ((BaseActivity) getActivity()).setSupportActionBar(viewAllToolbar);
        viewAllToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation removes this fragment by popping the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });
    }


    private void initView(View view) {

        viewAllRecyclerView = view.findViewById(R.id.recyclerView_viewAll);
        // Two columns per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        viewAllRecyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        viewAllRecyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter receives the list read from the arguments.
        viewAllRecyclerView.setAdapter(new ProductViewAllAdapter(getActivity(), arrViewProducts));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the cart layout is handled. Other view ids are ignored.
        switch (v.getId()) {
            case R.id.cartItemLayout:
                openCartpage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the fragment comes back to the foreground, after
        // initToolbar has set txtItemCartCount.
        getCartData();
    }

    /**
     * Reads the count from AddToCartHandler's shared cart. For example, a count of 3 shows the
     * badge with "3", and a count of 0 hides it with GONE, so it takes up no space.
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
