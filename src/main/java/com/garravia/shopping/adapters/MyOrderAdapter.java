/*
 * Shows a list of past orders, one row per invoice entry, with order id, date, item count, price,
 * payment mode and status. Each bind colours the status text by comparing it against the
 * order-status constants. Tapping a row opens the order detail screen with that row's order id.
 * The list passed to the constructor is held by reference, so callers change that list and then
 * notify the adapter.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garravia.shopping.R;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.fragments.OrderDetailActivity;
import com.garravia.shopping.model.InvoiceResponse;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyViewHolder> {

    /**
     * Backing list; the constructor replaces this empty default with the caller's list, so
     * getItemCount relies on that argument being non-null.
     */
    private ArrayList<InvoiceResponse.DataBean> arrOrderList = new ArrayList<>();
    private Activity mContext;

    public MyOrderAdapter(Activity context, ArrayList<InvoiceResponse.DataBean> arrOrderList) {
        this.mContext = context;
        this.arrOrderList = arrOrderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_order, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
            // Row data is looked up by adapter position. Any exception in this block is printed,
            // and the row keeps whatever values were set before the failure.
            final InvoiceResponse.DataBean invoiceDataBean = arrOrderList.get(position);
            holder.txtOrderId.setText(invoiceDataBean.getOrder_id());
            holder.txtDateTime.setText(invoiceDataBean.getOrder_date());
            holder.txtItems.setText(invoiceDataBean.getTotal_items());
            holder.txtAmount.setText(invoiceDataBean.getPrice());
            holder.txtPayment.setText(invoiceDataBean.getPayment_mode());
            holder.txtStatus.setText(invoiceDataBean.getOrder_status());

            // Comparing from the constant side keeps a null status from throwing. A null or
            // unknown status falls through to the pending colour, and the two separate failure
            // constants share one colour.
            if (AppConstant.ORDER_SUCCESS.equals(invoiceDataBean.getOrder_status())) {
                holder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.order_success));
            } else if (AppConstant.ORDER_PAYMENT_FAILED.equals(invoiceDataBean.getOrder_status()) || AppConstant.ORDER_PAYMENT_FAIL.equals(invoiceDataBean.getOrder_status())) {
                holder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.order_failed));
            } else {
                holder.txtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.order_panding));
            }

            // The listener is reattached on every bind because holders are recycled; the final
            // local captures this row's bean rather than the position.
            holder.llOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent in = new Intent(mContext, OrderDetailActivity.class);
                    // The detail screen receives the order id under the "itemId" extra key.
                    in.putExtra("itemId", invoiceDataBean.getOrder_id());
                    mContext.startActivity(in);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return arrOrderList.size();
    }

    /**
     * Looks up each row view once at creation so binds reuse the references instead of searching
     * the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llOrder;
        private TextView txtOrderId, txtDateTime, txtItems, txtAmount, txtPayment, txtStatus;

        public MyViewHolder(View view) {
            super(view);
            llOrder = view.findViewById(R.id.llOrder);
            txtOrderId = view.findViewById(R.id.txtOrderId);
            txtDateTime = view.findViewById(R.id.txtDateTime);
            txtItems = view.findViewById(R.id.txtItems);
            txtAmount = view.findViewById(R.id.txtAmount);
            txtPayment = view.findViewById(R.id.txtPayment);
            txtStatus = view.findViewById(R.id.txtStatus);
        }
    }
}
