/*
 * Binds a list of product records to rows inflated from item_viewall_list. Each row shows the
 * product name, the new price prefixed with "R ", an old price and discount shown only when the
 * discount is non-zero, and an image loaded through GlideApp. onCreateViewHolder inflates a row,
 * and MyViewHolder looks up its five views once. onBindViewHolder then fills those views for
 * whatever position the RecyclerView asks for, reading from the list given to the constructor.
 * Tapping a product image replaces the screen content with a ProductDetailActivity fragment for
 * that product.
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
import com.garravia.shopping.model.ProductItemResponse;

import java.util.ArrayList;

public class ProductViewAllAdapter extends RecyclerView.Adapter<ProductViewAllAdapter.MyViewHolder> {

    private ArrayList<ProductItemResponse.DataBean> arrProductList = new ArrayList<>();
    private Activity mContext;


    /**
     * Keeps the caller's list itself rather than a copy, so the caller must call the adapter's
     * notify methods after changing it. The Activity is used by Glide and is cast to BaseActivity
     * when an image is clicked.
     */
    public ProductViewAllAdapter(Activity context, ArrayList<ProductItemResponse.DataBean> arrProduct) {
        this.mContext = context;
        this.arrProductList = arrProduct;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_viewall_list, parent, false);

        return new ProductViewAllAdapter.MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception during binding is printed and swallowed, for example an index past the
        // list or a null discount. The row then keeps whatever a recycled holder showed before.
        try {
            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData

            if (arrProductList != null) {
                // Held in a final local so the click listener below opens the product bound at
                // this moment. Each bind sets a new listener, replacing the one a recycled holder
                // carried.
                final ProductItemResponse.DataBean productImageDataBean = arrProductList.get(position);

                holder.productTitle.setText(arrProductList.get(position).getName());


                holder.productNewPrice.setText("R " + productImageDataBean.getNew_price());
                // The discount is compared as text, so only the exact string "0.00" hides the old
                // price and discount. A value such as "0" would show "0% OFF". Both branches set
                // visibility because a recycled holder may still be in the other state.
                if (productImageDataBean.getDiscount().equalsIgnoreCase("0.00")) {
                    holder.productOldPrice.setVisibility(View.GONE);
                    holder.productDiscount.setVisibility(View.GONE);
                } else {
                    holder.productOldPrice.setVisibility(View.VISIBLE);
                    holder.productDiscount.setVisibility(View.VISIBLE);

                    holder.productOldPrice.setText("R " + productImageDataBean.getPrice());
                    holder.productDiscount.setText(productImageDataBean.getDiscount() + "% OFF");
                }

                // The same ic_loading drawable is shown while the image loads and if the load
                // fails.
                GlideApp.with(mContext)
                        .load(productImageDataBean.getImage_path()).placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .into(holder.productImage);


                // replace swaps whatever fills android.R.id.content, and addToBackStack lets Back
                // restore this list. The cast to BaseActivity happens at click time, outside the
                // try block.
                holder.productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().replace(android.R.id.content, ProductDetailActivity.instance(productImageDataBean.getProduct_id()), AppConstant.FRAGMENT_PRODUCTDETAIL).addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL).commit();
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
        return arrProductList.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage;
        private TextView productDiscount;
        private TextView productTitle;
        private TextView productNewPrice;
        private TextView productOldPrice;


        /**
         * Views are found once per holder, so binding does not search the view tree again.
         */
        public MyViewHolder(View v) {
            super(v);
            productImage = v.findViewById(R.id.productViewAllImage);
            productDiscount = v.findViewById(R.id.productViewAllDiscount);
            productTitle = v.findViewById(R.id.productViewAllTitle);
            productNewPrice = v.findViewById(R.id.productViewAllNewPrice);
            productOldPrice = v.findViewById(R.id.productViewAllOldPrice);
        }
    }
}
