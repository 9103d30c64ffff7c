/*
 * Lists payment methods with a name and icon, and tapping one starts checkout for the current
 * cart. The tap turns every cart entry into an id and quantity pair, then packs that with the
 * delivery address, promo code, chosen method id and stored customer id into intent extras for the
 * payment gateway screen. The address and coupon are fixed at construction, so every option in one
 * list sends the same ones.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garravia.shopping.PaymentGatewayActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.GetpaymentResponse;
import com.garravia.shopping.model.request.AddToCartHandler;
import com.garravia.shopping.model.request.CartItemV2;
import com.garravia.shopping.preferences.SAPreferences;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.MyViewHolder> {

    private Activity mContext;
    private ArrayList<GetpaymentResponse.DataBean> arrOptions = new ArrayList<>();
    private String promocode;
    /**
     * Delivery address sent to the gateway as its JSON string. The constructor replaces this
     * default, so a null argument only fails later, at toString on tap.
     */
    private JSONObject addressObject = new JSONObject();

    public PaymentOptionAdapter(Activity context, ArrayList<GetpaymentResponse.DataBean> optionList, JSONObject addressObject, String coupon) {
        this.mContext = context;
        this.arrOptions = optionList;
        this.addressObject = addressObject;
        this.promocode = coupon;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_paymentoption_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            final GetpaymentResponse.DataBean paymentDataBean = arrOptions.get(position);

            holder.txtPayment.setText(paymentDataBean.getName());
            // Glide loads the option's icon from its image path into the row asynchronously.
            Glide.with(mContext).load(paymentDataBean.getImage_path()).into(holder.imgPaymemt);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exceptions while building or starting the checkout intent are printed, and
                    // the tap then does nothing further.
                    try {
                        paymentGateway(paymentDataBean.getPayment_method_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the order payload from the shared cart in AddToCartHandler as it stands at tap time.
     * For example, a cart with two entries gives an array of two objects like {"id": product id,
     * "qty": quantity}. An empty or null cart gives "[]", and the gateway still opens. Entries
     * follow the cart map's iteration order.
     */
    private void paymentGateway(String paymentId) throws Exception {
        JSONArray orderArray = new JSONArray();
        try {

            Map<String, CartItemV2> cartItemV2Map = AddToCartHandler.getCart().getArrCartItem();
            if (null != cartItemV2Map && cartItemV2Map.size() > 0) {

                for (Map.Entry<String, CartItemV2> entry : cartItemV2Map.entrySet()) {

                    final CartItemV2 cartItemV2 = entry.getValue();

                    JSONObject jObj = new JSONObject();
                    jObj.put("id", cartItemV2.getProductId());
                    jObj.put("qty", cartItemV2.getQty());
                    orderArray.put(jObj);
                }
            }
        } catch (JSONException e) {
            // If a put fails, the entries added so far are still sent.
            e.printStackTrace();
        }


        Intent intent = new Intent(mContext, PaymentGatewayActivity.class);
        intent.putExtra(AppConstant.INTENT_PAYMENT_ORDER, orderArray.toString());
        intent.putExtra(AppConstant.INTENT_PAYMENT_ADDRESS, addressObject.toString());
        intent.putExtra(AppConstant.INTENT_PAYMENT_PROMO_CODE, promocode);
        // This adapter sets the flag to true for every launch.
        intent.putExtra(AppConstant.INTENT_PAYMENT_MOBILE, true);
        intent.putExtra(AppConstant.INTENT_PAYMENT_ID, paymentId);
        // The customer id is read from preferences at tap time, not at construction.
        intent.putExtra(AppConstant.INTENT_CUSTOMER_ID, SAPreferences.getInstance().getCustomerId());
        mContext.startActivity(intent);

    }


    @Override
    public int getItemCount() {
        return arrOptions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtPayment;
        private ImageView imgPaymemt;

        public MyViewHolder(View view) {
            super(view);
            txtPayment = view.findViewById(R.id.txtPayment);
            imgPaymemt = view.findViewById(R.id.imgPayment);
        }
    }
}
