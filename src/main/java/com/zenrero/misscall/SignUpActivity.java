/*
 * Finds the six fields by id, checks that none is empty and posts the mobile number to the
 * send-OTP endpoint. On a "true" status it opens OTPActivity with the server's OTP and every
 * field's text as extras. Any other status shows the server's message, and a transport error only
 * closes the progress dialog.
 */
package com.zenrero.misscall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrero.BaseActivity;
import com.zenrero.Network.API;
import com.zenrero.Network.NetworkUtility;
import com.zenrero.Network.VolleyCallBack;
import com.zenrero.Utils;

import org.json.JSONObject;

/**
 * Takes the new account's details, asks the server to send an OTP to the mobile number and hands
 * both to OTPActivity, which registers the account.
 */
public class SignUpActivity extends BaseActivity {
    EditText edtCompanyName;
    EditText edtName;
    EditText edtEmail;
    EditText edtMobileNo;
    EditText edtPassword;
    EditText edtConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("");
        ((TextView) findViewById(R.id.toolbar_title)).setText("Sign Up");
        edtCompanyName = findViewById(R.id.edt_company_name);
        edtName = findViewById(R.id.edt_name);
        edtEmail = findViewById(R.id.edt_email);
        edtMobileNo = findViewById(R.id.edt_mobile_no);
        edtPassword = findViewById(R.id.edt_password);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        findViewById(R.id.txt_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the first empty field, so one toast appears however many fields are
                // blank. The two passwords are not compared here.
                for (EditText field : new EditText[]{edtCompanyName, edtName, edtEmail, edtMobileNo, edtPassword, edtConfirmPassword}) {
                    if (field.getText().toString().isEmpty()) {
                        Utils.showAlertToast(SignUpActivity.this, "Please fill all the fields");
                        return;
                    }
                }
                sendOTP();
            }
        });
    }

    private void sendOTP() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Only the number goes into this request; the other details travel to OTPActivity as
        // extras.
        params.put("mobile_no", text(edtMobileNo));
        showProgressDialog(this);
        NetworkUtility.makeJsonObjReq(API.SendOTP, params, API.SendOTP, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    dismissProgressDialog();
                    // Any status other than "true", ignoring case, shows the message and opens
                    // nothing.
                    if (!response.getString("status").equalsIgnoreCase("true")) {
                        showMessage(response.getString("message"));
                        return;
                    }
                    // The extra names are the ones OTPActivity reads.
                    Intent intent = new Intent(SignUpActivity.this, OTPActivity.class);
                    // The OTP string becomes an int: "4821" gives 4821 and "0421" gives 421. A
                    // non-numeric value throws NumberFormatException, which the catch below logs,
                    // and no screen opens.
                    intent.putExtra("OTP", Integer.parseInt(response.getString("otp")));
                    // The fields are read when the response arrives, so any text edited while the
                    // request was in flight is what gets passed on.
                    intent.putExtra("compName", text(edtCompanyName));
                    intent.putExtra("Name", text(edtName));
                    intent.putExtra("Email", text(edtEmail));
                    intent.putExtra("MobNo", text(edtMobileNo));
                    intent.putExtra("password", text(edtPassword));
                    intent.putExtra("confirm_password", text(edtConfirmPassword));
                    // This screen is not finished, so Back from the OTP screen returns to the
                    // filled-in form.
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                dismissProgressDialog();
            }
        });
    }

    private static String text(EditText editText) {
        return editText.getText().toString();
    }
}
