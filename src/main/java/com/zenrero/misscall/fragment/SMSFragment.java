/*
 * Lets the user edit the SMS message kept in preferences, shows a live character count, and saves
 * the message to the server. onCreateView binds the views, preloads any stored message, and then
 * attaches a watcher that writes the message length into wordCount on each change. A click on
 * submit runs onClick, which rejects an empty message and otherwise calls saveMessage. saveMessage
 * posts the user id and the text, and on a "true" status it stores the message the server returned
 * and opens MainActivity. The progress dialog is shown through BaseActivity's static methods
 * before the request and closed in both callbacks.
 */
package com.zenrero.misscall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenrero.BaseActivity;
import com.zenrero.BaseFragment;
import com.zenrero.MyApplication;
import com.zenrero.Network.API;
import com.zenrero.Network.NetworkUtility;
import com.zenrero.Network.VolleyCallBack;
import com.zenrero.Utils;
import com.zenrero.misscall.ActionEditText;
import com.zenrero.misscall.MainActivity;
import com.zenrero.misscall.R;

import org.json.JSONObject;

public class SMSFragment extends BaseFragment {
    @BindView(R.id.edtMessage)
    ActionEditText edtMessage;
    @BindView(R.id.word_count)
    TextView wordCount;
    @BindView(R.id.card_work_with)
    CardView cardWorkWith;
    @BindView(R.id.txtSubmit)
    TextView txtSubmit;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sm, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Skips the preload when the stored value is empty, so a blank message is not set over the
        // layout's text.
        if (!MyApplication.getPrefranceData("message").equalsIgnoreCase(""))
            edtMessage.setText(MyApplication.getPrefranceData("message"));

        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters, spaces included: "Hi there" shows 8.
                String characterCount = String.valueOf(edtMessage.length());
                wordCount.setText(characterCount);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.txtSubmit)
    public void onClick() {
        // Only a fully empty message is rejected; a message of spaces is sent.
        if (edtMessage.getText().toString().isEmpty()) {
            Utils.showAlertToast(getActivity(), "Please set your Message");
        } else {
            saveMessage();
        }
    }

    private void saveMessage() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        try {
            params.put("user_id", MyApplication.getPrefranceData("user_id"));
            // An exception while building the parameters is only printed, and the request still
            // goes out.
            params.put("message", edtMessage.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseActivity.showProgressDialog(getActivity());
        NetworkUtility.makeJsonObjReq(API.MessageSave, params, API.MessageSave, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    BaseActivity.dismissProgressDialog();
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        JSONObject details = response.getJSONObject("details");
                        // Stores the message from the server's "details" object rather than the
                        // typed text, so the next preload shows what the server kept. A missing
                        // key throws before MainActivity starts and is caught below.
                        MyApplication.setPreferences("message", details.getString("message"));
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        // The host activity is not finished here, so MainActivity opens on top of
                        // it.
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                // A failed save only closes the progress dialog.
                BaseActivity.dismissProgressDialog();
            }
        });
    }
}
