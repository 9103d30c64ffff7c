package com.garravia.shopping.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garravia.shopping.ProductDetailActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.custom.GlideApp;
import com.garravia.shopping.model.SearchResponse;

import java.util.ArrayList;

public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.MyViewHolder> {

    private ArrayList<SearchResponse.DataBean> arrSearchProductList = new ArrayList<>();
    private Activity mContext;

    public SearchListAdapter(Activity context, ArrayList<SearchResponse.DataBean> arrSearchProductsList) {
        this.mContext = context;
        this.arrSearchProductList = arrSearchProductsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_product_list, parent, false);

        return new SearchListAdapter.MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData

            if (arrSearchProductList != null) {


                holder.productTitle.setText(arrSearchProductList.get(position).getName());
                if (!arrSearchProductList.get(position).getPrice_after_discount().equals("0.00")) {
                    // a recycled holder may have the discount hidden
                    holder.productDiscount.setVisibility(View.VISIBLE);
                    holder.productDiscount.setText(arrSearchProductList.get(position).getPrice_after_discount() + " %");
                    holder.productOldPrice.setText(arrSearchProductList.get(position).getPrice());
                    holder.productOldPrice.setVisibility(View.VISIBLE);
                } else {
                    holder.productDiscount.setVisibility(View.GONE);
                    holder.productOldPrice.setVisibility(View.GONE);
                }
                String displayPrice = String.format("%.2f", Double.valueOf(arrSearchProductList.get(position).getNew_price()));

                holder.productDisplayPrice.setText(displayPrice);


                GlideApp.with(mContext)
                        .load(arrSearchProductList.get(position).getImage_path()).placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .into(holder.productImage);


                holder.productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ProductDetailActivity.instance(arrSearchProductList.get(position).getProduct_id()), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return arrSearchProductList.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView productDiscount;
        private TextView productTitle;
        private TextView productDisplayPrice;
        private TextView productOldPrice;


        public MyViewHolder(View v) {
            super(v);
            productImage =  v.findViewById(R.id.productImage);
            productDiscount =  v.findViewById(R.id.productDiscount);
            productTitle =  v.findViewById(R.id.productTitle);
            productDisplayPrice =  v.findViewById(R.id.productDisplayPrice);
            productOldPrice =  v.findViewById(R.id.productOldPrice);
        }
    }
}
