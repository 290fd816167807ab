/*
 * Grid adapter for the attachments of a task being composed. The cell layout and the rule for
 * adding an extra "add" cell depend on a mode set through setMode: course (1), photos (2), video
 * (3) or courseware (4). The adapter edits the shared items list in place: close buttons remove
 * entries, and choosing from the send popup clears the list. It then calls notifyDataSetChanged.
 * Picking new content is left to the OnItemActionListener, which receives the current image paths,
 * counts or the previous course id. courseInfo holds the course chosen last; removals and an empty
 * course cell clear it.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.model.TaskType;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.CourseDetailsAct;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskImageAdapter extends BaseAdapter {


    private Activity activity;
    private List<TaskType> items;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Selects the cell layout and add-slot rule. It stays 0 until setMode is called, and 0 adds no
     * slot and matches no case in getView.
     */
    private int mode;
    /**
     * Used to open the course detail screen and to pass the previous course id when courseware is
     * picked.
     */
    private CourseInfo courseInfo;

    public TaskImageAdapter(Activity activity, List<TaskType> items) {
        super();
        this.activity = activity;
        this.items = items;

        //优化小图显示
        displayOptions = ImageOptionsUtil.optImageSmall();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCourseInfo(CourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    /**
     * Adds one trailing add cell while the list is under its limit. Modes 1 and 3 allow it only
     * when empty, mode 2 below nine and mode 4 below eight. For example, mode 2 with 3 photos
     * gives 4 cells, and position 3 is the add cell; with 9 photos it gives 9 cells and no add
     * cell.
     */
    @Override
    public int getCount() {
        if (mode == 1 && items.size() == 0) {
            return items.size() + 1;
        } else if (mode == 2 && items.size() < 9) {
            return items.size() + 1;
        } else if (mode == 3 && items.size() == 0) {
            return items.size() + 1;
        } else if (mode == 4 && items.size() < 8) {
            return items.size() + 1;
        }
        return items.size();
    }

    /**
     * Items are not exposed through getItem or getItemId; callers use getItems instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Returns the adapter's own list, so a caller's changes show in the grid once
     * notifyDataSetChanged is called.
     */
    public List<TaskType> getItems() {
        return items;
    }


    /**
     * Inflates a fresh cell on every call and ignores the recycled view, which is why the
     * ViewHolder lint warning is suppressed. Each click listener captures its cell's position.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        switch (mode) {
            case 1:
                converView = View.inflate(activity, R.layout.grid_item_task_course, null);

                ImageView iv_course_img = (ImageView) converView.findViewById(R.id.iv_course_img);
                ImageView iv_course_close = (ImageView) converView.findViewById(R.id.iv_course_close);
                LinearLayout ll_course = (LinearLayout) converView.findViewById(R.id.ll_course);
                // With an empty list, the single cell is the add slot; it also forgets the
                // previously chosen course.
                if (items.size() == 0) {
                    courseInfo = null;
                    iv_course_close.setVisibility(View.GONE);
                    ll_course.setVisibility(View.GONE);
                    iv_course_img.setImageResource(R.drawable.btn_send_video_add);
                    iv_course_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSendPopup();
                        }
                    });
                } else {
                    // When the list is non-empty, getCount adds no extra cell in mode 1, so every
                    // position indexes a real item.
                    TaskType taskType = items.get(position);
                    ImageLoader.getInstance().displayImage(taskType.getImgUrl(), iv_course_img, ImageOptionsUtil.optImageBig());

                    // Tapping the course strip reopens the send popup to replace the choice.
                    // Tapping the image opens the details in view-only mode (fromType 1), and only
                    // when a course is known.
                    ll_course.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSendPopup();
                        }
                    });
                    iv_course_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (courseInfo != null) {
                                CourseDetailsAct.start(activity, 1, courseInfo);
                            }
                        }
                    });
                }

                iv_course_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view5) {
                        try {
                            // Removes the entry only if position still falls inside the list.
                            if (items.size() >= position + 1) {
                                items.remove(position);
                                notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            case 2:
                converView = View.inflate(activity, R.layout.grid_item_task_img, null);

                ImageView iv_img = (ImageView) converView.findViewById(R.id.iv_img);
                ImageView iv_close = (ImageView) converView.findViewById(R.id.iv_close);

                int sumWidth = NetworkUtil.getScreenWidth(activity);
                // The cell is a square about a third of the screen wide, minus 15dp. On a 1080px
                // screen where dip2px(15) gives 45, that is 360 - 45 = 315px.
                int width = sumWidth / 3 - NetworkUtil.dip2px(activity, 15);

                AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, width);
                converView.setLayoutParams(param);

                // The add cell is the one just past the last photo, at position equal to the list
                // size, and only while there are fewer than nine photos.
                if (items.size() < 9 && items.size() == position) {
                    // Stops any pending image load for this view so it cannot replace the add
                    // icon.
                    ImageLoader.getInstance().cancelDisplayTask(iv_img);
                    iv_img.setImageResource(R.drawable.btn_send_pic_add);
                    iv_close.setVisibility(View.GONE);
                    iv_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no photos yet, the add cell offers every content type.
                            // Otherwise it asks the listener to pick more photos, passing the
                            // current paths.
                            if (items.size() == 0) {
                                showSendPopup();
                            } else {
                                showImages(true, 0);
                            }
                        }
                    });
                } else {
                    String imgUrl = items.get(position).getImgUrl();
                    if (!StringUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    iv_close.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(imgUrl, iv_img, displayOptions);
                    iv_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showImages(false, position);
                        }
                    });
                }

                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view5) {
                        // Also clears the chosen course, and tells the listener the removed index
                        // before the grid refreshes.
                        items.remove(position);
                        courseInfo = null;
                        if (listener != null) {
                            listener.onImageRemoved(position);
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
            case 3:
                converView = View.inflate(activity, R.layout.grid_item_task_video, null);

                TextView tv_video_timelength = (TextView) converView.findViewById(R.id.tv_video_timelength);
                ImageView iv_video_img = (ImageView) converView.findViewById(R.id.iv_video_img);
                ImageView iv_video_play = (ImageView) converView.findViewById(R.id.iv_video_play);
                ImageView iv_video_close = (ImageView) converView.findViewById(R.id.iv_video_close);

                if (items.size() == 0) {
                    iv_video_play.setVisibility(View.GONE);
                    tv_video_timelength.setVisibility(View.GONE);
                    iv_video_close.setVisibility(View.GONE);
                    iv_video_img.setImageResource(R.drawable.btn_send_video_add);
                    iv_video_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSendPopup();
                        }
                    });
                } else {
                    TaskType taskType = items.get(position);
                    // The length is in milliseconds and integer division gives whole seconds:
                    // 15300 shows as 15.
                    tv_video_timelength.setText(taskType.getTimeLength() / 1000 + "”");
                    final String voideUrl = taskType.getVoideUrl();
                    String imgUrl = taskType.getImgUrl();
                    // Falls back to the video path for the thumbnail when the image path is empty
                    // or names no existing file. An http image URL also fails File.exists and
                    // falls back.
                    if (StringUtils.isEmpty(imgUrl)) {
                        imgUrl = taskType.getVoideUrl();
                    } else {
                        File file = new File(imgUrl);
                        if (!file.exists()) {
                            imgUrl = taskType.getVoideUrl();
                        }
                    }

                    if (!StringUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    ImageLoader.getInstance().displayImage(imgUrl, iv_video_img, ImageOptionsUtil.optImageBig());
                    iv_video_play.setBackgroundResource(R.drawable.video_play_nor);
                    iv_video_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view5) {
                            // Plays from the video path captured when the cell was built.
                            VideoUtil.playVideo(activity, voideUrl);
                        }
                    });
                }


                iv_video_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view5) {
                        items.remove(position);
                        courseInfo = null;
                        notifyDataSetChanged();
                    }
                });
                break;

            case 4:
                converView = View.inflate(activity, R.layout.grid_item_task_courseware, null);

                ImageView iv_courseware_img = (ImageView) converView.findViewById(R.id.iv_courseware_img);
                ImageView iv_courseware_close = (ImageView) converView.findViewById(R.id.iv_courseware_close);
                LinearLayout ll_title = (LinearLayout) converView.findViewById(R.id.ll_title);
                TextView tv_courseware_name = (TextView) converView.findViewById(R.id.tv_courseware_name);


                // The add cell sits just past the last courseware item while there are fewer than
                // eight.
                if (items.size() < 8 && items.size() == position) {
                    ImageLoader.getInstance().cancelDisplayTask(iv_courseware_img);
                    iv_courseware_img.setImageResource(R.drawable.btn_send_video_add);
                    iv_courseware_close.setVisibility(View.GONE);
                    ll_title.setVisibility(View.GONE);
                    iv_courseware_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (items.size() == 0) {
                                courseInfo = null;
                                showSendPopup();
                            } else {
                                // Asks for more courseware with isALL false, the previous course
                                // id or "" if none, and the current item count.
                                listener.onSelectCourseware(false, courseInfo == null ? "" : courseInfo.getId(), items.size());
                            }

                        }
                    });
                } else {
                    TaskType taskType = items.get(position);
                    String imgUrl = taskType.getImgUrl();

                    if (!StringUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
                        imgUrl = "file://" + imgUrl;
                    }
                    iv_courseware_close.setVisibility(View.VISIBLE);
                    ll_title.setVisibility(View.VISIBLE);
                    tv_courseware_name.setText(taskType.getName());
                    ImageLoader.getInstance().displayImage(imgUrl, iv_courseware_img, ImageOptionsUtil.optImageBig());
                }

                iv_courseware_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view5) {
                        // The listener is told before removal, so it can still read the item at
                        // that index.
                        if (listener != null) {
                            listener.onCoursewareRemoved(position);
                        }
                        items.remove(position);
                        notifyDataSetChanged();
                    }
                });

                break;
        }

        return converView;
    }

    /**
     * The popup entries are photos, old video, course and local video, and the click position
     * follows this order of adding.
     */
    private void showSendPopup() {
        List<SendPopItem> popItems = new ArrayList<>();
        popItems.add(SendPopItem.OLD_PHOTO);
        popItems.add(SendPopItem.OLD_VIDEO);
        popItems.add(SendPopItem.COURSE);
        popItems.add(SendPopItem.LOCALVIDEO);
        ShowPopWinUtil.showSendPop(activity, popItems, new MyPopupWindow.OnclickListner() {
            @Override
            public void onClick(int position) {
                // Any choice first empties the list, so picking a type replaces whatever was
                // attached. Nothing happens without a listener.
                if (listener != null) {
                    items.clear();
                    switch (position) {
                        case 0:
                            // The list was just cleared, so the listener receives an empty path
                            // list to choose photos into.
                            showImages(true, 0);
                            break;
                        case 1:
                            listener.onSelectOldVideo();
                            break;
                        case 2:
                            // taskCount is always 0 here because the list was emptied just above.
                            listener.onSelectCourseware(true, courseInfo == null ? "" : courseInfo.getId(), items.size());
                            break;
                        case 3:
                            listener.onSelectLocalVideo();
                            break;
                    }
                }
            }
        });
    }

    private void showImages(boolean selectAll, int index) {
        ArrayList<String> imgs = new ArrayList<>();
        for (TaskType item : items) {
            imgs.add(item.getImgUrl());
        }
        if (selectAll) {
            listener.onSelectPhotos(imgs);
        } else {
            listener.onPreviewImage(imgs, index);
        }
    }


    /**
     * Callbacks through which the hosting screen picks, previews and tracks removal of
     * attachments; the adapter never picks content itself.
     */
    public interface OnItemActionListener {
        void onSelectOldVideo();

        void onImageRemoved(int index);

        void onSelectPhotos(ArrayList<String> imgs);

        void onPreviewImage(ArrayList<String> imgs, int index);

        void onSelectCourseware(boolean isALL, String preId, int taskCount);

        void onSelectLocalVideo();

        void onCoursewareRemoved(int index);
    }

    private OnItemActionListener listener;

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
