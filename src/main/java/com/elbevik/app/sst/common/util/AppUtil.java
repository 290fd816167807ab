/*
 * Static helpers for the app's Android screens and background work: creating, measuring, trimming
 * and clearing the media and cache folders under the app path; showing picker, sign and SMS-result
 * dialogs; styling TextViews with HTML fonts and spans; and mapping role, category and view-type
 * codes to icons, colours, titles and enums. Timeline items created on the device carry ids
 * prefixed "local:", and generateTimeLineItemId, isLocalTimeLineData and the TimeLineItem overload
 * of startCoreDataService all key on that prefix. Push receipts and upload jobs go to
 * CoreDataService through startCoreDataService, and events reach the rest of the app through
 * sendBroadcast or sendBroadcast2. The class holds no state of its own.
 */
package com.elbevik.app.sst.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.config.BaseAppConfig;
import com.elbevik.android.app.model.CompressItem;
import com.elbevik.android.common.listener.LimitTextWatcher;
import com.elbevik.android.common.listener.OnSelectListener;
import com.elbevik.android.common.util.CacheUtil;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.SignUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.android.common.widget.pickerview.OptionsPicker;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.dialog.SignDialogFrag;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.service.CoreDataService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import java.util.TimeZone;
import java.util.UUID;

/**
 * The lint suppression covers the whole class, so calls to APIs newer than the minimum SDK are not
 * flagged anywhere in it.
 */
@SuppressLint("NewApi")
public class AppUtil {

	/**
	 * 创建程序所需的文件夹
	 */
	public static void createAppFolders(Context context) {
		// Each folder is created only when missing, and mkdirs also builds missing parents, so
		// "medias/" comes into being with the first media subfolder.
		File sysFolder = new File(BaseAppConfig.getAppPath(context, "sys/"));
		if (!sysFolder.exists()) {
			sysFolder.mkdirs();
		}
		File cacheFolder = new File(BaseAppConfig.getAppPath(context, "caches/"));
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}
		File logFolder = new File(BaseAppConfig.getAppPath(context, "logs/"));
		if (!logFolder.exists()) {
			logFolder.mkdirs();
		}
		File imageFolder = new File(BaseAppConfig.getAppPath(context, "medias/image/"));
		if (!imageFolder.exists()) {
			imageFolder.mkdirs();
		}

		File audioFolder = new File(BaseAppConfig.getAppPath(context, "medias/audio/"));
		if (!audioFolder.exists()) {
			audioFolder.mkdirs();
		}

		File videoFolder = new File(BaseAppConfig.getAppPath(context, "medias/video/"));
		if (!videoFolder.exists()) {
			videoFolder.mkdirs();
		}
		File videoFolderUpload = new File(BaseAppConfig.getAppPath(context, "medias/upload/"));
		if (!videoFolderUpload.exists()) {
			videoFolderUpload.mkdirs();
		}
		File compressFolder = new File(BaseAppConfig.getAppPath(context, "medias/image/compress/"));
		if (!compressFolder.exists()) {
			compressFolder.mkdirs();
		}

		// A ".nomedia" file tells the Android media scanner to skip a folder. Removing it from the
		// image folder lets those pictures be indexed, while placing it in the compress and upload
		// folders keeps their working copies out of the gallery. Only IOException from
		// createNewFile is caught here.
		try {
			File noMediaFileInImage = new File(imageFolder, ".nomedia");
			File noMediaFileInCompress = new File(compressFolder, ".nomedia");
			File noMediaFileInUpload = new File(videoFolderUpload, ".nomedia");
			// 如果存在, 则删除(无需显示在媒体库里面的文件)
			if (noMediaFileInImage.exists()) {
				noMediaFileInImage.delete();
			}
			if (!noMediaFileInCompress.exists()) {
				noMediaFileInCompress.createNewFile();
			}
			if (!noMediaFileInUpload.exists()) {
				noMediaFileInUpload.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 删除旧的缓存目录
		try {
			// 内部文件
			final String innerOldPath = Environment.getDataDirectory()
					+ File.separator + "data/oldvendor/";
			// Leftover "oldvendor" folders, under the device data directory and under the external
			// storage root, are removed on every call; any failure is printed and ignored so
			// folder setup still returns normally.
			FileNameUtil.deleteFolder(new File(innerOldPath));
			String externalOldPath = Environment
					.getExternalStorageDirectory().toString() + "/oldvendor/";
			FileNameUtil.deleteFolder(new File(externalOldPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 单项选择器对话框
	 */
	public static void showValuesPickerDialog(final Activity mActivity,
			View parentView, String title, ArrayList<String> datas,
			int selectedIndex, final OnSelectListener onSelectListener) {
		// Only the first column index reaches the caller's OnSelectListener, and the picker is
		// dismissed right after that callback returns.
		final OptionsPicker optionsPicker = new OptionsPicker(mActivity);
		optionsPicker.setTitle(title);
		optionsPicker.setPicker(datas);
		optionsPicker.setSelectOptions(selectedIndex);
		optionsPicker
				.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int index1, int index2,
							int options3) {
						onSelectListener.onSelect(index1);
						optionsPicker.dismiss();
					}
				});
		optionsPicker.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 多项选择器对话框
	 */
	public static void showValuesPickerDialog(final Activity mActivity,
			View parentView, String title,
			ArrayList<String> options1ArrayList,
			ArrayList<ArrayList<String>> options2ArrayList,
			ArrayList<ArrayList<ArrayList<String>>> options3ArrayList,
			int option1, int option2, int option3,
			final OptionsPicker.OnOptionsSelectListener onOptionsSelectListener) {
		// All three selected indices are forwarded unchanged to the caller's listener, after which
		// the picker dismisses itself. Both picker overloads anchor at the bottom of parentView's
		// window with no offset.
		final OptionsPicker optionsPicker = new OptionsPicker(mActivity);
		optionsPicker.setTitle(title);
		optionsPicker.setPicker(options1ArrayList, options2ArrayList,
				options3ArrayList, true);
		optionsPicker.setSelectOptions(option1, option2, option3);
		optionsPicker
				.setOnOptionsSelectListener(new OptionsPicker.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int option1, int option2,
							int option3) {
						onOptionsSelectListener.onOptionsSelect(option1,
								option2, option3);
						optionsPicker.dismiss();
					}
				});
		optionsPicker.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 日期时间选择器对话框
	 */
	public static void showDateTimePickerDialog(final Activity mActivity,
			View parentView, final DateTimePicker.PickerType pickerType,
			String title, Date selectedDate,
			final DateTimePicker.OnTimeSelectListener onTimeSelectListener) {
		// Callers that do not limit the range get years 1970 to 2100 and months 1 to 12.
		showDateTimePickerDialog(mActivity, parentView, pickerType, title,
				selectedDate, onTimeSelectListener, 1970, 2100, 1, 12);
	}

	/**
	 * 可自定义年月范围的 日期时间选择器对话框
	 */
	public static void showDateTimePickerDialog(final Activity mActivity,
			View parentView, final DateTimePicker.PickerType pickerType,
			String title, Date selectedDate,
			final DateTimePicker.OnTimeSelectListener onTimeSelectListener,
			int startYear, int endYear, int startMonth, int endMonth) {
		final DateTimePicker dateTimePicker = new DateTimePicker(mActivity,
				pickerType);
		dateTimePicker.setRange(startYear, endYear, startMonth, endMonth);
		dateTimePicker.setTime(selectedDate);
		dateTimePicker.setOnTimeSelectListener(onTimeSelectListener);
		dateTimePicker.showAtLocation(parentView, Gravity.BOTTOM, 0, 0, selectedDate);
	}

	/**
	 * 超出阀值后自动清理媒体缓存目录
	 * 
	 * @param maxSize
	 *            最大阀值 单位: 字节
	 */
	public static void autoClearMaxCache(final Context context,
			String trimDirPath, long maxSize) {
		// Trimming runs in a fixed order: video, then audio, then images. The size of trimDirPath
		// is measured again before each step, so a later folder is touched only while the total
		// still exceeds maxSize. Example: with maxSize 100 MB and 150 MB in use, video is trimmed
		// first; if that brings the total to 90 MB, audio and images are left alone. Every error
		// is printed and swallowed.
		try {
			final File trimFile = new File(trimDirPath);
			final long trimFileSize = FileNameUtil.getFolderSize(trimFile);
			long leftTrimSize = trimFileSize;// 剩余清理大小
			File videoFolder = new File(BaseAppConfig.getAppPath(context, "medias/video/"));
			File audioFolder = new File(BaseAppConfig.getAppPath(context, "medias/audio/"));
			File imageFolder = new File(BaseAppConfig.getAppPath(context, "medias/image/"));
			File sstFileUploadFolder = new File(BaseAppConfig.getAppPath(context, "medias/upload/"));
			if (leftTrimSize > maxSize) {
				FileNameUtil.trimFolder(videoFolder, maxSize,
						System.currentTimeMillis());
			}

			leftTrimSize = FileNameUtil.getFolderSize(trimFile);
			if (leftTrimSize > maxSize) {
				FileNameUtil.trimFolder(audioFolder, maxSize,
						System.currentTimeMillis());
			}

			leftTrimSize = FileNameUtil.getFolderSize(trimFile);
			if (leftTrimSize > maxSize) {
				FileNameUtil.trimFolder(imageFolder, maxSize,
						System.currentTimeMillis());
			}

			// The upload folder is trimmed on every call, not only when over the limit, with a
			// time bound forty days before now computed in the GMT+08 zone rather than the device
			// zone.
			Calendar calendar = Calendar.getInstance(TimeZone
					.getTimeZone("GMT+08"));
			calendar.add(Calendar.DAY_OF_MONTH, -40);

			FileNameUtil.trimFolder(sstFileUploadFolder, maxSize,
					calendar.getTimeInMillis());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除应用的缓存文件
	 */
	public static void clearAppCache(Context context) {
		try {
			// The msc subfolder of the audio cache and the compress subfolder of the image cache
			// are passed explicitly alongside their parents; the sys and logs folders are not
			// among the paths handed to CacheUtil.clearCache.
			String audioCachePath = BaseAppConfig.getAppPath(context, "medias/audio/");// 语音
			String mscCache = BaseAppConfig.getAppPath(context, "medias/audio/msc/");
			String videoCache = BaseAppConfig.getAppPath(context, "medias/video/");// 视频
			String imageCache = BaseAppConfig.getAppPath(context, "medias/image/");// 图片
			String compressCache = BaseAppConfig.getAppPath(context, "medias/image/compress/");
			String otherCache = BaseAppConfig.getAppPath(context, "caches/");
			// 清除缓存
			CacheUtil.clearCache(context, audioCachePath, mscCache, imageCache,
					videoCache, otherCache, compressCache);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
			}
		}
	}

	/**
	 * 获取缓存文件的大小
	 */
	public static String getCachedSize(Context context) {
		// Starts empty so that any failure while measuring or formatting yields an empty string
		// rather than a size.
		String cacheSize = "";
		try {
			String audioCachePath = BaseAppConfig.getAppPath(context, "medias/audio/");// 语音
			String videoCachePath = BaseAppConfig.getAppPath(context, "medias/video/");// 视频
			String imageCachePath = BaseAppConfig.getAppPath(context, "medias/image/");// 图片
			String otherCachePath = BaseAppConfig.getAppPath(context, "caches/");
			cacheSize = FileNameUtil
					.formatFileSize(CacheUtil.getCacheSize(context,
							audioCachePath, imageCachePath, videoCachePath,
							otherCachePath));
		} catch (Exception e) {

		}
		// A result of exactly ".00B" from FileNameUtil.formatFileSize is shown as "0KB"; any other
		// text, including the empty string left after an error, is returned as is.
		return cacheSize.equals(".00B") ? "0KB" : cacheSize;
	}

	/**
	 * 限制输入字数
	 */
	public static void addTextWatcher(final Activity mActivity,
			final EditText editText, final int limitedNumber) {
		// The toast text comes from content_limit_tip with its "%s" replaced by the limit in
		// brackets, so a limit of 140 shows "[140]". When onLimitTrigger fires is decided by
		// LimitTextWatcher.
		editText.addTextChangedListener(new LimitTextWatcher(mActivity,
				editText, limitedNumber) {
			@Override
			public void onLimitTrigger() {
				CommonToast.showToast(
						mActivity,
						R.drawable.bg_prompt_tip,
						mActivity.getString(R.string.content_limit_tip).replace(
								"%s", "[" + limitedNumber + "]"));
			}
		});
	}

	/**
	 * Renders num in #576b95 followed directly by name in #333333 through Html.fromHtml, with no
	 * separator added between them.
	 */
	public static void setPraiseTextHtml(Context context, TextView textView,
			String num, String name) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Spanned spanNum = Html.fromHtml("<font color=\"#576b95\">" + num
				+ "</font><font color=\"#333333\">" + name + "</font>");
		builder.append(spanNum);
		textView.setText(builder);
	}

	/**
	 * 不带"："
	 */
	public static void setTextByHtml(Context context, TextView textView,
			String name, String content) {
		// A null name or content returns early and leaves the TextView's previous text in place,
		// which matters when views are recycled.
		if (content == null || name == null) {
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Spanned spanNum = Html.fromHtml("<font color=\"#5d73ad\">" + name
				+ "</font>");
		// Only the name is HTML-coloured; content goes through ExpressionUtil.getExpression as
		// plain text and is appended right after the name.
		SpannableString span = ExpressionUtil.getExpression(context,
				content.toString(), false);
		builder.append(spanNum).append(span);
		textView.setText(builder);
	}

	/**
	 * Builds name in #576b95, pre in #333333 and endName in #576b95, then appends content run
	 * through ExpressionUtil.getExpression. Only a null name or content returns early; a null pre
	 * or endName is concatenated and shows as the text "null".
	 */
	public static void setTextByHtml(Context context, TextView textView,
			String name, String pre, String endName, String content) {

		if (content == null || name == null) {
			return;
		}

		SpannableStringBuilder builder = new SpannableStringBuilder();
		Spanned spanNum = Html.fromHtml("<font color=\"#576b95\">" + name
				+ "</font><font color=\"#333333\">" + pre
				+ "</font><font color=\"#576b95\">" + endName + "</font>");
		SpannableStringBuilder cs = new SpannableStringBuilder(content);
		cs.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0,
				content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString span = ExpressionUtil.getExpression(context,
				cs.toString(), false);
		builder.append(spanNum).append(span);
		textView.setText(builder);

	}

	/**
	 * With showRed true the name is drawn in #01b7a4; otherwise name and visitors share #333333,
	 * so the flag only changes the name's colour.
	 */
	public static void setVisitorsTextByHtml(Context context,
			TextView textView, String name, String visitors, boolean showRed) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		Spanned spanVisitors;
		if (showRed) {
			spanVisitors = Html.fromHtml("<font color=\"#01b7a4\">" + name
					+ "</font><font color=\"#333333\">" + visitors + "</font>");
		} else {
			spanVisitors = Html.fromHtml("<font color=\"#333333\">" + name
					+ "</font><font color=\"#333333\">" + visitors + "</font>");
		}

		builder.append(spanVisitors);
		textView.setText(builder);
	}

	/**
	 * 复制内容到剪切板
	 */
	public static void copyText(Context context, String copyText) {
		// Null or empty text is ignored, so the clipboard keeps its previous content. The older
		// android.text.ClipboardManager interface is used, whose setText places plain text on the
		// clipboard.
		if (!TextUtils.isEmpty(copyText)) {
			ClipboardManager cmb = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(copyText);
		}
	}

	/**
	 * Calendar.MONTH is zero-based, so adding one returns 1 for January through 12 for December,
	 * in the device's default time zone.
	 */
	public static int getMonth() {
		Calendar calendar = Calendar.getInstance();

		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param str
	 *            设置内容
	 * @param start
	 *            开始设置位置
	 * @param end
	 *            结束设置位置
	 * @param color
	 *            颜色值#FFFF00
	 * @param tv
	 *            TextView
	 */
	public static void setTextViewColor(String str, int start, int end,
			String color, TextView tv) {
		// color must be a string Color.parseColor accepts, such as "#FFFF00", or it throws
		// IllegalArgumentException. start and end must lie within str, with end exclusive, so
		// setTextViewColor("abcdef", 1, 3, ...) colours "bc".
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		// ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
		ForegroundColorSpan redSpan = new ForegroundColorSpan(
				Color.parseColor(color));
		builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(builder);
	}

	/**
	 * 获取角色标识图标
	 */
	public static int getUserRoleIcon(int role, boolean teacherRole) {
		// Roles 2, 5 and 6 share one icon, role 1 picks between two icons by teacherRole, and
		// roles 3 and 4 get a third. Any other role returns 0, which is never a valid resource id,
		// so callers must check for it before setting an image.
		int roleIconId = 0;
		if (role == 2 || role == 5 || role == 6) {
			roleIconId = R.drawable.porfile_user2;
		} else if (role == 1) {
			roleIconId = teacherRole ? R.drawable.porfile_user3
					: R.drawable.porfile_user4;
		} else if (role == 3 || role == 4) {
			roleIconId = R.drawable.porfile_user1;
		}
		return roleIconId;
	}

	/**
	 * 获取角色标识图标
	 */
	public static int getTeacherUserRoleIcon(int role, boolean teacherRole) {
		// Same mapping as getUserRoleIcon except that roles 3 and 4 are not handled, so they
		// return 0 here.
		int roleIconId = 0;
		if (role == 2 || role == 5 || role == 6) {
			roleIconId = R.drawable.porfile_user2;
		} else if (role == 1) {
			roleIconId = teacherRole ? R.drawable.porfile_user3
					: R.drawable.porfile_user4;
		}
		return roleIconId;
	}

	/**
	 * 将班级 名称转成年级名称
	 */
	public static String classNameToGradeGBK(String className) {
		// Grade words are checked in order from first to sixth, and the first one found in
		// className decides the code, "11" through "16". An empty name, or one with no grade word,
		// falls back to "11", the same result as first grade.
		String firstClassName = "11";
		if (!StringUtils.isEmpty(className)) {
			if (className.contains("一年级")) {
				firstClassName = "11";
			} else if (className.contains("二年级")) {
				firstClassName = "12";
			} else if (className.contains("三年级")) {
				firstClassName = "13";
			} else if (className.contains("四年级")) {
				firstClassName = "14";
			} else if (className.contains("五年级")) {
				firstClassName = "15";
			} else if (className.contains("六年级")) {
				firstClassName = "16";
			}
		}
		return firstClassName;
	}

	/**
	 * 获取性别值
	 */
	public static String getSexDescription(int sex) {
		// 0 maps to the female label and 1 to the male label; every other value, including
		// negatives, keeps the unknown label.
		String sexDes = "未知";
		if (sex == 0) {
			sexDes = "女";
		} else if (sex == 1) {
			sexDes = "男";
		}
		return sexDes;
	}

	public static String getImageForType(String url, ImageShowType showType) {
		// The pattern "-[p|s]\\." uses a character class, so it matches a hyphen, then p, s or |,
		// then a dot, and only the first match is rewritten. Example: for "a-200_300-s.jpg", SMALL
		// gives "a-200_300-p.jpg", MID leaves "a-200_300-s.jpg", and BIG strips "-200_300-s" to
		// give "a.jpg". An empty url returns an empty string.
		String tempUrl = "";
		if (StringUtils.isEmpty(url)) {
			return tempUrl;
		}
		tempUrl = url;
		switch (showType) {
		case SMALL:
			tempUrl = tempUrl.replaceFirst("-[p|s]\\.", "-p.");
			break;
		case MID:
			tempUrl = tempUrl.replaceFirst("-[p|s]\\.", "-s.");
			break;
		case BIG:
			tempUrl = tempUrl.replaceFirst("-\\d+_\\d+-[p|s]", "");
			break;
		default:
			break;
		}
		return tempUrl;
	}

	public static void sendBroadcast(Context context,
			ReceiverActionEnum action, ReceiverModuleEnum module, Bundle data) {
		// Delivered through LocalBroadcastManager, so only receivers registered with that manager
		// in this process get it. The module id goes under "action.module" and
		// module.getData(data) under "action.data".
		Intent updateIntent = new Intent();
		updateIntent.setAction(action.getAction());
		updateIntent.putExtra("action.module", module.getModule());
		updateIntent.putExtra("action.data", module.getData(data));
		LocalBroadcastManager.getInstance(context)
				.sendBroadcast(updateIntent);
	}

	public static void sendBroadcast2(Context context,
			ReceiverActionEnum action, ReceiverModuleEnum module, Bundle data) {
		// Unlike sendBroadcast, this uses a system broadcast restricted by setPackage to this
		// app's own package, so receivers declared in the manifest or registered on a Context can
		// get it; the extras use the same two keys.
		Intent updateIntent = new Intent();
		updateIntent.setPackage(context.getPackageName());
		updateIntent.setAction(action.getAction());
		updateIntent.putExtra("action.module", module.getModule());
		updateIntent.putExtra("action.data", module.getData(data));
		context.sendBroadcast(updateIntent);
	}

	public static String getSmallImage(String imgPath) {
		// Replaces every occurrence, not only the first as getImageForType does; input that
		// StringUtils.isEmpty reports empty is returned unchanged.
		if (!StringUtils.isEmpty(imgPath)) {
			imgPath = imgPath.replaceAll("-s.", "-p.");
		}
		return imgPath;
	}

	public static MissionPublishType getMissionType(int viewType) {
		// View type 1 is photo, 2 audio and 3 video; every other value, including 0 and negatives,
		// is treated as word.
		MissionPublishType type = MissionPublishType.WORD;
		if (1 == viewType) {
			type = MissionPublishType.PHOTO;
		} else if (2 == viewType) {
			type = MissionPublishType.AUDIO;
		} else if (3 == viewType) {
			type = MissionPublishType.VIDEO;
		} else {
			type = MissionPublishType.WORD;
		}
		return type;
	}

	public static String getCategory(int pubCategory) {
		// A code PublishCategory.get does not resolve, or one without a case here, leaves 0, so
		// the result is "0". CHILDWORD and WRITE both map to the calligraphy category. The int is
		// returned as a decimal string, so a value of 5 becomes "5".
		int category = 0;
		PublishCategory pc = PublishCategory.get(pubCategory);
		if (pc != null) {
			switch (pc) {
			case GROWING:
				category = CategoryEnum.GROWING.getValue();
				break;
			case PAPER:
				category = CategoryEnum.ARTICLE.getValue();
				break;
			case CHILDWORD:
				category = CategoryEnum.CALLIGRAPHY.getValue();
				break;
			case DRAW:
				category = CategoryEnum.PAINTING.getValue();
				break;
			case PHOTO:
				category = CategoryEnum.PHOTOGRAPH.getValue();
				break;
			case REWARD:
				category = CategoryEnum.FRUIT.getValue();
				break;
			case CLASSROOM:
				category = CategoryEnum.CLASSROOM.getValue();
				break;
			case CYZZ:
				category = CategoryEnum.HONOR.getValue();
				break;
			case CLASSPHOTO:
				category = CategoryEnum.CLASS_PHOTO.getValue();
				break;
			case WRITE:
				category = CategoryEnum.CALLIGRAPHY.getValue();
				break;
			case YOUER_ZP:
				category = CategoryEnum.YOUER_ZP.getValue();
				break;
			case YOUER_CZDA:
				category = CategoryEnum.YOUER_CZDA.getValue();
				break;
			case USER_HOMEWORK:
				category = CategoryEnum.USER_HOMEWORK.getValue();
				break;
			default:
				break;
			}
		}
		return "" + category;
	}

	/**
	 * 获取分享转发的标题
	 */
	public static String getSchareTitle(int category, boolean isChildGrowth,
			String userName) {
		// Categories without a branch get an empty title. isChildGrowth changes the wording only
		// for WRITE and PAPER, giving a handicraft or children's-words title instead of
		// calligraphy or composition. CYZZ, CLASSPHOTO, CLASSROOM, SHARE_COURSEWARE and YOUER_ZP
		// use fixed titles that ignore userName.
		String title = "";
		if (category == PublishCategory.CYZZ.getValue()) {
			title = "来自雏鹰争章";
		} else if (category == PublishCategory.CLASSPHOTO.getValue()) {
			title = "班级相册";
		} else if (category == PublishCategory.REWARD.getValue()) {
			title = userName + "的硕果";
		} else if (category == PublishCategory.PHOTO.getValue()) {
			title = userName + "的摄影";
		} else if (category == PublishCategory.DRAW.getValue()) {
			title = userName + "的绘画";
		} else if (category == PublishCategory.WRITE.getValue()) {
			title = isChildGrowth ? userName + "的手工" : userName + "的书法";
		} else if (category == PublishCategory.PAPER.getValue()) {
			title = isChildGrowth ? userName + "的童言" : userName + "的作文";
		} else if (category == PublishCategory.CLASSROOM.getValue()) {
			title = "来自第二课堂";
		} else if (category == PublishCategory.SHARE_COURSEWARE.getValue()) {
			title = "来自分享课件";
		} else if (category == PublishCategory.YOUER_ZP.getValue()) {
			title = "作品";
		} else if (category == PublishCategory.YOUER_CZDA.getValue()) {
			title = userName + "分享了成长档案";
		}
		return title;
	}

	/**
	 * 根据班级代码项获取年级代码项
	 */
	public static String getDefaultGradeCode(String classCode,
			List<WinChooseGrade> gradeDatas) {
		// Returns the code of the grade whose class list holds a class with code equal to
		// classCode, or an empty string when classCode is empty or matches no class. gradeDatas
		// must be non-null whenever classCode is non-empty.
		String strCode = "";
		if (!StringUtils.isEmpty(classCode)) {
			for (WinChooseGrade winChooseGrade : gradeDatas) {
				for (WinChooseClass winChooseClass : winChooseGrade
						.getClassList()) {
					if (classCode.equals(winChooseClass.getCode())) {
						strCode = winChooseGrade.getGradeCode();
						break;
					}
				}
			}
		}
		return strCode;
	}

	/**
	 * 请假时长的计算
	 */
	public static String getIntervalText(Date st, Date et) {
		// DateUtils.hoursBetween gives whole hours, and a negative count returns the prompt to
		// choose the times again. Otherwise the days are hours divided by 24 with integer division
		// plus one, so 0 to 23 hours is 1 day, 30 hours is 2 days and 48 hours is 3 days.
		int leaveDays = DateUtils.hoursBetween(st, et);
		String result;
		if (leaveDays < 0) {
			result = "请正确选择请假时间";
		} else {
			leaveDays = leaveDays / 24 + 1;
			result = leaveDays + "天";
		}
		return result;
	};

	/**
	 * 显示签字Dialog
	 */
	public static void showSignDialog(Activity mActivity) {
		// mActivity must be a FragmentActivity, because the cast used to reach the support
		// FragmentManager throws ClassCastException otherwise. The dialog starts with
		// AccountLogic.getSignData and is shown under the tag "signDialog".
		SignDialogFrag dialogFrag = SignDialogFrag.newInstance(AccountLogic
				.getSignData(mActivity));
		dialogFrag.show(((FragmentActivity) mActivity)
				.getSupportFragmentManager(), "signDialog");
	}

	/**
	 * 根据分类ID获取内容文字颜色ID
	 */
	public static int getTextColorIdByCategory(int category) {
		// Unlisted categories fall back to the same colour as GROWING, and YOUER_ZP and WRITE
		// share one colour.
		int colorId = R.color.category_color_BDDD95;
		if (category == PublishCategory.GROWING.getValue()) {
			colorId = R.color.category_color_BDDD95;
		} else if (category == PublishCategory.YOUER_ZP.getValue()) {// 作品
			colorId = R.color.category_color_ABE4D8;
		} else if (category == PublishCategory.CLASSPHOTO.getValue()) {// 班级相册
			colorId = R.color.category_color_F2CD6C;
		} else if (category == PublishCategory.DRAW.getValue()) {// 绘画
			colorId = R.color.category_color_F2BAD5;
		} else if (category == PublishCategory.PHOTO.getValue()) {// 摄影
			colorId = R.color.category_color_F4B4AC;
		} else if (category == PublishCategory.CHILDWORD.getValue()) {
			colorId = R.color.category_color_BFBFE5;
		} else if (category == PublishCategory.WRITE.getValue()) {// 书法
			colorId = R.color.category_color_ABE4D8;
		}
		return colorId;
	}

	/**
	 * 根据分类ID获取内容文字颜色ID
	 */
	public static int getXiaoXueTextColorIdByCategory(int category) {
		// A second palette for the same category codes: GROWING and unlisted categories share the
		// default colour, and CLASSROOM, CYZZ and SYNC_CLASSROOM get colours the other palette
		// does not assign.
		int colorId = R.color.category_color_A3D4E2;
		if (category == PublishCategory.GROWING.getValue()) {
			colorId = R.color.category_color_A3D4E2;
		} else if (category == PublishCategory.CLASSPHOTO.getValue()) {// 班级相册
			colorId = R.color.category_color_BFBDEA;
		} else if (category == PublishCategory.DRAW.getValue()) {// 绘画
			colorId = R.color.category_color_F4BDD7;
		} else if (category == PublishCategory.PHOTO.getValue()) {// 摄影
			colorId = R.color.category_color_F4AFA6;
		} else if (category == PublishCategory.WRITE.getValue()) {// 书法
			colorId = R.color.category_color_F3D081;
		} else if (category == PublishCategory.PAPER.getValue()) {// 作文
			colorId = R.color.category_color_B5D98C;
		} else if (category == PublishCategory.REWARD.getValue()) {// 硕果
			colorId = R.color.category_color_A4E2D5;
		} else if (category == PublishCategory.CLASSROOM.getValue()) {// 第二课堂
			colorId = R.color.category_color_C2CCB4;
		} else if (category == PublishCategory.CYZZ.getValue()) {// 雏鹰争章
			colorId = R.color.category_color_E6BEAF;
		} else if (category == PublishCategory.SYNC_CLASSROOM.getValue()) {
			colorId = R.color.category_color_A7BDD9;
		}
		return colorId;
	}

	/**
	 * 从RecyclerView中获取列表滚动y距离
	 */
	public static int getScollYDistance(RecyclerView recyclerView) {
		// The layout manager must be a LinearLayoutManager, or the cast fails. Every item is
		// assumed to have the first visible child's height, so the offset is position times that
		// height minus its top. Example: position 3, height 100 px and top -40 give 300 + 40 =
		// 340. With no visible child, findViewByPosition returns null and getHeight throws.
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
				.getLayoutManager();
		int position = layoutManager.findFirstVisibleItemPosition();
		View firstVisiableChildView = layoutManager
				.findViewByPosition(position);
		int itemHeight = firstVisiableChildView.getHeight();
		return (position) * itemHeight - firstVisiableChildView.getTop();
	}

	public static String getDeivceId(Context context) {
		// Prefers the telephony device id. When that is null, ANDROID_ID is used unless it equals
		// one fixed constant, in which case a new random UUID is returned, which differs on every
		// call. getDeviceId needs the READ_PHONE_STATE permission.
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = manager.getDeviceId();
		String deviceId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		String serialNumber = null;
		if (imei == null) {
			if ("9774d56d682e549c".equals(deviceId)) {
				serialNumber = UUID.randomUUID().toString();
			} else {
				serialNumber = deviceId;
			}
		} else {
			serialNumber = imei;
		}
		return serialNumber;
	}

	public static void pollingSettings(Context context, int second) {
		// The alarm for the polling action with request code 279 is cancelled before a new one is
		// set, so the previous schedule is removed first. second is converted to milliseconds, so
		// 30 becomes 30000.
		AlarmManagerUtil.canalAlarm(context,
				ReceiverActionEnum.ACTION_POLLING.getAction(), 279);
		AlarmManagerUtil.setAlarmTime(context,
				ReceiverActionEnum.ACTION_POLLING.getAction(), 279, 0L,
				second * 1000);
	}

	public static void startCoreDataService(Context context,
			ReceiverActionEnum action, Bundle bundle) {
		// The action string selects the work inside CoreDataService, and extras are copied only
		// when bundle is non-null. startService delivers each intent to the service, creating it
		// if it is not running.
		Intent intent = new Intent(context, CoreDataService.class);
		intent.setAction(action.getAction());
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startService(intent);
	}

	public static void stopCoreDataService(Context context) {
		// Stopping matches on the service component only, so no action or extras are needed.
		Intent intent = new Intent(context, CoreDataService.class);
		context.stopService(intent);
	}

	public static SpannableString getSpannableTextView(String str,
			int textSize1, int textSize2, boolean isbold1, boolean isbold2) {
		// Styles by fixed character positions, for strings shaped like "YYYY年MM月DD日". Spans 0–4
		// and 5–7 take textSize1 and bold1, spans 4–5 and 7–8 take textSize2 and bold2, and the
		// last character also takes the second style. Sizes default to 16 and 12 dip when zero. A
		// string too short for these offsets makes setSpan throw; that is caught and printed, and
		// the partly styled string is returned.
		SpannableString spanStr = new SpannableString(str);
		try {
			int bold1 = isbold1 ? Typeface.BOLD : Typeface.NORMAL;
			textSize1 = textSize1 == 0 ? 16 : textSize1;
			// 设置字体
			spanStr.setSpan(new StyleSpan(bold1), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(new StyleSpan(bold1), 5, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置字体大小 true表示字体大小单位为dip
			spanStr.setSpan(new AbsoluteSizeSpan(textSize1, true), 0, 4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(new AbsoluteSizeSpan(textSize1, true), 5, 7,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Without "点", the two characters before the last (8–10 in an 11-character string)
			// take the first style. With it, as in "YYYY年MM月DD日HH点", positions 8–10 and the two
			// before the last (11–13) take it, and 10–11 gets the second style further below.
			if (str.indexOf("点") == -1) {
				spanStr.setSpan(new StyleSpan(bold1), spanStr.length() - 3,
						spanStr.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new AbsoluteSizeSpan(textSize1, true),
						spanStr.length() - 3, spanStr.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spanStr.setSpan(new StyleSpan(bold1), 8, 10,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new StyleSpan(bold1),
						spanStr.length() - 3, spanStr.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new AbsoluteSizeSpan(textSize1, true), 8, 10,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new AbsoluteSizeSpan(textSize1, true),
						spanStr.length() - 3, spanStr.length() - 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			int bold2 = isbold2 ? Typeface.BOLD : Typeface.NORMAL;
			textSize2 = textSize2 == 0 ? 12 : textSize2;
			spanStr.setSpan(new StyleSpan(bold2), 4, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(new StyleSpan(bold2), 7, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 设置字体大小 true表示字体大小单位为dip
			spanStr.setSpan(new AbsoluteSizeSpan(textSize2, true), 4, 5,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanStr.setSpan(new AbsoluteSizeSpan(textSize2, true), 7, 8,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (str.indexOf("点") == -1) {
				spanStr.setSpan(new StyleSpan(bold2),
						spanStr.length() - 1, spanStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new AbsoluteSizeSpan(textSize2, true),
						spanStr.length() - 1, spanStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			} else {
				spanStr.setSpan(new StyleSpan(bold2), 10, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new StyleSpan(bold2),
						spanStr.length() - 1, spanStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new AbsoluteSizeSpan(textSize2, true), 10, 11,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new AbsoluteSizeSpan(textSize2, true),
						spanStr.length() - 1, spanStr.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spanStr;
	}

	public static SpannableString getSpannableStr(String str, int textSize,
			boolean isBold) {
		// Returns null, not an empty SpannableString, for null or empty text, so callers must
		// handle null. The whole text gets one weight and a size in dip that defaults to 12 when
		// zero.
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		SpannableString spanStr = new SpannableString(str);
		int bold1 = isBold ? Typeface.BOLD : Typeface.NORMAL;
		spanStr.setSpan(new StyleSpan(bold1), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textSize = textSize == 0 ? 12 : textSize;
		spanStr.setSpan(new AbsoluteSizeSpan(textSize, true), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}

	/**
	 * 显示发送短信对话框
	 */
	public static void showSendSmsDialog(Context context,
			FragmentManager fragmentManager, String tels,
			OnDialogListener onDialogListener) {
		try {
			// Pipe-separated numbers in tels are shown comma-separated, e.g. "a|b" becomes "a,b".
			// Text longer than 50 characters is cut to its first 48 plus "...", 51 in all. Every
			// exception is swallowed; a null tels, for one, fails before the dialog is built.
			String text = "内容已由" + context.getString(R.string.app_title)
					+ "应用和短信方式,成功发送给" + tels.replace("|", ",");
			if (text.length() > 50) {
				text = text.substring(0, 48) + "...";
			}
			new CommonDialogUtils(context, 1, false,
					Gravity.CENTER, "发送成功", text,
					-1, "", "", "确定",
					onDialogListener, true, true);
		} catch (Exception e) {
			
		}
	}

	/**
	 * 解析推送过来的消息内容
	 */
	public static void parsePushMessage(Context context, Bundle bundle,
			int actionType) {
		// The JPush extras must parse as a JSON object; extras that fail to parse, or yield null,
		// leave json null and nothing is sent. When actionType is 0, a receipt with PushTime and
		// the JPush message id first goes to CoreDataService under ACTION_PUSH. For every
		// actionType the "Custom" field is then broadcast within the app package as "xgMessage",
		// together with actionType, to the interaction module.
		if (bundle != null) {
			try {
				String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
				JSONObject json = null;
				try {
					json = JSONObject.parseObject(extras);
				} catch (Exception e) {
				}
				if (json != null) {
					if (actionType == 0) {
						Log.d("Jpush",
								"[JPushMessageReceiver] 推送回执.....");
						String pushTime = json.getString("PushTime");
						Bundle receipt = new Bundle();
						receipt.putString("pushTime", pushTime);
						receipt.putString("msgId",
								bundle.getString(JPushInterface.EXTRA_MSG_ID));
						startCoreDataService(context,
								ReceiverActionEnum.ACTION_PUSH, receipt);
					}

					String custom = json.getString("Custom");
					Bundle recevierBundle = new Bundle();
					recevierBundle.putString("xgMessage", custom);
					recevierBundle.putInt("actionType", actionType);
					sendBroadcast2(context, ReceiverActionEnum.ACTION_PUSH,
							ReceiverModuleEnum.RECV_MUDULE_INTERACTION,
							recevierBundle);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 释放WebView内部静态持有的配置回调
	 */
	public static void releaseAllWebViewCallback() {
		// Sets the static sConfigCallback field in WebView internals to null by reflection. Before
		// API 16 the field is found by walking from WebView's mWebViewCore field type to its
		// mBrowserFrame field type; from 16 on, android.webkit.BrowserFrame is looked up by name.
		// A missing class or field, or denied access, is ignored, so where these internals are
		// absent the call does nothing.
		if (Build.VERSION.SDK_INT < 16) {
			try {
				Field sConfigCallback = WebView.class
						.getDeclaredField("mWebViewCore").getType()
						.getDeclaredField("mBrowserFrame").getType()
						.getDeclaredField("sConfigCallback");
				sConfigCallback.setAccessible(true);
				sConfigCallback.set(null, null);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
			}
		} else {
			try {
				Field sConfigCallback = Class
						.forName("android.webkit.BrowserFrame")
						.getDeclaredField("sConfigCallback");
				if (sConfigCallback != null) {
					sConfigCallback.setAccessible(true);
					sConfigCallback.set(null, null);
				}
			} catch (NoSuchFieldException e) {
			} catch (ClassNotFoundException e) {
			} catch (IllegalAccessException e) {
			}
		}
	}

	/**
	 * 拼接开通积分的URL连接
	 */
	public static String getOpenJiFenUrl(Context context, String userAccount) {
		// The nonce is 1 to 100 and the time is in seconds. The same two values appear in both the
		// signed string and the query, so they are computed once.
		// "Method=HMACSHA1&Noce=…&Time=…&User=…" is signed by SignUtil.sign with the key from the
		// youer_open_jifen string resource and then URL-encoded. If encoding fails, skey stays
		// null and the URL carries the text "null".
		int nonce = new SecureRandom().nextInt(100) + 1;
		long time = DateUtils.currentTimeMillis() / 1000;
		String skey = null;
		try {
			skey = URLEncoder.encode(
					SignUtil.sign("Method=HMACSHA1&Noce=" + nonce + "&Time="
							+ time + "&User=" + userAccount,
							context.getString(R.string.youer_open_jifen)),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// userAccount, nonce and time go into the query as plain text, in the order user, noce,
		// time, skey.
		String url = "http://www.school-platform.example/Teacher/PreSchool/Jifen/openjifen?user="
				+ userAccount
				+ "&noce="
				+ nonce
				+ "&time="
				+ time
				+ "&skey=" + skey;

		return url;
	}

	public static String generateTimeLineItemId() {
		// The "local:" prefix marks items created on the device; isLocalTimeLineData and the
		// TimeLineItem overload of startCoreDataService test for exactly this prefix.
		return "local:" + UUID.randomUUID().toString();
	}

	public static boolean isLocalTimeLineData(TimeLineItem item) {
		// Null items and items with an empty id count as not local.
		return item != null && !TextUtils.isEmpty(item.getId()) && item.getId().startsWith("local:");
	}

	public static void deleteCompressDirFileOnSendSucess(Context context, List<CompressItem> list) {
		if (list != null && list.size() > 0) {
			String compressDir = BaseAppConfig.getAppPath(context, "medias/image/compress/");
			for (CompressItem comItem : list) {
				String compressPath = comItem.getCompressPath();
				File compressFile = new File(compressDir, FileNameUtil.getFileName(compressPath.replace("file://", "")));
				if (compressFile.exists()) {
					compressFile.delete();
				}
			}
		}
	}

	/**
	 * 清除压缩目录下的文件
	 */
	public static void clearCompressDir(Context context) {
		try {
			// Any error while clearing is printed and ignored.
			String compressPath = AppConfig.getAppPath(context, "medias/image/compress/");
			File compressDir = new File(compressPath);
			FileNameUtil.clearFolder(compressDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteLocalImageOnDelTrends(Context context, TimeLineItem localItem) {
		try {
			// photoUrl is split on a literal pipe, written as the escaped pattern "\\|". Only for
			// items not yet uploaded are the non-URL entries collected, and their copies in the
			// compress folder are deleted by name through deleteCompressDirFileOnSendSucess;
			// uploaded items and URL entries are skipped. All exceptions are swallowed.
			if (localItem != null) {
				String localImages = localItem.getPhotoUrl();
				ArrayList<String> locals = StringUtils.split(localImages, "\\|");
				if (locals != null && locals.size() > 0) {
					if (!localItem.isUploaded()) {
						List<CompressItem> queue = new ArrayList();
						for (String local : locals) {
							if (!StringUtils.isUrl(local)) {//非http
								CompressItem cachePath = new CompressItem();
								cachePath.setCompressPath(local);
								queue.add(cachePath);
							}
						}
						deleteCompressDirFileOnSendSucess(context, queue);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 启动批量发送耗时服务
	 */
	public static void startCoreDataService(Context context, TimeLineItem originItem) {
		// originItem and its id must be non-null. A local item is passed whole, serialized, with
		// an empty growId; any other item passes only its id as growId. Both cases go to
		// CoreDataService under ACTION_UPLOAD_IMAGE.
		Bundle bundle = new Bundle();
		if (originItem.getId().startsWith("local:")) {
			bundle.putString("extra.growId", "");
			bundle.putSerializable("extra.timeLineItem", originItem);
		} else {
			bundle.putString("extra.growId", originItem.getId());
		}
		startCoreDataService(context, ReceiverActionEnum.ACTION_UPLOAD_IMAGE, bundle);
	}

	/**
	 * 合并数据库和网络请求回来的列表
	 */
	public static void mergeDbNetList(List<TimeLineItem> sqDbData, List<TimeLineItem> sqNetData) {
		// The heads are the first min(db, net) database items. When the database list is empty,
		// the whole network list is prepended as is. Example: database [A, B, C] and network [D,
		// A] give heads [A, B]; D is inserted at index 0 and A is skipped, leaving [D, A, B, C].
		// Membership uses TimeLineItem.equals, and sqDbData must be modifiable. A network list
		// that StringUtils.isEmpty reports empty leaves the database list untouched.
		if (!StringUtils.isEmpty(sqNetData)) {
			try {
				List<TimeLineItem> tmpHeads = new ArrayList();
				if (sqDbData.size() > sqNetData.size()) {
					tmpHeads.addAll(sqDbData.subList(0, sqNetData.size()));
				} else {
					tmpHeads.addAll(sqDbData);
				}
				if (tmpHeads.size() > 0) {
					int insertAt = 0;
					for (TimeLineItem timeLineItem2 : sqNetData) {
						// Each non-null network item that is not among the first min(db, net)
						// database items is inserted at the front, keeping the network order.
						if (timeLineItem2 != null && !tmpHeads.contains(timeLineItem2)) {
							sqDbData.add(insertAt++, timeLineItem2);
						}
					}
				} else {
					sqDbData.addAll(0, sqNetData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 设置资源消息发布可重发状态
	 */
	public static void setTimeLineItemResendType(List<TimeLineItem> sqDbData, String failItems) {
		// failItems holds a single id compared with equals, so it must be non-null. Matching items
		// get resend type 2, and items with other ids keep their current value.
		for (int i = 0; i < sqDbData.size(); i++) {
			String id = sqDbData.get(i).getId();
			// Every item with exactly this id is marked.
			if (failItems.equals(id)) {
				sqDbData.get(i).setResendType(2);
			}
		}
	}

	/**
	 * 发送失败状态，资源消息是否为本机数据
	 */
	public static boolean isLocalBatchData(TimeLineItem originItem) {
		String photoUrl = originItem.getPhotoUrl();
		ArrayList<String> locals = StringUtils.split(photoUrl, "\\|");
		return !StringUtils.isEmpty(photoUrl) && locals.size() > 0 && locals.get(0).startsWith("file://");
	}

	/**
	 * 将待发送的文件，复制到待发送目录
	 */
	public static String copyFileToQueueDir(Context context, String orginPath, String folder) {
		//文件复制到待发送目录
		String fileName = FileNameUtil.getFileName(orginPath);
		// folder is appended to the upload path as given, so "batch1" gives medias/upload/batch1.
		// The folder is created on first use together with a ".nomedia" file, so the media scanner
		// skips it; a failure to create that marker is ignored.
		File uploadDir = new File(AppConfig.getAppPath(context, "medias/upload/") + folder);
		if (!uploadDir.exists()) {
			uploadDir.mkdirs();
			try {
				(new File(uploadDir, ".nomedia")).createNewFile();
			} catch (IOException e) {

			}
		}
		// The destination keeps the source's file name, so two sources with the same name copied
		// into one folder share a single destination file. An empty file is created first when
		// none exists.
		File destFile = new File(uploadDir.getAbsolutePath(), fileName);
		if (!destFile.exists()) {
			try {
				destFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A return value of 0 from FileNameUtil.copyFile counts as success, and the copy's
		// absolute path is returned. Any other result falls back to the original path, so callers
		// get the original when copying fails.
		boolean copy = FileNameUtil.copyFile(orginPath, destFile.getAbsolutePath()) == 0;
		String copyPath = copy ? destFile.getAbsolutePath() : orginPath;

		return copyPath;
	}
}
