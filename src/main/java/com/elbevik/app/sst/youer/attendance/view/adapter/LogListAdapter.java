/*
 * Shows attendance log entries in a RecyclerView, with an optional header view before them. Each
 * row shows the card time, an optional temperature, a thumbnail for image records and a play link
 * for video records. Taps go to the OnLogClickListener given at construction. Pictures and play
 * links appear only when the user type is not in identity group C. Play links also require the
 * record to fall within the viewable period measured against the date from setDate. With a header,
 * every adapter position is one past its index in logs.
 */
package com.elbevik.app.sst.youer.attendance.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.module.attendance.view.adapter.StudentAttendanceAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝考勤记录adapter
 */
public class LogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setLogs copies entries into it rather than keeping the caller's list.
     */
    private List<LogList> logs = new ArrayList<>();

    public final static int TYPE_HEADER = 0;
    public final static int TYPE_ITEM = 1;
    private View headerView;

    private Context context;
    private DisplayImageOptions imageOptions;
    private StudentAttendanceAdapter.OnLogClickListener clickListener;
    private String date;
    /**
     * Checked against identity group C to decide whether pictures and play links appear; it is 0
     * until setUserType is called.
     */
    private int userType;

    public LogListAdapter(Context context, StudentAttendanceAdapter.OnLogClickListener clickListener) {
        this.context = context;
        this.imageOptions = ImageOptionsUtil.optImageBigNoLoading();
        this.clickListener = clickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header takes position 0, so every log row moves down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setLogs(List<LogList> logs) {
        // Null or empty input keeps the current entries but still triggers a full refresh.
        if (logs != null && logs.size() > 0) {
            this.logs.clear();
            this.logs.addAll(logs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        } else if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // With a header, layout position 3 maps to logs index 2; without one, the position is the
        // index.
        return headerView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        return headerView == null ? logs.size() : logs.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows are skipped, since the header holder's fields may be null when the header
        // layout lacks the row ids.
        if (getItemViewType(position) != TYPE_HEADER) {
            final int dataPosition = getDataPosition(holder);
            final LogList log = logs.get(dataPosition);
            if (holder instanceof LogViewHolder) {
                LogViewHolder logHolder = (LogViewHolder) holder;
                if (log.getErrType() != 0) {
                    logHolder.timeText.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                } else {
                    // Holders are recycled, so rows without an error type get back the colours
                    // captured when the holder was created.
                    logHolder.timeText.setTextColor(logHolder.defaultTimeColors);
                }
                // cardDayTime must hold a date and a time separated by a space. Only the part
                // after the first space is shown, and a value without a space throws.
                String[] datetime = log.getCardDayTime().split(" ");
                logHolder.timeText.setText(datetime[1]);
                if (!StringUtils.isEmpty(log.getStrTemperature())) {
                    logHolder.temperatureText.setVisibility(View.VISIBLE);
                    logHolder.temperatureText.setText(log.getStrTemperature());
                } else {
                    logHolder.temperatureText.setVisibility(View.GONE);
                }
                final int mediaType = StringUtils.toInt(log.getKaoqingType(), 0);

                // True whenever the user type is not in identity group C; it gates both the
                // picture and the play link.
                boolean isParentUser = !AccountFeatureManager.isIdentityGroupC(userType);

                // A fresh list per bind, captured by the picture click listener; it stays empty
                // unless the row shows an image.
                final List<String> urls = new ArrayList<>();
                if (mediaType == AttendanceMediaType.IMAGE.getValue() && isParentUser) {
                    logHolder.picView.setVisibility(View.VISIBLE);
                    final String url = log.getVideoOrImgUrl();
                    urls.add(url);
                    logHolder.picView.setTag(url);
                    ImageLoader.getInstance().displayImage(url, logHolder.picView, imageOptions);
                } else {
                    logHolder.picView.setVisibility(View.GONE);
                }
                if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue()
                        || mediaType == AttendanceMediaType.VIDEO_TWO.getValue()
                        || mediaType == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                    logHolder.playText.setVisibility(isParentUser && isInViewPeriod(log.getCardDayTime()) ? View.VISIBLE : View.GONE);
                } else {
                    logHolder.playText.setVisibility(View.GONE);
                }

                // Listeners are replaced on every bind, so a recycled row reports its current log,
                // media type and URLs rather than an earlier row's.
                logHolder.playText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onPlayClick(v, log, mediaType);
                        }
                    }
                });

                logHolder.picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onImageClick(v, (ArrayList<String>) urls);
                        }
                    }
                });

                // Only the last log row shows the spacer view.
                logHolder.spaceView.setVisibility(dataPosition == logs.size() - 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (headerView != null && viewType == TYPE_HEADER) {
            // The header is wrapped in the same holder type; onBindViewHolder never touches its
            // fields.
            holder = new LogViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_student_day, parent, false);
            holder = new LogViewHolder(view);
        }
        return holder;
    }

    // true while the record is no older than the configured number of viewable days
    private boolean isInViewPeriod(String cardDayTime) {
        // Hours between the record time and the date from setDate are compared with 24 times the
        // configured day count. With 3 days the limit is 72 hours, so a gap of 50 hours passes and
        // 80 does not. setDate must be called before video rows bind.
        long hours = DateUtils.getHoursBetween(DateUtils.parseDate(cardDayTime), DateUtils.parseDate(date));
        return hours <= 24 * AccountPreferences.getKaoqingViewDay(context);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    class LogViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView playText;
        private TextView temperatureText;
        private ImageView picView;
        private View spaceView;
        private ColorStateList defaultTimeColors;

        public LogViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_attendance_time);
            playText = (TextView) itemView.findViewById(R.id.tv_attendance_play);
            temperatureText = (TextView) itemView.findViewById(R.id.iv_attendance_temprature);
            picView = (ImageView) itemView.findViewById(R.id.iv_attendance_pic);
            spaceView = itemView.findViewById(R.id.view_space);
            // Header views may lack the time text, so the default colours are read only when it
            // exists.
            if (timeText != null) {
                defaultTimeColors = timeText.getTextColors();
            }
        }
    }

}
