/*
 * Lets the signed-in customer change their password by entering the old one and the new one twice.
 * Save runs validate, which copies the trimmed inputs into fields and marks problems;
 * actionChangePassword then sends those fields with the stored customer id. Reset only clears the
 * three inputs. The server's message is shown for every reply, and the screen closes only when
 * status is 1.
 */
package com.garravia.shopping;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText changeOldPassword, changeNewPassword, changeConfirmNewPassword;
    private TextView btnSave, btnReset, txtchangePassword;
    /**
     * Filled by validate and read by actionChangePassword, so the request always carries the
     * values from the last check.
     */
    private String oldpassword, newPassword, confirmPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_password);
        initView();
    }

    private void initView() {
        changeOldPassword = findViewById(R.id.changeOldPassword);
        changeNewPassword = findViewById(R.id.changeNewPassword);
        changeConfirmNewPassword = findViewById(R.id.changeConfirmNewPassword);
        btnSave = findViewById(R.id.btnSave);
        btnReset = findViewById(R.id.btnReset);
        btnSave.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSave:
                try {
                    if (validate()) {
                        actionChangePassword();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnReset:
                resetFild();
                break;
        }
    }

    private void resetFild() {
        // Clearing the text leaves any error markers that validate set.
        changeOldPassword.getText().clear();
        changeNewPassword.getText().clear();
        changeConfirmNewPassword.getText().clear();
    }

    private boolean validate() {
        // All checks run, so several errors can show at once.
        boolean flag = true;
        oldpassword = changeOldPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldpassword)) {
            changeOldPassword.setError("Please Enter old password.");
            flag = false;

        }
        newPassword = changeNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            changeNewPassword.setError("Please Enter new password.");
            flag = false;

        }
        // The comparison is made after trimming, so old "abc" and new " abc " count as the same;
        // when both are empty this fires too and replaces the empty-field message.
        if (newPassword.equals(oldpassword)) {
            changeNewPassword.setError("Old Password And New Password are same.");
            flag = false;
        }
        confirmPassword = changeConfirmNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            changeConfirmNewPassword.setError("Please Enter confirm password.");
            flag = false;

        }
        // When confirm is empty but new is not, this second setError replaces the empty-field
        // message on the confirm input.
        if (!newPassword.equals(confirmPassword)) {
            changeConfirmNewPassword.setError("New Password And Confirm Password not match.");
            flag = false;
        }
        return flag;

    }

    /**
     * The confirmation is sent as well, even though validate has already matched it against the
     * new password.
     */
    private void actionChangePassword() throws Exception {
        final Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("customer_id", SAPreferences.getInstance().getCustomerId());
        requestMap.put("old_password", oldpassword);
        requestMap.put("new_password", newPassword);
        requestMap.put("confirm_password", confirmPassword);

        RetrofitApi.getHttpService(this, null).changePassword(requestMap).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject changePWdObj = response.body();
                    JsonElement msg = changePWdObj.get("message");
                    // The message is shown before the status is checked; on failure the screen
                    // stays open for another try.
                    Toast.makeText(ChangePasswordActivity.this, msg.getAsString(), Toast.LENGTH_LONG).show();
                    if (changePWdObj.get("status").getAsInt() == 1) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
