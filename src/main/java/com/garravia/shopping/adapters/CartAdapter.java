/*
 * Lists cart contents: one row per product, then one trailing row that draws every extra charge as
 * "title … tag R value" lines. getItemCount and getItemViewType split positions so indexes below
 * the product count are products and the next one is the extras row. Changing a product's quantity
 * in its NumberPicker updates the locally saved cart through AddToCartHandler. It then asks the
 * CartFragment found by tag to reload through getCartApi, so the given context must be a
 * BaseActivity. cartData is read fresh on every bind, so replacing or changing it followed by a
 * notify refreshes the rows.
 */
package com.garravia.shopping.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garravia.shopping.R;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.constant.AppGlobal;
import com.garravia.shopping.custom.GlideApp;
import com.garravia.shopping.custom.NumberPicker.Enums.ActionEnum;
import com.garravia.shopping.custom.NumberPicker.Interface.ValueChangedListener;
import com.garravia.shopping.custom.NumberPicker.NumberPicker;
import com.garravia.shopping.fragments.CartFragment;
import com.garravia.shopping.model.CartResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.model.request.CartItemMap;
import com.garravia.shopping.model.request.CartItemV2;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int PRODUCT = 0, EXTRA = 1;
    public CartResponse.Data cartData = new CartResponse.Data();

    public CartAdapter(Context activity, CartResponse.Data cartData) {
        this.mContext = activity;
        this.cartData = cartData;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProductViewHolder extends MyViewHolder {
        ImageView cartImgProduct;
        TextView txtCartProName, txtCartPrice, txtCartProductError;
        NumberPicker cartNumberPicker;
        LinearLayout qtyLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            cartImgProduct = itemView.findViewById(R.id.imgCartProductImage);
            txtCartProName = itemView.findViewById(R.id.txtCartProductName);
            txtCartPrice = itemView.findViewById(R.id.txtCartProductPrice);
            cartNumberPicker = itemView.findViewById(R.id.cartNumberPicker);
            txtCartProductError = itemView.findViewById(R.id.txtCartProductError);
        }
    }

    public class ExtraViewHolder extends MyViewHolder {
        LinearLayout extrali;

        public ExtraViewHolder(View v) {
            super(v);
            extrali = v.findViewById(R.id.extrali);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        MyViewHolder holder;

        // Any type other than PRODUCT gets the extra layout.
        if (viewType == PRODUCT) {
            // create a new product view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_cart_list, parent, false);
            holder = new ProductViewHolder(v);
        } else {
            // create a new extra view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_item_cart_extra, parent, false);
            holder = new ExtraViewHolder(v);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {
        if (holder.getItemViewType() == PRODUCT) {
            try {
                final ProductViewHolder productViewHolder = ((ProductViewHolder) holder);

                // getItemViewType returns PRODUCT only for positions below the product list size,
                // so this index is in range.
                final CartResponse.Product product = cartData.getProduct().get(pos);

                GlideApp.with(mContext)
                        .load(product.getCover_image())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading)
                        .into(productViewHolder.cartImgProduct);

                productViewHolder.txtCartProName.setText(product.getName());
                productViewHolder.txtCartPrice.setText("R  " + product.getTotal());

                // The max and quantity arrive as strings. A non-numeric value throws
                // NumberFormatException, caught below, which leaves the picker value, listener and
                // error text from the previous bind in place.
                productViewHolder.cartNumberPicker.setMax(Integer.parseInt(product.getMax_purchase_qty()));
                int currentQuantity = Integer.parseInt(product.getQty());

                productViewHolder.cartNumberPicker.setValue(currentQuantity);
                productViewHolder.cartNumberPicker.setValueChangedListener(new ValueChangedListener() {
                    @Override
                    public void valueChanged(int value, ActionEnum action) {

                        try {
                            // The saved cart is changed only when it already holds an entry for
                            // this product id. The server refresh below runs either way.
                            CartItemMap cartItemMap = AddToCartHandler.getCart();
                            CartItemV2 cartItem = cartItemMap.getArrCartItem().get(product.getProduct_id());
                            if (cartItem != null) {
                                cartItem.setQty(value);
                                cartItemMap.getArrCartItem().put(product.getProduct_id(), cartItem);
                                AddToCartHandler.save(cartItemMap);
                            }

                            // The cart screen is found by the FRAGMENT_CART tag. If none is
                            // attached, the null result throws, and the catch below prints it.
                            CartFragment cartFragment = (CartFragment) ((BaseActivity) mContext).getSupportFragmentManager().findFragmentByTag(AppConstant.FRAGMENT_CART);
                            cartFragment.getCartApi();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The error text shows only when it is non-blank after trimming. Otherwise it is
                // hidden, which also clears it on recycled rows.
                if (product.getProdcut_error_message() != null && !TextUtils.isEmpty(product.getProdcut_error_message().trim())) {
                    productViewHolder.txtCartProductError.setText(product.getProdcut_error_message());
                    productViewHolder.txtCartProductError.setVisibility(View.VISIBLE);
                } else {
                    productViewHolder.txtCartProductError.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (holder.getItemViewType() == EXTRA) {
            try {
                final ExtraViewHolder extraViewHolder = ((ExtraViewHolder) holder);
                // The whole extras block is rebuilt on each bind: a vertical container holding one
                // horizontal line per extra, each followed by a divider.
                LinearLayout extraMainLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams extraParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                extraMainLayout.setOrientation(LinearLayout.VERTICAL);
                extraMainLayout.setLayoutParams(extraParam);

                for (int j = 0; j < cartData.getExtra().size(); j++) {
                    CartResponse.Extra extraData = cartData.getExtra().get(j);

                    LinearLayout LineLayout = new LinearLayout(mContext);
                    LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 15 dp padding on all sides, converted to pixels by AppGlobal.dpToPx.
                    LineLayout.setPadding(AppGlobal.dpToPx(mContext, 15),
                            AppGlobal.dpToPx(mContext, 15),
                            AppGlobal.dpToPx(mContext, 15),
                            AppGlobal.dpToPx(mContext, 15));
                    LineLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LineLayout.setLayoutParams(lineParam);
                    // Line ids are the loop index, so extras get ids 0, 1, 2 and so on in list
                    // order.
                    LineLayout.setId(j);

                    // txtTitle
                    TextView txtTitle = new TextView(mContext);
                    LinearLayout.LayoutParams txtTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                    txtTitle.setLayoutParams(txtTitleParams);
                    txtTitle.setText(extraData.getTitle());
                    txtTitle.setTypeface(TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.celiasRegular)));
                    txtTitle.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                    txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    LineLayout.addView(txtTitle);

                    // txtValue
                    TextView txtValue = new TextView(mContext);
                    LinearLayout.LayoutParams txtValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    txtValue.setLayoutParams(txtValueParams);
                    txtValue.setTextColor(mContext.getResources().getColor(R.color.color_555555));
                    txtValue.setTypeface(TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.celiasRegular)));
                    txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    LineLayout.addView(txtValue);

                    // For example, tag "Total" and value "120" display as "Total R 120".
                    txtValue.setText(extraData.getTag() + " R " + extraData.getValue());

                    extraMainLayout.addView(LineLayout);

                    View divider = new View(mContext);
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    divider.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                    divider.setLayoutParams(dividerParams);
                    // The divider has no content, so this 2-pixel minimum height is what makes it
                    // visible as a line.
                    divider.setMinimumHeight(2);
                    extraMainLayout.addView(divider);
                }

                // Clearing first keeps a recycled extras row from stacking a second copy of the
                // block.
                extraViewHolder.extrali.removeAllViews();
                extraViewHolder.extrali.addView(extraMainLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Three products give four rows: positions 0–2 are products and 3 is the extras row. An
        // empty product list gives zero rows, so extras never show alone.
        return cartData.getProduct().size() > 0 ? cartData.getProduct().size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null product list makes every position EXTRA.
        return (cartData.getProduct() != null && cartData.getProduct().size() > position) ? PRODUCT : EXTRA;
    }
}
