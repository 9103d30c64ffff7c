/*
 * Renders a delivery summary as one RecyclerView list: an address row first, then one row per cart
 * product, then one row of extra charge lines, all read from a single CartResponse.Data.
 * getItemCount and getItemViewType fix that layout by position. onCreateViewHolder inflates the
 * row layout for each view type, and onBindViewHolder fills it, shifting product positions by one
 * to skip the address row. The promo code and action given to the constructor are only forwarded
 * to AddressActivity when the user opens the address screen, and the hosting activity is then
 * finished.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garravia.shopping.AddressActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.constant.AppGlobal;
import com.garravia.shopping.custom.GlideApp;
import com.garravia.shopping.model.CartResponse;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class DeliveryAdapter extends RecyclerView.Adapter<DeliveryAdapter.MyViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; each one selects a row layout and its holder subclass.
     */
    private static final int ADDRESS = 0;
    private static final int PRODUCT = 1;
    private static final int EXTRA = 2;

    private Context mContext;
    /**
     * The constructor replaces this with its argument; every row is bound from this one object, so
     * the row count and types follow its product and extra lists.
     */
    private CartResponse.Data cartData = new CartResponse.Data();

    /**
     * Kept only so they can be passed on as intent extras when the address screen is opened.
     */
    private String promoCode,promoCodeAction;

    /**
     * The context is cast to Activity in the address button's click handler, so it must be an
     * Activity for that button to work.
     */
    public DeliveryAdapter(Context context, CartResponse.Data dataBean,String tempPromocode,String action) {
        this.mContext = context;
        this.cartData = dataBean;
        this.promoCode = tempPromocode;
        this.promoCodeAction = action;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than ADDRESS or PRODUCT, including RecyclerView.INVALID_TYPE, gets
        // the extras layout and holder.
        MyViewHolder holder = null;
        if (viewType == ADDRESS) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_delivery_address, viewGroup, false);
            holder = new AddressViewHolder(v);
        } else if (viewType == PRODUCT) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_delivery_product, viewGroup, false);
            holder = new ProductViewHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_delivery_extra, viewGroup, false);
            holder = new ExtraViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, int position) {

        // An exception while binding, such as a null address or list, is printed, and that row
        // keeps whatever its views already showed.
        try {
            if (viewHolder.getItemViewType() == ADDRESS) {
                AddressViewHolder holder = (AddressViewHolder) viewHolder;

                CartResponse.Address AddressData = cartData.getAddress();

                String name = AddressData.getFirst_name() + " " + AddressData.getLast_name();
                // Splits the address over two lines: complex and street on the first line, then
                // suburb, city and pincode on the second.
                String Address1 = AddressData.getComplex() + " " + AddressData.getStreet_address() + " \n" + AddressData.getSuburb() + " "
                        + AddressData.getCity() + " " + AddressData.getPincode();

                holder.txtName.setText(name);
                holder.txtAddress.setText(Address1);
                holder.txtPhoneNumber.setText(AddressData.getPhone());

                // Opens AddressActivity with the promo code and its action as extras, then
                // finishes the current activity, so it is no longer on the back stack when the
                // user leaves the address screen.
                holder.btnAddOrChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent openAddress = new Intent(mContext, AddressActivity.class);
                        openAddress.putExtra(AppConstant.INTENT_PROMOCODE, promoCode);
                        openAddress.putExtra(AppConstant.INTENT_PROMOCODEACTION, promoCodeAction);
                        mContext.startActivity(openAddress);
                        ((Activity)mContext).finish();

                    }
                });
                // The name row is shown only when the address has an id; with a null id it is GONE
                // and takes no space.
                if(AddressData.getAddress_id() != null){
                    holder.nameLayout.setVisibility(View.VISIBLE);
                }else{
                    holder.nameLayout.setVisibility(View.GONE);
                }


            } else if (viewHolder.getItemViewType() == PRODUCT) {
                ProductViewHolder holder = (ProductViewHolder) viewHolder;

                // Position 0 is the address row, so product rows start at 1: position 1 binds
                // product index 0, position 2 binds index 1, and so on.
                CartResponse.Product product = cartData.getProduct().get(position - 1);
                //Load image from GLide library

                GlideApp.with(mContext)
                        .load(product.getCover_image())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .into(holder.DeliveryImgProduct);

                holder.txtDeliveryProName.setText(product.getName());
                // Shows the product's total after an "R" prefix, exactly as the response gives it.
                holder.txtDeliveryPrice.setText("R  "+product.getTotal());
                holder.txtDeliveryQty.setText("Quantity: " + product.getQty());

            } else if (viewHolder.getItemViewType() == EXTRA) {
                ExtraViewHolder holder = (ExtraViewHolder) viewHolder;
                // The extras row is built in code on each bind: a vertical container gets one
                // horizontal line per extra, and each line is followed by a divider.
                LinearLayout extraMainLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams extraParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                extraMainLayout.setOrientation(LinearLayout.VERTICAL);
                extraMainLayout.setLayoutParams(extraParam);

                // An empty extra list leaves the container with no children, so this row shows
                // only its inflated layout.
                for (int i = 0; i < cartData.getExtra().size(); i++) {
                    CartResponse.Extra extraData = cartData.getExtra().get(i);

                    LinearLayout LineLayout = new LinearLayout(mContext);
                    LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every line gets equal padding on all four sides, from 15 passed through
                    // AppGlobal.dpToPx.
                    LineLayout.setPadding(  AppGlobal.dpToPx(mContext,15f),AppGlobal.dpToPx(mContext,15f),
                                            AppGlobal.dpToPx(mContext,15f),AppGlobal.dpToPx(mContext,15f));
                    LineLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LineLayout.setLayoutParams(lineParam);
                    // Ids are the loop index, so the lines are numbered 0, 1, 2… in the order of
                    // the extras list.
                    LineLayout.setId(i);

                    TextView txtTitle = new TextView(mContext);
                    // A weight of 1.0 lets the title take all the width left over, which pushes
                    // the value text to the right end of the line.
                    LinearLayout.LayoutParams txtTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    txtTitle.setLayoutParams(txtTitleParams);
                    txtTitle.setTypeface(TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.celiasRegular)) );
                    txtTitle.setText(extraData.getTitle());
                    txtTitle.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                    txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    LineLayout.addView(txtTitle);

                    TextView txtValue = new TextView(mContext);
                    LinearLayout.LayoutParams txtValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    txtValue.setLayoutParams(txtValueParams);
                    txtValue.setTypeface(TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.celiasRegular)) );
                    txtValue.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                    txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    LineLayout.addView(txtValue);

                    // The value reads as tag, then "R", then the amount: a tag of X and a value of
                    // 50 display as "X R 50".
                    txtValue.setText(extraData.getTag() + " R " + extraData.getValue());

                    extraMainLayout.addView(LineLayout);
                    //Line add
                    View divider = new View(mContext);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    divider.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                    divider.setLayoutParams(dividerParams);
                    // The divider's params are WRAP_CONTENT and it has no content, so this minimum
                    // height of 2 is the only thing that gives it any height.
                    divider.setMinimumHeight(2);
                    extraMainLayout.addView(divider);
                }
                // A recycled holder still contains the block from its last bind, so the container
                // is cleared first; otherwise extra blocks would pile up.
                holder.extrali.removeAllViews();
                holder.extrali.addView(extraMainLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // There is always one address row. Products add one row each plus one extras row: three
        // products give 1 + 3 + 1 = 5 rows, and no products give only the address row.
        int count = 1;
        if (cartData.getProduct() != null && cartData.getProduct().size() > 0) {
            count += (cartData.getProduct().size() + 1);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is ADDRESS. Position p is PRODUCT while p - 1 is a valid product index. Past
        // that, the type is EXTRA if an extra list exists, otherwise INVALID_TYPE. With three
        // products, positions 1–3 are products and 4 is the extras row.
        return position == 0 ? ADDRESS : (cartData.getProduct() != null && cartData.getProduct().size() > position - 1) ? PRODUCT : (cartData.getExtra() != null) ? EXTRA : RecyclerView.INVALID_TYPE;
    }

    /**
     * Shared base so onCreateViewHolder can return any of the three row holders; it holds no views
     * of its own.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the address row's views, looked up once when the holder is created rather than on
     * every bind.
     */
    private class AddressViewHolder extends MyViewHolder {

        private TextView lblDeliveryAddress;

        private TextView txtName;
        private TextView txtAddress;
        private TextView txtPhoneNumber;

        /**
         * A TextView that acts as the add/change button through the click listener set in
         * onBindViewHolder.
         */
        private TextView btnAddOrChange;
        private LinearLayout nameLayout;

        AddressViewHolder(View itemView) {
            super(itemView);

            nameLayout = itemView.findViewById(R.id.nameLayout);
            lblDeliveryAddress = itemView.findViewById(R.id.lblDeliveryAddress);
            txtName = itemView.findViewById(R.id.txtName);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtPhoneNumber = itemView.findViewById(R.id.txtPhoneNumber);
            btnAddOrChange = itemView.findViewById(R.id.btnAddOrChange);
        }

    }

    private class ProductViewHolder extends MyViewHolder {

        private ImageView DeliveryImgProduct;
        private TextView txtDeliveryProName;
        private TextView txtDeliveryPrice;
        private TextView txtDeliveryQty;

        ProductViewHolder(View itemView) {
            super(itemView);
            DeliveryImgProduct = itemView.findViewById(R.id.imgDeliveryProductImage);
            txtDeliveryProName = itemView.findViewById(R.id.txtDeliveryProductName);
            txtDeliveryPrice = itemView.findViewById(R.id.txtDeliveryProductPrice);
            txtDeliveryQty = itemView.findViewById(R.id.txtDeliveryProductQty);
        }
    }

    /**
     * extrali is the container that receives the block of extra lines built in onBindViewHolder.
     */
    private class ExtraViewHolder extends MyViewHolder {
        LinearLayout extrali;

        ExtraViewHolder(View v) {
            super(v);
            extrali = v.findViewById(R.id.extrali);
        }
    }
}
