/*
 * Shows the customer's profile from SAPreferences and lets it be edited behind a verification
 * code. The screen starts read-only; the Edit menu item turns isInEditMode on, enables the fields
 * and shows the save button. Saving validates the fields, posts them to the server and, when the
 * server replies with a hash code, opens a dialog for the code. Only after that code is accepted
 * are the new values written back to SAPreferences, so the stored profile changes only on
 * confirmed edits. The birth date is chosen through a date picker that reads and writes the
 * dd-MM-yyyy form.
 */
package com.garravia.shopping;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garravia.shopping.activity.BaseActivity;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.MyCallback;
import com.garravia.shopping.webservices.RetrofitApi;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

public class ProfileActivity extends BaseActivity {
    private Handler mHandler;
    EditText editFirstName, editLastName, editEmailid, editBirthDate, editMobileNo;
    RadioButton rbMale, rbFemale;
    TextView addFNameText;
    TextView btnSaveChanges;
    /**
     * Pads day and month to two digits, so 7 becomes "07".
     */
    DecimalFormat mFormat = new DecimalFormat("00");
    private DatePickerDialog fromDatePickerDialog;
    private SimpleDateFormat dateFormatter;

    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    static final int bdatedatepicker = 1;  // date picker for birthdate
    EditText txtGender, editPassword, editConfirmPassword;
    /**
     * Year, zero-based month and day used to open the date picker; the birth date click listener
     * fills them just before showDialog.
     */
    int cy, cd, cm;
    Calendar c;
    /**
     * Gender code, "1" for male and "2" for female; loaded from preferences and reset by validate
     * from the radio buttons.
     */
    String gen;
    /**
     * Read by profileView and onCreateOptionsMenu; set by the Edit menu item and cleared by a
     * valid save.
     */
    private boolean isInEditMode = false;
    private TextView txtChangePassword;
    private LinearLayout LLchangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mHandler = new Handler(Looper.myLooper());

        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        initToolbar();
        initView();
    }


    private void initToolbar() {
        Toolbar profileToolbar = findViewById(R.id.profileToolbar);
        setSupportActionBar(profileToolbar);
        profileToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        editFirstName = findViewById(R.id.editFirstName);
        editLastName = findViewById(R.id.editLastName);
        editEmailid = findViewById(R.id.editEmailid);
        editMobileNo = findViewById(R.id.editMobileNo);
        editBirthDate = findViewById(R.id.editBirthDate);
        rbMale = findViewById(R.id.radioMale);
        rbFemale = findViewById(R.id.radioFemale);
        btnSaveChanges = findViewById(R.id.btnSaveChanges);
        LLchangePassword = findViewById(R.id.changePassword);
        txtChangePassword = findViewById(R.id.txtChangePassword);
        txtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent changePasswordIntent = new Intent(ProfileActivity.this, ChangePasswordActivity.class);

                startActivity(changePasswordIntent);
            }
        });

        // With no input type the field opens no keyboard, so its text only comes from preferences
        // or the date picker.
        editBirthDate.setInputType(InputType.TYPE_NULL);
        editBirthDate.requestFocus();

        editFirstName.setText(SAPreferences.getInstance().getString(AppConstant.PREF_FIRST_NAME));
        editLastName.setText(SAPreferences.getInstance().getString(AppConstant.PREF_LAST_NAME));
        editEmailid.setText(SAPreferences.getInstance().getString(AppConstant.PREF_EMAIL_ID));
        editMobileNo.setText(SAPreferences.getInstance().getString(AppConstant.PREF_CONTACT_NO));
        editBirthDate.setText(SAPreferences.getInstance().getString(AppConstant.PREF_BIRTHDATE));
        editBirthDate.setInputType(InputType.TYPE_NULL);

        gen = SAPreferences.getInstance().getString(AppConstant.PREF_GENDER);

        Log.d("ProfileActivity", gen);

        // Any stored value other than "1" or "2" falls back to male.
        if (gen.equalsIgnoreCase("1")) {
            rbMale.setChecked(true);
        } else if (gen.equalsIgnoreCase("2")) {
            rbFemale.setChecked(true);
        } else {
            rbMale.setChecked(true);
        }

        c = Calendar.getInstance();
        editBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String storedBirthDate = SAPreferences.getInstance().getString(AppConstant.PREF_BIRTHDATE);

                // An empty stored birth date opens the picker on today.
                if (storedBirthDate == null || storedBirthDate.equalsIgnoreCase("")) {
                    c = Calendar.getInstance();
                    cy = c.get(Calendar.YEAR);
                    cm = c.get(Calendar.MONTH);
                    cd = c.get(Calendar.DAY_OF_MONTH);
                } else {
                    // Example: "07-03-1990" splits into day 7, month index 2 (Calendar months
                    // start at 0) and year 1990. The picker opens on the stored date, not on a
                    // date picked but not yet verified.
                    cy = Integer.parseInt(storedBirthDate.split("-")[2]);
                    cm = Integer.parseInt(storedBirthDate.split("-")[1]) - 1;
                    cd = Integer.parseInt(storedBirthDate.split("-")[0]);
                }
                removeDialog(bdatedatepicker);
                showDialog(bdatedatepicker);
            }
        });

        // Applies the read-only or edit state after every view has been filled.
        profileView();
    }

    private void profileView() {
        if (isInEditMode) {
            editFirstName.setEnabled(true);
            editLastName.setEnabled(true);
            // The email stays disabled even in edit mode, and saveProfile does not send it.
            editEmailid.setEnabled(false);
            editMobileNo.setEnabled(true);
            editBirthDate.setEnabled(true);
            rbMale.setEnabled(true);
            rbFemale.setEnabled(true);
            // The change-password entry is hidden while editing.
            LLchangePassword.setVisibility(View.GONE);
            btnSaveChanges.setVisibility(View.VISIBLE);

            btnSaveChanges.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Edit mode ends and the fields are disabled as soon as the request is
                        // sent, before any server reply.
                        if (validate()) {
                            isInEditMode = false;
                            supportInvalidateOptionsMenu();
                            saveProfile();
                            profileView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            editFirstName.setEnabled(false);
            editLastName.setEnabled(false);
            editEmailid.setEnabled(false);
            editMobileNo.setEnabled(false);
            editBirthDate.setEnabled(false);
            rbMale.setEnabled(false);
            rbFemale.setEnabled(false);
            LLchangePassword.setVisibility(View.VISIBLE);
            btnSaveChanges.setVisibility(View.GONE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {    // create the selected dialog
        // Returns null for any id other than the birth date picker.
        DatePickerDialog dialog = null;
        switch (id) {
            case bdatedatepicker:
                // cy, cm and cd must be set before showDialog, which the birth date click listener
                // does.
                dialog = new DatePickerDialog(this, datePickerListener, cy, cm, cd);
                break;
        }
        return dialog;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar selectedCal = Calendar.getInstance();
            // Only the date is set; the time of day stays at now, so picking today is not treated
            // as a future date.
            selectedCal.set(year, month, day);
            Date date = new Date(selectedCal.getTimeInMillis());

            if (date.after(new Date())) {
                Toast.makeText(ProfileActivity.this, "You can't select future date", Toast.LENGTH_SHORT).show();
            } else {
                // Example: day 7, month index 2, year 1990 gives "07-03-1990", the same form the
                // click listener parses.
                editBirthDate.setText(mFormat.format(day) + "-" + mFormat.format(month + 1) + "-" + year);
            }
        }
    };

    /**
     * Marks every failing field with an error instead of stopping at the first, and returns false
     * if any failed.
     */
    private boolean validate() {
        boolean flag = true;
        if (TextUtils.isEmpty(editFirstName.getText())) {
            editFirstName.setError("Invalid First Name");
            flag = false;
        }
        if (TextUtils.isEmpty(editLastName.getText())) {
            editLastName.setError("Invalid Last Name");
            flag = false;
        }
        // The mobile number must be all digits and exactly 10 characters long; an empty field
        // passes the digit check but fails the length.
        if (!TextUtils.isDigitsOnly(editMobileNo.getText()) || editMobileNo.getText().toString().trim().length() != 10) {
            editMobileNo.setError("Invalid Mobile no.");
            flag = false;
        }
        // Not a check: copies the radio choice into gen for saveProfile. With neither button
        // checked, gen keeps its loaded value.
        if (rbMale.isChecked()) {
            gen = "1";
        } else if (rbFemale.isChecked()) {
            gen = "2";
        }
        return flag;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        // Hides Edit while already editing; supportInvalidateOptionsMenu rebuilds the menu so that
        // this runs again.
        if (isInEditMode) {
            menu.findItem(R.id.action_edit).setVisible(false);
        } else {
            menu.findItem(R.id.action_edit).setVisible(true);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                isInEditMode = true;
                supportInvalidateOptionsMenu();
                profileView();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends the customer id and edited fields as a map, with dob as the dd-MM-yyyy text.
     * Preferences are not touched here.
     */
    private void saveProfile() throws Exception {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("customer_id", SAPreferences.getInstance().getCustomerId());
        requestMap.put("firstname", editFirstName.getText().toString().trim());
        requestMap.put("lastname", editLastName.getText().toString().trim());
        requestMap.put("mobile", editMobileNo.getText().toString().trim());
        requestMap.put("gender", gen);
        requestMap.put("dob", editBirthDate.getText().toString().trim());

        RetrofitApi.getHttpService(this, null).editProfile(requestMap).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject jsonObj = response.body();
                    JsonElement msg = jsonObj.get("message");
                    Toast.makeText(ProfileActivity.this, msg.getAsString(), Toast.LENGTH_LONG).show();
                    // Status 1 means the server is waiting for a code; its hash_code ties the
                    // later verifyOTP call to this request.
                    if (jsonObj.get("status").getAsInt() == 1) {
                        String hashCode = jsonObj.get("hash_code").getAsString();
                        displayOTPDialog(hashCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void displayOTPDialog(final String hashCode) throws Exception {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog_editprofile_otpverify, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = promptsView.findViewById(R.id.txtOTP);
        // Code entry is cut to 6 characters and forced to upper case.
        userInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter.AllCaps()});
        // Not cancelable, so only OK or Cancel closes it; Cancel drops the pending edit without
        // storing it.
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // An all-blank entry shows a toast and sends nothing; the dialog still closes, as
                // AlertDialog buttons dismiss it.
                if (userInput.getText().toString().trim().length() > 0) {
                    verifyOTP(hashCode, userInput.getText().toString());

                } else {
                    Toast.makeText(ProfileActivity.this, "please enter vefication code.", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void verifyOTP(String hashCode, String strOTP) {

        RetrofitApi.getHttpService(this, null).editProfileOTP(hashCode, strOTP).enqueue(new MyCallback<JsonObject>() {
            @Override
            public void success(Response<JsonObject> response) {
                try {
                    JsonObject jsonObject = response.body();
                    String msg = jsonObject.get("message").getAsString();
                    Toast.makeText(ProfileActivity.this, msg, Toast.LENGTH_LONG).show();
                    // Only an accepted code copies the edited values into the same preference keys
                    // the fields load from, each put applied on its own.
                    if (jsonObject.get("status").getAsInt() == 1) {
                        SAPreferences.getInstance().edit().putString(AppConstant.PREF_FIRST_NAME, editFirstName.getText().toString().trim()).apply();
                        SAPreferences.getInstance().edit().putString(AppConstant.PREF_LAST_NAME, editLastName.getText().toString().trim()).apply();
                        SAPreferences.getInstance().edit().putString(AppConstant.PREF_CONTACT_NO, editMobileNo.getText().toString().trim()).apply();
                        SAPreferences.getInstance().edit().putString(AppConstant.PREF_GENDER, gen).apply();
                        SAPreferences.getInstance().edit().putString(AppConstant.PREF_BIRTHDATE, editBirthDate.getText().toString().trim()).apply();
                        btnSaveChanges.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
