package com.garravia.shopping.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garravia.shopping.ProductListActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.SubCategoryActivity;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.custom.GlideApp;
import com.garravia.shopping.model.SubCategoryResponse;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MyViewHolder> {

    private ArrayList<SubCategoryResponse.DataBean> arrSubCategory = new ArrayList<>();
    private Activity mContext;
    private int isCategoryOrProductflag;


    public SubCategoryAdapter(Activity context, ArrayList<SubCategoryResponse.DataBean> arrSubCategory, int isCategoryOrProductflag) {
        this.mContext = context;
        this.arrSubCategory = arrSubCategory;
        this.isCategoryOrProductflag = isCategoryOrProductflag;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_category, parent, false);

        return new MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData

            final SubCategoryResponse.DataBean subCategoryDataBean = arrSubCategory.get(position);
            holder.mTextView.setText(subCategoryDataBean.getCategory_name());

            GlideApp.with(mContext)
                    .load(subCategoryDataBean.getImage_path()).placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(holder.mImageView);

            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (subCategoryDataBean.getFlag() == AppConstant.ISCATEGORY) {
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction().add(android.R.id.content, SubCategoryActivity.instantiate(subCategoryDataBean.getCategory_id(), subCategoryDataBean.getCategory_name()), AppConstant.FRAGMENT_SUBCATEGORY).addToBackStack(null).commit();
                    } else if (subCategoryDataBean.getFlag() == AppConstant.ISPRODUCT) {
                        Intent sendProduct = new Intent(mContext, ProductListActivity.class);
                        sendProduct.putExtra(AppConstant.INTENT_SUBCATEGORYID, subCategoryDataBean.getCategory_id());
                        sendProduct.putExtra(AppConstant.INTENT_SUBCATEGORYNAME, subCategoryDataBean.getCategory_name());
                        mContext.startActivity(sendProduct);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return arrSubCategory.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private TextView mTextView;


        public MyViewHolder(View v) {
            super(v);
            mImageView = v.findViewById(R.id.subCategoryImage);
            mTextView = v.findViewById(R.id.subCategoryTextView);

        }
    }
}
