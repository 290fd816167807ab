/*
 * Fills a month calendar grid with one cell per YouErAttendance entry, colouring each day by its
 * attendance state. The constructor captures today's year, month and day once, and getView
 * compares every cell against them. Days later than today in the current month are drawn plain and
 * holidays are greyed. Remaining days get a coloured background for states 1, 2 and 3. Entries
 * whose day is "0" are blank padding cells.
 */
package com.elbevik.app.sst.youer.attendance.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayGridAdapter extends BaseAdapter {

    private List<YouErAttendance> items = new ArrayList<>();

    private Context context;
    private int year;
    private int month;
    private int today;

    public DayGridAdapter(Context context){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currDay = sdf.format(date);
        // Formatting as yyyy-MM-dd and splitting on '-' yields the year, month and day as three
        // ints. This happens once, so an adapter kept past midnight keeps comparing against the
        // earlier day.
        this.year = Integer.parseInt(currDay.split("-")[0]);
        this.month = Integer.parseInt(currDay.split("-")[1]);
        this.today = Integer.parseInt(currDay.split("-")[2]);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are recycled, so the branches below reset visibility and, for real days,
        // background and text colour instead of keeping a previous cell's styling.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_youer_attendance, null);
        }
        TextView day = (TextView) convertView.findViewById(R.id.tv_day);
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_flag);
        YouErAttendance attendance = items.get(position);
        // Padding cells stay INVISIBLE rather than GONE, so they still take their grid slot and
        // the weekday columns stay aligned.
        if("0".equals(attendance.getDay())){
            day.setText("0");
            day.setVisibility(View.INVISIBLE);
            icon.setVisibility(View.INVISIBLE);
        } else {
            day.setText(attendance.getDay());
            day.setVisibility(View.VISIBLE);
            if(attendance.getIsToday()){
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
            // days after today in the current month
            if (year == Integer.valueOf(attendance.getYear()) && month == Integer.valueOf(attendance.getMonth()) && (today < Integer.valueOf(attendance.getDay()))) {
                // Positions 0 and 6 of each row of seven are the outer columns. Position 13 gives
                // 13 % 7 = 6 and is greyed like position 7, which gives 0.
                if (position % 7 == 0 || position % 7 == 6) {
                    day.setBackgroundResource(0);
                    day.setTextColor(context.getResources().getColor(R.color.common_color_999999));
                } else {
                    day.setBackgroundResource(0);
                    day.setTextColor(context.getResources().getColor(R.color.common_color_333333));
                }
            } else if(attendance.getIsHoliday()){
                day.setBackgroundResource(0);
                day.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            } else {
                // The state is only consulted for days up to today that are not holidays; a state
                // other than 1, 2 or 3 gets no background.
                if(attendance.getState() == 1){
                    day.setBackgroundResource(R.drawable.public_roubig_blue);
                    day.setTextColor(context.getResources().getColor(R.color.white));
                } else if(attendance.getState() == 2){
                    day.setBackgroundResource(R.drawable.public_roubig_org);
                    day.setTextColor(context.getResources().getColor(R.color.white));
                } else if(attendance.getState() == 3){
                    day.setBackgroundResource(R.drawable.public_roubig_red);
                    day.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    day.setBackgroundResource(0);
                    day.setTextColor(context.getResources().getColor(R.color.common_color_333333));
                }
            }
        }
        return convertView;
    }

    public List<YouErAttendance> getItems() {
        return items;
    }

    public void setItems(List<YouErAttendance> items) {
        // A non-empty list is kept by reference, so the caller's later changes show after the next
        // notify. Null or empty clears whichever list was last set, which may be the caller's own.
        if(items != null && items.size() > 0){
            this.items = items;
        } else {
            this.items.clear();
        }
        notifyDataSetChanged();
    }
}
