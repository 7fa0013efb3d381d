/*
 * Shows the user's stored profile and SMS counts, offers a fixed list of SMS plans in a spinner,
 * and submits an order for the chosen plan with a company code. onCreateView binds the views,
 * fills the text fields from app preferences, builds the plan list and then attaches it to the
 * spinner. smsData must run before fillSmsSpinner, because the adapter is built on the list. A
 * click on submit goes through isValid and then SMSPlanApiCall, which posts the user id, plan id
 * and company code. A "true" status then opens MainActivity in place of the host activity.
 */
package com.zenrero.misscall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenrero.BaseFragment;
import com.zenrero.MyApplication;
import com.zenrero.Network.API;
import com.zenrero.Network.NetworkUtility;
import com.zenrero.Network.VolleyCallBack;
import com.zenrero.Utils;
import com.zenrero.misscall.MainActivity;
import com.zenrero.misscall.R;
import com.zenrero.misscall.model.ModelSMSPlan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {
    @BindView(R.id.sp_sms_plan)
    Spinner spSmsPlan;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.tv_available_sms)
    TextView tvAvailableSms;
    @BindView(R.id.tv_sent_sms)
    TextView tvSentSms;
    @BindView(R.id.tv_total_sms)
    TextView tvTotalSms;
    @BindView(R.id.edt_email_id)
    EditText edtEmailId;
    @BindView(R.id.edt_name)
    TextView edtName;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.company_name)
    TextView companyName;
    @BindView(R.id.edt_company_code)
    EditText edtCompanyCode;

    /**
     * Backs the spinner. Entry 0 is a placeholder that isValid treats as "no plan chosen", so it
     * must stay first.
     */
    List<ModelSMSPlan> modelSMSPlanList = new ArrayList<>();
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding has to come before setData and fillSmsSpinner, which use the bound fields. The
        // Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        setData();
        smsData();
        fillSmsSpinner();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's view references once its view is gone. A second unbind on the same
        // binding throws IllegalStateException.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_submit)
    public void onViewClicked() {
        if (isValid()){
            SMSPlanApiCall();
        }
    }

    private void setData() {
        // Each value is the preference text stored under its key, shown as is. The SMS counts
        // below are not parsed or formatted.
        edtName.setText(MyApplication.getPrefranceData("name"));
        companyName.setText(MyApplication.getPrefranceData("company_name"));
        edtEmailId.setText(MyApplication.getPrefranceData("email"));
        edtPhone.setText(MyApplication.getPrefranceData("mobile_no"));
        tvSentSms.setText(MyApplication.getPrefranceData("send_sms"));
        tvAvailableSms.setText(MyApplication.getPrefranceData("available_sms"));
        tvTotalSms.setText(MyApplication.getPrefranceData("total_sms"));
    }

    private void SMSPlanApiCall() {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        try {
            params.put("user_id", MyApplication.getPrefranceData("user_id"));
            // The spinner holds the ModelSMSPlan objects from modelSMSPlanList, so the cast
            // matches; for example, picking the item built with id "2" sends sms_package "2". An
            // exception here is only printed, and the request still goes out with whatever was put
            // so far.
            params.put("sms_package", ((ModelSMSPlan) spSmsPlan.getSelectedItem()).getId());
            params.put("company_code", edtCompanyCode.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        showProgressDialog(getActivity());
        NetworkUtility.makeJsonObjReq(API.SMS_ORDER, params, API.SMS_ORDER, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    dismissProgressDialog();
                    // Only a status equal to "true", ignoring case, leads on. Any other status
                    // just leaves the screen as it is. A missing status key throws and is caught
                    // below.
                    if (response.getString("status").equalsIgnoreCase("true")) {
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        startActivity(i);
                        // Finishing the host means MainActivity replaces it instead of stacking on
                        // top of it.
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject response) {
                // A failed request only closes the progress dialog; the user sees no message.
                dismissProgressDialog();
            }
        });
    }

    //validation
    private boolean isValid() {
        // Position 0 is the "Select SMS Plan" placeholder that smsData adds first.
        if (spSmsPlan.getSelectedItemPosition() == 0) {
            Utils.showAlertToast(getActivity(), "Select sms plan");
            return false;
        }

        // Only an empty code is rejected; a code of spaces passes.
        if (edtCompanyCode.getText().toString().length() == 0) {
            edtCompanyCode.requestFocus();
            Utils.showAlertToast(getActivity(), "Enter company code");
            return false;
        }
        return true;
    }

    private void smsData() {
        // Ids are strings; the id of the chosen item becomes the sms_package parameter.
        ModelSMSPlan mSMSPlain = new ModelSMSPlan("0", "Select SMS Plan");
        modelSMSPlanList.add(mSMSPlain);

        mSMSPlain = new ModelSMSPlan("1", "1000 SMS (2000 Rs.)");
        modelSMSPlanList.add(mSMSPlain);

        mSMSPlain = new ModelSMSPlan("2", "10,000 SMS (2000 Rs.)");
        modelSMSPlanList.add(mSMSPlain);

        mSMSPlain = new ModelSMSPlan("3", "1,00,000 SMS (20,000 Rs.)");
        modelSMSPlanList.add(mSMSPlain);
    }

    private void fillSmsSpinner() {
        // The adapter is built on modelSMSPlanList, so the list must already be filled when this
        // runs.
        ArrayAdapter<ModelSMSPlan> adapter = new ArrayAdapter<ModelSMSPlan>(getActivity(), R.layout.simple_spinner_item, modelSMSPlanList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spSmsPlan.setAdapter(adapter);
    }
}
