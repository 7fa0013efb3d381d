/*
 * Checks the two fields locally, then posts them to the login endpoint. On a "true" status, every
 * entry in the response's details object is stored as a string preference and the main screen
 * replaces this one. Forgot password posts just the number and shows whatever message comes back.
 * Each request shows the shared progress dialog and both callbacks dismiss it; a transport error
 * only closes the spinner and shows no message.
 */
package com.zenrero.misscall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrero.BaseActivity;
import com.zenrero.MyApplication;
import com.zenrero.Network.API;
import com.zenrero.Network.NetworkUtility;
import com.zenrero.Network.VolleyCallBack;
import com.zenrero.Utils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The launcher screen: logs in with mobile number and password, asks the server to send a
 * forgotten password, and opens the sign-up screen.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_mobile_no)
    EditText edtMobileNo;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.txt_login_btn)
    TextView txtLoginBtn;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.ll_register)
    LinearLayout llRegister;
    @BindView(R.id.txt_forget_password)
    TextView txtForgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbarTitle.setText("Login");
    }

    @OnClick({R.id.txt_login_btn, R.id.tv_register, R.id.txt_forget_password})
    public void onViewClicked(View view) {
        // Read once for all three buttons; Register ignores it. The text is not trimmed, so a lone
        // space counts as filled.
        String mobileNo = edtMobileNo.getText().toString();
        switch (view.getId()) {
            case R.id.txt_login_btn:
                // Both fields must be non-empty; otherwise a toast appears and no request is sent.
                if (mobileNo.isEmpty() || edtPassword.getText().toString().isEmpty()) {
                    Utils.showAlertToast(this, "Please enter mobile number and password");
                } else {
                    login(mobileNo);
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, SignUpActivity.class));
                break;
            case R.id.txt_forget_password:
                if (mobileNo.isEmpty()) {
                    Utils.showAlertToast(this, "Please enter mobile number");
                } else {
                    forgotPassword(mobileNo);
                }
                break;
        }
    }

    private void login(String mobileNo) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mobile_no", mobileNo);
        // The password is read from the field again here, at send time.
        params.put("password", edtPassword.getText().toString());
        showProgressDialog(this);
        NetworkUtility.makeJsonObjReq(API.Login, params, API.Login, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Dismissed before any parsing, so even a missing status key closes the
                    // spinner before the catch logs the error.
                    dismissProgressDialog();
                    // Compared ignoring case, so "TRUE" also logs in; any other value shows the
                    // server's message.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        // Every detail of the account becomes a preference of the same name.
                        JSONObject details = response.getJSONObject("details");
                        Iterator<String> keys = details.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // A later login overwrites keys of the same name, but keys missing
                            // from the new details keep their old values.
                            MyApplication.setPreferences(key, details.getString(key));
                        }
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen, so Back from the main screen does
                        // not return here.
                        finish();
                    } else {
                        showMessage(response.getString("message"));
                    }
                } catch (Exception e) {
                    // A JSON error after the dismiss is only logged, and the user sees nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                dismissProgressDialog();
            }
        });
    }

    private void forgotPassword(String mobileNo) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("mobile_no", mobileNo);
        showProgressDialog(this);
        NetworkUtility.makeJsonObjReq(API.ForgotPassword, params, API.ForgotPassword, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    dismissProgressDialog();
                    // The message is shown whatever the status, so the server's text alone decides
                    // what the user reads.
                    showMessage(response.getString("message"));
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
}
