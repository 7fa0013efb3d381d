/*
 * Lets the user write a message, shows its live character count, and on submit posts it with the
 * stored user id to the message-save endpoint. onCreate binds the views through ButterKnife, which
 * also sends txtSubmit clicks to onClick. onClick rejects empty text; otherwise saveMessage sends
 * the request behind a progress dialog. When the response has status "true", the returned message
 * and available_sms values are saved as preferences, and the app moves to MainActivity and closes
 * this screen.
 */
package com.zenrero.misscall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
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

import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.edtMessage)
    EditText edtMessage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.txtSubmit)
    TextView txtSubmit;
    @BindView(R.id.word_count)
    TextView wordCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must follow setContentView so the views exist; it fills the @BindView fields and wires
        // the submit click.
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        // The empty title hides the default one, and the custom toolbarTitle view shows the screen
        // name.
        getSupportActionBar().setTitle("");
        this.toolbarTitle.setText("Message");
        this.edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Shows the current character count of the message
                MessageActivity.this.wordCount.setText(String.valueOf(MessageActivity.this.edtMessage.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @OnClick({R.id.txtSubmit})
    public void onClick() {
        // Only an empty string is rejected; text made only of spaces passes and is sent as typed.
        if (this.edtMessage.getText().toString().isEmpty()) {
            Utils.showAlertToast(this, "Please set your Message");
        } else {
            saveMessage();
        }
    }

    private void saveMessage() {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        try {
            // If reading the preference throws, the catch only logs it and the request still goes
            // out with whatever entries were already put.
            arrayMap.put("user_id", MyApplication.getPrefranceData("user_id"));
            arrayMap.put("message", this.edtMessage.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is closed in both callbacks through the static dismissProgressDialog on
        // BaseActivity.
        showProgressDialog(this);
        NetworkUtility.makeJsonObjReq(API.MessageSave, arrayMap, API.MessageSave, new VolleyCallBack() {
            @Override
            public void onError(JSONObject response) {
                BaseActivity.dismissProgressDialog();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    BaseActivity.dismissProgressDialog();
                    // Status is compared as a string, ignoring case, so "true" or "TRUE" counts as
                    // success. Any other value does nothing visible and leaves the user on this
                    // screen, and a missing key throws into the catch below.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        JSONObject details = response.getJSONObject("details");
                        MyApplication.setPreferences("message", details.getString("message"));
                        MyApplication.setPreferences("available_sms", details.getString("available_sms"));
                        Intent intent = new Intent(MessageActivity.this, MainActivity.class);
                        MessageActivity.this.startActivity(intent);
                        // finish removes this screen from the back stack, so pressing back from
                        // MainActivity does not return here.
                        MessageActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
