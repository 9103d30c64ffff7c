/*
 * Shows the signed-in customer's saved addresses during checkout and lets the user pick one to
 * continue to delivery. initView sets up the list and fetches the addresses. While the screen is
 * started, it reacts to AddressEvent messages received through the default EventBus. A select
 * event reveals the continue button, bound to the chosen address, which setDefaultAddress saves as
 * default before opening DeliveryActivity; add and refresh events reload the list. Promo values received at
 * launch are forwarded to whichever screen comes next.
 */
package com.garravia.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.AddressActivityAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.eventBus.AddressEvent;
import com.garravia.shopping.model.ProfileAddressResponse;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.garravia.shopping.util.EventBusWrapper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class AddressActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView addressRecyclerView;
    TextView btnNewAddress,btnCartContinue;
    /**
     * These start as empty strings, but getString returns null for a missing key, so a bundle
     * without them makes them null.
     */
    String promoCode="",promoCodeAction="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_address);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            promoCode=  bundle.getString(AppConstant.INTENT_PROMOCODE);
            promoCodeAction=bundle.getString(AppConstant.INTENT_PROMOCODEACTION);
        }
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar toolbarCarAddressTitle = findViewById(R.id.CartAddressToolbar);
        setSupportActionBar(toolbarCarAddressTitle);
        toolbarCarAddressTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // Closes without starting another screen.
              finish();
            }
        });

    }

    private void initView() {
        addressRecyclerView = findViewById(R.id.recyclerView_cat_Address);
        btnNewAddress = findViewById(R.id.btnAddNewAddress);
        btnCartContinue= findViewById(R.id.btnCartContinue);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so item
        // changes need no full relayout.
        addressRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        addressRecyclerView.setLayoutManager(mLayoutManager);
        // btnCartContinue gets its listener only from a select event, so it does nothing until an
        // address has been chosen.
        btnNewAddress.setOnClickListener(this);

        try {
            actionGetAllAddresses();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddNewAddress:

                Intent addNewAddress = new Intent(this, AddProfileAddressActivity.class);
                addNewAddress.putExtra(AppConstant.INTENT_ADD_ADDRESS_FROMCART, true);
                addNewAddress.putExtra(AppConstant.INTENT_PROMOCODE,promoCode);
                addNewAddress.putExtra(AppConstant.INTENT_PROMOCODEACTION,promoCodeAction);
                startActivity(addNewAddress);
                // Because this screen finishes here, the add screen must start a fresh
                // AddressActivity to come back, which it does when INTENT_ADD_ADDRESS_FROMCART is
                // true.
                finish();
                break;


        }
    }

    private void actionGetAllAddresses() throws Exception {
        // The fetch is asynchronous; the adapter is set later, in success.
        RetrofitApi.getHttpService(this, null).getMyAddress(SAPreferences.getInstance().getCustomerId()).enqueue(new MyCallback<ProfileAddressResponse>() {
            @Override
            public void success(Response<ProfileAddressResponse> response) {
                try {
                    ProfileAddressResponse proAddressResponse = response.body();
                    String msg = proAddressResponse.getMessage();
                    if (proAddressResponse.getStatus() == 1) {
                        ArrayList<ProfileAddressResponse.DataBean> arrProAddress = proAddressResponse.getData();
                        // An empty list replaces the adapter too, so removed rows leave the screen.
                        if (arrProAddress != null) {
                            // Each load builds a new adapter and replaces the old one rather than
                            // updating it.
                            AddressActivityAdapter addressAdapter = new AddressActivityAdapter(AddressActivity.this ,arrProAddress);
                            addressRecyclerView.setAdapter(addressAdapter);
                        }
                    } else {
                        Toast.makeText(AddressActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events arrive only while the
        // screen is started, and each register is matched, since EventBus rejects registering the
        // same subscriber twice.
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusWrapper.getDefault().unregister(this);
    }


    /**
     * MAIN delivers events on the UI thread, so the button and list can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final AddressEvent event) {
        switch (event.getType()) {
            case AddressEvent.TYPE_SELECT:
                btnCartContinue.setVisibility(View.VISIBLE);
                // Each select event replaces the listener, so the last chosen address is the one
                // saved; picking A and then B saves B.
                btnCartContinue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefaultAddress(event.getAddressItem());
                    }
                });
                break;

            // Add and refresh both fetch the full list again; any other type, such as edit, is ignored.
            case AddressEvent.TYPE_ADD:
                try {
                    actionGetAllAddresses();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case AddressEvent.TYPE_REFRESH:
                try {
                    actionGetAllAddresses();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
    private void setDefaultAddress(ProfileAddressResponse.DataBean addressItem) {
        // The request repeats every field of the chosen address with is_default forced to "1", so
        // editMyAddress receives the whole address and marks it as default.
        final Map<String, Object> requestAddressMap = new HashMap<>();

        requestAddressMap.put("customer_id", addressItem.getCustomer_id());
        requestAddressMap.put("address_id", addressItem.getAddress_id());
        requestAddressMap.put("first_name", addressItem.getFirst_name());
        requestAddressMap.put("last_name", addressItem.getLast_name());
        requestAddressMap.put("phone", addressItem.getPhone());
        requestAddressMap.put("type", addressItem.getAddress_type());
        requestAddressMap.put("is_default", "1");
        requestAddressMap.put("building", addressItem.getComplex());
        requestAddressMap.put("street", addressItem.getStreet_address());
        requestAddressMap.put("suburb", addressItem.getSuburb());
        requestAddressMap.put("city", addressItem.getCity());
        requestAddressMap.put("postal_code", addressItem.getPincode());
        RetrofitApi.getHttpService(this, null).editMyAddress(requestAddressMap).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject editResponse = response.body();
                    String Message = editResponse.get("message").getAsString();
                    // The Gson JsonObject is read directly; a missing key returns null, and the
                    // resulting NullPointerException is caught below.
                    if (editResponse.get("status").getAsInt() == 1) {
                        Toast.makeText(AddressActivity.this, Message, Toast.LENGTH_SHORT).show();

                        // INTENT_FROMADDRESSACTIVITY marks where DeliveryActivity was opened from,
                        // and the promo values are forwarded; this screen then closes, so back
                        // skips it.
                        Intent i = new Intent(AddressActivity.this, DeliveryActivity.class);
                        i.putExtra(AppConstant.INTENT_FROMADDRESSACTIVITY, true);
                        i.putExtra(AppConstant.INTENT_PROMOCODE, promoCode);
                        i.putExtra(AppConstant.INTENT_PROMOCODEACTION, promoCodeAction);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(AddressActivity.this, Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

    }

}
