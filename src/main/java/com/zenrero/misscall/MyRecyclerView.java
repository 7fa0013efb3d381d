/*
 * Adapts a list of MissedCalls to item_miss_call rows, binding each row's number and time and
 * giving every row the same click listener. The list is kept by reference, so a caller that
 * changes it must then notify the adapter.
 */
package com.zenrero.misscall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Lists missed calls, a row each with the caller's number and the time.
 */
public class MyRecyclerView extends RecyclerView.Adapter<MyRecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Not copied: its size and order are exactly what the RecyclerView shows.
     */
    private final List<MissedCalls> missedCallsList;
    private final View.OnClickListener onRowClickListener;

    /**
     * onRowClickListener may be null: the rows then take no clicks.
     */
    public MyRecyclerView(Context context, List<MissedCalls> missedCallsList, View.OnClickListener onRowClickListener) {
        this.context = context;
        this.missedCallsList = missedCallsList;
        this.onRowClickListener = onRowClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_miss_call, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MissedCalls missedCalls = missedCallsList.get(position);
        holder.tvMobileNo.setText(missedCalls.getMobile_no());
        // Only the time is shown; the stored date is not part of the row.
        holder.tvTime.setText(missedCalls.getTime());
        // Every row shares one listener, which receives the row view but not its position. It is
        // set on each bind because holders are reused.
        holder.itemView.setOnClickListener(onRowClickListener);
    }

    @Override
    public int getItemCount() {
        return missedCallsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvMobileNo;
        final TextView tvTime;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, not on every bind.
            tvMobileNo = itemView.findViewById(R.id.tv_mobile_no);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
