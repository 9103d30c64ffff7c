/*
 * Shows a customer's saved addresses as rows from item_profile_address and lets each row be edited
 * or deleted through a popup menu. onBindViewHolder fills the name, phone and a joined address
 * line, then wires the edit icon to showPopupMenu. showPopupMenu attaches a
 * MyMenuItemClickListener that holds that row's position. Choosing edit opens
 * EditProfileAddressActivity with the address id and finishes the current activity. Choosing
 * delete calls deleteAddressApi, whose callback removes the row through removeAt only when the
 * server reports status 1. The adapter changes the caller's list directly, so removals are visible
 * to the caller too.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garravia.shopping.EditProfileAddressActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.ProfileAddressResponse;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.garravia.shopping.webservices.MyCall;
import retrofit2.Response;

public class ProfileAddresAdapter extends RecyclerView.Adapter<ProfileAddresAdapter.MyViewHolder> {

    private ArrayList<ProfileAddressResponse.DataBean> arrProAddress = new ArrayList<>();
    private Activity mContext;
    private int pos;


    /**
     * Stores the caller's list by reference; removeAt later removes from that same list.
     */
    public ProfileAddresAdapter(Activity context, ArrayList<ProfileAddressResponse.DataBean> arrProAddress) {
        this.mContext = context;
        this.arrProAddress = arrProAddress;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ProfileAddresAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {


        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profile_address, parent, false);

        return new ProfileAddresAdapter.MyViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ProfileAddresAdapter.MyViewHolder holder, final int position) {
        // Exceptions while binding are printed and swallowed, leaving the recycled holder's
        // previous content in place.
        try {
            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData

            ProfileAddressResponse.DataBean addressDataBean = arrProAddress.get(position);


            String firstName = addressDataBean.getFirst_name();
            String lastName = addressDataBean.getLast_name();
            String complex = addressDataBean.getComplex();
            String street = addressDataBean.getStreet_address();
            String suburd = addressDataBean.getSuburb();
            String city = addressDataBean.getCity();
            String postcode = addressDataBean.getPincode();
            String phone = addressDataBean.getPhone();

            holder.tvName.setText(firstName + " " + lastName);
            holder.tvPhoneNumber.setText(phone);
            // The parts are joined with no null check, so a missing part appears as the text
            // "null". For example, complex "12 Oak", street "Main Rd", suburb "Hill", city "Town"
            // and postcode "2000" give "12 Oak Main Rd Hill Town - 2000".
            holder.tvAddress.setText(complex + " " + street + " " + suburd + " " + city + " - " + postcode);

            // The listener captures the position at bind time. It stays correct after a deletion
            // only because removeAt makes the later rows rebind.
            holder.ivEditDeatail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pos = position;
                        showPopupMenu(v, position);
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
     * Declared to throw so that any failure lands in the caller's try block inside onClick.
     */
    private void showPopupMenu(View view, int position) throws Exception {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        // The position is handed to the listener, so each popup acts on the row whose icon was
        // tapped.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(position));
        popup.show();
    }


    private void deleteAddressApi(int position) throws Exception {
        // The customer id and address id are both read from the row at position when the request
        // is built.
        MyCall<JsonObject> call = RetrofitApi.getHttpService(mContext, null).deleteAddress(arrProAddress.get(position).getCustomer_id(), arrProAddress.get(position).getAddress_id());
        call.enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    // The body is turned back into a string and parsed with org.json. If "message"
                    // or an integer "status" is missing, JSONException is caught and no toast is
                    // shown.
                    JSONObject deleteResponse = new JSONObject(response.body().toString());

                    String deleteMessage=deleteResponse.getString("message");
                    int deleteStatus= deleteResponse.getInt("status");

                    // Only status 1 removes the row. Any other status shows the server's message
                    // and keeps the list unchanged.
                    if (deleteStatus == 1) {
                        Toast.makeText(mContext, deleteMessage, Toast.LENGTH_SHORT).show();
                        removeAt(position);
                    } else {
                        Toast.makeText(mContext, deleteMessage, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * notifyItemRemoved animates the removal. The range change then rebinds the rows from position
     * onward, so their click listeners capture their new positions. For example, removing index 1
     * of 4 leaves 3 items, and the items formerly at 2 and 3 are rebound as 1 and 2.
     */
    public void removeAt(int position) {
        arrProAddress.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, arrProAddress.size());
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return arrProAddress.size();
    }


    /**
     * Carries the tapped row's position from showPopupMenu to the menu action.
     */
    private class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        int pos;

        public MyMenuItemClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.edit:
                    try {
                        Intent editAddress = new Intent(mContext, EditProfileAddressActivity.class);
                        editAddress.putExtra(AppConstant.INTENT_ADDRESSID, arrProAddress.get(pos).getAddress_id());
                        mContext.startActivity(editAddress);
                        // Finishing right after starting the edit screen closes this list, so Back
                        // from the editor does not return to this instance.
                        mContext.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.delete:
                    try {
                        deleteAddressApi(pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
            // Returning false reports the menu click to PopupMenu as not consumed.
            return false;
        }
    }


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivEditDeatail;
        private TextView tvName;
        private TextView tvAddress;
        private TextView tvPhoneNumber;
        private TextView tvAddressType;

        /**
         * Looks up the edit icon and the three bound text views once per holder.
         */
        public MyViewHolder(View v) {
            super(v);

            ivEditDeatail = v.findViewById(R.id.ivEditDeatail);
            tvName = v.findViewById(R.id.tvName);
            tvAddress = v.findViewById(R.id.tvAddress);
            tvPhoneNumber = v.findViewById(R.id.tvPhoneNumber);
        }
    }
}
