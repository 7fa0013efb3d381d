/*
 * Fetches the user's orders from the server and shows them in a RecyclerView. onCreateView binds
 * the view and starts the request; its success callback parses the "detail" array into ModelOrder
 * items, builds a fresh OrderAdapter and attaches it with a linear layout manager, and
 * onDestroyView releases the bindings.
 */
package com.zenrero.misscall.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.zenrero.BaseFragment;
import com.zenrero.MyApplication;
import com.zenrero.Network.API;
import com.zenrero.Network.NetworkUtility;
import com.zenrero.Network.VolleyCallBack;
import com.zenrero.misscall.R;
import com.zenrero.misscall.adapter.OrderAdapter;
import com.zenrero.misscall.model.ModelOrder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment {
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;
    OrderAdapter orderAdapter;
    List<ModelOrder> modelOrderList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        getOrderList();
        return view;
    }

    public void getOrderList() {
        // Shown before the request and dismissed in both callbacks.
        showProgressDialog(getActivity());
        ArrayMap<String, String> params = new ArrayMap<>();
        try {

            // The request is keyed only by the stored user_id, so the full order list comes back
            // with no date filter.
            params.put("user_id", MyApplication.getPrefranceData("user_id"));


        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkUtility.makeJsonObjReq(API.ORDER_LIST, params, API.ORDER_LIST, new VolleyCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {

                    // Dismissed before parsing, so a parse failure below does not leave the dialog
                    // on screen.
                    dismissProgressDialog();
                    Log.e("response", response.toString());
                    // The orders are read from a top-level "detail" array; a missing key throws
                    // and is only printed, leaving the list as it was.
                    JSONArray detail = response.getJSONArray("detail");
                    modelOrderList = MyApplication.getGson().fromJson(detail.toString(), new TypeToken<List<ModelOrder>>() {
                    }.getType());
                    // A new adapter and layout manager are set on every successful fetch rather
                    // than reusing the earlier ones.
                    orderAdapter = new OrderAdapter(getActivity(), modelOrderList);
                    rvOrder.setAdapter(orderAdapter);
                    rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
                    orderAdapter.notifyDataSetChanged();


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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields after the view is gone; a response arriving later reaches a
        // released view and its exception is caught in the callback.
        unbinder.unbind();
    }
}
