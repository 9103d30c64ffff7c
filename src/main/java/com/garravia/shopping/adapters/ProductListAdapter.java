/*
 * Shows product rows with name, image and current price, plus discount and old price when a
 * discount is present. Tapping the image opens that product's detail fragment. Each bind fills the
 * row from the caller's list by position and loads the image through GlideApp with a loading
 * placeholder. The detail fragment is pushed onto the back stack of the hosting BaseActivity.
 */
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
import com.garravia.shopping.model.ProductListItemResponse;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {

    private Activity mContext;
    /**
     * Caller's list, held by reference; the constructor replaces this empty default.
     */
    private ArrayList<ProductListItemResponse.DataBean> arrProductList = new ArrayList<>();

    public ProductListAdapter(Activity context, ArrayList<ProductListItemResponse.DataBean> productLists) {
        this.mContext = context;
        this.arrProductList = productLists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            if (arrProductList != null) {
                // Any exception while filling the row is printed, and the row keeps the values set
                // before it.
                final ProductListItemResponse.DataBean productListDataBean = arrProductList.get(position);

                //Adding  Product Title
                holder.productTitle.setText(productListDataBean.getName());

                //Adding Discount
                if (productListDataBean.getPriceAfterDiscount().equals("0.00")) {
                    // Only the exact string "0.00" counts as no discount; both extra views are
                    // then hidden.
                    holder.productOldPrice.setVisibility(View.GONE);
                    holder.productDiscount.setVisibility(View.GONE);
                } else {
                    // The discount value is shown as a percentage by appending " %", so "15.00"
                    // reads "15.00 %", with the old price from getPrice beside it. Both views are
                    // made visible again because a recycled holder may have had them hidden.
                    holder.productDiscount.setText(productListDataBean.getPriceAfterDiscount() + " %");
                    holder.productOldPrice.setText(productListDataBean.getPrice());
                    holder.productDiscount.setVisibility(View.VISIBLE);
                    holder.productOldPrice.setVisibility(View.VISIBLE);
                }

                //Adding  Product Price
                holder.productDisplayPrice.setText(productListDataBean.getNewPrice());

                //Adding Product Image
                GlideApp.with(mContext)
                        .load(productListDataBean.getImagePath())
                        .placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(holder.productImage);

                // Replaces the activity content with this product's detail fragment, tagged and
                // pushed to the back stack under FRAGMENT_PRODUCTDETAIL so Back returns to the
                // list. mContext must be a BaseActivity for the cast.
                holder.productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, ProductDetailActivity.instance(productListDataBean.getProductId()),
                                        AppConstant.FRAGMENT_PRODUCTDETAIL)
                                .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                                .commit();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return arrProductList.size();
    }

    /**
     * Looks up each row view once at creation so binds reuse the references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView productDiscount, productTitle, productDisplayPrice, productOldPrice;

        public MyViewHolder(View view) {
            super(view);
            productImage = view.findViewById(R.id.productImage);
            productDiscount = view.findViewById(R.id.productDiscount);
            productTitle = view.findViewById(R.id.productTitle);
            productDisplayPrice = view.findViewById(R.id.productDisplayPrice);
            productOldPrice = view.findViewById(R.id.productOldPrice);
        }
    }
}
