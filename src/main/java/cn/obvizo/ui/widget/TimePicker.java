/*
 * A LinearLayout holding two RecyclerView grids for picking a time: hours in six columns, and
 * minutes in five-minute steps in twelve. Nothing is built until init runs; it inflates the
 * layout, binds rvHours and rvMinute through ButterKnife and gives both adapters the same
 * DatetimePickerListener. Neither adapter stores a selection: each bind asks that listener for the
 * selected hour or minute, and a tap marks the grid for rebinding and then reports the tapped
 * value back. update needs init to have run, since the adapters are created there.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;

import com.belvolor.recyclerutils.RecyclerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Des：时间选择器
 */
public class TimePicker extends LinearLayout {
    private static final String TAG = "TimePicker";

    private HourAdapter mHourAdapter;
    private MinuteAdapter mMinuteAdapter;

    public TimePicker(Context context) {
        super(context);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * ButterKnife.bind must follow addView, because rvHours and rvMinute live in the inflated
     * content and are null until bound.
     */
    public void init(ToogleDatePicker.DatetimePickerListener listener) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.datetime_time_picker_layout, null);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, this);

        rvHours.setHasFixedSize(true);
        // Six columns lay the 24 hours out as four rows of six.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
        rvHours.setLayoutManager(manager);
        mHourAdapter = new HourAdapter();
        mHourAdapter.setDatetimePickerListener(listener);
        rvHours.setAdapter(mHourAdapter);

        rvMinute.setHasFixedSize(true);
        // Twelve columns put all twelve minute values on one row.
        GridLayoutManager mManager = new GridLayoutManager(getContext(), 12);
        mManager.setAutoMeasureEnabled(true);
        rvMinute.setLayoutManager(mManager);
        mMinuteAdapter = new MinuteAdapter();
        mMinuteAdapter.setDatetimePickerListener(listener);
        rvMinute.setAdapter(mMinuteAdapter);

    }

    /**
     * Rebinds every cell so the marks follow the listener's current hour and minute.
     */
    public void update() {
        mMinuteAdapter.notifyDataSetChanged();
        mHourAdapter.notifyDataSetChanged();
    }

    @Bind(R.id.rv_hours)
    RecyclerView rvHours;
    @Bind(R.id.rv_minute)
    RecyclerView rvMinute;


    private static final class HourHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvDefault;
        LinearLayout llItem;

        HourHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvDefault = (TextView) itemView.findViewById(R.id.tv_default);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    private static final class HourAdapter extends RecyclerView.Adapter<HourHolder> {

        /**
         * Holds 24 hours after the constructor, in display order.
         */
        private List<Integer> timeList = new ArrayList<>();
        private ToogleDatePicker.DatetimePickerListener mListener;

        HourAdapter() {
            timeList.clear();

            // Hours run 8 to 23 then 0 to 7, so position 0 shows 8 and position 16 shows 0.
            for (int i = 8; i <= 23; i++) {
                timeList.add(i);
            }
            for (int i = 0; i <= 7; i++) {
                timeList.add(i);
            }
        }

        void setDatetimePickerListener(ToogleDatePicker.DatetimePickerListener listener){
            mListener = listener;
            Log.e(TAG, "HourAdapter setDatetimePickerListener: " + (mListener == null), null);
        }

        @Override
        public HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HourHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_time, parent, false));
        }

        @Override
        public void onBindViewHolder(final HourHolder holder, int position) {
            int hour = timeList.get(position);
            // With no listener, hour 8, the first cell, shows as selected.
            int selectHour = 8;
            if (mListener != null) {
                selectHour = mListener.obtainSelectHour();
            }
            Log.e(TAG, "bindView hour: ------------" + selectHour + "---" +(mListener == null), null);
            holder.llItem.setSelected(selectHour == hour);
            // The tag carries the hour itself, so the click handler reports 8 for position 0
            // rather than the position.
            holder.llItem.setTag(hour);
            holder.tvTime.setText(String.valueOf(timeList.get(position)));
            holder.llItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rebind this requests runs on a later layout pass, after
                    // onTimeHourSelected has returned, so it reads whatever obtainSelectHour gives
                    // then.
                    notifyDataSetChanged();
                    mListener.onTimeHourSelected((Integer) v.getTag());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Fixed at 24, the size of timeList.
            return 24;
        }
    }


    private static final class MinuteAdapter extends RecyclerView.Adapter<RecyclerHolder> {
        private static final int TYPE_MINUTE = 1;
        /**
         * View type for the quarter-hour cells, which use their own layout and a colon in the
         * label.
         */
        private static final int TYPE_MINUTE_15 = 2;

        private List<Integer> minuteList = new ArrayList<>(12);
        private ToogleDatePicker.DatetimePickerListener mListener;

        MinuteAdapter() {
            // Counting 0 to 55 in steps of 5 gives the twelve values getItemCount promises.
            for (int i = 0; i <= 55; i += 5) {
                minuteList.add(i);
            }
        }

        void setDatetimePickerListener(ToogleDatePicker.DatetimePickerListener listener){
            mListener = listener;
        }

        public ToogleDatePicker.DatetimePickerListener obtainPickerListener() {
            return mListener;
        }

        /**
         * Each call makes a new listener; it reports the minute stored in the tapped view's tag,
         * not its position.
         */
        public OnClickListener obtainItemListener() {
            return new OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                    mListener.onTimeMinuteSelected((Integer) v.getTag());
                }
            };
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0, 3, 6 and 9 hold 0, 15, 30 and 45, the quarter hours.
            if (position % 3 == 0) {
                return TYPE_MINUTE_15;
            }
            return TYPE_MINUTE;
        }

        public Integer obtainItem(int position) {
            return minuteList.get(position);
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return viewType == TYPE_MINUTE ? new MinuteHolder(inflater.inflate(R.layout.holder_minute, parent, false)) : new Minute15Holder(inflater.inflate(R.layout.holder_minute15, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerHolder holder, int position) {
            // Binding is handed to the holder, which reads values and the listener back through
            // this adapter.
            holder.bindView(position, this);
        }

        @Override
        public int getItemCount() {
            return 12;
        }
    }

    /**
     * Cell for a plain five-minute value, labelled with the bare number.
     */
    private static final class MinuteHolder extends RecyclerHolder<MinuteAdapter> {
        LinearLayout llMinute;
        TextView tvMinute;

        MinuteHolder(View itemView) {
            super(itemView);
            llMinute = (LinearLayout) itemView.findViewById(R.id.ll_minute);
            tvMinute = (TextView) itemView.findViewById(R.id.tv_minute);
        }

        @Override
        public void bindView(int position, MinuteAdapter presenter) {
            Integer value = presenter.obtainItem(position);
            llMinute.setTag(value);
            llMinute.setOnClickListener(presenter.obtainItemListener());
            // With no listener, minute 0 shows as selected; the Integer value is unboxed for the
            // comparison below.
            int selectMinute = 0;
            if (presenter.obtainPickerListener() != null) {
                selectMinute = presenter.obtainPickerListener().obtainSelectMinute();
            }
            Log.e(TAG, "bindView: ------------" + selectMinute + "---" +(presenter.obtainPickerListener() == null), null);
            llMinute.setSelected(selectMinute == value);
            tvMinute.setText(String.valueOf(value));
        }
    }


    /**
     * Cell for the quarter-hour positions; same binding as MinuteHolder except for the label
     * format.
     */
    private static final class Minute15Holder extends RecyclerHolder<MinuteAdapter> {
        /**
         * Gives ":15" for 15 and ":0" for 0.
         */
        private static final String PATTERN_15MINUTE = ":%d";
        LinearLayout llMinute;
        TextView tvMinute;

        Minute15Holder(View itemView) {
            super(itemView);
            llMinute = (LinearLayout) itemView.findViewById(R.id.ll_minute);
            tvMinute = (TextView) itemView.findViewById(R.id.tv_minute);
        }

        @Override
        public void bindView(int position, MinuteAdapter presenter) {
            Integer value = presenter.obtainItem(position);
            llMinute.setTag(value);
            llMinute.setOnClickListener(presenter.obtainItemListener());

            int selectMinute = 0;
            if (presenter.obtainPickerListener() != null) {
                selectMinute = presenter.obtainPickerListener().obtainSelectMinute();
            }
            Log.e(TAG, "bindView15: ------------" + selectMinute + "---" +(presenter.obtainPickerListener() == null), null);
            llMinute.setSelected(selectMinute == value);
            tvMinute.setText(String.format(PATTERN_15MINUTE, value));
        }
    }
}
