/*
 * Supplies ViewPager pages of banner images. Each page inflates fragment_banner and loads the
 * banner's image path through Glide, with the same loading drawable as placeholder and error
 * image. Tapping a banner matches its category_id, ignoring case, against the static
 * ShoppingActivity.arrCategory list. For each match it adds a SubCategoryActivity fragment over
 * android.R.id.content and pushes it onto the back stack. The fragment transaction needs the given
 * activity to be a BaseActivity.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garravia.shopping.R;
import com.garravia.shopping.ShoppingActivity;
import com.garravia.shopping.SubCategoryActivity;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.custom.GlideApp;
import com.garravia.shopping.model.BannerResponse;
import com.garravia.shopping.model.MainCategoryResponse;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    private Activity mContext;
    private ArrayList<BannerResponse.DataBean> arrBanner = new ArrayList<>();


    public BannerAdapter(Activity context, ArrayList<BannerResponse.DataBean> arrBanner) {

        mContext = context;
        this.arrBanner = arrBanner;
    }

    @Override
    public int getCount() {
        return arrBanner.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) container
                .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The page is inflated without a parent; it is attached to the container explicitly
        // further down.
        View itemView = inflater.inflate(R.layout.fragment_banner, null);
        try {

            ImageView view_image = itemView.findViewById(R.id.view_image);

            view_image.setScaleType(ImageView.ScaleType.FIT_XY);

            view_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is captured per page, so each click resolves the banner that page
                    // was built for. An empty or missing category list makes the tap do nothing.
                    String category_id = arrBanner.get(position).getCategory_id();
                    //here we have to open category
                    if(ShoppingActivity.arrCategory != null && ShoppingActivity.arrCategory.size() > 0){

                        for(MainCategoryResponse.DataBean item : ShoppingActivity.arrCategory){
                            // Every matching category adds its own fragment, so duplicate ids in
                            // the list would stack several screens.
                            if(item.getCategory_id().equalsIgnoreCase(category_id)){

                                ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                        .add(android.R.id.content, SubCategoryActivity.instantiate(item.getCategory_id(),item.getCategory_name()), AppConstant.FRAGMENT_SUBCATEGORY)
                                        .addToBackStack(null)
                                        .commit();
                            }
                        }
                    }
                }
            });

            GlideApp.with(mContext)
                    .load(arrBanner.get(position).getImage_path())
                    .placeholder(R.drawable.ic_banner_lodding)
                    .error(R.drawable.ic_banner_lodding)
                    .into(view_image);
            ((ViewPager) container).addView(itemView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The view is returned even when setup throws. In that case it may not have been added to
        // the container.
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so an identity comparison is enough.
        return view == ((View) object);
    }

    /**
     * Removes the view that instantiateItem added for this page. The cast needs a ViewGroup, which
     * is the inflated root of fragment_banner.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ViewGroup) object);
    }
}
