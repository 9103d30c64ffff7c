/*
 * Edits one saved address. The address id comes from the intent, and the form is pre-filled from
 * the matching entry in ProfileAddressActivty.arrProAddress. On save, the form is validated and
 * posted to the server. validate must run before saveAddress, because it copies the trimmed
 * field text and the radio and checkbox state into the instance fields the request map is built
 * from. On a status of 1 the address list screen is started again and this one finishes.
 */
package com.garravia.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.ProfileAddressResponse;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import com.garravia.shopping.webservices.MyCall;
import retrofit2.Response;

public class EditProfileAddressActivity extends BaseActivity {

    private EditText editAddressETFirstName, editAddressETLastName, editAddressETComplexBuild, editAddressETStreetAddress, editAddressETSuburb,
            editAddressETCity, editAddressETPostCode, editAddressETMobileNo;

    private TextView btnSaveAddress;

    private CheckBox isDefaultAddress;

    RadioButton radionResident, radionBusiness;

    private Handler mHandler;
    String customerId;
    String firstName, lastName, street, suburd, citytown, postcode, mobileNo, addressType, complex;
    /**
     * Holds 1 when the default checkbox was checked at the last validation, else 0.
     */
    private int DefaultAddress;


    /**
     * Used both to find the entry to pre-fill and as "address_id" in the save request; null when
     * the intent has no such extra.
     */
    String addressId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_edit_address);
        mHandler = new Handler(getMainLooper());
        // Read once at creation and sent as "customer_id" on every save.
        customerId = SAPreferences.getInstance().getCustomerId();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            addressId = b.getString(AppConstant.INTENT_ADDRESSID);
        }
        toolbarLayout();

        initView();


    }

    private void toolbarLayout() {

        Toolbar editProfileToolbar = findViewById(R.id.editProfileToolbar);
        setSupportActionBar(editProfileToolbar);
        editProfileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

    }

    private void initView() {
        editAddressETFirstName = findViewById(R.id.editAddressETFirstName);
        editAddressETLastName = findViewById(R.id.editAddressETLastName);
        editAddressETComplexBuild = findViewById(R.id.editAddressETComplexBuild);
        editAddressETStreetAddress = findViewById(R.id.editAddressETStreetAddress);
        editAddressETSuburb = findViewById(R.id.editAddressETSuburb);
        editAddressETCity = findViewById(R.id.editAddressETCity);
        editAddressETPostCode = findViewById(R.id.editAddressETPostCode);
        editAddressETMobileNo = findViewById(R.id.editAddressETMobileNo);

        isDefaultAddress = findViewById(R.id.IsDefaultChecked);
        btnSaveAddress = findViewById(R.id.btnSaveAddress);

        radionResident = findViewById(R.id.radioResidental);
        radionBusiness = findViewById(R.id.radioBusiness);

        // Exceptions from validation or from building the request are printed, and the screen
        // stays as it is.
        btnSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (validate()) {
                        saveAddress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Pre-fill reads the static list held by ProfileAddressActivty. If no entry's id matches,
        // including when addressId is null, the form stays empty. Only the text fields and the
        // radio buttons are filled; the default checkbox keeps its layout state.
        if (ProfileAddressActivty.arrProAddress.size() > 0) {
            for (ProfileAddressResponse.DataBean address : ProfileAddressActivty.arrProAddress) {
                if (address.getAddress_id().equals(addressId)) {
                    editAddressETFirstName.setText(address.getFirst_name());
                    editAddressETLastName.setText(address.getLast_name());
                    editAddressETMobileNo.setText(address.getPhone());
                    editAddressETComplexBuild.setText(address.getComplex());
                    editAddressETStreetAddress.setText(address.getStreet_address());
                    editAddressETSuburb.setText(address.getSuburb());
                    editAddressETCity.setText(address.getCity());
                    editAddressETPostCode.setText(address.getPincode());
                    // Kept in the field so that this value is still sent if neither radio button
                    // is checked at save time.
                    addressType = address.getAddress_type();
                    // "0" selects residential, "1" selects business, and any other value falls
                    // back to residential.
                    if (addressType.equalsIgnoreCase("0")) {
                        radionResident.setChecked(true);
                    } else if (addressType.equalsIgnoreCase("1")) {
                        radionBusiness.setChecked(true);
                    } else {
                        radionResident.setChecked(true);
                    }

                }
            }
        }

    }


    /**
     * Every check runs instead of stopping at the first failure, so all invalid fields show their
     * errors together; the result is false if any check failed.
     */
    private boolean validate() {
        boolean flag = true;
        // If neither radio button is checked, addressType keeps its earlier value, which is null
        // when nothing was pre-filled.
        if (radionResident.isChecked()) {
            addressType = "0";
        } else if (radionBusiness.isChecked()) {
            addressType = "1";
        }

        firstName = editAddressETFirstName.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            editAddressETFirstName.setError("Please Enter First Name");
            flag = false;
        }
        lastName = editAddressETLastName.getText().toString().trim();
        if (TextUtils.isEmpty(lastName)) {
            editAddressETLastName.setError("Please Enter Last Name");
            flag = false;
        }
        complex = editAddressETComplexBuild.getText().toString().trim();
        if (TextUtils.isEmpty(complex)) {
            editAddressETComplexBuild.setError("Please Enter complex.");
            flag = false;
        }
        street = editAddressETStreetAddress.getText().toString().trim();
        if (TextUtils.isEmpty(street)) {
            editAddressETStreetAddress.setError("Please Enter Street.");
            flag = false;
        }

        suburd = editAddressETSuburb.getText().toString().trim();
        if (TextUtils.isEmpty(suburd)) {
            editAddressETSuburb.setError("Please Enter suburd.");
            flag = false;
        }
        citytown = editAddressETCity.getText().toString().trim();
        if (TextUtils.isEmpty(citytown)) {
            editAddressETCity.setError("Please Enter city.");
            flag = false;
        }
        postcode = editAddressETPostCode.getText().toString().trim();
        if (TextUtils.isEmpty(postcode)) {
            editAddressETPostCode.setError("Please Enter code.");
            flag = false;
        }
        mobileNo = editAddressETMobileNo.getText().toString().trim();
        // After trimming, the number must be exactly 10 digits. An empty field passes isDigitsOnly
        // because it has no characters, but fails on length 0; "98765 43210" fails because the
        // inner space is not a digit.
        if (!TextUtils.isDigitsOnly(mobileNo) || mobileNo.length() != 10) {
            editAddressETMobileNo.setError("Please Enter Mobile no.");
            flag = false;
        }

        // Read at save time, so the flag reflects the checkbox when save was pressed.
        if (isDefaultAddress.isChecked()) {
            DefaultAddress = 1;
        } else {
            DefaultAddress = 0;
        }


        return flag;
    }

    /**
     * Sends the values captured by the last validate call; any field validate never set goes as
     * null.
     */
    private void saveAddress() throws Exception {
        Map<String, Object> requestAddressMap = new HashMap<>();
        requestAddressMap.put("customer_id", customerId);
        requestAddressMap.put("address_id", addressId);
        requestAddressMap.put("first_name", firstName);
        requestAddressMap.put("last_name", lastName);
        requestAddressMap.put("phone", mobileNo);
        requestAddressMap.put("type", addressType);
        // The flag travels as the text "1" or "0", not as a number.
        requestAddressMap.put("is_default", String.valueOf(DefaultAddress));
        requestAddressMap.put("building", complex);
        requestAddressMap.put("street", street);
        requestAddressMap.put("suburb", suburd);
        requestAddressMap.put("city", citytown);
        requestAddressMap.put("postal_code", postcode);
        // address_id in the map identifies which saved entry the server updates.
        MyCall<JsonObject> callProfileAddress = RetrofitApi.getHttpService(this, null).editMyAddress(requestAddressMap);
        callProfileAddress.enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    JsonElement msg = jsonObject.get("message");
                    // The server's message is shown whatever the status is.
                    Toast.makeText(EditProfileAddressActivity.this, msg.getAsString(), Toast.LENGTH_LONG).show();

                    // On status 1 a fresh list activity is started and this screen finishes, so it
                    // leaves the back stack.
                    if(jsonObject.get("status").getAsInt() == 1){
                        Intent i = new Intent(EditProfileAddressActivity.this,ProfileAddressActivty.class);
                        startActivity(i);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
