/*
 * Completes sign-up. It takes the registration details passed in the launching intent, lets the
 * user type a code into a PinView, and on Done posts those details plus the typed code to the
 * registration endpoint. When the response has status "true", every field of its details object is
 * stored as a preference and the app moves to MessageActivity. Otherwise the server's message is
 * shown in a dialog.
 */
package com.zenrero.misscall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chaos.view.PinView;
import com.zenrero.BaseActivity;
import com.zenrero.MyApplication;
import com.zenrero.Network.API;
import com.zenrero.Network.NetworkUtility;
import com.zenrero.Network.VolleyCallBack;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends BaseActivity {
    String compname;
    String confirm_password;
    @BindView(R.id.edt_otp)
    PinView edtOtp;
    String email;
    String mobno;

    int otp = 0;
    String password;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txtDone)
    TextView txtDone;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        this.toolbarTitle.setText("OTP");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.otp = getIntent().getIntExtra("OTP", 0);
        // Extra keys are case-sensitive and must match the ones the launching screen used, such as
        // "compName" and "MobNo"; a missing extra leaves its field null.
        compname=getIntent().getStringExtra("compName");
        name=getIntent().getStringExtra("Name");
        email=getIntent().getStringExtra("Email");
        mobno=getIntent().getStringExtra("MobNo");
        password=getIntent().getStringExtra("password");
        confirm_password=getIntent().getStringExtra("confirm_password");

        // A plain listener rather than a debounced ButterKnife one, so every tap calls checkOTP
        // and starts a request.
        this.txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OTPActivity.this.checkOTP();
            }
        });
    }

    private void checkOTP() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        try {
            arrayMap.put("name", this.name);
            // The code is sent exactly as typed, even when fewer digits have been entered than the
            // pin has boxes.
            arrayMap.put("otp", this.edtOtp.getText().toString());
            arrayMap.put("company_name", this.compname);
            arrayMap.put("mobile_no", this.mobno);
            arrayMap.put("email", this.email);
            arrayMap.put("password", this.password);
            arrayMap.put("confirm_password", this.confirm_password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog(this);
        // The registration and the code go out together in this one request, so nothing is
        // registered before the user presses Done.
        NetworkUtility.makeJsonObjReq(API.Registration, arrayMap, API.Registration, new VolleyCallBack() {
            @Override
            public void onError(JSONObject response) {
                BaseActivity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    BaseActivity.dismissProgressDialog();
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // Store every returned user detail as a preference
                        JSONObject details = response.getJSONObject("details");
                        // Each key is stored under its own name, so a returned user_id, for
                        // example, becomes readable through
                        // MyApplication.getPrefranceData("user_id").
                        Iterator<String> keys = details.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            try {
                                // A key whose value can't be read is skipped, so the remaining
                                // keys are still stored.
                                MyApplication.setPreferences(key, details.getString(key));
                            } catch (JSONException ignored) {
                            }
                        }
                        Intent intent = new Intent(OTPActivity.this, MessageActivity.class);
                        OTPActivity.this.startActivity(intent);
                        OTPActivity.this.finish();
                        // Returning here skips the error dialog below.
                        return;
                    }
                    // A non-success response shows the server's message with an Ok button; both
                    // callbacks do nothing, so the dialog simply closes and the user can try
                    // again.
                    OTPActivity.this.displayDialog(OTPActivity.this, "", response.getString("message"), "Ok", "", new BaseActivity.DialogInterface() {
                        @Override
                        public void cancelClicked() {
                        }

                        @Override
                        public void okClicked() {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
