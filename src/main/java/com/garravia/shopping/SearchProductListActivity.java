/*
 * Shows search results for a query text passed in the launching intent. The text becomes the
 * toolbar title and the search term sent to the web service, and the results fill a two-column
 * grid. onCreate reads the extra first, then builds the toolbar, then the grid, and the grid setup
 * starts the request; both the title and the request depend on autoCompleteText already being
 * read. The asynchronous response either installs a SearchListAdapter or shows a toast. Any
 * exception during setup is printed and swallowed, which can leave the screen partly built.
 */
package com.garravia.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.adapters.SearchListAdapter;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.SearchResponse;
import com.garravia.shopping.util.DividerItemDecoration;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;

import retrofit2.Response;

public class SearchProductListActivity extends BaseActivity {

    RecyclerView searchProductRecyclerview;
    /**
     * Stays null when the intent carries no extras, and is then used as both the title and the
     * search term.
     */
    String autoCompleteText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_productlist_layout);

        try {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                autoCompleteText = bundle.getString(AppConstant.INTENT_AUTOCOMPLETETEXT);
            }

            toolbarLayout();

            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toolbarLayout() throws Exception {

        Toolbar productListToolbar = findViewById(R.id.searchProductListToolbar);
        productListToolbar.setTitle(autoCompleteText);
        setSupportActionBar(productListToolbar);

        // Makes the toolbar's navigation icon act like the system back button.
        productListToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() throws Exception {

        searchProductRecyclerview = findViewById(R.id.searchProductRecyclerview);
        // A span count of 2 places two products in each row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        searchProductRecyclerview.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        searchProductRecyclerview.addItemDecoration(dividerItemDecoration);

        actionSearch();
    }

    private void actionSearch() throws Exception {
        // The request is enqueued, so success runs later. The recycler view was already looked up
        // in initView before this call, so the callback can set its adapter.
        RetrofitApi.getHttpService(this, null).getsearch(autoCompleteText).enqueue(new MyCallback<SearchResponse>() {
            @Override
            public void success(Response<SearchResponse> response) {
                try {
                    SearchResponse searchResponse = response.body();
                    String msg = searchResponse.getMessage();

                    // Status 1 means the server returned results. Any other status shows the
                    // server's message as a toast instead.
                    if (searchResponse.getStatus() == 1) {
                        ArrayList<SearchResponse.DataBean> arrSeachResponse = searchResponse.getData();

                        // A null list with status 1 shows the fixed message. An empty list still
                        // installs an adapter that displays nothing.
                        if (arrSeachResponse !=null) {
                            searchProductRecyclerview.setAdapter(new SearchListAdapter(SearchProductListActivity.this, arrSeachResponse));
                        } else {
                            Toast.makeText(SearchProductListActivity.this, "No Item Found.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SearchProductListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
