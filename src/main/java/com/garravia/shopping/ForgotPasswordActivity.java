/*
 * Takes an email address or a phone number, checks its shape, and sends it to the server's
 * forgot-password call. The server's message is always shown, and the screen closes on a status of
 * 1.
 */
package com.garravia.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import com.garravia.shopping.webservices.MyCall;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {
    private EditText forgotPwdEmail;
    private Button btnforgotPwdSubmit;
    String user;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_forgot_password);
        try {
            // Setup failures are printed, and the activity stays open.
            intiView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void intiView() throws Exception {
        forgotPwdEmail = findViewById(R.id.forgotPwdEmail);
        btnforgotPwdSubmit = findViewById(R.id.btnforgotPwdSubmit);
        btnforgotPwdSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(validate()){
                        actionForgotPassword();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Input made only of digits is treated as a phone number and must be exactly 10 characters;
     * anything else must match Android's email pattern. Empty input counts as digits-only with
     * length 0, so it gets the phone error. Only the valid-email branch clears a previously shown
     * error.
     */
    private boolean validate() {
        boolean flag = true;

        user = forgotPwdEmail.getText().toString().trim();
        if(TextUtils.isDigitsOnly(user)){
            if(user.length() != 10){
                forgotPwdEmail.setError("Please Enter Valid Phone No.");
                flag = false;
            }
        }else if(!Patterns.EMAIL_ADDRESS.matcher(user).matches()){
            forgotPwdEmail.setError("Please Enter Valid Email Id.");
            flag = false;
        }else{
            forgotPwdEmail.setError(null);
        }
        return flag;
    }

    private void actionForgotPassword() throws Exception {
        // Sends the trimmed text stored by validate, whether it is an email or a phone number.
        MyCall<JsonObject> callForgotPassword = RetrofitApi.getHttpService(this,null).getForgotPassword(user);
        callForgotPassword.enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject forgotJsonObject = response.body();
                    JsonElement msg = forgotJsonObject.get("message");
                    // Shown for every reply, success or not.
                    Toast.makeText(ForgotPasswordActivity.this, msg.getAsString(), Toast.LENGTH_LONG).show();
                    if(forgotJsonObject.get("status").getAsInt() == 1){
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
