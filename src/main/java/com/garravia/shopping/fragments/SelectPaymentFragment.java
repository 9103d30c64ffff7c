/*
 * Shows the payment methods available for a cart total and hands the user's choice to an adapter.
 * instantiate packs the chosen address, promo code and cart total into the fragment arguments.
 * onViewCreated unpacks them, sets up the toolbar and list, builds a JSON copy of the address, and
 * then asks the server for payment gateways for that total. When the reply has status 1 and a
 * non-empty list, a PaymentOptionAdapter is built from the list, the address JSON and the promo
 * code. initView must run before getPaymentApi, because the callback reads both addressObject and
 * paymentOption.
 */
package com.garravia.shopping.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garravia.shopping.R;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.PaymentOptionAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.CartResponse;
import com.garravia.shopping.model.GetpaymentResponse;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SelectPaymentFragment extends BaseFragment {
    RecyclerView paymentOption;
    /**
     * JSON copy of the selected address, built in initView and passed to the payment adapter.
     */
    JSONObject addressObject;
    private CartResponse.Address address;
    private String cartTotal;
    private String promocode;

    /**
     * Replaced by the server's list once a successful reply arrives.
     */
    public ArrayList<GetpaymentResponse.DataBean> arrGetPayment = new ArrayList<>();

    /**
     * The address is stored with putSerializable, so it comes back as a CartResponse.Address in
     * onViewCreated under the same AppConstant key.
     */
    public static SelectPaymentFragment instantiate(CartResponse.Address addressBean, String promocode, String cartTotal) {
        SelectPaymentFragment selectpaymentFragement = new SelectPaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable(AppConstant.INTENT_PAYMENT_ADDRESS, addressBean);
        args.putString(AppConstant.INTENT_PROMOCODE, promocode);
        args.putString(AppConstant.INTENT_CARTORDERAMOUNT, cartTotal);
        selectpaymentFragement.setArguments(args);
        return selectpaymentFragement;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_payment_method, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Relies on the arguments set by instantiate; these reads sit outside the try block below.
        address = (CartResponse.Address) getArguments().getSerializable(AppConstant.INTENT_PAYMENT_ADDRESS);
        promocode = getArguments().getString(AppConstant.INTENT_PROMOCODE);
        cartTotal = getArguments().getString(AppConstant.INTENT_CARTORDERAMOUNT);
        // Order matters here: initView fills addressObject and paymentOption, and getPaymentApi's
        // callback uses both. Any exception from these steps is only printed.
        try {
            initToolbar(rootView);
            initView(rootView);
            getPaymentApi(cartTotal);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initToolbar(View rootView) {
        Toolbar profileToolbar = rootView.findViewById(R.id.paymentOptToolbar);
        ((BaseActivity) getActivity()).setSupportActionBar(profileToolbar);
        profileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

    }
    private void initView(View rootView) {
        paymentOption = rootView.findViewById(R.id.paymentOption);
        // The list's size does not depend on its adapter contents, so RecyclerView can skip
        // re-measuring it when items change.
        paymentOption.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        paymentOption.setLayoutManager(mLayoutManager);
        try {
            // Copies each address field under a snake_case key. A JSONException stops the copying
            // at the failing key, leaving the fields before it in the object.
            addressObject = new JSONObject();
            addressObject.put("address_id", address.getAddress_id());
            addressObject.put("customer_id", address.getCustomer_id());
            addressObject.put("first_name", address.getFirst_name());
            addressObject.put("last_name", address.getLast_name());
            addressObject.put("phone", address.getPhone());
            addressObject.put("address_type", address.getAddress_type());
            addressObject.put("complex", address.getComplex());
            addressObject.put("street_address", address.getStreet_address());
            addressObject.put("suburb", address.getSuburb());
            addressObject.put("city", address.getCity());
            addressObject.put("pincode", address.getPincode());
            addressObject.put("is_default", address.getIs_default());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getPaymentApi(String cartTotal) throws Exception {
        // Sends the cart total to getPaymentGateway and enqueues the call, so it runs
        // asynchronously. Only the success callback is overridden here.
        RetrofitApi.getHttpService(getActivity(),null).getPaymentGateway(cartTotal).enqueue(new MyCallback<GetpaymentResponse>() {
            @Override
            public void success(Response<GetpaymentResponse> response) {
                try {
                    GetpaymentResponse getPaymentResponse = response.body();
                    String msg = getPaymentResponse.getMessage();
                    // Status 1 is treated as success. Any other status shows the server's message
                    // in a long toast.
                    if (getPaymentResponse.getStatus() == 1) {
                        arrGetPayment = getPaymentResponse.getData();
                        // A null or empty list leaves the RecyclerView without an adapter, so no
                        // options are shown.
                        if (arrGetPayment != null && arrGetPayment.size() > 0) {
                            PaymentOptionAdapter paymentAdapter = new PaymentOptionAdapter(getActivity(), arrGetPayment, addressObject, promocode);
                            paymentOption.setAdapter(paymentAdapter);
                        }
                    } else {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Clears any menu items already present before the superclass call, so this screen's
        // toolbar shows none of them.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
