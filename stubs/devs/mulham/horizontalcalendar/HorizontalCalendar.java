/*
 * Stand-in for the HorizontalCalendar library (devs.mulham.horizontalcalendar), which no registry
 * here serves. A horizontal RecyclerView of the days in the range, today selected at first; a tap
 * selects a day and calls onDateSelected. Only what the app calls.
 */
package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class HorizontalCalendar {
    private final List<Calendar> days = new ArrayList<>();
    private final Builder builder;
    private final RecyclerView.Adapter<DayHolder> adapter;
    private int selectedPosition;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        this.builder = builder;
        Calendar today = Calendar.getInstance();
        Calendar day = (Calendar) builder.startDate.clone();
        while (!day.after(builder.endDate)) {
            if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                selectedPosition = days.size();
            }
            days.add((Calendar) day.clone());
            day.add(Calendar.DATE, 1);
        }
        HorizontalCalendarView calendarView = builder.rootView.findViewById(builder.viewId);
        adapter = new DaysAdapter();
        calendarView.setLayoutManager(new LinearLayoutManager(calendarView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        calendarView.setAdapter(adapter);
        calendarView.scrollToPosition(selectedPosition);
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public Calendar getSelectedDate() {
        return days.get(selectedPosition);
    }

    /**
     * Selecting here is private, goes by list position and never scrolls. The library instead
     * offers a public selectDate(Calendar, boolean) that also scrolls the chosen day into place.
     */
    private void selectDate(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        adapter.notifyItemChanged(previous);
        adapter.notifyItemChanged(position);
        if (calendarListener != null) {
            calendarListener.onDateSelected(getSelectedDate(), position);
        }
    }

    private static class DayHolder extends RecyclerView.ViewHolder {
        final TextView[] texts;

        DayHolder(LinearLayout view, TextView[] texts) {
            super(view);
            this.texts = texts;
        }
    }

    private class DaysAdapter extends RecyclerView.Adapter<DayHolder> {
        private final SimpleDateFormat[] formats = {new SimpleDateFormat("EEE", Locale.getDefault()),
                new SimpleDateFormat("dd", Locale.getDefault()), new SimpleDateFormat("MMM", Locale.getDefault())};

        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout view = new LinearLayout(parent.getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            int width = parent.getResources().getDisplayMetrics().widthPixels / builder.datesNumberOnScreen;
            view.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView[] texts = new TextView[builder.showBottomText ? 3 : 2];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = new TextView(parent.getContext());
                texts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSizes[i]);
                texts[i].setGravity(Gravity.CENTER);
                view.addView(texts[i]);
            }
            final DayHolder holder = new DayHolder(view, texts);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDate(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            boolean selected = position == selectedPosition;
            // The colours are fixed in this stub. The library's ConfigBuilder also takes text and
            // selector colours, which this stub lacks.
            holder.itemView.setBackgroundColor(selected ? Color.parseColor("#3F51B5") : Color.TRANSPARENT);
            for (int i = 0; i < holder.texts.length; i++) {
                holder.texts[i].setText(formats[i].format(days.get(position).getTime()));
                holder.texts[i].setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            }
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }

    public static class Builder {
        final View rootView;
        final int viewId;
        Calendar startDate;
        Calendar endDate;
        int datesNumberOnScreen = 5;
        float[] textSizes = {14, 24, 14};
        boolean showBottomText = true;

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder range(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder datesNumberOnScreen(int datesNumberOnScreen) {
            this.datesNumberOnScreen = datesNumberOnScreen;
            return this;
        }

        public ConfigBuilder configure() {
            return new ConfigBuilder(this);
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }

    /**
     * The look of the days: text sizes in sp of the day name, number and month, and whether the
     * month shows.
     */
    public static class ConfigBuilder {
        private final Builder builder;

        ConfigBuilder(Builder builder) {
            this.builder = builder;
        }

        public ConfigBuilder textSize(float top, float middle, float bottom) {
            builder.textSizes = new float[]{top, middle, bottom};
            return this;
        }

        public ConfigBuilder showBottomText(boolean showBottomText) {
            builder.showBottomText = showBottomText;
            return this;
        }

        public Builder end() {
            return builder;
        }
    }
}
