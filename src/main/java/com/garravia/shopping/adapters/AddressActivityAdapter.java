/*
 * Binds a list of address beans into item_address rows, each with a radio button for single
 * choice. A tap on a row or on its radio stores that adapter position in mSelectedItem. It then
 * rebinds every row so only that row shows as checked, and posts an AddressEvent of TYPE_SELECT
 * carrying the chosen bean through EventBusWrapper. The constructor keeps the caller's list
 * reference, so the caller's changes show after a notify.
 */
package com.garravia.shopping.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garravia.shopping.R;
import com.garravia.shopping.eventBus.AddressEvent;
import com.garravia.shopping.model.ProfileAddressResponse;

import java.util.ArrayList;

import com.garravia.shopping.util.EventBusWrapper;

public class AddressActivityAdapter extends RecyclerView.Adapter<AddressActivityAdapter.MyViewHolder> {
    private Activity mContext;
    private ArrayList<ProfileAddressResponse.DataBean> arrProAddress = new ArrayList<>();
    /**
     * NO_POSITION means nothing is selected yet, so no radio is checked until the first tap. The
     * field is public, so code outside the adapter can read or preset it.
     */
    public int mSelectedItem = RecyclerView.NO_POSITION;
    /**
     * These fields are overwritten on every bind with the last bound row's ids, so they do not
     * follow the selection.
     */
    private String customerId, AddressId;
    private int pos;

    public AddressActivityAdapter(Activity context, ArrayList<ProfileAddressResponse.DataBean> mArrAddress) {
        mContext = context;
        arrProAddress = mArrAddress;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvAddress, tvPhoneNumber, tvAddressType;
        private ImageView ivEditDeatail;
        public RadioButton mRadio;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
            tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
            mRadio = itemView.findViewById(R.id.radio);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the holder is detached or a data change
                    // awaits layout. Returning here avoids calling get(-1) on the list.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mSelectedItem = getAdapterPosition();
                    // Rebinding the whole range unchecks the previously chosen row, because
                    // onBindViewHolder checks a radio only at mSelectedItem.
                    notifyItemRangeChanged(0, arrProAddress.size());

                    EventBusWrapper.getDefault().post(new AddressEvent(arrProAddress.get(mSelectedItem), AddressEvent.TYPE_SELECT));
                }
            };

            itemView.setOnClickListener(clickListener);
              mRadio.setOnClickListener(clickListener);

        }
    }

    @Override
    public AddressActivityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_address, parent, false);

        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AddressActivityAdapter.MyViewHolder holder, final int position) {
        try {
            final ProfileAddressResponse.DataBean items = arrProAddress.get(position);

            // With mSelectedItem 2, row 2 is checked and every other row is set unchecked.
            // Recycled holders therefore never keep a stale checked state.
            holder.mRadio.setChecked(position == mSelectedItem);

            customerId = items.getCustomer_id();
            AddressId = items.getAddress_id();
            String firstName = items.getFirst_name();
            String lastName = items.getLast_name();
            String complex = items.getComplex();
            String street = items.getStreet_address();
            String suburd = items.getSuburb();
            String city = items.getCity();
            String postcode = items.getPincode();
            String phone = items.getPhone();
            String type = items.getIs_default();

            holder.tvName.setText(firstName + " " + lastName);
            holder.tvPhoneNumber.setText(phone);
            // Address text reads "complex street suburb city - postcode". A null part shows as
            // "null".
            holder.tvAddress.setText(complex + " " + street + " " + suburd + " " + city + " - " + postcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrProAddress.size();
    }

}
