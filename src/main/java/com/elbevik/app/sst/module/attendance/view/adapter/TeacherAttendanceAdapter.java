/*
 * Lists teachers' attendance using the same per-record logic as StudentAttendanceAdapter: a header
 * with an avatar, a name and a fixed teacher role icon, then one child view per punch, rebuilt on
 * each bind. Records are sorted by numeric KaoqingType into image, three video kinds or time-only.
 * Media is gated by AccountFeatureManager on KqState, and the play button by a day window measured
 * from currentDate. It reuses StudentAttendanceAdapter.OnLogClickListener, so one listener can
 * serve both lists; only the layouts, view ids and role icon differ.
 */
package com.elbevik.app.sst.module.attendance.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.UnderLineLinearLayout;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.model.LogList;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师考勤记录
 */
public class TeacherAttendanceAdapter extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Created once in the constructor and applied to all punch images.
     */
    private final DisplayImageOptions imageOptions;
    private StudentAttendanceAdapter.OnLogClickListener listener;
    /**
     * Must be set through setCurrentDate before binding for play buttons to show; parse failures
     * make the day check false.
     */
    private String currentDate;

    public TeacherAttendanceAdapter(Context context, List<AttendanceHome> teacherList, StudentAttendanceAdapter.OnLogClickListener listener) {
        super(teacherList);
        this.context = context;
        imageOptions = ImageOptionsUtil.optImageBigNoLoading();
        this.listener = listener;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        // Visible rows reflect a new date only after they are bound again.
        this.currentDate = currentDate;
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, Object model) {
        // The casts hold because onCreateViewHolder only creates TeacherViewHolder and the list is
        // of AttendanceHome.
        bindItem((TeacherViewHolder) helper, (AttendanceHome) model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TeacherViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType is unused; one layout serves every row.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_youer_teacher, parent, false);
        return new TeacherViewHolder(view);
    }

    protected void bindItem(TeacherViewHolder holder, final AttendanceHome model) {
        final String headPic = model.getAvatar();
        // The default head options are keyed by user code, giving each user their own placeholder.
        ImageLoader.getInstance().displayImage(headPic, holder.avatarImage, ImageOptionsUtil.optDefaultUserHead(model.getUserCode()));
        holder.nameText.setText(model.getTrueName());
        holder.roleImage.setImageResource(R.drawable.porfile_user2);

        List<LogList> logList = model.getLogList();
        if (logList != null && logList.size() > 0) {
            // Clearing first stops the punch views of a recycled holder from piling up.
            holder.logLayout.removeAllViews();
            holder.logLayout.setVisibility(View.VISIBLE);
            for (final LogList log : logList) {
                addLogView(log, model.getKqState(), holder);
            }
        } else {
            // Hides the container without removing old children; they are cleared on the next bind
            // that has records.
            holder.logLayout.setVisibility(View.GONE);
        }
    }


    private void addLogView(final LogList log, int kqState, TeacherViewHolder holder) {
        // Any exception abandons only the current record, because addView is the final step.
        try {
            // Unreadable type text falls back to 0 and follows the branch matching 0, or else the
            // time-only branch.
            final int mediaType = StringUtils.toInt(log.getKaoqingType(), 0);
            boolean showMedia = !AccountFeatureManager.isAttendanceMediaHidden(kqState);
            View contentView;
            if (mediaType == AttendanceMediaType.IMAGE.getValue()) {
                contentView = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_log_image_underline, holder.logLayout, false);
                TextView time = (TextView) contentView.findViewById(R.id.tv_time);
                ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_attendance_pic);
                // A nonzero ErrType turns the time text to the error colour.
                if (log.getErrType() != 0) {
                    time.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                time.setText(log.getCardDayTime());

                if (showMedia) {
                    // Built as an ArrayList so the cast passed to onImageClick holds; it carries
                    // just this record's URL.
                    final List<String> urls = new ArrayList<>();

                    imageView.setVisibility(View.VISIBLE);
                    String url = log.getVideoOrImgUrl();
                    urls.add(url);
                    imageView.setTag(url);

                    ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onImageClick(v, (ArrayList<String>) urls);
                            }
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else if (mediaType == AttendanceMediaType.VIDEO_ONE.getValue() || mediaType == AttendanceMediaType.VIDEO_TWO.getValue() || mediaType == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                contentView = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_log_video_underline, holder.logLayout, false);
                LinearLayout videoLayout = (LinearLayout) contentView.findViewById(R.id.ll_attendance);
                Button playBtn = (Button) contentView.findViewById(R.id.btn_attendance_play);
                TextView temperTv = (TextView) contentView.findViewById(R.id.tv_attendance_temperature);
                TextView time = (TextView) contentView.findViewById(R.id.tv_time);
                if (log.getErrType() != 0) {
                    time.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                time.setText(log.getCardDayTime());

                if (showMedia) {
                    videoLayout.setVisibility(View.VISIBLE);

                    // The temperature text shows only when it is non-empty; the numeric
                    // Temperature is ignored.
                    if (!StringUtils.isEmpty(log.getStrTemperature())) {
                        temperTv.setText(log.getStrTemperature());
                        temperTv.setVisibility(View.VISIBLE);
                    } else {
                        temperTv.setVisibility(View.GONE);
                    }

                    // The play button is hidden for records outside the window; its listener is
                    // still set but cannot be tapped while GONE.
                    boolean withinDay = isWithinDays(log.getCardDayTime());
                    playBtn.setVisibility(withinDay ? View.VISIBLE : View.GONE);
                    playBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The parsed mediaType lets the listener distinguish the three
                                // video kinds.
                                listener.onPlayClick(v, log, mediaType);
                            }
                        }
                    });
                } else {
                    videoLayout.setVisibility(View.GONE);
                }
            } else {
                // Unrecognised kinds reuse the image layout with the picture hidden.
                contentView = LayoutInflater.from(context).inflate(R.layout.list_item_teacher_log_image_underline, holder.logLayout, false);
                TextView time = (TextView) contentView.findViewById(R.id.tv_time);
                ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_attendance_pic);
                if (log.getErrType() != 0) {
                    time.setTextColor(context.getResources().getColor(R.color.attendance_error_time_color));
                }
                time.setText(log.getCardDayTime());
                imageView.setVisibility(View.GONE);
            }

            holder.logLayout.addView(contentView);
        } catch (Exception e) {
        }
    }

    // Whether the record lies within the viewable number of days before the current date
    private boolean isWithinDays(String cardDayTime) {
        // Compares the hour difference with view days times 24. For 2 days the limit is 48, so 30
        // hours passes and 49 does not. Exceptions from parsing or from the preference lookup
        // return false.
        boolean ret = false;
        try {
            long diff = DateUtils.getHoursBetween(DateUtils.parseDate(cardDayTime), DateUtils.parseDate(currentDate));
            if (diff <= AccountPreferences.getKaoqingViewDay(context) * 24) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }


    /**
     * Views resolve once via findView and are reused across binds.
     */
    public static class TeacherViewHolder extends ViewHolderHelper {
        TextView nameText;
        ImageView roleImage;
        ImageView stateImage;
        CircleImageView avatarImage;
        UnderLineLinearLayout logLayout;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) findView(R.id.iv_head);
            nameText = (TextView) findView(R.id.tv_name);
            roleImage = (ImageView) findView(R.id.iv_role);
            stateImage = (ImageView) findView(R.id.iv_state);
            logLayout = (UnderLineLinearLayout) findView(R.id.underline_layout);

        }
    }
}
