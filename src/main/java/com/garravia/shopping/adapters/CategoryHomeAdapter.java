/*
 * Binds the home screen's category list to a RecyclerView. Each row shows a category's name and
 * its Glide-loaded image, and a tap replaces the whole content area with the sub-category screen
 * for that category, added to the back stack. The list is held by reference, so changes to it show
 * once the adapter is notified.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garravia.shopping.R;
import com.garravia.shopping.SubCategoryActivity;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.custom.GlideApp;
import com.garravia.shopping.model.MainCategoryResponse;

import java.util.ArrayList;

public class CategoryHomeAdapter extends RecyclerView.Adapter<CategoryHomeAdapter.MyViewHolder> {

    private Activity mContext;
    /**
     * The empty initial list is always replaced by the constructor's argument; a null argument
     * makes getItemCount throw NullPointerException.
     */
    private ArrayList<MainCategoryResponse.DataBean> arrCategory = new ArrayList<>();

    /**
     * The context must be a BaseActivity, because the click handler casts it to reach the support
     * fragment manager.
     */
    public CategoryHomeAdapter(Activity context, ArrayList<MainCategoryResponse.DataBean> arrCategory) {
        this.mContext = context;
        this.arrCategory = arrCategory;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies layout params but attachToRoot is false, because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_category, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Any exception while binding is printed, and the row stays partly bound instead of
        // stopping the list.
        try {
            final MainCategoryResponse.DataBean category = arrCategory.get(position);
            holder.categoryName.setText(category.getCategory_name());

            // Placeholder and error both use ic_loading, so a failed image looks the same as one
            // still loading.
            GlideApp.with(mContext)
                    .load(category.getImage_path())
                    .placeholder(R.drawable.ic_loading)
                    .error(R.drawable.ic_loading)
                    .into(holder.categoryImage);

            // category is final, so the listener opens this row's item; a recycled holder gets a
            // new listener that replaces the old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, SubCategoryActivity.instantiate(category.getCategory_id(), category.getCategory_name()),
                                    AppConstant.FRAGMENT_SUBCATEGORY)
                            .addToBackStack(null)
                            .commit();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrCategory.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView categoryImage;
        private TextView categoryName;

        public MyViewHolder(View itemView) {
            super(itemView);
            categoryImage = itemView.findViewById(R.id.categoryImage);
            categoryName = itemView.findViewById(R.id.categoryName);
        }
    }
}
