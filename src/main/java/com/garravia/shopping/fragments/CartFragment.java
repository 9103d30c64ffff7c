/*
 * Shows the cart screen. Once the view exists, it sets up the toolbar and list, then posts the
 * locally held cart items with the customer id and fills the list from the reply. The adapter
 * built from a successful reply is the shared state that validation later reads. The continue
 * button stays hidden until that adapter exists. Pressing continue checks every product for a
 * server error message and opens the delivery screen only when none is found, while a non-success
 * status replaces the list with an empty-cart panel.
 */
package com.garravia.shopping.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.DeliveryActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.CartAdapter;
import com.garravia.shopping.model.CartResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.model.request.CartItemV2;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class CartFragment extends BaseFragment {

    /**
     * Error panel views, filled by showEmptyCart when the server reports a status other than 1.
     */
    public View product_error;
    public TextView txtError;
    public ImageView imageError;
    public TextView btnPlaceOrder;
    private RecyclerView mRecyclerView;
    /**
     * Stays null until a reply with at least one product arrives; validate treats null as having
     * no errors.
     */
    private CartAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Order matters: initView must bind the list and button before getCartApi's reply handler
        // uses them. Any exception here is only printed, which can leave the screen partly set up.
        try {
            initToolbar(rootView);
            initView(rootView);
            getCartApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar(View rootView) {
        Toolbar cartToolbar = rootView.findViewById(R.id.cartToolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(cartToolbar);
        cartToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnPlaceOrder = rootView.findViewById(R.id.btnContinue);
        product_error = rootView.findViewById(R.id.cart_error);
        txtError = rootView.findViewById(R.id.txtError);
        imageError = rootView.findViewById(R.id.imageError);
        // Only a cart reply containing products makes this visible, so continue cannot be pressed
        // before such a reply.
        btnPlaceOrder.setVisibility(View.GONE);

        btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // validate returns false when any product carries an error message; the toast
                    // then points the user at those inline messages.
                    if (validate()) {
                        callPaymentScreen();
                    } else {
                        Toast.makeText(getActivity(), "Please read above error message.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true when there is no adapter or no product has a non-empty error message. For each
     * product that has one, it scrolls there, writes the message into that row's error text and
     * attaches the shake animation. With errors at positions 1 and 3, both rows are marked, the
     * list ends scrolled to 3, and the result is false. An exception is printed, and the flag
     * reached so far is returned.
     */
    private boolean validate() throws Exception {
        boolean isValid = true;
        try {
            if (mAdapter != null && mAdapter.cartData.getProduct() != null && mAdapter.cartData.getProduct().size() > 0) {
                for (int i = 0; i < mAdapter.cartData.getProduct().size(); i++) {
                    String errorMsg = mAdapter.cartData.getProduct().get(i).getProdcut_error_message();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        mRecyclerView.scrollToPosition(i);
                        isValid = false;
                        Animation shakeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        // The view holder lookup only covers rows the list has laid out; a row
                        // not laid out yet shows its message when the adapter binds it.
                        RecyclerView.ViewHolder errorHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                        if (errorHolder != null) {
                            TextView txtCartProductError = errorHolder.itemView.findViewById(R.id.txtCartProductError);
                            txtCartProductError.setText(errorMsg);
                            txtCartProductError.setAnimation(shakeAnimation);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }


    /**
     * Posts the cart built by getCartRequestData and handles the reply when it arrives. The
     * adapter is replaced only when the status is 1 and the data holds at least one product.
     * Exceptions inside the handler are printed and leave the screen as it was.
     */
    public void getCartApi() throws Exception {
        try {
            RetrofitApi.getHttpService(getActivity(), null).getCartItemV2(getCartRequestData()).
                    enqueue(new MyCallback<CartResponse>() {
                        @Override
                        public void success(Response<CartResponse> response) {
                            try {
                                CartResponse cartResponse = response.body();
                                String msg = cartResponse.getMessage();
                                if (cartResponse.getStatus() == 1) {
                                    CartResponse.Data cartData = cartResponse.getData();
                                    if (cartData != null) {
                                        // Status 1 with data but an empty product list changes
                                        // nothing: no adapter is set, the button stays hidden, and
                                        // no message appears.
                                        if (cartData.getProduct() != null && cartData.getProduct().size() > 0) {
                                            mAdapter = new CartAdapter(getActivity(), cartData);
                                            mRecyclerView.setAdapter(mAdapter);
                                            btnPlaceOrder.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), "Cart is Empty!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Any status other than 1 shows the server's message in the
                                    // empty-cart panel.
                                    showEmptyCart(getActivity(), msg);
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

    /**
     * Builds the request body. The "cart" value is a JSON array string with one object per held
     * item: two items give [{"product_id":A,"qty":2},{"product_id":B,"qty":1}], ordered as the map
     * iterates. The "customer_id" value comes from saved preferences. An exception leaves only the
     * entries already put, possibly none.
     */
    private Map<String, Object> getCartRequestData() {
        Map<String, Object> objectMap = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray();
            Map<String, CartItemV2> cartItemV2Map = AddToCartHandler.getCart().getArrCartItem();
            for (Map.Entry<String, CartItemV2> entry : cartItemV2Map.entrySet()) {
                CartItemV2 cartItemV2 = entry.getValue();
                JSONObject jObj = new JSONObject();
                jObj.put("product_id", cartItemV2.getProductId());
                jObj.put("qty", cartItemV2.getQty());

                jsonArray.put(jObj);
            }
            // The array is sent in its string form, not as a JSON value.
            objectMap.put("cart", jsonArray.toString());
            objectMap.put("customer_id", SAPreferences.getInstance().getCustomerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectMap;
    }


    private void showEmptyCart(final Context context, String msg) {
        // Hides continue, shows the error panel with the empty-cart image and the message, and
        // also toasts that same message.
        btnPlaceOrder.setVisibility(View.GONE);
        product_error.setVisibility(View.VISIBLE);
        txtError.setText(msg);
        imageError.setBackgroundResource(R.drawable.empty_cart);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void callPaymentScreen() {
        startActivity(new Intent(getActivity(), DeliveryActivity.class));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already added to the shared menu, so the cart screen shows none of them,
        // before the superclass runs.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

}
