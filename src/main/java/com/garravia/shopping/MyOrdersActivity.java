/*
 * Shows the signed-in customer's orders in a vertical list that the user can refresh with a swipe.
 * onCreate reads whether the screen was opened from the bank flow, sets up the toolbar, then
 * initView wires the list and the refresh listener and sends the first request. actionGetOrders
 * asks the server for orders by the stored customer id and, on status 1, puts a new adapter over
 * the returned items; any other status toasts the server message. The bank flag decides whether
 * Back returns normally or restarts the home screen in a fresh task.
 */
package com.garravia.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.MyOrderAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.InvoiceResponse;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;

import retrofit2.Response;

public class MyOrdersActivity extends BaseActivity {

    private Handler mHandler;
    /**
     * Stays false when the launching intent has no extras, so Back then behaves normally.
     */
    private boolean isFromBankActivity = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private MyOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorders);
        try {
            mHandler = new Handler(Looper.getMainLooper());
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Bundle.getBoolean gives false when the key is missing, so only an explicit true
                // switches Back to the home-page route.
                isFromBankActivity = bundle.getBoolean(AppConstant.INTENT_FROMBANKACTIVITY);
            }
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() {
        Toolbar myOrderToolbar = findViewById(R.id.myOrderToolbar);
        setSupportActionBar(myOrderToolbar);
        myOrderToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Goes through onBackPressed so the toolbar arrow follows the same bank-flag rule as
            // the hardware Back key.
            MyOrdersActivity.this.onBackPressed();
            }
        });
    }

    private void initView() throws Exception {
        try {
            mSwipeRefreshLayout = findViewById(R.id.swipeToRefresh);
            mRecyclerView = findViewById(R.id.myOrder_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        // A pull repeats the same request; the refresh spinner is turned off in
                        // the success callback.
                        actionGetOrders();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The first load runs without the spinner, which is why success only clears it when it
            // is showing.
            actionGetOrders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromBankActivity)
            gotoHomePage();
        else
            super.onBackPressed();
    }


    private void gotoHomePage(){
        Intent in = new Intent(this, ShoppingActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the whole task, so Back cannot lead to the
        // screens that came before; the shopping screen becomes the new root.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
        finish();
    }

    private void actionGetOrders() throws Exception {
        RetrofitApi.getHttpService(this, null).getMyOrder(SAPreferences.getInstance().getCustomerId())
                .enqueue(new MyCallback<InvoiceResponse>() {
                    @Override
                    public void success(Response<InvoiceResponse> response) {
                        try {
                            if (mSwipeRefreshLayout.isRefreshing())
                                mSwipeRefreshLayout.setRefreshing(false);
                            InvoiceResponse myOrderResponse = response.body();
                            String msg = myOrderResponse.getMessage();
                            // Status 1 means the list arrived; any other status only shows msg and
                            // leaves the current list as it was.
                            if (myOrderResponse.getStatus() == 1) {
                                ArrayList<InvoiceResponse.DataBean> arrItemList = myOrderResponse.getData();
                                // A new adapter per response, so a refresh replaces the whole list
                                // rather than adding to it.
                                adapter = new MyOrderAdapter(MyOrdersActivity.this,arrItemList);
                                mRecyclerView.setAdapter(adapter);
                            } else {
                                Toast.makeText(MyOrdersActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
