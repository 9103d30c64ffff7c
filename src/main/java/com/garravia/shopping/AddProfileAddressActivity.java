/*
 * Collects a new delivery address from a form, checks it, and posts it to the address service for
 * the signed-in customer. onCreate reads the customer id and any launch extras, then sets up the
 * toolbar and form. Tapping save runs validate, which checks the fields and also copies their
 * trimmed text into the instance fields; only if it passes does addNewAddress build the request
 * from those fields. On a status of 1 the screen returns either to the cart address list, carrying
 * the promo values it was given, or to the profile address list, and then closes itself.
 */
package com.garravia.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.constant.AppGlobal;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

public class AddProfileAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Form inputs bound in initView; validate reads each one into the matching String field below.
     */
    private EditText addAddressETLastName, addAddressETStreetAddress, addAddressETSuburb, addAddressETCity, addAddressETPostCode, addAddressETComplexBuild, addAddressETMobileNo,addAddressETFirstName;
    private TextView btnSaveAddress;
    /**
     * These strings hold the trimmed values captured by the last validate call; addNewAddress
     * reads them rather than the views, so it must run after validate.
     */
    String firstName, lastName;
    String complex;
    String street;
    String suburd;
    String citytown;
    String postcode;
    String mobileNo;
    RadioButton radioResidental, radioBusiness;
    /**
     * "0" for residential, "1" for business; validate sets it only when one radio is checked, so
     * with neither checked it keeps its previous value, which is null before the first save.
     */
    String addressType;
    String customerId;
    boolean isAddressEditMode=false;
    private CheckBox isDefaultAddress;
    /**
     * 1 when the default checkbox is ticked, 0 otherwise; it is sent as a string in is_default.
     */
    private int DefaultAddress;
    String addressId;
    /**
     * True when opened from the cart flow; it decides which list screen is started after a
     * successful save.
     */
    Boolean addressFromCart=false;
    /**
     * Promo values passed through unchanged from the launching screen so the cart flow can resume
     * with them.
     */
    private String promoCode,promoCodeAction;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_address);
        // The customer id is read once at creation and sent as customer_id in the request.
        customerId= SAPreferences.getInstance().getCustomerId();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            addressId = b.getString(AppConstant.INTENT_ADDRESSID);
            // getBoolean returns false when the extra is absent, so a launch without it takes the
            // profile route after saving.
            addressFromCart = b.getBoolean(AppConstant.INTENT_ADD_ADDRESS_FROMCART);
            promoCode = b.getString(AppConstant.INTENT_PROMOCODE);
            promoCodeAction = b.getString(AppConstant.INTENT_PROMOCODEACTION);

        }
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar editProfileToolbar = findViewById(R.id.editProfileToolbar);
        setSupportActionBar(editProfileToolbar);
        editProfileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon behaves like the back key.
                onBackPressed();
            }
        });
    }

    private void initView() {

        addAddressETFirstName= findViewById(R.id.addAddressETFirstName);
        addAddressETLastName= findViewById(R.id.addAddressETLastName);
        addAddressETComplexBuild= findViewById(R.id.addAddressETComplexBuild);
        addAddressETStreetAddress= findViewById(R.id.addAddressETStreetAddress);
        addAddressETSuburb= findViewById(R.id.addAddressETSuburb);
        addAddressETCity= findViewById(R.id.addAddressETCity);
        addAddressETPostCode= findViewById(R.id.addAddressETPostCode);
        addAddressETMobileNo= findViewById(R.id.addAddressETMobileNo);
        isDefaultAddress =findViewById(R.id.IsDefaultChecked);
        btnSaveAddress= findViewById(R.id.btnSaveAddress);
        radioResidental = findViewById(R.id.radioResidental);
        radioBusiness = findViewById(R.id.radioBusiness);
        // Only the save button uses this activity as its listener, so onClick handles just that
        // id.
        btnSaveAddress.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSaveAddress:
                // validate puts error text on each bad field and returns false, which stops the
                // request; any exception from building or sending the request is printed and
                // dropped.
                try {
                    if (validate()) {
                        addNewAddress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private boolean validate() {
        // Every check runs even after one fails, so all bad fields show their errors at once; flag
        // only ever goes from true to false.
        boolean flag = true;
        firstName = addAddressETFirstName.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            addAddressETFirstName.setError("Invalid First Name");
            flag = false;
        } else {
            // Clearing the error on a now-valid field removes a message left by an earlier
            // attempt.
            addAddressETFirstName.setError(null);
        }
        lastName = addAddressETLastName.getText().toString().trim();
        if (TextUtils.isEmpty(lastName)) {
            addAddressETLastName.setError("Invalid Last Name");
            flag = false;
        } else {
            addAddressETLastName.setError(null);
        }
        if (radioResidental.isChecked()) {
            addressType = "0";
        } else if (radioBusiness.isChecked()) {
            addressType = "1";
        }
        complex = addAddressETComplexBuild.getText().toString().trim();
        if (TextUtils.isEmpty(complex)) {
            addAddressETComplexBuild.setError("Invalid complex.");
            flag = false;
        } else {
            addAddressETComplexBuild.setError(null);
        }
        street = addAddressETStreetAddress.getText().toString().trim();
        if (TextUtils.isEmpty(street)) {
            addAddressETStreetAddress.setError("Invalid Street.");
            flag = false;
        } else {
            addAddressETStreetAddress.setError(null);
        }
        suburd = addAddressETSuburb.getText().toString().trim();
        if (TextUtils.isEmpty(suburd)) {
            addAddressETSuburb.setError("Invalid suburd.");
            flag = false;
        } else {
            addAddressETSuburb.setError(null);
        }
        citytown = addAddressETCity.getText().toString().trim();
        if (TextUtils.isEmpty(citytown)) {
            addAddressETCity.setError("Invalid city.");
            flag = false;
        } else {
            addAddressETCity.setError(null);
        }
        postcode = addAddressETPostCode.getText().toString().trim();
        if (TextUtils.isEmpty(postcode)) {
            addAddressETPostCode.setError("Invalid code.");
            flag = false;
        } else {
            addAddressETPostCode.setError(null);
        }
        // The checkbox is only recorded, not validated.
        if (isDefaultAddress.isChecked()) {
            DefaultAddress = 1;
        } else {
            DefaultAddress = 0;
        }
        mobileNo = addAddressETMobileNo.getText().toString().trim();
        // isDigitsOnly returns true for an empty string, so an empty number passes and is sent as
        // "", while "08a1" fails.
        if (!TextUtils.isDigitsOnly(mobileNo)) {
            addAddressETMobileNo.setError("Invalid Mobile no.");
            flag = false;
        } else {
            addAddressETMobileNo.setError(null);
        }
        return flag;
    }

    private void addNewAddress() throws Exception {

        // Keys are the field names addAddress is given; every value is a String, with is_default
        // converted from the int, e.g. 1 becomes "1".
        final Map<String, Object> requestMap = new HashMap<>();

        requestMap.put("customer_id", customerId);
        requestMap.put("first_name", firstName);
        requestMap.put("last_name", lastName);
        requestMap.put("phone", mobileNo);
        requestMap.put("type", addressType);
        requestMap.put("is_default", String.valueOf(DefaultAddress));
        requestMap.put("building", complex);
        requestMap.put("street", street);
        requestMap.put("suburb", suburd);
        requestMap.put("city", citytown);
        requestMap.put("postal_code", postcode);
        // The call is asynchronous; success runs later with the response, and the form stays open
        // and filled until then.
        RetrofitApi.getHttpService(this, null).addAddress(requestMap).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    // The Gson body is serialised again and parsed with org.json; a missing
                    // message or status throws JSONException, which is caught below, so nothing is
                    // shown.
                    JSONObject addAddressResponse =new JSONObject(response.body().toString());

                    String Message = addAddressResponse.getString("message");
                    // Only status 1 counts as saved; any other value shows the server message and
                    // leaves the form open for correction.
                    if (addAddressResponse.getInt("status") == 1) {
                          if(addressFromCart){
                            Toast.makeText(AddProfileAddressActivity.this, Message, Toast.LENGTH_SHORT).show();

                              // A new AddressActivity is started because the cart address list
                              // finished itself when it opened this screen; the promo values it
                              // passed in are handed back.
                              Intent i = new Intent(AddProfileAddressActivity.this, AddressActivity.class);
                              i.putExtra(AppConstant.INTENT_PROMOCODE, promoCode);
                              i.putExtra(AppConstant.INTENT_PROMOCODEACTION, promoCodeAction);
                              startActivity(i);

                        } else {
                              Toast.makeText(AddProfileAddressActivity.this, Message, Toast.LENGTH_SHORT).show();
                              Intent i = new Intent(AddProfileAddressActivity.this, ProfileAddressActivty.class);
                              startActivity(i);
                          }
                        // The keyboard is hidden and the screen finished, so back does not return
                        // to the filled form.
                        AppGlobal.hidekeyboard(AddProfileAddressActivity.this);
                        finish();
                    } else {
                        Toast.makeText(AddProfileAddressActivity.this, Message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
