/*
 * Adapts a list of ModelOrder to item_order rows, writing three text views per order. The list is
 * kept by reference, and the rows take no clicks.
 */
package com.zenrero.misscall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrero.misscall.R;
import com.zenrero.misscall.model.ModelOrder;

import java.util.List;

/**
 * Lists the user's orders: plan, company code, status and date.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private final Context context;
    private final List<ModelOrder> modelOrderList;

    public OrderAdapter(Context context, List<ModelOrder> modelOrderList) {
        this.context = context;
        this.modelOrderList = modelOrderList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself while the row still
        // gets the parent's layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelOrder order = modelOrderList.get(position);
        // An order with id "7" and package "100" reads "Order 7: SMS plan 100"; a missing field
        // appears as "null".
        holder.tvPackage.setText("Order " + order.getOrder_id() + ": SMS plan " + order.getSms_package());
        holder.tvCompanyCode.setText(order.getCompany_code());
        // Status and date share one view, joined by a comma and a space.
        holder.tvStatus.setText(order.getStatus() + ", " + order.getDate());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return modelOrderList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvPackage;
        final TextView tvCompanyCode;
        final TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvPackage = itemView.findViewById(R.id.tv_package);
            tvCompanyCode = itemView.findViewById(R.id.tv_company_code);
            tvStatus = itemView.findViewById(R.id.tv_status);
        }
    }
}
