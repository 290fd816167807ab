/*
 * Shows published homework assignments in a RecyclerView, one card per MissionDetail, with publish
 * time, teacher, description, first picture, audio, video, and a type label and icon.
 * BaseRecyclerAdapter creates DetailViewHolder rows through onCreateViewHolder and fills them
 * through bindItem and bindDetail. The isTeacher flag chosen at construction switches between a
 * teacher view, with creation date and delete button, and a student view, with submit state. Row
 * taps and deletes are passed by index to an optional OnDetailActionListener, and audio and video
 * share the AudioPlayer supplied by the owner.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.homework.model.MissionDetail;

import java.util.List;

/**
 * 作业详情
 */
public class MissionDetailAdapter extends BaseRecyclerAdapter {
    /**
     * Fixed for the adapter's life; it decides which teacher-only or student-only parts every row
     * shows.
     */
    private boolean isTeacher;
    private Context context;
    /**
     * Optional, because every callback checks it for null; without it, row and delete taps are
     * ignored.
     */
    private OnDetailActionListener listener;
    private AudioPlayer mediaPlayer;

    public MissionDetailAdapter(Context context, List<MissionDetail> list, boolean isTeacher, AudioPlayer audioPlayer) {
        super(list);
        this.isTeacher = isTeacher;
        this.context = context;
        this.mediaPlayer = audioPlayer;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Object item) {
        // Items must be MissionDetail objects and holders must be the DetailViewHolder built by
        // onCreateViewHolder, or the casts fail.
        bindDetail((DetailViewHolder) viewHolder, (MissionDetail) item);
    }

    protected void bindDetail(final DetailViewHolder holder, final MissionDetail item) {
        // The index is captured at bind time for the item and delete callbacks.
        final int indexOf = data.indexOf(item);

        //布置时间
        String publishDate = item.getUpdateDate();
        if (!StringUtils.isEmpty(publishDate)) {
            // Everything from the last colon on is dropped, so a time part such as 10:20:30 shows
            // as 10:20. Text without a colon is shown as is.
            if (publishDate.contains(":")) {
                holder.timeView.setText(publishDate.substring(0, publishDate.lastIndexOf(":")));
            } else {
                holder.timeView.setText(publishDate);
            }
        }
        //参与人数
        holder.participantView.setText("已有" + item.getJoinUserCount() + "人参与");
        //老师名称
        holder.teacherView.setText(item.getTrueName());
        //信息
        String info = item.getDescription();
        if (!StringUtils.isEmpty(info)) {
            holder.infoView.setVisibility(View.VISIBLE);
            AppUtil.setTextByHtml(context, holder.infoView, "", info);
        } else {
            holder.infoView.setVisibility(View.GONE);
        }
        //提交状态
        holder.stateView.setVisibility(isTeacher ? View.GONE : View.VISIBLE);
        // Submit state is shown only to students, with an icon chosen by isIsSubmited. The type
        // block below can still hide it for the fallback type.
        holder.stateView.setImageResource(item.isIsSubmited() ? R.drawable.icon_submit : R.drawable.icon_submit_not);

        //图片
        List<String> picsList = item.getImages();
        // getImages must not return null. Only the first picture is shown, and it has no tap
        // action.
        if (picsList.size() != 0) {
            final String picUrl = picsList.get(0);
            holder.picturesLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(picUrl, holder.picturesView, ImageOptionsUtil.optImageBigNoLoading());
        } else {
            holder.picturesLayout.setVisibility(View.GONE);
        }

        //音频
        final String soundUrl = item.getSoundUrl();
        if (!StringUtils.isEmpty(soundUrl)) {
            holder.soundLayout.setVisibility(View.VISIBLE);
            holder.audioCoverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap stops any playback on the shared player; otherwise it starts this
                    // clip, passing the audio cover view to the player.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop(true);
                    } else {
                        mediaPlayer.play(soundUrl, holder.audioCoverView, false);
                    }
                }
            });
        } else {
            holder.soundLayout.setVisibility(View.GONE);
        }

        //视频
        final String videoUrl = item.getVideoUrl();
        if (!StringUtils.isEmpty(videoUrl)) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // Everything from the last dot onward is replaced with .jpg, so media/v.mov becomes
            // media/v.jpg. A URL with no dot leaves the builder empty, and the video URL itself is
            // loaded instead.
            if (videoUrl.contains(".")) {
                builder.append(videoUrl.substring(0, videoUrl.lastIndexOf(".")));
                builder.append(".jpg");
            }
            String videoThumUrl = builder.toString();
            if (!StringUtils.isEmpty(videoThumUrl)) {
                ImageLoader.getInstance().displayImage(videoThumUrl, holder.videoCoverView, ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(videoUrl, holder.videoCoverView, ImageOptionsUtil.optImageBig());
            }
            holder.videoPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Audio is stopped first so it does not overlap the video.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    VideoUtil.playVideo(context, videoUrl);
                }
            });
        } else {
            holder.videoLayout.setVisibility(View.GONE);
        }

        //作业类型标识
        MissionPublishType missionType = item.getMissionType();
        int iconResId;
        // PHOTO takes its label from the enum, while AUDIO and VIDEO get fixed labels and icons.
        // Any other type gets the written label and icon and also hides the submit state,
        // overriding the student setting above.
        if (missionType == MissionPublishType.PHOTO) {
            holder.typeView.setText(missionType.getName());
            iconResId = R.drawable.btn_send_photo;
        } else if (missionType == MissionPublishType.AUDIO) {
            holder.typeView.setText("朗读作业");
            iconResId = R.drawable.btn_send_record;
        } else if (missionType == MissionPublishType.VIDEO) {
            holder.typeView.setText("视频作业");
            iconResId = R.drawable.btn_send_video;
        } else {
            holder.typeView.setText("文字作业");
            iconResId = R.drawable.btn_send_written;
            holder.stateView.setVisibility(View.GONE);
        }
        holder.typeIconView.setImageResource(iconResId);

        //教师端显示发布时间 删除按钮
        if (isTeacher) {
            holder.dateView.setVisibility(View.VISIBLE);
            String createTime = item.getCreateDate();
            // A creation time containing a colon is parsed and reformatted as yyyy-MM-dd; one
            // without a colon is shown as received.
            if (!StringUtils.isEmpty(createTime) && createTime.contains(":")) {
                createTime = DateUtils.formatDate(DateUtils.parseDate(createTime), "yyyy-MM-dd");
            }
            holder.dateView.setText(createTime);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(indexOf);
                    }
                }
            });
        } else {
            // Students see neither the participant count nor the delete button.
            holder.participantView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The read-detail section is hidden on every row, for both roles.
        holder.readDetailLayout.setVisibility(View.GONE);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(indexOf);
                }
            }
        });
    }

    public DetailViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, so RecyclerView attaches it while the
        // parent's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_mission_display, parent, false);
        return new DetailViewHolder(view);
    }

    public void setListener(OnDetailActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner; both methods receive the index captured when the row was bound.
     */
    public interface OnDetailActionListener {
        void onItemClick(int position);

        void onDelete(int position);
    }

    /**
     * Holds each child view of a row, looked up once per inflated row so that binds only set
     * content.
     */
    public static class DetailViewHolder extends ViewHolderHelper {
        View itemLayout;
        TextView timeView;
        TextView teacherView;
        TextView dateView;
        TextView infoView;
        TextView typeView;
        TextView participantView;
        ImageView picturesView;
        ImageButton deleteButton;
        ImageView stateView;
        ImageView typeIconView;
        ImageView audioCoverView;
        ImageView videoCoverView;
        ImageView videoPlayView;
        View readDetailLayout;
        View soundLayout;
        View videoLayout;
        View picturesLayout;

        public DetailViewHolder(View view) {
            super(view);
            itemLayout = findView(R.id.relativeLayout);
            timeView = findView(R.id.tvTime);
            teacherView = findView(R.id.tv_teacher);
            dateView = findView(R.id.tv_date);
            infoView = findView(R.id.tvInfo);
            typeView = findView(R.id.tv_type);
            participantView = findView(R.id.tv_paticipater);
            picturesView = findView(R.id.ivPics);
            deleteButton = findView(R.id.iv_del);
            stateView = findView(R.id.iv_state);
            typeIconView = findView(R.id.iv_type_icon);
            audioCoverView = findView(R.id.iv_audio_cover);
            videoCoverView = findView(R.id.iv_video_cover);
            videoPlayView = findView(R.id.iv_video_play);

            readDetailLayout = findView(R.id.layout_read_detail);
            soundLayout = findView(R.id.soundLinearLayout);
            videoLayout = findView(R.id.videoRelativeLayout);
            picturesLayout = findView(R.id.lauout_pics);
        }
    }
}
