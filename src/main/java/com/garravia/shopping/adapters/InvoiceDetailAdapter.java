/*
 * Lists an invoice's ordered products, followed by one last row that holds the invoice's extra
 * charge lines. Products take positions 0 to n-1 and the extras row takes position n; getItemCount
 * and getItemViewType encode this layout. onBindViewHolder either fills a product row straight
 * from the product list or rebuilds the extras block in code from the extras list on every bind.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garravia.shopping.R;
import com.garravia.shopping.constant.AppGlobal;
import com.garravia.shopping.custom.GlideApp;
import com.garravia.shopping.model.InvoiceDetailResponse;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class InvoiceDetailAdapter extends RecyclerView.Adapter<InvoiceDetailAdapter.MyViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched when creating and binding holders.
     */
    public static final int PRODUCT = 0;
    public static final int EXTRA = 1;

    /**
     * Both lists are replaced by the constructor's arguments; product positions index straight
     * into the first list.
     */
    private ArrayList<InvoiceDetailResponse.DataBean.ProductsBean> arrOrderDetailList =  new ArrayList<>();
    private ArrayList<InvoiceDetailResponse.DataBean.ExtraParamsBean> arrInvoiceExtraList =  new ArrayList<>();

    /**
     * Used as the Glide context and as the context for every view created in code.
     */
    private Activity mContext;

    public InvoiceDetailAdapter(Activity context, ArrayList<InvoiceDetailResponse.DataBean.ProductsBean> arrOrderDetailList,ArrayList<InvoiceDetailResponse.DataBean.ExtraParamsBean> arrInvoiceExtraList) {
        this.mContext = context;
        this.arrOrderDetailList = arrOrderDetailList;
        this.arrInvoiceExtraList = arrInvoiceExtraList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyViewHolder holder = null;
        // Any type other than PRODUCT gets the extras layout and holder.
        if(viewType == PRODUCT) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_invoice_product, viewGroup, false);
            holder = new OrderViewHolder(v);
        }else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_order_extra, viewGroup, false);
            holder = new ExtraViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
       try{
           if(viewHolder.getItemViewType() == PRODUCT) {
               OrderViewHolder holder = (OrderViewHolder)viewHolder;
               // Products come first, so the adapter position is the product index with no offset.
               GlideApp.with(mContext)
                       .load(arrOrderDetailList.get(position).getImage_path())
                       .placeholder(R.drawable.ic_loading)
                       .error(R.drawable.ic_loading)
                       .into(holder.imgProductImage);

               holder.txtProductName.setText(arrOrderDetailList.get(position).getName());
               holder.txtProductPrice.setText("R " + arrOrderDetailList.get(position).getPrice());
               holder.txtProductQty.setText("Quantity : " + arrOrderDetailList.get(position).getQuantity());
           }else{
               ExtraViewHolder holder = (ExtraViewHolder)viewHolder;
               // A vertical container gets one horizontal line per extra, each followed by an
               // inset divider; it is rebuilt on every bind.
               LinearLayout extraMainLayout = new LinearLayout(mContext);
               LinearLayout.LayoutParams extraParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               extraMainLayout.setOrientation(LinearLayout.VERTICAL);
               extraMainLayout.setLayoutParams(extraParam);
               for(int i=0; i < arrInvoiceExtraList.size(); i++){
                   LinearLayout LineLayout = new LinearLayout(mContext);
                   LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                   LineLayout.setOrientation(LinearLayout.HORIZONTAL);
                   // Spacing here comes from margins on the line's params, 15 on each side through
                   // AppGlobal.dpToPx, rather than from padding.
                   lineParam.setMargins(AppGlobal.dpToPx(mContext,15f),AppGlobal.dpToPx(mContext,15f),
                           AppGlobal.dpToPx(mContext,15f),AppGlobal.dpToPx(mContext,15f));
                   LineLayout.setLayoutParams(lineParam);
                   LineLayout.setId(i);

                   TextView txtTitle = new TextView(mContext);
                   // A weight of 1.0 lets the title fill the remaining width and push the value to
                   // the right.
                   LinearLayout.LayoutParams txtTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
                   txtTitleParams.gravity = Gravity.LEFT;
                   txtTitleParams.gravity = Gravity.CENTER_VERTICAL;
                   txtTitle.setLayoutParams(txtTitleParams);
                   txtTitle.setText(arrInvoiceExtraList.get(i).getTitle());
                   txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                   // Calligraphy applies the regular font to the title; the value below gets the
                   // medium font.
                   CalligraphyUtils.applyFontToTextView(txtTitle,
                           TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.celiasRegular)));
                   LineLayout.addView(txtTitle);

                   TextView txtValue = new TextView(mContext);
                   LinearLayout.LayoutParams txtValueParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                   txtValueParams.gravity = Gravity.RIGHT;
                   txtValueParams.gravity = Gravity.CENTER_VERTICAL;
                   txtValue.setLayoutParams(txtValueParams);
                   CalligraphyUtils.applyFontToTextView(txtValue,
                           TypefaceUtils.load(mContext.getAssets(), mContext.getString(R.string.celiasMedium)));
                   txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                   LineLayout.addView(txtValue);

                   // Joins tag and value with a single space and no currency prefix, unlike the
                   // "R" shown on product prices.
                   txtValue.setText(arrInvoiceExtraList.get(i).getTag() + " " + arrInvoiceExtraList.get(i).getValue());

                   extraMainLayout.addView(LineLayout);
                   //Line add
                   View divider = new View(mContext);

                   LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                   // Insets the divider by 15 on the left and right; its minimum height of 2 is
                   // what makes it visible.
                   dividerParams.setMargins(AppGlobal.dpToPx(mContext,15f),0,AppGlobal.dpToPx(mContext,15f),0);
                   divider.setBackgroundColor(mContext.getResources().getColor(R.color.orderDivider));
                   divider.setLayoutParams(dividerParams);
                   divider.setMinimumHeight(2);

                   extraMainLayout.addView(divider);

               }
               // The container is cleared before the new block is added, so a recycled holder does
               // not pile up earlier blocks.
               holder.extraOrderLayout.removeAllViews();
               holder.extraOrderLayout.addView(extraMainLayout);
           }
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    public int getItemCount() {
        // There is always one extras row, plus one row per product: two products give 3 rows, and
        // an empty product list gives only the extras row.
        int count = 1;
        if(arrOrderDetailList.size() > 0){
            count+= arrOrderDetailList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the product count are PRODUCT, and the remaining position is EXTRA. With
        // two products, positions 0 and 1 are products and 2 is extras.
        return (arrOrderDetailList != null && arrOrderDetailList.size() > position) ? PRODUCT : EXTRA;
    }

    /**
     * Shared base so onCreateViewHolder can return either row holder; it keeps no views of its
     * own.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Caches the product row's image and text views, looked up once when the holder is created.
     */
    public class OrderViewHolder extends MyViewHolder {

        private ImageView imgProductImage;
        private TextView txtProductName, txtProductPrice, txtProductQty;

        public OrderViewHolder(View itemView) {
            super(itemView);
            imgProductImage = itemView.findViewById(R.id.imgProductImage);
            txtProductName = itemView.findViewById(R.id.txtProductName);
            txtProductPrice = itemView.findViewById(R.id.txtProductPrice);
            txtProductQty = itemView.findViewById(R.id.txtProductQty);
        }
    }

    /**
     * extraOrderLayout is the container that receives the block of extra lines built in
     * onBindViewHolder.
     */
    public class ExtraViewHolder extends MyViewHolder {
        LinearLayout extraOrderLayout;

        public ExtraViewHolder(View v) {
            super(v);
            extraOrderLayout = v.findViewById(R.id.extraOrderLayout);
        }
    }
}
