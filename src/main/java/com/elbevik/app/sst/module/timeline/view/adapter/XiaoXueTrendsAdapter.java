/*
 * Renders a list of timeline posts as RecyclerView rows. Each row has an author header, a body
 * that depends on the post type (images, video, audio, classroom card, honor image or shared
 * courseware), an operations bar, likes and comments. getItemViewType picks the body layout,
 * createTrendsViewHolder inflates it into the row's ViewStub, and bindItem fills the header, then
 * the matching body, then the shared sections. User actions change the TimeLineItem in place,
 * rebind only the affected section, and then hand the server-side work to OnTimeLineListener. One
 * AudioPlayer, its animation and two lazily created dialogs are shared by all rows.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VersionUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.ThumbUpView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.ColorFilterImageView;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.module.timeline.model.PromoteClassroom;
import com.elbevik.app.sst.module.timeline.model.PromoteCourseware;
import com.elbevik.app.sst.module.timeline.model.PromoteHonor;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.youer.timeline.view.adapter.CommentAdapter;
import com.elbevik.app.sst.youer.timeline.view.adapter.FavortAdapter;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueTrendsAdapter extends BaseRecyclerAdapter {

	/**
	 * Holds the animation of whichever row last started playback. It is assigned only when a row
	 * starts the player and is stopped by a later tap or by the completion listener.
	 */
	private AnimationDrawable voiceAnimation;
	/**
	 * Source of resources, preference lookups, clipboard access and dialogs.
	 */
	private Activity activity;
	/**
	 * The signed-in user, whose id and names are copied into likes and comments that are added on
	 * the device.
	 */
	private Account account;
	/**
	 * A single player serves every audio row, so only one clip's play state is tracked at a time.
	 */
	private AudioPlayer audioPlayer;
	private OnTimeLineListener timeLineListener;
	/**
	 * Read once at construction. For items where isTeacherDaiFa() is true it decides whether the
	 * avatar and the profile link use the publish user id or the item's user id.
	 */
	private boolean isTeacherRole;
	/**
	 * Both dialogs are created on first use and then reused. operateDialog is shared by the
	 * operations menu and the audit menu, so opening either one while that dialog is showing only
	 * dismisses it.
	 */
	private ActionBottomDialog commentActionDialog, operateDialog;
	/**
	 * Corner radius of the category badge border, converted once from 13 dp to pixels for the
	 * current display.
	 */
	private int cornerRadius;
	private boolean clickEnabled;

	/**
	 * The list is passed to the base adapter as data. Binding, deletion and rebinding later read
	 * items back from that same list by index.
	 */
	public XiaoXueTrendsAdapter(Activity activity, List<TimeLineItem> data, Account account) {
		super(data);
		this.activity = activity;
		this.account = account;
		this.isTeacherRole = AppConfig.isTeacherAccount(activity);
		audioPlayer = new AudioPlayer();

		cornerRadius = NetworkUtil.dip2px(activity, 13.0F);
	}

	/**
	 * Receives every navigation and server-side action from the rows. Each callback checks it for
	 * null, so rows still render and animate when no listener is set.
	 */
	public void setTimeLineListener(OnTimeLineListener timeLineListener) {
		this.timeLineListener = timeLineListener;
	}

	public void setClickEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own type code is the view type, so it also selects the body layout. An empty
		// list yields 1, which has no body case in createTrendsViewHolder.
		return data.size() > 0 ? ((TimeLineItem) data.get(position))
				.getXiaoXueItemType() : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createTrendsViewHolder(parent, viewType);
	}

	/**
	 * A ViewStub can be inflated only once, so each holder's body layout is fixed by its view
	 * type, and RecyclerView reuses a holder only for items of that type. Types with no case here,
	 * such as 1, leave the stub uninflated and every body field null. bindItem's switch uses the
	 * same type codes, so it never calls a body binder for those types.
	 */
	public TrendsViewHolder createTrendsViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.recycler_item_xiaoxue_trends, parent, false);
		TrendsViewHolder viewHolder = new TrendsViewHolder(itemView, viewType);
		View stubView = null;
		switch (viewType) {
		// Image posts and honor posts (case 7) inflate the same layout and fill the same two
		// fields, so bindHonor can drive pictureGrid.
		case 2: // image
			viewHolder.differenceStub
					.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
			stubView = viewHolder.differenceStub.inflate();
			viewHolder.imageRoot = stubView
					.findViewById(R.id.ll_trends_image_root);
			viewHolder.pictureGrid = (MultiImageView) stubView
					.findViewById(R.id.miv_trends_pic);
			break;
		case 3: // video
			viewHolder.differenceStub
					.setLayoutResource(R.layout.list_item_xiaoxue_trends_video);
			stubView = viewHolder.differenceStub.inflate();
			viewHolder.videoRoot = stubView
					.findViewById(R.id.fl_trends_video_root);
			viewHolder.videoCover = (ColorFilterImageView) stubView
					.findViewById(R.id.iv_trends_video);
			break;
		case 4: // audio
			viewHolder.differenceStub
					.setLayoutResource(R.layout.list_item_xiaoxue_trends_audio);
			stubView = viewHolder.differenceStub.inflate();
			viewHolder.audioRoot = stubView
					.findViewById(R.id.ll_trends_audio_root);
			viewHolder.audioPlayButton = (ImageButton) stubView
					.findViewById(R.id.ib_trends_audio_src);
			viewHolder.audioLength = (TextView) stubView
					.findViewById(R.id.tv_trends_audio_length);
			break;
		case 6: // second class
			viewHolder.differenceStub
					.setLayoutResource(R.layout.list_item_xiaoxue_trends_second_class);
			stubView = viewHolder.differenceStub.inflate();
			viewHolder.secondClassRoot = stubView
					.findViewById(R.id.ll_trends_second_class_root);
			viewHolder.secondClassPoster = (ImageView) stubView
					.findViewById(R.id.iv_trends_second_class_poster);
			viewHolder.secondClassTitle = (TextView) stubView
					.findViewById(R.id.iv_trends_second_class_title);
			viewHolder.secondClassDesc = (TextView) stubView
					.findViewById(R.id.iv_trends_second_class_desc);
			break;
		case 9: // sync class
			viewHolder.differenceStub
					.setLayoutResource(R.layout.list_item_xiaoxue_trends_sync_class);
			stubView = viewHolder.differenceStub.inflate();
			viewHolder.syncClassRoot = stubView
					.findViewById(R.id.ll_trends_sync_class_root);
			viewHolder.syncClassPoster = (ImageView) stubView
					.findViewById(R.id.iv_trends_sync_class_poster);
			viewHolder.syncClassTitle = (TextView) stubView
					.findViewById(R.id.iv_trends_sync_class_title);
			viewHolder.syncClassDesc = (TextView) stubView
					.findViewById(R.id.iv_trends_sync_class_desc);
			break;
		case 7: // honor
			viewHolder.differenceStub
					.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
			stubView = viewHolder.differenceStub.inflate();
			viewHolder.imageRoot = stubView
					.findViewById(R.id.ll_trends_image_root);
			viewHolder.pictureGrid = (MultiImageView) stubView
					.findViewById(R.id.miv_trends_pic);
			break;
		case 8: // shared courseware
			viewHolder.differenceStub
					.setLayoutResource(R.layout.list_item_xiaoxue_trends_share_courseware);
			stubView = viewHolder.differenceStub.inflate();
			viewHolder.shareRoot = stubView
					.findViewById(R.id.ll_trends_share_courseware_root);
			viewHolder.shareCover = (ColorFilterImageView) stubView
					.findViewById(R.id.iv_trends_share_pic);
			viewHolder.shareTitle = (TextView) stubView
					.findViewById(R.id.iv_trends_share_title);
			viewHolder.shareDesc = (TextView) stubView
					.findViewById(R.id.iv_trends_share_desc);
			break;
		}
		// For types with no case, the holder carries only the shared header, operations, like and
		// comment views.
		return viewHolder;
	}

	/**
	 * Narrows the base adapter's generic holder and item. The casts hold because
	 * onCreateViewHolder creates only TrendsViewHolder and the constructor takes a
	 * List<TimeLineItem>.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void bindItem(BaseRecyclerAdapter.ViewHolderHelper holder, Object item) {
		bindItem((TrendsViewHolder) holder, (TimeLineItem) item);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void bindItem(TrendsViewHolder holder, TimeLineItem item) {
		// The position comes from indexOf, not from the holder. It returns the first element equal
		// to the item, or -1 if the item is absent. Every listener set during this bind captures
		// this value and later passes it to the listener or to data.get.
		int position = data.indexOf(item);
		// The header is bound for every type. The body binder is then chosen by the same codes
		// that decided which stub fields exist. Operations, likes and comments follow for every
		// type.
		bindUserInfo(holder, item, position);
		switch (item.getXiaoXueItemType()) {
		case 2: // image
			bindImages(holder, item, position);
			break;
		case 3: // video
			bindVideo(holder, item, position);
			break;
		case 4: // audio
			bindAudio(holder, item, position);
			break;
		case 6: // second class
			bindSecondClass(holder, item, position);
			break;
		case 9: // sync class
			bindSyncClass(holder, item, position);
			break;
		case 7: // honor
			bindHonor(holder, item, position);
			break;
		case 8: // shared courseware
			bindShareCourseware(holder, item, position);
			break;
		}
		bindOperate(holder, item, position);
		bindLikes(holder, item, position);
		bindComments(holder, item, position);
	}

	/**
	 * With images, the grid gets the full URL list and its count, and the root is shown. Without
	 * images the root is hidden, which clears what a recycled holder showed for an earlier item.
	 */
	private void bindImages(TrendsViewHolder holder, TimeLineItem item,
			final int position) {
		if (item.hasImages()) {
			final ArrayList<String> imageList = item.getImageList();
			holder.pictureGrid.setList(imageList, imageList.size());
			holder.imageRoot.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind, so a recycled grid never opens the previous
			// item's pictures.
			holder.pictureGrid
					.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
						@Override
						public void onItemClick(View v, int index) {
							if (timeLineListener != null) {
								// The preview request carries the whole URL list plus the index
								// that MultiImageView reports for the tapped cell.
								JSONObject param = new JSONObject();
								param.put("imageList", imageList);
								param.put("index", index);
								timeLineListener.redirect(position, param,
										TimeLineRedirectEnum.REDIRECT_PHOTO_PREVIEW);
							}
						}
					});
		} else {
			holder.imageRoot.setVisibility(View.GONE);
		}
	}

	private void bindVideo(TrendsViewHolder holder, final TimeLineItem item,
			final int position) {
		if (item.hasVideo()) {
			// The cover is loaded with the large-image options. Only the cover image is clickable,
			// not the whole video root.
			ImageLoader.getInstance().displayImage(item.getVideoPic(),
					holder.videoCover, ImageOptionsUtil.optImageBig());
			holder.videoRoot.setVisibility(View.VISIBLE);
			holder.videoCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (timeLineListener != null) {
						JSONObject param = new JSONObject();
						// The video URL is read from the captured item when the tap happens, not
						// when the row is bound.
						param.put("videoUrl", item.getVideoUrl());
						timeLineListener
								.redirect(position, param,
										TimeLineRedirectEnum.REDIRECT_VIDEO_PREVIEW);
					}
				}
			});
		} else {
			holder.videoRoot.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the clip length text. The button toggles the single shared player rather than a player
	 * owned by the row.
	 */
	private void bindAudio(final TrendsViewHolder holder,
			final TimeLineItem item, int position) {
		if (item.hasAudio()) {
			holder.audioRoot.setVisibility(View.VISIBLE);
			holder.audioLength.setText(item.getAudioLenStr());
			holder.audioPlayButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isPlaying reflects the shared player. Tapping any row while another row's
					// clip plays therefore stops that clip and its stored animation and resets
					// this row's icon. A second tap is needed to start this row's clip.
					if (audioPlayer.isPlaying()) {
						audioPlayer.stop();
						voiceAnimation.stop();
						holder.audioPlayButton
								.setImageResource(R.drawable.chatfrom_voice_playing);
					} else {
						// The animated drawable must be set before getDrawable, so that the cast
						// to AnimationDrawable returns it. The animation starts before playback
						// begins.
						holder.audioPlayButton
								.setImageResource(R.drawable.voice_from_icon_anim);
						voiceAnimation = (AnimationDrawable) holder.audioPlayButton
								.getDrawable();
						voiceAnimation.start();
						audioPlayer.play(item.getSoundUrl());
						// The completion listener is attached again on every start. It stops
						// whatever animation is stored when playback ends and restores this
						// holder's static icon.
						audioPlayer
								.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {
									@Override
									public void onPlayComplete() {
										voiceAnimation.stop();
										holder.audioPlayButton
												.setImageResource(R.drawable.chatfrom_voice_playing);
									}
								});
					}
				}
			});
		} else {
			holder.audioRoot.setVisibility(View.GONE);
		}
	}

	private void bindSecondClass(TrendsViewHolder holder,
			final TimeLineItem item, final int position) {
		// A null classroom hides the card. Otherwise it shows the image, title and text, and a tap
		// redirects with no parameters, so the receiver identifies the post by position alone.
		Classroom secondClass = item.getSecondClassInfo();
		if (secondClass != null) {
			holder.secondClassRoot.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(secondClass.getImgUrl(),
					holder.secondClassPoster, ImageOptionsUtil.optImageSmall());
			holder.secondClassTitle.setText(secondClass.getTitle());
			holder.secondClassDesc.setText(secondClass.getContext());
			holder.secondClassRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (timeLineListener != null) {
						timeLineListener.redirect(position, null,
								TimeLineRedirectEnum.REDIRECT_CLASS_ROOM);
					}
				}
			});
		} else {
			holder.secondClassRoot.setVisibility(View.GONE);
		}
	}

	private void bindSyncClass(TrendsViewHolder holder, final TimeLineItem item, final int position) {
		// The card title comes from getDescription and the subtitle from getShowDesc. A tap opens
		// the same detail target that the "more comments" link uses.
		PromoteClassroom syncClass = item.getSynClassroomInfo();
		if (syncClass != null) {
			holder.syncClassRoot.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(syncClass.getImageUrl(),
					holder.syncClassPoster, ImageOptionsUtil.optImageSmall());
			holder.syncClassTitle.setText(syncClass.getDescription());
			holder.syncClassDesc.setText(syncClass.getShowDesc());
			holder.syncClassRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (timeLineListener != null) {
						timeLineListener.redirect(position, null,
								TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
					}
				}
			});
		} else {
			holder.syncClassRoot.setVisibility(View.GONE);
		}
	}

	private void bindHonor(TrendsViewHolder holder, final TimeLineItem item, final int position) {
		// The single honor image URL is wrapped in a one-element list so the multi-image grid can
		// show it. No click listener is attached here.
		PromoteHonor honor = item.getZouYHonorInfo();
		if (honor != null) {
			holder.imageRoot.setVisibility(View.VISIBLE);
			ArrayList<String> imageList = new ArrayList<>();
			imageList.add(honor.getImgUrl());
			holder.pictureGrid.setList(imageList, imageList.size());
			holder.pictureGrid.setVisibility(View.VISIBLE);
		} else {
			holder.imageRoot.setVisibility(View.GONE);
		}
	}

	private void bindShareCourseware(TrendsViewHolder holder, final TimeLineItem item, final int position) {
		// Shows the cover, the description as title and getSize as subtitle. A null courseware
		// hides the card, and this card has no click handling.
		PromoteCourseware courseware = item.getSharingCourseWareInfo();
		if (courseware != null) {
			holder.shareRoot.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(courseware.getConvImgUrl(),
					holder.shareCover, ImageOptionsUtil.optImageSmall());
			holder.shareTitle.setText(courseware.getDescription());
			holder.shareDesc.setText(courseware.getSize());
		} else {
			holder.shareRoot.setVisibility(View.GONE);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void bindUserInfo(final TrendsViewHolder holder,
			final TimeLineItem item, final int position) {
		// When a teacher views an item for which isTeacherDaiFa() is true, the default avatar is
		// keyed by the publish user id. In all other cases it uses the item's user id. The avatar
		// click below applies the same rule.
		String userId = item.isTeacherDaiFa() && isTeacherRole ? item
				.getPublishUserId() : item.getUserId();
		ImageLoader.getInstance().displayImage(item.getAvatar(),
				holder.avatar, ImageOptionsUtil.optDefaultUserHead(userId));
		holder.userName.setText(item.getTruename());
		// A role icon is drawn at the right end of the name. A result of 0 or less means no icon,
		// and passing null clears an icon left over from a recycled row.
		int res = AppUtil.getTeacherUserRoleIcon(item.getUserType(), false);
		Drawable drawable = res > 0 ? activity.getResources().getDrawable(res)
				: null;
		holder.userName.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);

		// ExpressionUtil turns the raw content into a SpannableString. Its emptiness later decides
		// whether the content view is shown.
		SpannableString expressionText = ExpressionUtil.getExpression(activity,
				item.getContext(), false);
		String dateStr = item.getSendDate();
		// Reformats the send date into a year-month-day pattern. If parsing or formatting throws,
		// the raw string is shown unchanged.
		try {
			dateStr = DateUtils.format(DateUtils.parse(dateStr),
					"yyyy年MM月dd日");
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.createTime.setText(dateStr);
		String category = item.getXiaoXueCategoryName();
		// The badge appears only when the category has a name. Its text color and border color
		// come from the same resource id, and the border drawable has a transparent fill and the
		// precomputed corner radius.
		if (!StringUtils.isEmpty(category)) {
			holder.category.setText(category);
			holder.category.setVisibility(View.VISIBLE);
			int categoryColor = AppUtil.getXiaoXueTextColorIdByCategory(item
					.getCategory());
			holder.category.setTextColor(activity.getResources().getColor(
					categoryColor));
			GradientDrawable categoryBg = ViewUtils.createBorderDrawable(activity, 2,
					cornerRadius, categoryColor, R.color.transparent);
			// setBackground exists only from API 16 (Jelly Bean), so older devices use
			// setBackgroundDrawable. That is also why this method is annotated @TargetApi.
			if (VersionUtils.isJellyBeanOrLater()) {
				holder.category.setBackground(categoryBg);
			} else {
				holder.category.setBackgroundDrawable(categoryBg);
			}
		} else {
			holder.category.setVisibility(View.GONE);
		}
		holder.content.setText(expressionText);
		// An empty post text collapses the content view entirely.
		holder.content.setVisibility(StringUtils.isEmpty(expressionText
				.toString()) ? View.GONE : View.VISIBLE);
		// Long-pressing the text offers only the copy action. Passing a null comment makes
		// showCommentActions copy the post text.
		holder.content
				.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						List<ActionItem> actions = new ArrayList<>();
						actions.add(new ActionItem(
								R.color.common_color_333333, "复制"));
						showCommentActions(holder, position, 0, item, null,
								actions);
						// Returning true consumes the long press, so no click follows it.
						return true;
					}
				});
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeLineListener != null) {
					String userId = isTeacherRole && item.isTeacherDaiFa() ? item
							.getPublishUserId() : item.getUserId();
					JSONObject param = new JSONObject();
					param.put("userCode", userId);
					timeLineListener.redirect(position, param,
							TimeLineRedirectEnum.REDIRECT_USER_SPACE);
				}
			}
		});
	}

	private void bindComments(final TrendsViewHolder holder,
			final TimeLineItem item, final int position) {
		// The count text is set on every bind. Tapping it opens this holder's dialog with no
		// target comment, which makes it a new top-level comment.
		holder.commentCount.setText(item.getObjectCount() + "");
		holder.commentCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastDoubleClick()) {
					showCommentDialog(holder, position, holder.commentDialog,
							null, item);
				}
			}
		});
		if (item.hasComment()) {
			// Setting the adapter again and clearing it before addAll stops a recycled holder from
			// showing the previous item's comments.
			holder.commentList.setAdapter(holder.commentAdapter);
			holder.commentAdapter.clear();
			holder.commentAdapter.addAll(item.getCommentList());
			holder.commentList.setVisibility(View.VISIBLE);
			// List-level listeners are cleared. Taps are handled through
			// CommentAdapter.CommentActionListener instead.
			holder.commentList.setOnItemClickListener(null);
			holder.commentList.setOnItemLongClickListener(null);
			holder.commentAdapter
					.setListener(new CommentAdapter.CommentActionListener() {
						@Override
						public void onCommentClick(int commentPosition,
								Comment comment, CommentAdapter adapter) {
							if (!ViewUtils.isFastDoubleClick()) {
								// For comments with account type 1 the author is identified by the
								// family user id, otherwise by the user id. Tapping your own
								// comment does nothing. Tapping anyone else's opens a reply aimed
								// at that comment.
								String userId = comment.getUserAccountType() == 1 ? comment
										.getFamilyUserId() : comment.getUserId();
								if (!AccountPreferences.isSameUserCode(
										activity, userId)) {
									showCommentDialog(holder, position,
											holder.commentDialog, comment, item);
								}
							}
						}

						@Override
						public void onCommentLongClick(int commentPosition,
								Comment comment, CommentAdapter adapter) {
							List<ActionItem> actions = new ArrayList<ActionItem>();
							actions.add(new ActionItem(
									R.color.common_color_333333, "复制"));
							// Delete is offered alongside copy only when the comment's user id
							// matches the signed-in user.
							if (AccountPreferences.isSameUserCode(activity,
									comment.getUserId())) {
								actions.add(new ActionItem(
										R.color.common_color_f46337, "删除"));
							}
							showCommentActions(holder, position,
									commentPosition, item, comment, actions);
						}

						@Override
						public void onNameClick(SpannableString text,
								String userId, String userName, int namePosition,
								CommentAdapter adapter) {
							if (timeLineListener != null) {
								JSONObject param = new JSONObject();
								param.put("userCode", userId);
								timeLineListener
										.redirect(position, param,
												TimeLineRedirectEnum.REDIRECT_USER_SPACE);
							}
						}
					});
			holder.commentLayout.setVisibility(View.VISIBLE);
		} else {
			holder.commentLayout.setVisibility(View.GONE);
		}
		// The link is shown only when item.hasMoreThan(50) holds. Its tap opens the detail view,
		// since only the comments attached to the item appear here.
		holder.moreCommentText
				.setVisibility(item.hasMoreThan(50) ? View.VISIBLE
						: View.GONE);
		holder.moreCommentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timeLineListener != null) {
					timeLineListener.redirect(position, null,
							TimeLineRedirectEnum.REDIRECT_TRENDS_DETAIL);
				}
			}
		});
	}

	private void bindLikes(final TrendsViewHolder holder,
			final TimeLineItem item, final int position) {
		final ArrayList<GrowPathLike> likeList = item.getZanList();
		// The count and thumb state reflect the item as it is now. Because toggleLike calls this
		// method again, it must stay safe to rerun on the same holder.
		holder.likeCount.setText(item.getGoodCount() + "");
		if (item.isLiked()) {
			holder.thumbUp.setLike();
		} else {
			holder.thumbUp.setUnlike();
		}
		// The tap only animates the ThumbUpView through Like or UnLike. The data change happens in
		// toggleLike via onThumbUp, which ignores its boolean and flips based on item.isLiked().
		// Rapid repeat taps are filtered out.
		holder.thumbLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastDoubleClick()) {
					if (item.isLiked()) {
						holder.thumbUp.UnLike();
					} else {
						holder.thumbUp.Like();
					}
				}
			}
		});
		holder.thumbUp.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
			@Override
			public void onThumbUp(boolean like) {
				toggleLike(holder, position, item);
			}
		});
		// When the item has likers, the names list gets the likes and the total count, and tapping
		// a name opens that user's space. Otherwise the whole like area is hidden.
		if (item.hasFavort()) {
			holder.favortAdapter.setLikes(likeList, item.getGoodCount());
			holder.favortAdapter.refreshText();
			holder.favortList.setVisibility(View.VISIBLE);
			holder.favortAdapter
					.setClickListener(new FavortAdapter.LikeClickListener() {
						@Override
						public void onLikeClick(GrowPathLike like, int likePosition) {
							if (timeLineListener != null) {
								JSONObject param = new JSONObject();
								param.put("userCode", like.getUserId());
								timeLineListener
										.redirect(position, param,
												TimeLineRedirectEnum.REDIRECT_USER_SPACE);
							}
						}
					});
			holder.likeLayout.setVisibility(View.VISIBLE);
		} else {
			holder.likeLayout.setVisibility(View.GONE);
		}
	}

	private void bindOperate(final TrendsViewHolder holder,
			final TimeLineItem item, final int position) {
		// A source label is shown only when getFrom is non-empty. Class-photo sources get a
		// distinct color, and only they react to taps, because the click handler checks the
		// category again.
		if (!StringUtils.isEmpty(item.getFrom())) {
			holder.fromText.setVisibility(View.VISIBLE);
			holder.fromLabel.setVisibility(View.VISIBLE);
			holder.fromText.setText(item.getFrom());
			holder.fromText.setTextColor(activity.getResources().getColor(
					isClassPhoto(item) ? R.color.common_color_ffa200 : R.color.tab_normal_xiaoxue));
			holder.fromText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (item.getCategory() == PublishCategory.CLASSPHOTO.getValue() && timeLineListener != null) {
						timeLineListener.redirect(position, null, TimeLineRedirectEnum.REDIRECT_CLASS_PHOTO);
					}
				}
			});
		} else {
			// INVISIBLE keeps the space of both views, so the row layout does not shift when a
			// post has no source.
			holder.fromText.setVisibility(View.INVISIBLE);
			holder.fromLabel.setVisibility(View.INVISIBLE);
		}
		// While an item awaits audit, the operations bar is hidden and a state label is shown;
		// tapping the label opens the audit menu.
		if (item.isCanAudit()) {
			holder.operateLayout.setVisibility(View.GONE);
			holder.auditState.setVisibility(View.VISIBLE);
			holder.auditState.setText("待审核");
			holder.auditState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAuditActions(item, position, holder);
				}
			});
		} else {
			holder.operateLayout.setVisibility(View.VISIBLE);
			holder.auditState.setVisibility(View.GONE);
		}
		// canShowOperate decides visibility. Even when the button is shown, the menu lists only
		// the actions the item permits.
		holder.moreButton
				.setVisibility(canShowOperate(item) ? View.VISIBLE : View.GONE);
		holder.moreButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ViewUtils.isFastDoubleClick()) {
							showOperateActions(item, position, holder);
						}
					}
				});

		// 本地上传中检测
		holder.sendProgress.setVisibility(View.GONE);
		// An item that is not yet uploaded gets an invisible operations bar and a resend button
		// offering resend and delete. This runs after the audit branch, so upload state wins over
		// the visibility set there. The progress bar is hidden on every bind and is shown only
		// after resend is chosen.
		if (!item.isUploaded()) {
			holder.operateLayout.setVisibility(View.INVISIBLE);
			holder.resendButton.setVisibility(View.VISIBLE);
			holder.resendButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					List<ActionItem> actions = new ArrayList<ActionItem>();
					actions.add(new ActionItem(R.color.common_color_333333, "重发"));
					actions.add(new ActionItem(R.color.common_color_f46337, "删除"));
					showCommentActions(holder, position, 0, item, null, actions);
				}
			});
		} else {
			holder.operateLayout.setVisibility(View.VISIBLE);
			holder.resendButton.setVisibility(View.GONE);
		}
	}

	private boolean isClassPhoto(TimeLineItem item) {
		return item.getCategory() == PublishCategory.CLASSPHOTO.getValue();
	}

	/**
	 * An item awaiting audit never shows the button. Otherwise any one permission is enough, for
	 * example an item that can only be shared returns true.
	 */
	private boolean canShowOperate(TimeLineItem item) {
		boolean canOperate = !item.isCanAudit();
		return canOperate
				&& (item.isCanDelete() || item.isCanHide()
						|| item.isCanCollect() || item.isCanShare() || item
							.isCanRecord());
	}

	/**
	 * The previous isZan flag is captured before flipping and sent to praise, so the listener
	 * learns the state before the tap. The flag toggles between 0 and 1, the count moves by one,
	 * and the visible likes list is edited to match.
	 */
	private synchronized void toggleLike(final TrendsViewHolder holder,
			final int position, final TimeLineItem item) {
		ArrayList<GrowPathLike> likeList = item.getZanList();
		boolean isLiked = item.isLiked();
		int zanFlag = item.getIsZan();
		item.setIsZan(isLiked ? 0 : 1);
		item.changeGoodCount(isLiked ? false : true);
		if (isLiked) {
			// The loop keeps the index of the last entry belonging to the current user, and only
			// that entry is removed. For example, likes [A, me, B] give index 1, leaving [A, B].
			// If no entry matches, the index stays -1 and the list is unchanged.
			int index = -1;
			for (GrowPathLike l : likeList) {
				index = AccountPreferences.isSameUserCode(activity,
						l.getUserId()) ? likeList.indexOf(l) : index;
			}
			if (index > -1) {
				likeList.remove(index);
			}
		} else {
			// The current user is inserted at the front, so their name leads the names list right
			// away.
			GrowPathLike newLike = new GrowPathLike();
			newLike.setUserId(account.getUserId());
			newLike.setTrueName(account.getTrueName());
			likeList.add(0, newLike);
		}
		// Rebinding refreshes the count text, the thumb state and the names list from the changed
		// item.
		bindLikes(holder, item, position);

		if (timeLineListener != null) {
			timeLineListener.praise(position, zanFlag);
		}
	}

	private void addComment(TrendsViewHolder holder, Comment comment,
			String content, int position, TimeLineItem item) {
		// A non-null comment means this is a reply. The new comment is built from the signed-in
		// account and records the replied-to author as its target.
		boolean isReply = comment != null;
		Comment newComment = new Comment();
		String userName = account.getTrueName();
		if (isReply) {
			newComment.setTargetUserId(comment.getUserId());
			newComment.setTargetUserName(comment.getTrueName());
		}
		newComment.setUserId(account.getUserId());
		newComment.setTrueName(userName);
		newComment.setContext(content);
		newComment.setFamilyUserId(account.getFamilyStudentUserId());
		newComment.setUserAccountType(account.getUserAccountType());
		// The comment created on the device is marked deletable, matching the delete option
		// offered to its author.
		newComment.setIsCanDetele(1);

		// The comment is appended and counted before the server is told, then the comments section
		// is redrawn.
		item.getCommentList().add(newComment);
		item.changeCommentCount(true);
		bindComments(holder, item, position);

		if (timeLineListener != null) {
			JSONObject param = new JSONObject();
			param.put("target", item.getId());
			param.put("userid", account.getUserId());
			param.put("studentUserId", account.getFamilyStudentUserId());
			param.put("userAccountType", account.getUserAccountType());
			param.put("content", content);
			if (isReply) {
				param.put("targetUserAccountType", comment.getUserAccountType());
				// When the target has account type 1, targetuserid is the family user id and
				// targetStudentUserId is the comment's user id. Otherwise targetuserid is the user
				// id and the student id is empty.
				if (comment.getUserAccountType() == 1) {
					param.put("targetuserid", comment.getFamilyUserId());
					param.put("targetStudentUserId", comment.getUserId());
				} else {
					param.put("targetuserid", comment.getUserId());
					param.put("targetStudentUserId", "");
				}
			}
			param.put("category", AppUtil.getCategory(item.getCategory()));
			// The comment position is always passed as 0. The listener gets everything else it
			// needs in param.
			timeLineListener.commentAdd(position, 0, param);
		}
	}

	private void showCommentDialog(final TrendsViewHolder holder,
			final int position, CommentDialog dialog, final Comment comment,
			final TimeLineItem item) {
		boolean isReply = comment != null;
		// A dialog that is already showing is left alone. Otherwise the send listener is replaced,
		// so the most recently opened target receives the text, and the hint names the reply
		// target or shows the plain comment hint.
		if (!dialog.isShowing()) {
			dialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
				@Override
				public void onClickSend(String content) {
					addComment(holder, comment, content, position, item);
				}
			});
			dialog.setTextHint(isReply ? "回复 " + comment.getTrueName() + "："
					: "评论");
			dialog.show();
		}
	}

	private void showCommentActions(final TrendsViewHolder holder,
			final int position, final int commentPosition,
			final TimeLineItem item, final Comment comment,
			List<ActionItem> dataList) {
		// This one dialog serves the post long-press, comment long-press and resend menus, and a
		// null comment tells the cases apart. If it is already showing, a call only dismisses it.
		// An empty or null action list shows nothing.
		if (commentActionDialog == null) {
			commentActionDialog = new ActionBottomDialog(
					activity);
		}
		if (commentActionDialog.isShowing()) {
			commentActionDialog.dismiss();
		} else {
			if (dataList != null && dataList.size() > 0) {
				commentActionDialog.setDataList(dataList);
				commentActionDialog
						.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
							@Override
							public void onItemClick(int which, ActionItem clickItem) {
								switch (clickItem.text) {
								// With a comment, the delete removes that entry from the holder's
								// adapter and from the item at position, lowers the count and
								// rebinds. Any exception in those steps is ignored, and the server
								// delete is still requested.
								case "删除":
									if (comment != null) {
										try {
											holder.commentAdapter
													.removeItem(commentPosition);
											((TimeLineItem) data.get(position)).getCommentList()
													.remove(commentPosition);
											item.changeCommentCount(false);
											bindComments(holder, item, position);
										} catch (Exception e) {
										}
										if (timeLineListener != null) {
											JSONObject param = new JSONObject();
											param.put("targetId", item.getId());
											param.put("id", comment.getId());
											timeLineListener.commentDel(
													position, commentPosition,
													param);
										}
									} else {
										// Without a comment, the delete came from the resend menu.
										// The post is deleted through the listener only when
										// getResendType is 1 or 2; other values do nothing.
										if (item.getResendType() == 1
												|| item.getResendType() == 2) {
											if (timeLineListener != null) {
												timeLineListener
														.delete(position);
											}
										}
									}
									break;
								case "复制":
									// Copies the comment's text when a comment was given,
									// otherwise the post text.
									String copyText = comment != null ? comment
											.getContext() : item.getContext();
									AppUtil.copyText(activity, copyText);
									break;
								// The progress bar is shown and the resend button hidden at once,
								// before the listener performs the resend redirect with empty
								// parameters.
								case "重发":
									holder.sendProgress.setVisibility(View.VISIBLE);
									holder.resendButton.setVisibility(View.GONE);
									if (timeLineListener != null) {
										JSONObject param = new JSONObject();
										timeLineListener
												.redirect(position, param,
														TimeLineRedirectEnum.REDIRECT_RESEND);
									}
									break;
								}
							}
						});
				commentActionDialog.setShowTitle(false);
				commentActionDialog.setShowCancelBtn(false);
				commentActionDialog.show(false, Gravity.CENTER);
			}
		}
	}

	private void showOperateActions(final TimeLineItem item,
			final int position, final TrendsViewHolder holder) {
		// Actions are added in a fixed order from the item's permission flags. Delete and hide are
		// exclusive, and delete wins. For example, an item that can collect, hide and delete lists
		// collect, then delete.
		if (operateDialog == null) {
			operateDialog = new ActionBottomDialog(activity);
		}
		if (operateDialog.isShowing()) {
			operateDialog.dismiss();
		} else {
			List<ActionItem> dataList = new ArrayList<>();
			if (item.isCanRecord()) {
				dataList.add(new ActionItem(R.color.common_color_333333,
						"收录至优秀作品集"));
			}
			if (item.isCanCollect()) {
				dataList.add(new ActionItem(R.color.common_color_333333, "收藏"));
			}
			if (item.isCanShare()) {
				dataList.add(new ActionItem(R.color.common_color_333333,
						"分享至校园空间"));
			}
			if (item.isCanDelete()) {
				dataList.add(new ActionItem(R.color.common_color_f46337, "删除"));
			} else if (item.isCanHide()) {
				dataList.add(new ActionItem(R.color.common_color_f46337, "隐藏"));
			}
			if (dataList.size() > 0) {
				operateDialog.setDataList(dataList);
				operateDialog
						.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
							@Override
							public void onItemClick(int which, ActionItem clickItem) {
								switch (clickItem.text) {
								case "收录至优秀作品集":
									if (timeLineListener != null) {
										timeLineListener.recommend(position);
									}
									break;
								case "收藏":
									if (timeLineListener != null) {
										timeLineListener.collect(position);
									}
									break;
								case "分享至校园空间":
									if (timeLineListener != null) {
										// The second argument 1 is passed to share unchanged for
										// every share from this menu.
										timeLineListener.share(position, 1);
									}
									break;
								case "删除":
									if (timeLineListener != null) {
										timeLineListener.delete(position);
									}
									break;
								case "隐藏":
									if (timeLineListener != null) {
										timeLineListener.hide(position);
									}
									break;
								}
							}
						});
				operateDialog.setShowTitle(false);
				operateDialog.setShowCancelBtn(true);
				operateDialog.show(true, Gravity.BOTTOM);
			}
		}
	}

	private void showAuditActions(final TimeLineItem item, final int position,
			final TrendsViewHolder holder) {
		// Approving first marks the item as no longer auditable and rebinds the operations bar, so
		// the label disappears before the listener's audit call. It does this only when a listener
		// is set.
		if (operateDialog == null) {
			operateDialog = new ActionBottomDialog(activity);
		}
		if (operateDialog.isShowing()) {
			operateDialog.dismiss();
		} else {
			List<ActionItem> dataList = new ArrayList<>();
			if (item.isCanAudit()) {
				dataList.add(new ActionItem(R.color.common_color_f46337, "审核通过"));
				dataList.add(new ActionItem(R.color.common_color_f46337, "隐藏该信息"));
			}
			if (dataList.size() > 0) {
				operateDialog.setDataList(dataList);
				operateDialog
						.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
							@Override
							public void onItemClick(int which, ActionItem clickItem) {
								switch (clickItem.text) {
								case "审核通过":
									if (timeLineListener != null) {
										item.setIsCanAudit(0);
										bindOperate(holder, item, position);
										timeLineListener.audit(position);
									}
									break;
								case "隐藏该信息":
									if (timeLineListener != null) {
										timeLineListener.hide(position);
									}
									break;
								}
							}
						});
				operateDialog.setShowTitle(false);
				operateDialog.setShowCancelBtn(true);
				operateDialog.show(true, Gravity.BOTTOM);
			}
		}
	}

	/**
	 * Field initializers run after super(itemView), so findView can resolve the shared views here.
	 * Body fields stay null until createTrendsViewHolder fills those that its view type inflates.
	 */
	public static class TrendsViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {

		CircleImageView avatar = (CircleImageView) findView(R.id.iv_trends_usericon);
		TextView userName = (TextView) findView(R.id.tv_trends_username);
		TextView content = (TextView) findView(R.id.tv_trends_content);
		TextView createTime = (TextView) findView(R.id.tv_trends_createtime);
		TextView category = (TextView) findView(R.id.tv_trends_category);
		TextView fromLabel = (TextView) findView(R.id.tv_trends_comefrom_txt);
		TextView auditState = (TextView) findView(R.id.tv_trends_state);
		TextView fromText = (TextView) findView(R.id.tv_trends_comefrom);
		TextView commentCount = (TextView) findView(R.id.tv_trends_comment);
		ImageView moreButton = (ImageView) findView(R.id.iv_trends_more);
		ImageView resendButton = (ImageView) findView(R.id.iv_trends_state);
		/**
		 * Inflated exactly once, in createTrendsViewHolder, with the body layout for this holder's
		 * view type.
		 */
		ViewStub differenceStub = (ViewStub) findView(R.id.viewstub_difference);
		ProgressBar sendProgress = (ProgressBar) findView(R.id.pb_trends_state);

		FavortListView favortList = (FavortListView) findView(R.id.flv_trends_like);
		CustomListView commentList = (CustomListView) findView(R.id.lv_trends_comment);

		View imageRoot, videoRoot, audioRoot, secondClassRoot, syncClassRoot,
				shareRoot;

		MultiImageView pictureGrid;

		ColorFilterImageView videoCover;

		ImageButton audioPlayButton;
		TextView audioLength;

		ImageView secondClassPoster, syncClassPoster;

		TextView secondClassTitle, secondClassDesc, syncClassTitle,
				syncClassDesc;

		ColorFilterImageView shareCover;

		TextView shareTitle, shareDesc;

		View operateLayout, commentLayout, likeLayout;

		TextView moreCommentText;

		TextView likeCount;

		LinearLayout thumbLayout;
		ThumbUpView thumbUp;
		FavortAdapter favortAdapter;
		CommentAdapter commentAdapter;
		CommentDialog commentDialog;

		public TrendsViewHolder(View itemView, int viewType) {
			super(itemView);
			operateLayout = findView(R.id.ll_trends_operate);
			commentLayout = findView(R.id.ll_coment_root);
			likeLayout = findView(R.id.ll_like_root);

			moreCommentText = (TextView) findView(R.id.tv_trends_morecomment);

			likeCount = (TextView) findView(R.id.tv_trends_like);
			thumbLayout = (LinearLayout) findView(R.id.ll_trends_like);
			thumbUp = (ThumbUpView) findView(R.id.tp_trends_like);

			// Each holder owns its own like adapter, comment adapter and comment dialog, so these
			// are never shared between rows. The like adapter is attached here, while the comment
			// adapter is attached at bind time.
			favortAdapter = new FavortAdapter(itemView.getContext(), 0);
			commentAdapter = new CommentAdapter(itemView.getContext());
			favortList.setAdapter(favortAdapter);
			commentDialog = new CommentDialog(itemView.getContext());
		}

	}

}
