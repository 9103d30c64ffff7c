/*
 * Builds the navigation drawer list. Position 0 is a header with the user's name and email and
 * links to orders, addresses, profile, sign-in and logout, and each later position is one main
 * category. Header text is read from SAPreferences at bind time, but which of the login or logout
 * sections is visible is decided once, when the header holder is created. The handlers that close
 * the drawer do so through the hosting activity. Category taps swap in a sub-category fragment
 * over the activity content, and logout goes through a confirm dialog that blanks the stored user
 * fields.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garravia.shopping.MyOrdersActivity;
import com.garravia.shopping.ProfileActivity;
import com.garravia.shopping.ProfileAddressActivty;
import com.garravia.shopping.R;
import com.garravia.shopping.ShoppingActivity;
import com.garravia.shopping.SubCategoryActivity;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.activity.SigninActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.MainCategoryResponse;
import com.garravia.shopping.preferences.SAPreferences;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.MyViewHolder> {
    /**
     * View types returned by getItemViewType; only position 0 gets the header type.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;

    private Activity mContext;
    /**
     * Category list as supplied by the caller; it may be null, which getItemCount treats as header
     * only.
     */
    private ArrayList<MainCategoryResponse.DataBean> arrCategory = new ArrayList<>();

    public NavigationAdapter(Activity context, ArrayList<MainCategoryResponse.DataBean> arrCategory) {
        this.mContext = context;
        this.arrCategory = arrCategory;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        MyViewHolder vh = null;
        // The view type picks both the layout and the holder subclass, and onBindViewHolder casts
        // back to the same subclass, so the two must stay paired.
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_header_shopping, viewGroup, false);
            vh = new NavHeaderViewHolder(view);
        } else {

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_category_row, viewGroup, false);
            vh = new CategoryViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Branches on the holder's view type rather than the position; these agree because
        // getItemViewType ties the header type to position 0 alone.
        if (holder.getItemViewType() == TYPE_HEADER) {
            final NavHeaderViewHolder vh = (NavHeaderViewHolder) holder;
            vh.showLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent ifUserNotLogin = new Intent(mContext, SigninActivity.class);
                    mContext.startActivity(ifUserNotLogin);

                    // Sign-in is started first, then the drawer is closed on the current activity.
                    closeNavigation();
                }
            });
            String Fname = SAPreferences.getInstance().getString(AppConstant.PREF_FIRST_NAME);
            String Lname = SAPreferences.getInstance().getString(AppConstant.PREF_LAST_NAME);
            String EmailId = SAPreferences.getInstance().getString(AppConstant.PREF_EMAIL_ID);

            // When both names are blank, as after logout, the header shows a lone space.
            vh.navHeaderName.setText(Fname + " " + Lname);
            vh.navHeaderEmail.setText(EmailId);

            vh.navHeaderLLorders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myOrder = new Intent(mContext, MyOrdersActivity.class);
                    mContext.startActivity(myOrder);
                    closeNavigation();
                }
            });
            vh.navHeaderLLAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ProfileAddressActivty.class));
                    closeNavigation();
                }
            });
            // The drawer closes in both branches. When logged in, the confirm dialog stays up
            // after the drawer closes, and nothing is cleared until Yes is pressed.
            vh.navHeaderLLlogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SAPreferences.getInstance().isUserLogin()) {
                        logOutDialog();
                    } else {
                        final Intent ifUserNotLogin = new Intent(mContext, SigninActivity.class);
                        mContext.startActivity(ifUserNotLogin);
                    }
                    closeNavigation();
                }
            });
            vh.navHeaderProfileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                    closeNavigation();
                }
            });

        } else {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            try {
                // Position 0 is the header, so category rows are offset by one: with three
                // categories getItemCount is 4 and position 2 shows arrCategory.get(1). An
                // out-of-range index is printed and the row is left unbound.
                final MainCategoryResponse.DataBean mainDataBean = arrCategory.get(position - 1);
                categoryViewHolder.categoryName.setText(mainDataBean.getCategory_name());

                // Tapping the name replaces the activity content with this category's sub-category
                // fragment, tagged FRAGMENT_SUBCATEGORY and added to the back stack so Back
                // returns here. It needs mContext to be a BaseActivity.
                categoryViewHolder.categoryName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction()
                                .replace(android.R.id.content, SubCategoryActivity.instantiate(mainDataBean.getCategory_id(), mainDataBean.getCategory_name()),
                                        AppConstant.FRAGMENT_SUBCATEGORY)
                                .addToBackStack(null)
                                .commit();
                        closeNavigation();
                    }
                });
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requires the adapter's activity to be a ShoppingActivity; with any other Activity this cast
     * throws ClassCastException.
     */
    private void closeNavigation() {
        ((ShoppingActivity) mContext).closeDrawerIfOpen();
    }

    /**
     * Shows a Yes/No confirmation. Only Yes clears the stored user data; No just dismisses the
     * dialog.
     */
    private void logOutDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("Are you sure ?")
                .setMessage("Do you really want to Logout from application ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        clearpref();
                    }
                })
                .setNegativeButton("No", null).show();
    }

    /**
     * Marks the user logged out and writes an empty string to each listed profile, session, cart
     * and wishlist preference, applying every write on its own. The drawer does not refresh from
     * this call: name and email are re-read on the next bind, and the login/logout sections only
     * when a new header holder is created.
     */
    private void clearpref() {
        SAPreferences.getInstance().edit().setUserLogin(false).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_PASSWORD, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_TOKEN, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CUSTOMERID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_WISHLIST, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_ADDRESS_ID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_SALT, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CART, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CUSTOMER_GROUP_ID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_IP, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_STATUS, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_APPROVED, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_ADDED_DATE, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_STORE_ID, "").apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FAX, "").apply();
    }


    @Override
    public int getItemCount() {
        // One row for the header plus one per category; a null list still yields the single header
        // row.
        return arrCategory == null ? 1 : 1 + arrCategory.size();
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return TYPE_HEADER;
            default:
                return TYPE_CATEGORY_ITEM;
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }


    public class NavHeaderViewHolder extends MyViewHolder {
        TextView categoryName;
        ImageView navHeaderProfileImage, navImage;
        TextView navHeaderName, navHeaderEmail;
        TextView navHeaderMyOrder, navHeaderAddress, navHeaderLogout;
        LinearLayout showLogin, showLogout;
        LinearLayout navHeaderLLorders, navHeaderLLAddress, navHeaderLLlogout;

        public NavHeaderViewHolder(View itemView) {
            super(itemView);
            navHeaderName = itemView.findViewById(R.id.navHeaderName);
            navHeaderEmail = itemView.findViewById(R.id.navHeaderEmail);
            navHeaderMyOrder = itemView.findViewById(R.id.navHeaderMyOrder);
            navHeaderAddress = itemView.findViewById(R.id.navHeaderAddress);
            navHeaderLogout = itemView.findViewById(R.id.navHeaderLogout);
            navHeaderProfileImage = itemView.findViewById(R.id.navHeaderProfileImage);
            navImage = itemView.findViewById(R.id.navImage);
            navHeaderLLorders = itemView.findViewById(R.id.navHeaderLLorders);
            navHeaderLLAddress = itemView.findViewById(R.id.navHeaderLLAddress);
            navHeaderLLlogout = itemView.findViewById(R.id.navHeaderLLlogout);
            showLogin = itemView.findViewById(R.id.showLogin);
            showLogout = itemView.findViewById(R.id.showLogout);

            // Login state is checked only here, when the holder is built. Logged in shows the
            // logout section with its icon and text; otherwise the login section shows. Rebinding
            // an existing header holder does not re-run this check.
            if (SAPreferences.getInstance().isUserLogin()) {
                navImage.setImageResource(R.drawable.ic_logout);
                navHeaderLogout.setText(R.string.logout);
                showLogout.setVisibility(View.VISIBLE);
                showLogin.setVisibility(View.GONE);
            } else {
                showLogout.setVisibility(View.GONE);
                showLogin.setVisibility(View.VISIBLE);
            }

        }
    }

    public class CategoryViewHolder extends MyViewHolder {
        TextView categoryName;

        public CategoryViewHolder(View v) {
            super(v);
            // Reads through the inherited itemView field, which holds the same view passed in as
            // v.
            categoryName = itemView.findViewById(R.id.navCategoryName);
        }
    }
}
