/*
 * Registration screen that collects a first and last name, an email, a ten-digit mobile number, a
 * password with confirmation and an optional referral code. It validates these into requestMap and
 * posts that map to the sign-up service. On success the server returns a hash code, and an OTP
 * dialog opens while an SMS broadcast receiver is registered so an incoming message can fill the
 * code field. Confirming the dialog sends the code with the hash for verification; a verified
 * sign-up stores the profile in SAPreferences and returns RESULT_OK with Is_SignIn true. SMS
 * permissions are requested on creation through EasyPermissions, with a route to the app settings
 * when they are permanently denied.
 */
package com.garravia.shopping.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garravia.shopping.R;
import com.garravia.shopping.SmsReceiver;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.response.SignupOtpResponse;
import com.garravia.shopping.model.response.SignupResponse;
import com.garravia.shopping.myinterface.SmsListener;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Response;

public class SignupActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    protected EditText editTextFirstName, editTextLastName, editTextEmail, editTextMobile, editTextConfirmPassword, editTextPassword, editTextRefferalCode;
    private Button SignupBtnSignup;
    protected TextView btnTxtAlredySignin;
    /**
     * Request body shared by validate and actionSignup; it lives as long as the activity, so keys
     * persist between attempts.
     */
    Map<String, Object> requestMap = new HashMap<>();
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing when the activity goes away.
     */
    private AlertDialog otpDialog;


    private static final int RC_RECEIVE_AND_READ_SMS = 123;
    /**
     * Both permissions are requested together, and hasSmsPermission is true only when both are
     * held.
     */
    private static final String[] SMS_PERMISSIONS = {
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS
    };
    /**
     * One receiver instance, registered when the OTP dialog opens and unregistered after an OTP is
     * submitted or on destroy.
     */
    private SmsReceiver smsReceiver = new SmsReceiver();
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.layout_signup);
        // The permission request is made before the views are set up, on every creation of the
        // screen.
        cameraTask();
        initView();
    }

    private void initView() {
        editTextFirstName = findViewById(R.id.signupTxtFirstName);
        editTextLastName = findViewById(R.id.signupTxtLastName);
        editTextEmail = findViewById(R.id.signupTxtEmail);
        editTextMobile = findViewById(R.id.signupTxtMobile);
        editTextPassword = findViewById(R.id.signupTxtPassword);
        editTextConfirmPassword = findViewById(R.id.signupTxtConfirmPassword);
        editTextRefferalCode = findViewById(R.id.signupTxtRefferCode);
        SignupBtnSignup = findViewById(R.id.SignupBtnSignup);
        btnTxtAlredySignin = findViewById(R.id.btnTxtAlredySignin);

        SignupBtnSignup.setOnClickListener(this);
        btnTxtAlredySignin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.SignupBtnSignup) {
            // The request is sent only when every field is valid; an exception from validation or
            // enqueuing is printed and nothing is sent.
            try {
                if (validate()) {
                    actionSignup();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.btnTxtAlredySignin) {
            gotoLoginActivity();
        }
    }

    private boolean validate() throws Exception {
        // Each valid value is written into requestMap as it passes. A failing field leaves any
        // value from an earlier attempt in the map, but the map is sent only when every check
        // passes, and by then every required key has just been overwritten.
        boolean flag = true;

        String firstName = editTextFirstName.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            editTextFirstName.setError(getString(R.string.error_firstname));
            flag = false;
        } else {
            requestMap.put("firstname", firstName);
            editTextFirstName.setError(null);
        }

        String lastName = editTextLastName.getText().toString().trim();
        if (TextUtils.isEmpty(lastName)) {
            editTextLastName.setError(getString(R.string.error_lastname));
            flag = false;
        } else {
            requestMap.put("lastname", lastName);
            editTextLastName.setError(null);
        }

        String emailId = editTextEmail.getText().toString().trim();
        // No separate empty check is needed because an empty string does not match the email
        // pattern.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
            editTextEmail.setError(getString(R.string.error_email));
            flag = false;
        } else {
            requestMap.put("email", emailId);
            editTextEmail.setError(null);
        }

        String mobileNo = editTextMobile.getText().toString().trim();
        // An empty string counts as digits only, so the exact length of 10 is what rejects it;
        // "98765" and "98765abcde" both fail.
        if (TextUtils.isDigitsOnly(mobileNo) && editTextMobile.getText().toString().trim().length() == 10) {
            requestMap.put("mobile", mobileNo);
            editTextMobile.setError(null);
        } else {
            editTextMobile.setError(getString(R.string.error_phone));
            flag = false;
        }

        String password = editTextPassword.getText().toString().trim();
        // Requires at least 8 characters after trimming; "abcdefgh" passes and "abcdefg" fails.
        if (TextUtils.isEmpty(password) || password.length() < 8) {
            editTextPassword.setError(getString(R.string.error_second_password));
            flag = false;
        } else {
            requestMap.put("password", password);
            editTextPassword.setError(null);
        }

        String confirmPassword = editTextConfirmPassword.getText().toString().trim();
        // Compared with the trimmed password even when that password failed its own check; the
        // confirmation itself is never added to the map.
        if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 8 || !password.equals(confirmPassword)) {
            editTextConfirmPassword.setError(getString(R.string.error_confirm_password));
            flag = false;
        } else {
            editTextConfirmPassword.setError(null);
        }

        String refferalCode = editTextRefferalCode.getText().toString().trim();
        // An empty referral code removes the key so a code from an earlier attempt is not sent.
        if (!TextUtils.isEmpty(refferalCode)) {
            requestMap.put("referral_code", refferalCode);
        } else {
            requestMap.remove("referral_code");
        }

        // Added on every call, whatever the validation outcome.
        requestMap.put("app",1);

        return flag;
    }

    private void actionSignup() throws Exception {
        RetrofitApi.getHttpService(this, null).getSignup(requestMap).enqueue(new MyCallback<SignupResponse>() {
            @Override
            public void success(Response<SignupResponse> response) {
                try {
                    SignupResponse signupResponse = response.body();
                    String msg = signupResponse.getMessage();
                    // The message is toasted for every status. Only status 1 moves on to the OTP
                    // step, carrying the hash code the server returned so it can be sent back with
                    // the entered code.
                    Toast.makeText(SignupActivity.this, msg, Toast.LENGTH_LONG).show();
                    if (signupResponse.getStatus() == 1) {
                        String hashCode = signupResponse.getHash_code();
                        displayOTPDialog(hashCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void gotoLoginActivity() {
        // Opens a new sign-in screen and finishes this one without calling setResult, so a caller
        // waiting on this screen gets the default canceled result.
        Intent i = new Intent(this, SigninActivity.class);
        startActivity(i);
        finish();
    }

    protected void displayOTPDialog(final String hashCode) throws Exception {
        // The receiver is registered before the dialog opens and stays registered until a
        // non-empty OTP is submitted or the activity is destroyed.
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        registerReceiver(smsReceiver, filter);

        final LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog_editprofile_otpverify, null);
        final EditText userInput = promptsView.findViewById(R.id.txtOTP);
        // Limits the input to 6 characters and converts typed letters to upper case.
        userInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter.AllCaps()});


        // The listener is handed to SmsReceiver through a static method; it fills the OTP field
        // with the text it receives and echoes it in a toast.
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                userInput.setText(messageText);
                Toast.makeText(SignupActivity.this, "OTP is : " + messageText, Toast.LENGTH_LONG).show();
            }
        });

        // Buttons get null listeners here and real ones after show, because getButton returns them
        // only once the dialog is shown. Replacing the OK button's click listener also stops the
        // dialog from closing itself, so it stays open when the OTP is empty.
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setPositiveButton("OK", null)
                .setNegativeButton("CANCEL", null)
                .setView(promptsView)
                .create();
        otpDialog = alertDialog;
        alertDialog.show();


        Button btnOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = userInput.getText().toString().trim();
                // An empty OTP leaves the dialog and receiver in place and shows an error on the
                // field.
                if (TextUtils.isEmpty(otp)) {
                    userInput.setError("Please Enter Valid OTP!");
                    Toast.makeText(SignupActivity.this, "please enter vefication code.", Toast.LENGTH_SHORT).show();
                } else {
                    // The receiver is removed before the verification request; the dialog is not
                    // dismissed here and closes with the activity through onDestroy.
                    unregisterSmsReceiver();
                    verifyOTP(hashCode, otp);
                }
            }
        });


        Button btnCancel = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; the receiver stays registered until onDestroy.
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a dialog that was canceled or left open without a submission, where the receiver
        // is still registered, and dismisses any dialog still showing so it does not outlive the
        // activity's window.
        unregisterSmsReceiver();
        if (otpDialog != null) {
            otpDialog.dismiss();
        }
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                // not registered, or already unregistered by an earlier verification attempt
                e.printStackTrace();
            }
        }
    }

    private void verifyOTP(String hashCode, String strOTP) {
        // Sends the entered code together with the hash from sign-up; the response is handled
        // asynchronously.
        RetrofitApi.getHttpService(this, null).getSignupOtpVerification(strOTP, hashCode, "1").enqueue(new MyCallback<SignupOtpResponse>() {
            @Override
            public void success(Response<SignupOtpResponse> response) {
                try {
                    SignupOtpResponse signupOtpResponse = response.body();
                    String msg = signupOtpResponse.getMessage();
                    Toast.makeText(SignupActivity.this, msg, Toast.LENGTH_LONG).show();
                    // On status 1 the profile is stored and the same Is_SignIn result that
                    // SigninActivity returns is set, so a SigninActivity that opened this screen
                    // closes as well.
                    if (signupOtpResponse.getStatus() == 1) {
                        SignupOtpResponse.Date signupOtpData = signupOtpResponse.getDate();
                        saveDataInPreference(signupOtpData);
                        Toast.makeText(SignupActivity.this, msg, Toast.LENGTH_LONG).show();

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
     * Stores a smaller profile than sign-in does: the login flag, customer id, names, email,
     * contact number, gender and birth date, each through its own edit and apply.
     */
    private void saveDataInPreference(SignupOtpResponse.Date signupOtpResponse) throws Exception {
        SAPreferences.getInstance().edit().setUserLogin(true).apply();
        SAPreferences.getInstance().edit().saveCustomerId(signupOtpResponse.getCustomer_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, signupOtpResponse.getFirst_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, signupOtpResponse.getLast_name()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_EMAIL_ID, signupOtpResponse.getEmail_id()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, signupOtpResponse.getContact_no()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, signupOtpResponse.getGender()).apply();
        SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, signupOtpResponse.getDob()).apply();
    }

    /**
     * EasyPermissions calls this method again once every permission under this request code is
     * granted; when both are already held it does nothing.
     */
    @AfterPermissionGranted(RC_RECEIVE_AND_READ_SMS)
    public void cameraTask() {
        if (!hasSmsPermission()) {
            // Request the SMS read and receive permissions
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_sms),
                    RC_RECEIVE_AND_READ_SMS, SMS_PERMISSIONS);
        }
    }

    private boolean hasSmsPermission() {
        return EasyPermissions.hasPermissions(this, SMS_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // When a permission was denied permanently, the app settings screen is the only remaining
        // way to grant it; the return from that screen arrives in onActivityResult under
        // DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reports in a toast whether both SMS permissions are held after the user returns from the
        // app settings screen.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            String yes = getString(R.string.yes);
            String no = getString(R.string.no);

            Toast.makeText(this,
                    getString(R.string.returned_from_app_settings_to_activity,
                            hasSmsPermission() ? yes : no),
                    Toast.LENGTH_LONG).show();
        }
    }

}
