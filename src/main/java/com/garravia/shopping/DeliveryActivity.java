/*
 * Shows the delivery step of checkout. It sends the locally held cart to the server, lists the
 * returned cart in a RecyclerView through DeliveryAdapter, and opens SelectPaymentFragment once
 * the response carries an address. Promo codes use the same request: the dialog's apply button and
 * the remove button both call getCartApi again with "add_code" or "remove_code". Every promo
 * change is therefore a full cart refresh that rebuilds the adapter and re-binds the place-order
 * button. The field finalPromocode carries the code the server echoes back into the payment
 * fragment.
 */
package com.garravia.shopping;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.DeliveryAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.fragments.SelectPaymentFragment;
import com.garravia.shopping.model.CartResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.model.request.CartItemV2;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garravia.shopping.webservices.MyCall;
import retrofit2.Response;

public class DeliveryActivity extends BaseActivity {
    private RecyclerView deliveryRecyclerView;

    private TextView btnPromocode, btnPlaceOrder, btnRemove,txtSuccessDesc,txtLabelPromo;
    private RelativeLayout promocodeAddLayout, promocodeRemoveLayout;


   /**
    * Sent as the request's "action" value when a code is applied, and compared with the finished
    * request's action to pick which promo panel to show.
    */
   private String ADD_PROMOCODE = "add_code";

   /**
    * Sent as the "action" value when the remove button is pressed.
    */
   private String REMOVE_PROMOCODE = "remove_code";

   //---Variables
    String  finalPromocode;

    String promoCode = "";

    String action = "";

    /**
     * Set from the intent in onCreate; the intent's promo code and action are replayed on the
     * first cart request only when this is true.
     */
    Boolean isFromAddressAct = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_delivery);

        Bundle b = getIntent().getExtras();

        if (b != null) {
            // Bundle.getString returns null for a missing key, so these can overwrite the ""
            // defaults with null; getCartApi turns null back into "".
            promoCode = b.getString(AppConstant.INTENT_PROMOCODE);

            action = b.getString(AppConstant.INTENT_PROMOCODEACTION);

            isFromAddressAct = b.getBoolean(AppConstant.INTENT_FROMADDRESSACTIVITY);
        }
        initToolbar();
        // initView also fires the first cart request, so it has to run after setContentView and
        // after the extras are read.
        initView();

    }

    //====INITIALIZATION
    private void initToolbar() {
        Toolbar deliveryToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(deliveryToolbar);
        deliveryToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {

        deliveryRecyclerView = findViewById(R.id.deliveryRecyclerView);

        deliveryRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        promocodeAddLayout = findViewById(R.id.promocodeAddLayout);
        promocodeRemoveLayout = findViewById(R.id.promocodeRemoveLayout);

        txtLabelPromo = findViewById(R.id.txtLabelPromo);
        txtSuccessDesc = findViewById(R.id.txtSuccessDesc);

        btnRemove = findViewById(R.id.btnRemove);

        btnPlaceOrder = findViewById(R.id.btnContinue);

        btnPromocode = findViewById(R.id.btnPromocode);

        btnPromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPromocodeDialog();
            }
        });

        // When coming from the address screen, the promo code and action passed in are sent again,
        // so the earlier promo state is re-applied; otherwise the cart is fetched with no code and
        // an empty action.
        if(isFromAddressAct)
            getCartApi(promoCode,action);
        else
            getCartApi(null,null);

    }

    //------ Web service implementation
    public void getCartApi(String promocode, String action) {
        // Each local cart entry becomes {"product_id", "qty"}; the map keys are not sent. If a put
        // throws, the loop stops and only the entries built so far go out.
        JSONArray jsonArray = new JSONArray();
        try {
            Map<String, CartItemV2> cartItemV2Map = AddToCartHandler.getCart().getArrCartItem();
            for (Map.Entry<String, CartItemV2> entry : cartItemV2Map.entrySet()) {
                CartItemV2 cartItemV2 = entry.getValue();
                JSONObject jObj = new JSONObject();
                jObj.put("product_id", cartItemV2.getProductId());
                jObj.put("qty", cartItemV2.getQty());
                jsonArray.put(jObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            // A null code or action is sent as an empty string; an empty action also never equals
            // ADD_PROMOCODE, which decides the branch taken in the promo handling below.
            if(promocode == null)
                promocode = "";

            if(action == null)
                action = "";

            // The parameters were reassigned above, so Java will not let the anonymous callback
            // capture them; these final copies are used instead.
            final String finalAction = action;
            final String finalPromocode1 = promocode;

            Map<String, Object> objectMap = new HashMap<>();
            // The cart goes as one JSON text string inside the map, not as nested objects.
            objectMap.put("cart", jsonArray.toString());
            objectMap.put("promo_code", promocode);
            objectMap.put("customer_id", SAPreferences.getInstance().getCustomerId());
            objectMap.put("action", action);

            MyCall<CartResponse> cart = RetrofitApi.getHttpService(this, null).getCartItemV2(objectMap);

            // The callback runs after the request completes; a null body or missing field throws
            // inside its try, is only printed, and leaves the screen as it was.
            cart.enqueue(new MyCallback<CartResponse>() {
                @Override
                public void success(Response<CartResponse> response) {
                    try {
                        CartResponse cartResponse = response.body();
                        String message = cartResponse.getMessage();
                        // Any status other than 1 counts as failure, and the server's message is
                        // shown in a toast.
                        if (cartResponse.getStatus() == 1) {
                            final CartResponse.Data cartData = cartResponse.getData();
                            if (cartData != null) {
                                // The adapter and place-order button are set up only for a
                                // non-empty product list; an empty list keeps whatever adapter was
                                // set before, but the promo handling below still runs.
                                if (cartData.getProduct() != null && cartData.getProduct().size() > 0) {
                                    DeliveryAdapter mAdapter = new DeliveryAdapter(DeliveryActivity.this, cartData,finalPromocode1,finalAction);
                                    deliveryRecyclerView.setAdapter(mAdapter);


                                    // Shown by default; the promo block below may swap it for the
                                    // remove panel.
                                    promocodeAddLayout.setVisibility(View.VISIBLE);

                                    btnPlaceOrder.setVisibility(View.VISIBLE);

                                    // Re-bound on each successful response, so a click always uses
                                    // the cartData from the latest fetch.
                                    btnPlaceOrder.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Payment needs an address with an id from the server;
                                            // otherwise the user is asked to pick one. The code
                                            // passed on is the field finalPromocode, not this
                                            // request's parameter.
                                            if(cartData.getAddress() != null && cartData.getAddress().getAddress_id() != null){
                                                getSupportFragmentManager().beginTransaction()
                                                        .add(android.R.id.content, SelectPaymentFragment
                                                                .instantiate(cartData.getAddress(), finalPromocode, cartData.getOrder_amount()),AppConstant.FRAGMENT_VIEWALL)
                                                        .addToBackStack(null)
                                                        .commit();
                                            }else{
                                                Toast.makeText(DeliveryActivity.this, "please select address first.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }

                                // Runs whether or not products came back.
                                if (cartData.getPromo_code() != null) {

                                    String msg = cartData.getPromo_code().getMessage();

                                    Toast.makeText(DeliveryActivity.this, msg, Toast.LENGTH_LONG).show();

                                    // Stored even when the promo status is 0, so the next
                                    // place-order click passes whatever code the server returned
                                    // last.
                                    finalPromocode = cartData.getPromo_code().getPromo_code();
                                    // Example: applying "SAVE" sends add_code; a nonzero status
                                    // shows the remove panel with the returned code, and 0 keeps
                                    // the add panel. For remove_code the outcome flips: 0 keeps
                                    // the remove panel, and nonzero goes back to add. An empty
                                    // action follows the non-add branch.
                                    if(cartData.getPromo_code().getStatus() == 0){

                                        if(finalAction.equals(ADD_PROMOCODE))
                                            showAddPromocodeLayout();
                                        else
                                            showRemovePromocodeLayout(finalPromocode);
                                    }else{

                                        if(finalAction.equals(ADD_PROMOCODE))
                                            showRemovePromocodeLayout(finalPromocode);
                                        else
                                            showAddPromocodeLayout();
                                    }



                                }


                            } else {
                                // Reached when the status is 1 but the response has no data block.
                                Toast.makeText(DeliveryActivity.this, "cart is empty", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            showEmptyMsg(message);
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

    //----Layout implementation
    private void showAddPromocodeLayout() {

        promocodeAddLayout.setVisibility(View.VISIBLE);
        promocodeRemoveLayout.setVisibility(View.GONE);
    }

    /**
     * The parameter shadows the field of the same name; the label and the remove button both use
     * the value passed in.
     */
    private void showRemovePromocodeLayout(final String finalPromocode) {
        promocodeAddLayout.setVisibility(View.GONE);
        promocodeRemoveLayout.setVisibility(View.VISIBLE);
        txtSuccessDesc.setText(finalPromocode);


        // Replaces any earlier listener. Pressing remove re-fetches with this code and
        // remove_code, and that response drives the panels again.
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getCartApi(finalPromocode,REMOVE_PROMOCODE);
            }
        });
    }

    private void showEmptyMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //----methods

    private void showPromocodeDialog() {
        // A new dialog is built on every tap and is not kept in a field.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_promocode);
        // Touching outside does not close it; apply with a non-empty code dismisses it.
        dialog.setCanceledOnTouchOutside(false);

        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Opens with the soft keyboard already shown for typing the code.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        final EditText txtPromo = dialog.findViewById(R.id.txtPromo);

        final TextView txtError = dialog.findViewById(R.id.txtError);
        TextView btnApply = dialog.findViewById(R.id.btnApply);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String promocode = txtPromo.getText().toString().trim();

                // Trimmed empty input shows the error text and keeps the dialog open; nothing is
                // sent.
                if (TextUtils.isEmpty(promocode)) {
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText(R.string.promocode_error);

                } else {

                    // The request is queued and the dialog closes at once without waiting for the
                    // reply; the outcome appears through the toast and the promo panels.
                    getCartApi(promocode,ADD_PROMOCODE);
                    dialog.dismiss();


                }
            }
        });


        dialog.show();
    }

}
