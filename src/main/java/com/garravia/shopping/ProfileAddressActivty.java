/*
 * Lists the addresses fetched from the server for the stored customer id and offers a button to
 * add a new one. onCreate builds the toolbar and the list; initView starts the request, and the
 * reply fills a ProfileAddresAdapter. The fetched list is kept in a public static field, so it
 * stays reachable outside this activity after the screen is gone.
 */
package com.garravia.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.ProfileAddresAdapter;
import com.garravia.shopping.model.ProfileAddressResponse;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;

import retrofit2.Response;

public class ProfileAddressActivty extends BaseActivity {

    RecyclerView recyclerView_Address;
    /**
     * Starts as an empty list and is replaced, not appended to, by each successful fetch.
     */
    public static ArrayList<ProfileAddressResponse.DataBean> arrProAddress = new ArrayList<>();
    TextView btnNewAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_profile_address);
        // An exception in either step is only printed, leaving the screen partly set up.
        try {
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initToolbar() throws Exception {
        Toolbar profileToolbar = findViewById(R.id.profileToolbar);
        setSupportActionBar(profileToolbar);
        profileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() throws Exception {
        recyclerView_Address = findViewById(R.id.recyclerView_Address);
        btnNewAddress = findViewById(R.id.btnNewAddress);
        // The request is only enqueued here; its reply comes later, by which time the layout
        // manager below has been set.
        actionGetAllAddresses();
        recyclerView_Address.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_Address.setLayoutManager(mLayoutManager);


        btnNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileAddressActivty.this, AddProfileAddressActivity.class));
                // Finishing this screen keeps it off the back stack behind the add-address screen.
                finish();
            }
        });
    }

    private void actionGetAllAddresses() throws Exception {
        RetrofitApi.getHttpService(this, null).getMyAddress(SAPreferences.getInstance().getCustomerId()).enqueue(new MyCallback<ProfileAddressResponse>() {
            @Override
            public void success(Response<ProfileAddressResponse> response) {
                try {
                    ProfileAddressResponse proAddressResponse = response.body();
                    String msg = proAddressResponse.getMessage();
                    // Status 1 with a non-empty list attaches a fresh adapter. An empty or null
                    // list leaves the view blank with no message, and any other status shows the
                    // server's message.
                    if (proAddressResponse.getStatus() == 1) {
                        arrProAddress = proAddressResponse.getData();
                        if (arrProAddress != null && arrProAddress.size() > 0) {
                            ProfileAddresAdapter addressAdapter = new ProfileAddresAdapter(ProfileAddressActivty.this, arrProAddress);
                            recyclerView_Address.setAdapter(addressAdapter);
                            addressAdapter.notifyDataSetChanged();
                        }

                    } else {
                        Toast.makeText(ProfileAddressActivty.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
