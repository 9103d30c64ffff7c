/*
 * Shows at most the first four products of a list as cards with image, name and new price, plus
 * the old price and a discount badge when the item is discounted. Tapping a product image swaps
 * the hosting activity's content area for that product's detail fragment. Each row binds the list
 * item at its own position.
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

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.MyViewHolder> {

    /**
     * Must be a BaseActivity at runtime, because the image click handler casts it to reach the
     * support fragment manager.
     */
    private Activity mContext;
    private ArrayList<ProductItemResponse.DataBean> arrProductItem = new ArrayList<>();

    public HomeProductAdapter(Activity context, ArrayList<ProductItemResponse.DataBean> dataBean) {
        this.mContext = context;
        // Stores the caller's list reference, so later changes to that list appear once the
        // adapter is notified.
        this.arrProductItem = dataBean;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_product, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
       // An exception while binding, such as a null discount, is printed, and the row keeps what
       // it showed before.
       try{
           final ProductItemResponse.DataBean productItem = arrProductItem.get(position);
           //Load image from GLide library

           GlideApp.with(mContext)
                   .load(productItem.getImage_path())
                   .placeholder(R.drawable.ic_loading)
                   .error(R.drawable.ic_loading)
                   .into(holder.productImage);

           holder.productName.setText(productItem.getName());
           holder.productnewPrice.setText("R " + productItem.getNew_price());
           holder.productoldPrice.setText("R " + productItem.getPrice());
           // The discount is compared as text: only the exact string "0.00" counts as no discount,
           // so "0" or "0.0" would still show the badge and the old price.
           if(!productItem.getDiscount().equalsIgnoreCase("0.00")){
               holder.productDiscount.setText(productItem.getDiscount() + "% OFF");
               holder.productoldPrice.setVisibility(View.VISIBLE);
               holder.productDiscount.setVisibility(View.VISIBLE);
           }else{
               holder.productoldPrice.setVisibility(View.GONE);
               holder.productDiscount.setVisibility(View.GONE);

           }
           // Replaces whatever is in android.R.id.content with the detail fragment for this
           // product id. The fragment is tagged, and the transaction is added to the back stack
           // under the same name, so Back returns to this screen.
           holder.productImage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   BaseActivity activity = (BaseActivity) mContext;
                   activity.getSupportFragmentManager().beginTransaction()
                           .replace(android.R.id.content, ProductDetailActivity.instance(productItem.getProduct_id()), AppConstant.FRAGMENT_PRODUCTDETAIL)
                           .addToBackStack(AppConstant.FRAGMENT_PRODUCTDETAIL)
                           .commit();
               }
           });
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    public int getItemCount() {
        // Caps the list at four rows: a list of 10 shows 4, and a list of 2 shows 2.
        return arrProductItem.size() <4 ? arrProductItem.size() : 4;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView productDiscount;
        private TextView productName;
        private TextView productnewPrice;
        private TextView productoldPrice;
        private View mDiscountView;

        public MyViewHolder(View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.product_image);
            productDiscount = itemView.findViewById(R.id.product_discount);
            productName = itemView.findViewById(R.id.product_name);
            productnewPrice = itemView.findViewById(R.id.product_new_price);
            productoldPrice = itemView.findViewById(R.id.product_old_price);
        }
    }
}
