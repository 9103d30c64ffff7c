/*
 * Sign-in screen that accepts either a ten-digit phone number or an email address plus a password,
 * checks them locally and sends them to the login service. A successful login stores the returned
 * profile in SAPreferences, then returns RESULT_OK with the Is_SignIn extra set to true and
 * closes. The sign-up button opens SignupActivity for a result. When that screen reports a
 * completed sign-up in the same way, this screen closes too.
 */
package com.garravia.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.ForgotPasswordActivity;
import com.garravia.shopping.R;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.constant.AppGlobal;
import com.garravia.shopping.model.UserResponse;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import retrofit2.Response;

public class SigninActivity extends BaseActivity implements View.OnClickListener {

    protected EditText signinEmailId, signinPassword;
    private TextView signinBtnForgotPwd;
    private Button signinBtnSignin, signinBtnSignup;
    /**
     * Trimmed inputs captured by validate and read by actionLogin, so validate must run before
     * each login request.
     */
    String emailIdorPhoneno, password;
    /**
     * Profile from the latest successful login; set just before saveDataInPreference reads it.
     */
    UserResponse.DataBean userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.layout_signin);

        initView();
    }

    private void initView() {
        signinEmailId = findViewById(R.id.signinEmailId);
        signinPassword = findViewById(R.id.signinPassword);
        signinBtnForgotPwd = findViewById(R.id.signinBtnForgotPwd);
        signinBtnSignin = findViewById(R.id.signinBtnSignin);
        signinBtnSignup = findViewById(R.id.signinBtnSignup);

        signinBtnSignin.setOnClickListener(this);
        signinBtnSignup.setOnClickListener(this);
        signinBtnForgotPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Login is attempted only when validate returns true; on failure validate has already set
        // the error text on the offending fields.
        if (view.getId() == R.id.signinBtnSignin) {
            try {
                if (validate()) {
                    AppGlobal.hidekeyboard(this);
                    actionLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.signinBtnSignup) {
            // Started for a result under SIGN_IN_REQ so onActivityResult can close this screen
            // once sign-up completes.
            startActivityForResult(new Intent(this, SignupActivity.class), AppConstant.SIGN_IN_REQ);
        } else if (view.getId() == R.id.signinBtnForgotPwd) {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        }
    }

    private boolean validate() throws Exception {
        // Every field is checked even after one fails, so all errors show at once; flag only
        // records whether any check failed.
        boolean flag = true;

        emailIdorPhoneno = signinEmailId.getText().toString().trim();
        if (TextUtils.isEmpty(emailIdorPhoneno)) {
            signinEmailId.setError(getString(R.string.error_emailorpassword));
            flag = false;
        } else {
            // Input made only of digits is treated as a phone number and must be exactly 10 long,
            // while anything else must match the email pattern. For example "98765" gets the phone
            // error and "9876543210" passes.
            if (TextUtils.isDigitsOnly(emailIdorPhoneno)) {
                if (emailIdorPhoneno.length() != 10) {
                    signinEmailId.setError(getString(R.string.error_phone));
                    flag = false;
                } else {
                    // Clearing the error removes a message left from an earlier failed attempt.
                    signinEmailId.setError(null);
                }
            } else {
                if (!Patterns.EMAIL_ADDRESS.matcher(emailIdorPhoneno).matches()) {
                    signinEmailId.setError(getString(R.string.error_email));
                    flag = false;
                } else {
                    signinEmailId.setError(null);
                }
            }
        }

        // At sign-in the password only has to be non-empty; no length rule is applied here.
        password = signinPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            signinPassword.setError(getString(R.string.error_password));
            flag = false;
        } else {
            signinPassword.setError(null);
        }
        return flag;
    }

    private void actionLogin() throws Exception {
        // Sends the values validate stored in the fields rather than rereading the inputs; the
        // response is handled asynchronously in success.
        RetrofitApi.getHttpService(this, null).getLogin(emailIdorPhoneno, password).enqueue(new MyCallback<UserResponse>() {
            @Override
            public void success(Response<UserResponse> response) {
                try {
                    UserResponse userResponse = response.body();
                    String message = userResponse.getMessage();
                    // The server message is toasted for every status, so a rejected login is
                    // reported here and the screen stays open.
                    Toast.makeText(SigninActivity.this, message, Toast.LENGTH_LONG).show();
                    if (userResponse.getStatus() == 1) {
                        userData = userResponse.getData();
                        // The profile is written before the result is set and the screen finishes.
                        saveDataInPreference();

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra(AppConstant.Is_SignIn, true);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the profile one value at a time, each through its own edit and apply. setUserLogin
     * marks the user as signed in and saveCustomerId stores the id. The remaining values are
     * stored as strings under AppConstant keys.
     */
    private void saveDataInPreference() throws Exception {
        SAPreferences.getInstance().edit().setUserLogin(true).apply();
        SAPreferences.getInstance().edit().saveCustomerId(userData.getCustomer_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, userData.getFirst_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, userData.getLast_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, userData.getEmail_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, userData.getContact_no()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_TOKEN, userData.getToken()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, userData.getGender()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_WISHLIST, userData.getWishlist()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_ADDRESS_ID, userData.getAddress_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CART, userData.getCart()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CUSTOMER_GROUP_ID, userData.getCustomer_group_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_IP, userData.getIp()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_STATUS, userData.getStatus()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_APPROVED, userData.getApproved()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_ADDED_DATE, userData.getAdded_date()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, userData.getDob()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_STORE_ID, userData.getStore_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FAX, userData.getFax()).apply();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the sign-up request is handled. A sign-up that returns Is_SignIn true closes this
        // screen too, without setting a result of its own, so its caller receives the default
        // canceled result. A canceled sign-up leaves this screen open.
        switch (requestCode) {
            case AppConstant.SIGN_IN_REQ:
                if (resultCode == RESULT_OK) {
                    boolean isSignIn = data.getBooleanExtra(AppConstant.Is_SignIn, false);
                    if (isSignIn) {
                        finish();
                    }
                }
                break;
        }
    }
}
