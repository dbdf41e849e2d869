/*
 * Binds a mixed feed of school messages (class circle posts, albums, meal plans, course schedules,
 * notices, activities, evaluations and official posts) into list rows, and handles the praise,
 * comment, share, delete and convert-to-story actions on them. The data is a list of class groups,
 * each holding its own circle list; getCount and getItem flatten them into one row index. getView
 * rebuilds every part of a recycled row from its ClassCircleIndex, and stores the ViewHolder as a
 * tag so the shared onClick can recover the row's model. Clicks record the row's model in
 * mCurrentModel, and the later network callbacks (commitPraise, commitDelete, deleteReply) work on
 * it and then call notifyDataSetChanged.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.AssetsUtil;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.common.view.RatioImageView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.MyGridViewAdapter;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.OptShareRsp;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.common.util.EmotionUtil;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.util.MediaUtil;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;
import com.sm.kid.mybaby.common.view.ClassCircleContentTextView;
import com.sm.kid.mybaby.common.view.ClassCircleReplyView;
import com.sm.kid.mybaby.common.view.ShowCommentsPopupWindow;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.AddDynamicRqt;
import com.sm.kid.mybaby.module.school.entity.BaseClassCircle;
import com.sm.kid.mybaby.module.school.entity.ChildScoreUnion;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumList;
import com.sm.kid.mybaby.module.school.entity.ClassCircleDeleteRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndexRsp;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePhoto;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePraise;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePraiseRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePraiseRsp;
import com.sm.kid.mybaby.module.school.entity.ClassCircleReplyDeleteRqt;
import com.sm.kid.mybaby.module.school.entity.MsgAndActivity;
import com.sm.kid.mybaby.module.school.entity.PlatformInform;
import com.sm.kid.mybaby.module.school.ui.ActivityDetailActivity;
import com.sm.kid.mybaby.module.school.ui.ClassCircleIndexActivity;
import com.sm.kid.mybaby.module.school.ui.CookBookActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationMonthActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationSemesterActivity;
import com.sm.kid.mybaby.module.school.ui.EvaluationWeekActivity;
import com.sm.kid.mybaby.module.school.ui.SchoolInformDetailActivity;
import com.sm.kid.mybaby.module.school.ui.SyllabusActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 学校通知消息主页面的列表Adapter
 */
public class SchoolMsgAdapter extends BaseAdapter implements View.OnClickListener, ClassCircleReplyView.onReplyEditListener {
	/**
	 * Used to inflate rows, read resources, start activities and show dialogs and toasts.
	 */
	private Context context;
	/**
	 * The caller's list is kept as given, not copied: commitDelete removes items from its inner
	 * circle lists, and getData hands back this same list.
	 */
	private List<ClassCircleIndexRsp.MultiClassData> mData;
	
	public static final String MSGTYPE_CLASSCIRCLE = "classcircle";// 自己发的班级圈消息
	public static final String MSGTYPE_ALBUM = "classAlbum";// 班级相册消息
	public static final String MSGTYPE_COURSE = "course";// 课程消息
	public static final String MSGTYPE_MEAL = "meal";// 食谱消息
	public static final String MSGTYPE_NOTICE_DEPT = "deptInform";// 学部下发学校通知
	public static final String MSGTYPE_NOTICE_CLASS = "classInform";// 班主任下发学校通知
	public static final String MSGTYPE_ACTIVITY = "activity";// 学校活动通知
	// 周评价
	public static final String MSGTYPE_EVALUATE_WEEK = "Wscore";
	// 月评价
	public static final String MSGTYPE_EVALUATE_MONTH = "Mscore";
	// 学期评价
	public static final String MSGTYPE_EVALUATE_SEMESTER = "Sscore";
	// 官方消息
	public static final String MSGTYPE_OFFICIAL = "alfedu";
	/**
	 * The row that the last click or reply action came from; commitPraise, the share task and the
	 * delete dialog read it after the click handler returns.
	 */
	private ClassCircleIndex mCurrentModel;
	
	/**
	 * headerIsCanClick decides whether tapping an avatar opens the poster's circle page;
	 * isHistoryData hides praise and comment in the action popup for every row.
	 */
	public SchoolMsgAdapter(Context context, List<ClassCircleIndexRsp.MultiClassData> objects, boolean headerIsCanClick, boolean isHistoryData) {
		this.context = context;
		mData = objects;
		this.headerIsCanClick = headerIsCanClick;
		this.isHistoryData = isHistoryData;
	}
	
	@Override
	public int getCount() {
		// Counts rows across all class groups. For groups of sizes 3 and 2 the list shows 5 rows.
		int count = 0;
		for (ClassCircleIndexRsp.MultiClassData multi : mData) {
			count += multi.getCircleList().size();
		}
		return count;
	}
	
	@Override
	public ClassCircleIndex getItem(int position) {
		// Walks the groups, taking each group's size off the position until it falls inside one.
		// For sizes 3 and 2 and position 4: 4 is not under 3, so the offset becomes 3, and 4 - 3 =
		// 1 picks the second group's item 1. A position past the end returns null.
		ClassCircleIndex index = null;
		int sizeOfHistory = 0;
		for (int n = 0; n < mData.size(); n++) {
			ClassCircleIndexRsp.MultiClassData multiData = mData.get(n);
			List<ClassCircleIndex> classIndexList = multiData.getCircleList();
			if (position - sizeOfHistory < classIndexList.size()) {
				index = classIndexList.get(position - sizeOfHistory);
				break;
			} else {
				sizeOfHistory += classIndexList.size();
			}
		}
		return index;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so nothing may rely on stable ids.
		return 0;
	}
	
	/**
	 * Caches a row's child views plus the model it was last bound to; the same holder is set as a
	 * tag on the root and on each clickable child so onClick can reach the model from the clicked
	 * view.
	 */
	private static class ViewHolder {
		TextView txtDate;
		ClassCircleContentTextView txtContent;
		TextView txtName;
		TextView txtPraise;
		ViewGroup imgVoice;
		ImageView imgVoiceIcon;
		TextView txtVoiceTime;
		ImageView imgHeader;
		/**
		 * Set as background to the icon for the message type, or hidden for official posts.
		 */
		ImageView imgMsgType;// 消息类型图标的显示与隐藏
		LinearLayout lyContainer;
		ImageView imgOfficial;
		GridView gridView;
		ImageView imgTipTop;
		ImageView imgAdvanceMore;
		ImageView showComments;
		ImageView imgAddress;
		TextView txtAddress;
		TextView txtDelete;
		ImageView txtPraiseArrow;
		/**
		 * Refreshed on each getView so a recycled row's clicks act on the message now shown.
		 */
		ClassCircleIndex model;
		View lyActivity;// 活动通知容器
		ImageView imgActivity;// 活动通知图片
		TextView txtActivity;// 活动通知标题
		View lyNotice;// 考试分数和系统通知容器
		TextView txtNotice;// 考试分数和系统通知标题
		LinearLayout webDetail;// 接收公众号消息
		RatioImageView officialImg;// 接收公众号封面
		View ly2Detail;// 分数详情(无图)
		TextView txtIsSending;// 消息正在发送中
		// 历史数据的班级区域信息
		View ryHistorySection;
		View vHistoryTag;
		TextView txtHistorySection;
	}
	
	private boolean headerIsCanClick;
	private boolean isHistoryData;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SchoolMsgAdapter.ViewHolder viewHolder;
		// A recycled row already has its holder in the tag, so only a new row is inflated and
		// looked up.
		if (convertView != null) {
			viewHolder = (SchoolMsgAdapter.ViewHolder) convertView.getTag();
		} else {
			// Inflating without a parent means the layout's root size attributes are not applied
			// from a parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_schoolmsg, null);
			viewHolder = new ViewHolder();
			viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
			viewHolder.lyContainer = (LinearLayout) convertView.findViewById(R.id.lyContainer);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			viewHolder.txtContent = (ClassCircleContentTextView) convertView.findViewById(R.id.txtContent);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
			viewHolder.txtPraise = (TextView) convertView.findViewById(R.id.txtPraise);
			viewHolder.txtPraiseArrow = (ImageView) convertView.findViewById(R.id.txtPraiseArrow);
			viewHolder.imgVoice = (ViewGroup) convertView.findViewById(R.id.imgVoice);
			viewHolder.imgVoiceIcon = (ImageView) convertView.findViewById(R.id.imgVoiceIcon);
			viewHolder.txtVoiceTime = (TextView) convertView.findViewById(R.id.txtVoiceTime);
			viewHolder.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
			viewHolder.imgMsgType = (ImageView) convertView.findViewById(R.id.imgMsgType);
			viewHolder.imgOfficial = (ImageView) convertView.findViewById(R.id.imgOfficial);
			viewHolder.imgTipTop = (ImageView) convertView.findViewById(R.id.imgTipTop);
			
			viewHolder.imgAdvanceMore = (ImageView) convertView.findViewById(R.id.imgAdvanceMore);
			viewHolder.showComments = (ImageView) convertView.findViewById(R.id.showComments);
			viewHolder.imgAddress = (ImageView) convertView.findViewById(R.id.imgAddress);
			viewHolder.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
			viewHolder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
			// Buttons are wired to this adapter once per inflated row; the holder set as each
			// one's tag tells onClick which row was hit.
			convertView.findViewById(R.id.imgVoice).setOnClickListener(this);
			viewHolder.imgAdvanceMore.setOnClickListener(this);
			viewHolder.imgAdvanceMore.setTag(viewHolder);
			viewHolder.showComments.setOnClickListener(this);
			viewHolder.showComments.setTag(viewHolder);
			viewHolder.txtDelete.setOnClickListener(this);
			viewHolder.txtDelete.setTag(viewHolder);
			viewHolder.webDetail = (LinearLayout) convertView.findViewById(R.id.webDetail);
			viewHolder.officialImg = (RatioImageView) convertView.findViewById(R.id.officialImg);
			viewHolder.lyActivity = convertView.findViewById(R.id.lyActivity);
			viewHolder.lyActivity.setOnClickListener(this);
			viewHolder.imgActivity = (ImageView) convertView.findViewById(R.id.imgActivity);
			viewHolder.txtActivity = (TextView) convertView.findViewById(R.id.txtActivity);
			viewHolder.lyNotice = convertView.findViewById(R.id.lyNotice);
			viewHolder.txtNotice = (TextView) convertView.findViewById(R.id.txtNotice);
			viewHolder.ly2Detail = convertView.findViewById(R.id.ly2Detail);
			viewHolder.ly2Detail.setOnClickListener(this);
			viewHolder.txtIsSending = (TextView) convertView.findViewById(R.id.txtIsSending);
			viewHolder.ryHistorySection = convertView.findViewById(R.id.ryHistorySection);
			viewHolder.vHistoryTag = convertView.findViewById(R.id.vHistoryTag);
			viewHolder.txtHistorySection = (TextView) convertView.findViewById(R.id.txtHistorySection);
			convertView.setTag(viewHolder);
			// The voice button gets the holder too, so the imgVoice case in onClick can find the
			// model and the icon to animate.
			convertView.findViewById(R.id.imgVoice).setTag(viewHolder);
		}
		
		// Everything below rebinds each part of the row, both visible and hidden, because a
		// recycled row still shows the last message's state.
		final ClassCircleIndex model = getItem(position);
		viewHolder.model = model;
		
		// 根据班级区域信息,显示隐藏相关view
		if (model.getClassPeriodInfo() != null) {
			viewHolder.ryHistorySection.setVisibility(View.VISIBLE);
			viewHolder.vHistoryTag.setVisibility(View.VISIBLE);
			viewHolder.txtHistorySection.setText(model.getClassPeriodInfo().getClassName());
		} else {
			viewHolder.ryHistorySection.setVisibility(View.GONE);
			viewHolder.vHistoryTag.setVisibility(View.GONE);
		}
		
		// Inner listeners are replaced on every bind because they capture the model of this
		// position.
		viewHolder.webDetail.setOnClickListener(new View.OnClickListener() {// 公众号详情
					
					@Override
					public void onClick(View v) {
						// Opens the official post's HTML only when postData has a non-empty "html"
						// entry; otherwise the tap does nothing.
						if (model.getPostData() != null && !TextUtils.isEmpty(model.getPostData().get("html"))) {
							Intent intent = new Intent(context, HTML5Activity.class);
							intent.putExtra("urlstr_html", model.getPostData().get("html"));
							context.startActivity(intent);
						}
					}
				});
		viewHolder.officialImg.setOnClickListener(new View.OnClickListener() {// 公众号详情
					
					@Override
					public void onClick(View v) {
						if (model.getPostData() != null && !TextUtils.isEmpty(model.getPostData().get("html"))) {
							Intent intent = new Intent(context, HTML5Activity.class);
							intent.putExtra("urlstr_html", model.getPostData().get("html"));
							context.startActivity(intent);
						}
					}
				});
		// The avatar URL is first mapped to its header-thumbnail form before loading.
		ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getHeadImgUrl()), viewHolder.imgHeader,
				ImageLoadUtil.getImageOptions4Potrail());
		
		viewHolder.imgHeader.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The flag is read at tap time, so header taps do nothing in lists built
						// with it false.
						if (headerIsCanClick) {
							header2AllInfo(model);
						}
					}
				});
		
		// 显示消息的发布时间,需要动态显示
		viewHolder.txtDate.setText(CalculateAge.getTimeDisString(model.getCreatedTime()));
		
		// Raw text set here is replaced further down by the emoticon-aware text, or hidden,
		// depending on the message type.
		viewHolder.txtContent.setText(model.getArticleContent());
		viewHolder.txtContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Long press offers one item, copying the whole article content to the clipboard.
				new AlertDialog.Builder(context).setItems(new String[] { "复制" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						FacilityUtil.copyToClipboard(context, model.getArticleContent());
						Toast.makeText(context, "已经复制好了~", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				}).show();
				return true;
			}
		});
		// 设置发布人姓名
		if (model.getEditorId() == UserSingleton.getInstance().getUserId()) {
			viewHolder.txtName.setText("我");
			viewHolder.txtDelete.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtName.setText(model.getNickName());
			viewHolder.txtDelete.setVisibility(View.GONE);
		}
		
		// 设置声音
		if (TextUtils.isEmpty(model.getVoiceUrl())) {
			viewHolder.imgVoice.setVisibility(View.GONE);
		} else {
			viewHolder.imgVoice.setVisibility(View.VISIBLE);
			viewHolder.imgVoiceIcon.setImageResource(R.drawable.class_8);
			if (model.getVoiceTime() > 0) {
				// The '"' suffix marks seconds, for example 12 becomes 12". When the length is
				// zero or less, the text view is cleared.
				viewHolder.txtVoiceTime.setText(model.getVoiceTime() + "\"");
			} else {
				viewHolder.txtVoiceTime.setText("");
			}
		}
		
		// A 12dp praise icon used as an ImageSpan in front of the praiser names.
		Drawable drawable = context.getResources().getDrawable(R.drawable.good1);
		// 这一步必须要做,否则不会显示.
		drawable.setBounds(0, 0, DensityUtil.dip2px(12), DensityUtil.dip2px(12));
		
		// 显示点赞
		if (model.getPraiseList() != null && model.getPraiseList().size() > 0) {
			viewHolder.txtPraiseArrow.setVisibility(View.VISIBLE);
			viewHolder.txtPraise.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			sb.append("icon");
			for (ClassCirclePraise e : model.getPraiseList()) {
				if (e.getEditorId() == UserSingleton.getInstance().getUserId()) {
					sb.append("我");
				} else {
					sb.append(e.getNickName());
				}
				sb.append("、");
			}
			if (sb.length() > 0) {
				StringBuilder sb1 = new StringBuilder(sb.substring(0, sb.toString().length() - 1));
				SpannableString spannable = new SpannableString(sb1.toString());
				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
				spannable.setSpan(span, 0, "icon".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				viewHolder.txtPraise.setText(spannable);
				
			}
		} else {
			viewHolder.txtPraise.setVisibility(View.GONE);
			viewHolder.txtPraiseArrow.setVisibility(View.GONE);
		}
		
		// 显示评论
		viewHolder.lyContainer.removeAllViews();
		if (model.getReplyList() != null && model.getReplyList().size() > 0) {
			viewHolder.lyContainer.setVisibility(View.VISIBLE);
			for (final BaseClassCircle e : model.getReplyList()) {
				// Replies with null content are skipped and get no view.
				if (e.getArticleContent() != null) {
					TextView txtReply = new TextView(context);
					txtReply.setTextSize(14);
					txtReply.setTextColor(context.getResources().getColor(R.color.time_gray));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Set on params that are never passed to addView, so the reply views use the
					// container's default layout params.
					params.bottomMargin = 5;
					StringBuilder replyString = new StringBuilder();
					String nickName;
					// The reply author is shown as "我" when the reply is the current user's own.
					if (e.getEditorId() == UserSingleton.getInstance().getUserId()) {
						nickName = "我";
					} else {
						nickName = e.getNickName();
					}
					String parentName = e.getParentName();
					String parentId = e.getParentId();
					// When the reply points straight at the post (parentId equals rootId), the
					// target name is set to "我"; the next condition also treats this case as a
					// plain reply.
					if (!TextUtils.isEmpty(parentId) && parentId.equals(e.getRootId())) {// rootId==parentId表示是回复原文,
						parentName = "我";
					}
					
					// Plain form "author：" is used when there is no target name, the target is the
					// author, or the reply is to the post itself; only the author name is colored.
					if (TextUtils.isEmpty(parentName) || nickName.equals(parentName) || e.getParentId() == null
							|| e.getParentId().equals(e.getRootId())) {
						// parentName为空表示当前消息是原点,一定有回复对象
						// 如果parentName与nickName相同,也表示回复的是 自己的消息(应该是一条消息,如果消息只有一条的话,只显示我说的话即可)
						// 如果回复的是楼中楼,parentName为每一条消息，e.getParentId()==e.getRootId()说明是相同的消息
						replyString.append(nickName).append("：");
						SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), replyString.toString(),
								new String[] { nickName });
						txtReply.setText(ss);
						
					} else {
						// A parentId like "1024_7" is split at the first "_"; if the part before
						// it equals the current user id (here 1024), the target is shown as "我".
						if (parentId.indexOf("_") != -1) {
							String s = parentId.substring(0, parentId.indexOf("_"));
							if (s.equals(String.valueOf(UserSingleton.getInstance().getUserId()))) {
								// 自己对自己发布的消息进行回复
								parentName = "我";
							}
						}
						// Threaded form "author回复target：" with both names colored by
						// matcherSearchTitle.
						replyString.append(nickName).append("回复").append(parentName).append("：");
						SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), replyString.toString(),
								new String[] { nickName, parentName });
						txtReply.setText(ss);
					}
					// The reply body goes after the colored label, with emoticon codes turned into
					// images.
					txtReply.append(EmotionUtil.String2SpannableString(e.getArticleContent()));
					viewHolder.lyContainer.addView(txtReply);
					// The label text is kept so the long-press handler can tell own replies by
					// their leading "我".
					final String strReply = replyString.toString();
					txtReply.setTag(viewHolder);
					txtReply.setClickable(true);
					txtReply.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Own replies offer copy and delete, and delete asks for confirmation
							// before deleteReply; other replies offer copy only.
							if (strReply.startsWith("我")) {
								new AlertDialog.Builder(context).setItems(new String[] { "复制", "删除" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												switch (which) {
												case 0:
													FacilityUtil.copyToClipboard(context, e.getArticleContent());
													Toast.makeText(context, "已经复制好了~", Toast.LENGTH_SHORT).show();
													break;
												case 1:
													new AlertDialog.Builder(context).setTitle("是否确定删除评论?")
															.setPositiveButton("确定", new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog, int which) {
																	deleteReply(model, e);
																}
															}).setNegativeButton("取消", null).show();
													break;
												}
												dialog.dismiss();
											}
										}).show();
							} else {
								new AlertDialog.Builder(context).setItems(new String[] { "复制" }, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										FacilityUtil.copyToClipboard(context, e.getArticleContent());
										Toast.makeText(context, "已经复制好了~", Toast.LENGTH_SHORT).show();
										dialog.dismiss();
									}
								}).show();
							}
							return true;
						}
					});
					
					txtReply.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 历史数据不能回复,也不能回复自己的评论
							if (!model.isHistoryClassData()) {
								if (e.getEditorId() != UserSingleton.getInstance().getUserId()) {
									isReply = true;
									mCurrentModel = model;
									replyParentId = e.getArticleId();
									replyParentName = e.getNickName();
									mViewReply.setVisible(true);
									mViewReply.setHint("回复" + e.getNickName() + "：");
									mViewReply.setClearText();
								} else {
									DialogUtil.ToastMsg(context, "自己不能回复自己！");
								}
							}
						}
					});
				}
			}
			
		} else {
			viewHolder.lyContainer.setVisibility(View.GONE);
		}
		
		// 显示地址(一般是班级圈的消息才有)
		if (!TextUtils.isEmpty(model.getArticlePlace())) {
			viewHolder.imgAddress.setVisibility(View.VISIBLE);
			viewHolder.txtAddress.setVisibility(View.VISIBLE);
			viewHolder.txtAddress.setText(model.getArticlePlace());
		} else {
			viewHolder.imgAddress.setVisibility(View.GONE);
			viewHolder.txtAddress.setVisibility(View.GONE);
		}
		// 设置图片
		if (model.getPhotoList() != null && model.getPhotoList().size() > 0) {
			// A new grid adapter is made per bind, keyed by article id and created time.
			final MyGridViewAdapter adapter = new MyGridViewAdapter(context, viewHolder.gridView, model.getArticleId(), model.getCreatedTime());
			// 正在发送的消息,禁止收藏图片
			if (model.isSending()) {
				adapter.setNeedTipCollection(false);
			}
			for (int n = 0; n < model.getPhotoList().size(); n++) {
				ClassCirclePhoto e = model.getPhotoList().get(n);
				MediaPlayEntity obj = new MediaPlayEntity();
				// Type "P" marks a photo; the thumbnail URL feeds both thumb and image, and the
				// original URL is kept as the video source.
				obj.setPhoto("P".equals(e.getImageOriginalType()));
				obj.setThumbURL(e.getImageThumbailUrl());
				obj.setImageURL(e.getImageThumbailUrl());
				obj.setVideoURL(e.getImageOriginalUrl());
				adapter.getMediaData().add(obj);
				
				// Only while adding the third picture of an album message whose postData says the
				// album has more than 3 photos does the grid get album info, including the total
				// count and name from postData.
				if (n == 2 && MSGTYPE_ALBUM.equals(model.getMsgType()) && model.getPostData() != null) {// 班级相册,当照片>3张的时候,填充classAlbumModel
					Map<String, String> mapData = model.getPostData();
					String strCount = mapData.get("total");// 相册中的照片数量
					String strAlbumName = mapData.get("name");// 相册名称
					// "total" must parse as an int, or parseInt throws NumberFormatException.
					if (strCount != null && Integer.parseInt(strCount) > 3) {
						// 由于返回的multiClassDatas的数组中classIds有多个的时候,将classIds转换为数组clsIds,那么msgIds也是一个数组idss
						// 开始时,clsIds.length = idss.length
						String albumdId = "0";
						// Comma-separated msgIds run in step with comma-separated classIds. For
						// classIds "5,6", msgId "11,12" and the user's class 6, the loop picks
						// "12"; with class 0 the whole "11,12" is used; with no matching class it
						// stays "0".
						if (!model.getMsgId().contains(",")) {// 只有一个班的时候,可以直接获取到
							albumdId = model.getMsgId();
						} else if (model.getClassIds() != null) {
							String[] strClassIds = model.getClassIds().split(",");
							String[] strAlbumIds = model.getMsgId().split(",");
							if (strClassIds.length == strAlbumIds.length) {// 有多个班,并且数组长度相同,才能根据班级id,找到对应的albumId
								// 如果当前已经加入到某个班级中,则取对应班级下的albumId,如果没加入到班级中,则直接使用msgId
								if (UserSingleton.getInstance().getClassId() != 0) {// 家长已加入到班级中的时候
									int arrIndex = 0;
									for (String eClassId : strClassIds) {
										if (String.valueOf(UserSingleton.getInstance().getClassId()).equals(eClassId)) {
											albumdId = strAlbumIds[arrIndex];
											break;
										}
										arrIndex++;
									}
								} else {
									albumdId = model.getMsgId();
								}
							}
						}
						ClassAlbumList classAlbumModel = new ClassAlbumList();
						classAlbumModel.setAlbumId(albumdId);
						classAlbumModel.setClassId(model.getClassId());
						classAlbumModel.setPhotoCount(Integer.parseInt(strCount));
						classAlbumModel.setAlbumName(strAlbumName);
						classAlbumModel.setDateStart(model.getDateStart());
						classAlbumModel.setDateEnd(model.getDateEnd());
						adapter.setClassAlbum(classAlbumModel);
					}
				}
			}
			
			// Column choice from picture count: 1 or 2 pictures give 2 columns, 4 give 3 for
			// albums and 2 otherwise, and every other count gives 3.
			switch (adapter.getMediaData().size()) {
			case 1:
				viewHolder.gridView.setNumColumns(2);
				break;
			case 2:
				viewHolder.gridView.setNumColumns(2);
				break;
			case 4:
				if (MSGTYPE_ALBUM.equals(model.getMsgType())) {
					viewHolder.gridView.setNumColumns(3);
				} else {
					viewHolder.gridView.setNumColumns(2);
				}
				break;
			default:
				viewHolder.gridView.setNumColumns(3);
				break;
			}
			viewHolder.gridView.setAdapter(adapter);
			viewHolder.gridView.setVisibility(View.VISIBLE);
			
		} else {
			viewHolder.gridView.setVisibility(View.GONE);
		}
		
		// Both detail panels start hidden and are reopened by the type branches below; the holder
		// tags let onClick read the row.
		viewHolder.lyActivity.setVisibility(View.GONE);// 活动通知
		viewHolder.lyActivity.setTag(viewHolder);
		viewHolder.lyNotice.setVisibility(View.GONE);// 食谱、课表、评分
		viewHolder.ly2Detail.setTag(viewHolder);
		// Body text is shown for circle and official messages with content, and for albums; every
		// other type hides it.
		if (!TextUtils.isEmpty(model.getArticleContent())
				&& (MSGTYPE_CLASSCIRCLE.equals(model.getMsgType()) || MSGTYPE_OFFICIAL.equals(model.getMsgType()))) {// 班级圈和官方消息才显示消息内容
			viewHolder.txtContent.setVisibility(View.VISIBLE);
			viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getArticleContent()));
		} else if (MSGTYPE_ALBUM.equals(model.getMsgType())) {// 显示相册消息
			viewHolder.txtContent.setVisibility(View.VISIBLE);
			if (model.getPhotoList() != null) {
				// Album body is built as the editor name plus "添加了N张照片", N being the picture
				// count; with no picture list the article content is shown.
				viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getEditorName() + "添加了" + model.getPhotoList().size()
						+ "张照片"));
			} else {
				viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getArticleContent()));
			}
		} else {
			viewHolder.txtContent.setVisibility(View.GONE);
		}
		
		// The pin marker shows for any positive topStatus.
		if (model.getTopStatus() > 0) {// 置顶时才显示
			viewHolder.imgTipTop.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgTipTop.setVisibility(View.GONE);
		}
		// Official messages swap the type icon for the official badge and show the cover and
		// detail link; other types reset all three.
		if (MSGTYPE_OFFICIAL.equals(model.getMsgType())) {// 官方消息,不显示消息类型图标,显示公众号图标
			viewHolder.imgMsgType.setVisibility(View.GONE);
			viewHolder.imgOfficial.setVisibility(View.VISIBLE);
			viewHolder.officialImg.setVisibility(View.VISIBLE);
			viewHolder.webDetail.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgMsgType.setVisibility(View.VISIBLE);
			viewHolder.imgOfficial.setVisibility(View.GONE);
			viewHolder.officialImg.setVisibility(View.GONE);
			viewHolder.webDetail.setVisibility(View.GONE);
		}
		
		// 班级圈,官方消息,食谱,课程,相册,通知才显示评论操作按钮
		if (MSGTYPE_CLASSCIRCLE.equals(model.getMsgType()) || MSGTYPE_OFFICIAL.equals(model.getMsgType())) {
			viewHolder.showComments.setVisibility(View.VISIBLE);
		} else if (MSGTYPE_MEAL.equals(model.getMsgType()) || MSGTYPE_COURSE.equals(model.getMsgType())) {
			viewHolder.showComments.setVisibility(View.VISIBLE);
		} else if (MSGTYPE_ALBUM.equals(model.getMsgType()) || MSGTYPE_NOTICE_CLASS.equals(model.getMsgType())
				|| MSGTYPE_NOTICE_DEPT.equals(model.getMsgType())) {
			viewHolder.showComments.setVisibility(View.VISIBLE);
		} else {
			viewHolder.showComments.setVisibility(View.GONE);
		}
		
		// 设置消息的类型
		
		if (MSGTYPE_EVALUATE_WEEK.equals(model.getMsgType()) || MSGTYPE_EVALUATE_MONTH.equals(model.getMsgType())// 周月
				|| MSGTYPE_EVALUATE_SEMESTER.equals(model.getMsgType())// 期末
		) {
			// 分数详情
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_evaluate);
			viewHolder.lyNotice.setVisibility(View.VISIBLE);
			String nickName = "@" + UserSingleton.getInstance().getChildNameFamilyCurrent() + ": ";
			String evaluateContent = nickName + model.getArticleContent();
			// Weekly notices add the range from postData "dateStart" and "dateEnd", both
			// millisecond timestamps formatted by TimeUtil.dealTime5; both must be non-empty, and
			// they must parse as long.
			if (MSGTYPE_EVALUATE_WEEK.equals(model.getMsgType())) {// 周评价需要显示评价区间
				// postData中的dateStart和dateEnd为毫秒时间戳
				if (model.getPostData() != null) {
					String dateStart = model.getPostData().get("dateStart");// 需要从1970年开始转为日期
					String dateEnd = model.getPostData().get("dateEnd");// 需要从1970年开始转为日期
					if (!TextUtils.isEmpty(dateStart) && !TextUtils.isEmpty(dateEnd)) {
						String strTime = String.format("(评价区间:%s~%s)", TimeUtil.dealTime5(new Date(Long.parseLong(dateStart))),
								TimeUtil.dealTime5(new Date(Long.parseLong(dateEnd))));
						evaluateContent = nickName + strTime + model.getArticleContent();
					}
				}
			}
			// Monthly notices add the "monthName" value as the range when it is present.
			if (MSGTYPE_EVALUATE_MONTH.equals(model.getMsgType())) {// 月评价需要显示评价区间
				if (model.getPostData() != null) {
					String monthName = model.getPostData().get("monthName");
					if (!TextUtils.isEmpty(monthName)) {
						String strTime = String.format("(评价区间:%s)", monthName);
						evaluateContent = nickName + strTime + model.getArticleContent();
					}
				}
			}
			SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), evaluateContent, new String[] { nickName });
			viewHolder.txtNotice.setText(ss);
			
		} else if (MSGTYPE_NOTICE_CLASS.equals(model.getMsgType()) || // 班级通知
				MSGTYPE_NOTICE_DEPT.equals(model.getMsgType())// 学部通知
		) {
			if (MSGTYPE_NOTICE_CLASS.equals(model.getMsgType())) {
				viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_notify_class);
			} else {
				viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_notify_deptment);
			}
			viewHolder.lyActivity.setVisibility(View.VISIBLE);// 活动通知
			viewHolder.txtActivity.setText(model.getArticleContent());
			if (model.getPostData() != null) {
				String strPhotoUrl = model.getPostData().get("image");
				ImageLoader.getInstance().displayImage(strPhotoUrl, viewHolder.imgActivity, ImageLoadUtil.getImageOptions());
			}
			
		} else if (MSGTYPE_ACTIVITY.equals(model.getMsgType())) { // 系统活动通知
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_activity);
			viewHolder.lyActivity.setVisibility(View.VISIBLE);// 活动通知
			viewHolder.txtActivity.setText(model.getArticleContent());
			if (model.getPostData() != null && model.getPostData().get("startTime") != null && model.getPostData().get("endTime") != null) {
				long startTime = Long.parseLong(model.getPostData().get("startTime"));
				long endTime = Long.parseLong(model.getPostData().get("endTime"));
				if (System.currentTimeMillis() > endTime) {// 已结束
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_20_gray));
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_9));
				} else if (System.currentTimeMillis() > startTime) {// 进行中
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_21));
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_11));
				} else {// 未开始
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_19));
					viewHolder.imgActivity.setImageDrawable(context.getResources().getDrawable(R.drawable.other_10));
				}
			}
		} else if (MSGTYPE_MEAL.equals(model.getMsgType())) {// 食谱
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_cookbook);
			viewHolder.lyNotice.setVisibility(View.VISIBLE);
			viewHolder.txtNotice.setText(model.getArticleContent());
		} else if (MSGTYPE_COURSE.equals(model.getMsgType())) {// 课程表
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_lession);
			viewHolder.lyNotice.setVisibility(View.VISIBLE);
			viewHolder.txtNotice.setText(model.getArticleContent());
		} else if (MSGTYPE_CLASSCIRCLE.equals(model.getMsgType())) {// 班级圈
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_classcircle);
		} else if (MSGTYPE_ALBUM.equals(model.getMsgType())) {// 班级相册
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.v3_tip_album);
		} else if (MSGTYPE_OFFICIAL.equals(model.getMsgType())) {// 公众号消息
			// 显示官方图片
			if (model.getPostData() != null && !TextUtils.isEmpty(model.getPostData().get("image"))) {
				ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4OfficialMsgCover(model.getPostData().get("image")),
						viewHolder.officialImg, ImageLoadUtil.getImageOptions());
			} else {
				viewHolder.officialImg.setVisibility(View.GONE);
			}
		} else {
			// Any unlisted type falls back to the app icon.
			viewHolder.imgMsgType.setBackgroundResource(R.drawable.ic_launcher);
		}
		
		// Convert-to-story is offered only for circle messages whose isToStory is 0.
		if (model.getIsToStory() != 0 || !MSGTYPE_CLASSCIRCLE.equals(model.getMsgType())) {// 部分数据,不能转为故事
			viewHolder.imgAdvanceMore.setVisibility(View.GONE);
		} else {
			viewHolder.imgAdvanceMore.setVisibility(View.VISIBLE);
		}
		// A message still sending loses delete, actions and convert, and shows the sending label;
		// this runs last so it overrides the choices made above.
		if (model.isSending()) {// 正在发送的消息,不能发表评论,不能删除,不能转为故事
			viewHolder.txtDelete.setVisibility(View.GONE);
			viewHolder.showComments.setVisibility(View.GONE);
			viewHolder.imgAdvanceMore.setVisibility(View.GONE);
			viewHolder.txtIsSending.setVisibility(View.VISIBLE);
		} else {
			viewHolder.txtIsSending.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * 回复消息时相关多个匹配
	 * 
	 * @param color
	 * @param text
	 * @param keyword
	 * @return
	 */
	public static SpannableString matcherSearchTitle(int color, String text, String[] keyword) {
		// Colors every literal occurrence of each keyword. For "A回复B：" with keywords A and B,
		// spans cover [0,1) and [3,4). Pattern.quote keeps characters in nicknames from acting as
		// regex syntax.
		SpannableString s = new SpannableString(text);
		for (int i = 0; i < keyword.length; i++) {
			// 关键字按原文匹配,不作为正则表达式
			Pattern p = Pattern.compile(Pattern.quote(keyword[i]));
			Matcher m = p.matcher(s);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				s.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return s;
	}
	
	@Override
	public void onClick(View v) {
		// Every view wired to this listener carries its row's holder as its tag; the holder's
		// model becomes mCurrentModel for the later dialogs, popups and tasks.
		SchoolMsgAdapter.ViewHolder curViewHolder = (SchoolMsgAdapter.ViewHolder) v.getTag();
		mCurrentModel = curViewHolder.model;
		switch (v.getId()) {
		case R.id.txtDelete:
			// The confirmed delete works on mCurrentModel as it is when the button is pressed.
			DialogUtil.AlertDialogMsg(context).setTitle("是否确定删除?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					commitDelete(mCurrentModel);
				}
			}).setNegativeButton("取消", null).show();
			break;
		case R.id.imgVoice:
			if (!TextUtils.isEmpty(mCurrentModel.getVoiceUrl())) {
				// MediaUtil plays the voice and gets the row's icon view.
				MediaUtil.playVoice(context, mCurrentModel.getVoiceUrl(), curViewHolder.imgVoiceIcon);
			}
			break;
		case R.id.showComments:
			// 展示对消息的几个操作
			int animationStyle = R.style.popupAnimation_comments;
			// A new popup is made per tap and kept in mShowCommentsPopupWindow; its praise, reply
			// and share items are wired after showPopup.
			mShowCommentsPopupWindow = new ShowCommentsPopupWindow(context, animationStyle);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.popup_show_comments, null);
			// A non-zero user status hides praise, reply and share regardless of message type.
			if (UserSingleton.getInstance().getStatus() != 0) {
				// 禁止点赞、评论和分享
				contentView.findViewById(R.id.imgPraise).setVisibility(View.GONE);// 点赞
				contentView.findViewById(R.id.imgReply).setVisibility(View.GONE);// 评论
				contentView.findViewById(R.id.llShare).setVisibility(View.GONE);// 分享
			} else {
				// 食谱和课程表,有图片时才能分享
				if (MSGTYPE_MEAL.equals(mCurrentModel.getMsgType()) || MSGTYPE_COURSE.equals(mCurrentModel.getMsgType())) {
					if (mCurrentModel.getPhotoList() != null && mCurrentModel.getPhotoList().size() > 0) {
						contentView.findViewById(R.id.imgPraise).setVisibility(View.VISIBLE);// 点赞
						contentView.findViewById(R.id.imgReply).setVisibility(View.VISIBLE);// 评论
						contentView.findViewById(R.id.llShare).setVisibility(View.VISIBLE);// 分享
					} else {
						contentView.findViewById(R.id.imgPraise).setVisibility(View.VISIBLE);// 点赞
						contentView.findViewById(R.id.imgReply).setVisibility(View.VISIBLE);// 评论
						contentView.findViewById(R.id.llShare).setVisibility(View.GONE);// 分享
					}
				} else if (MSGTYPE_NOTICE_CLASS.equals(mCurrentModel.getMsgType()) || MSGTYPE_NOTICE_DEPT.equals(mCurrentModel.getMsgType())) {
					// 通知允许点赞和评论
					contentView.findViewById(R.id.imgPraise).setVisibility(View.VISIBLE);// 点赞
					contentView.findViewById(R.id.imgReply).setVisibility(View.VISIBLE);// 评论
					contentView.findViewById(R.id.llShare).setVisibility(View.GONE);// 分享
				} else {
					// Other types: history rows, whether flagged for the whole adapter or on the
					// item, keep share only.
					if (isHistoryData || mCurrentModel.isHistoryClassData()) {// 历史数据禁止点赞和评论,只能分享
						contentView.findViewById(R.id.imgPraise).setVisibility(View.GONE);// 点赞
						contentView.findViewById(R.id.imgReply).setVisibility(View.GONE);// 评论
						contentView.findViewById(R.id.llShare).setVisibility(View.VISIBLE);// 分享
					} else {
						contentView.findViewById(R.id.imgPraise).setVisibility(View.VISIBLE);// 点赞
						contentView.findViewById(R.id.imgReply).setVisibility(View.VISIBLE);// 评论
						contentView.findViewById(R.id.llShare).setVisibility(View.VISIBLE);// 分享
					}
				}
			}
			mShowCommentsPopupWindow.showPopup(curViewHolder.showComments, contentView);
			final PopupWindow mPopupWindow = mShowCommentsPopupWindow.popWindow;
			View mContentView = mPopupWindow.getContentView();
			mContentView.findViewById(R.id.imgPraise).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
					// 判断一下当前的数据中是否已经有自己的记录,如果有,就不再提交给服务器了.
					if (mCurrentModel.getPraiseList() != null && mCurrentModel.getPraiseList().size() > 0) {
						for (ClassCirclePraise e : mCurrentModel.getPraiseList()) {
							if (e.getEditorId() == UserSingleton.getInstance().getUserId()) {
								DialogUtil.ToastMsg(context, "您已经赞过了!");
								mPopupWindow.dismiss();
								return;
							}
						}
					}
					
					// Type 1 is praise; the editor name is "child name的家长", or "child name的" plus
					// the family relation name when it is set.
					final ClassCirclePraiseRqt param = new ClassCirclePraiseRqt();
					param.setType(1);
					
					UserInfo u = UserSingleton.getInstance();
					if (TextUtils.isEmpty(u.getChildFamilyRelationsName())) {
						param.setEditorName(u.getChildNameFamilyCurrent() + "的家长");
					} else {
						param.setEditorName(u.getChildNameFamilyCurrent() + "的" + u.getChildFamilyRelationsName());
					}
					
					commitPraise(param);
				}
			});
			mContentView.findViewById(R.id.imgReply).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A reply to the post itself: isReply false makes commitPraise target the
					// post, not a comment.
					mPopupWindow.dismiss();
					isReply = false;
					mViewReply.setVisible(true);
					mViewReply.setHint("请输入评论：");
					mViewReply.setClearText();
				}
			});
			mContentView.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing asks the server for a share record and, on success, opens the share
					// sheet with the returned URL and bonus type.
					final AddDynamicRqt addDynamicRqt = new AddDynamicRqt();
					addDynamicRqt.setArticleId(mCurrentModel.getArticleId());
					new AsyncTaskWithProgressT<OptShareRsp>() {
						
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							setMessageText("数据保存中，请等待...");
						}
						
						@Override
						protected OptShareRsp doInBackground(Void... params) {
							return HttpCommand.genericMethod(context, addDynamicRqt,
									"https://appservice.example/kid4/school/class/circle/shareClassCircle", OptShareRsp.class);
						}
						
						@Override
						protected void onPostExecute(OptShareRsp result) {
							super.onPostExecute(result);
							if (result != null && result.isSuc()) {
								// 食谱分享
								if (MSGTYPE_MEAL.equals(mCurrentModel.getMsgType())) {
									String path = FileNameConfig.FILE_IMAGE_PATH + "recipes.png";
									AssetsUtil.CopyAssets(context, "recipes.png", path);
									ShareInfoUtil.shareInfo(inflater.getContext(),
											UserSingleton.getInstance().getChildNameFamilyCurrent() + "的家长给您分享了一条食谱",
											"乐童育儿，孩子健康成长，家长快乐分享", null, result.getData().getUrl(), null, result
													.getData().getBonusType());
								} else if (MSGTYPE_COURSE.equals(mCurrentModel.getMsgType())) {// 课程表分享
									String path = FileNameConfig.FILE_IMAGE_PATH + "syllabus.png";
									AssetsUtil.CopyAssets(context, "syllabus.png", path);
									ShareInfoUtil.shareInfo(inflater.getContext(),
											UserSingleton.getInstance().getChildNameFamilyCurrent() + "的家长给您分享了班级课表",
											"乐童育儿，孩子健康成长，家长快乐分享", null, result.getData().getUrl(), null, result
													.getData().getBonusType());
								} else if (mCurrentModel.getPhotoList() != null && mCurrentModel.getPhotoList().size() > 0) {
									ShareInfoUtil.shareInfo(inflater.getContext(),
											UserSingleton.getInstance().getChildNameFamilyCurrent() + "的家长给您分享了一条班级圈",
											"乐童育儿，孩子健康成长，家长快乐分享", mCurrentModel.getPhotoList().get(0).getImageThumbailUrl(), result
													.getData().getUrl(), null, result.getData().getBonusType());
								} else {
									ShareInfoUtil.shareInfo(inflater.getContext(),
											UserSingleton.getInstance().getChildNameFamilyCurrent() + "的家长给您分享了一条班级圈",
											"乐童育儿，孩子健康成长，家长快乐分享", null, result.getData().getUrl(), null, result
													.getData().getBonusType());
								}
							}
						}
						
					}.setContext(context).executeImmediately();
					mPopupWindow.dismiss();
				}
			});
			
			break;
		case R.id.imgAdvanceMore:
			int animationStyle2 = R.style.popupAnimation_adddynamic;
			// Opens the convert-to-story popup from the bottom.
			mShowCommentsPopupWindow = new ShowCommentsPopupWindow(context, animationStyle2);
			LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View contentView2 = inflater2.inflate(R.layout.popup_show_adddynamic, null);
			mShowCommentsPopupWindow.showPopupInBottom(curViewHolder.imgAdvanceMore, contentView2);
			final PopupWindow popupWindow = mShowCommentsPopupWindow.popWindow;
			popupWindow.getContentView().findViewById(R.id.btnAddDynamic).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
					
					// The request carries the article id, the current child's platform and family
					// ids and the post's created time.
					final AddDynamicRqt addDynamicRqt = new AddDynamicRqt();
					addDynamicRqt.setArticleId(mCurrentModel.getArticleId());// 动态id
					addDynamicRqt.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
					addDynamicRqt.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
					addDynamicRqt.setCreatedTime(mCurrentModel.getCreatedTime()); // 时间戳
					
					new AsyncTaskWithProgressT<BaseResponse>() {
						
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							setMessageText("数据保存中，请等待...");
						}
						
						@Override
						protected BaseResponse doInBackground(Void... params) {
							return HttpCommand.genericMethod(context, addDynamicRqt,
									"https://appservice.example/kid4/school/class/convertCircle2Story", BaseResponse.class);
						}
						
						@Override
						protected void onPostExecute(BaseResponse result) {
							super.onPostExecute(result);
							// On success a toast is shown and a BaseEventMsg with a fixed id is
							// posted on EventBus for other screens to handle.
							if (result != null && result.isSuc()) {
								DialogUtil.ToastMsg(context, "添加成功!");
								BaseEventMsg msgModel = new BaseEventMsg();
								msgModel.setMsgId(3619);
								EventBus.getDefault().post(msgModel);
							}
						}
						
					}.setContext(context).executeImmediately();
				}
			});
			break;
		// Activities open the activity detail; class and department notices open the notice
		// detail.
		case R.id.lyActivity:
			if (MSGTYPE_ACTIVITY.equals(mCurrentModel.getMsgType())) {
				jump2Activity(mCurrentModel);
			} else if (MSGTYPE_NOTICE_CLASS.equals(mCurrentModel.getMsgType()) || MSGTYPE_NOTICE_DEPT.equals(mCurrentModel.getMsgType())) {
				jump2Inform(mCurrentModel);
			}
			break;
		case R.id.ly2Detail:
			// Evaluations open the evaluation page; meal and course messages open their page dated
			// from msgData.
			if (MSGTYPE_EVALUATE_WEEK.equals(mCurrentModel.getMsgType()) || MSGTYPE_EVALUATE_MONTH.equals(mCurrentModel.getMsgType())
					|| MSGTYPE_EVALUATE_SEMESTER.equals(mCurrentModel.getMsgType())) {
				jump2Evaluate(mCurrentModel);
			} else if (MSGTYPE_MEAL.equals(mCurrentModel.getMsgType())) {
				Calendar calendar = Calendar.getInstance();
				// 解析calendar中的数据
				if (!TextUtils.isEmpty(mCurrentModel.getMsgData())) {
					calendar.setTimeInMillis(Long.parseLong(mCurrentModel.getMsgData()));
					// readMode 2 when the message has pictures, 1 otherwise.
					int readMode = 1;
					if (mCurrentModel.getPhotoList() != null && mCurrentModel.getPhotoList().size() > 0) {
						readMode = 2;
					}
					Intent intent = new Intent(context, CookBookActivity.class);
					intent.putExtra("readMode", readMode);
					intent.putExtra("model", calendar);
					intent.putExtra("modelClassCircle", mCurrentModel);
					context.startActivity(intent);
				}
			} else if (MSGTYPE_COURSE.equals(mCurrentModel.getMsgType())) {
				Calendar calendar = Calendar.getInstance();
				// 解析calendar中的数据
				if (!TextUtils.isEmpty(mCurrentModel.getMsgData())) {
					calendar.setTimeInMillis(Long.parseLong(mCurrentModel.getMsgData()));
					int readMode = 1;
					if (mCurrentModel.getPhotoList() != null && mCurrentModel.getPhotoList().size() > 0) {
						readMode = 2;
					}
					Intent intent = new Intent(context, SyllabusActivity.class);
					intent.putExtra("readMode", readMode);
					intent.putExtra("model", calendar);
					intent.putExtra("modelClassCircle", mCurrentModel);
					context.startActivity(intent);
				}
			}
			break;
		}
	}
	
	/**
	 * 系统活动
	 * 
	 * @param model
	 */
	private void jump2Activity(ClassCircleIndex model) {
		// msgId is parsed as the activity id, so it must be a single decimal number.
		MsgAndActivity data = new MsgAndActivity();
		data.setActivityId(Long.parseLong(model.getMsgId()));
		Intent intent = new Intent(context, ActivityDetailActivity.class);
		intent.putExtra("model", data);
		context.startActivity(intent);
	}
	
	/**
	 * 系统通知
	 * 
	 * @param model
	 */
	private void jump2Inform(ClassCircleIndex model) {
		PlatformInform data = new PlatformInform();
		// msgId is parsed as the notice id, so it must be a single decimal number.
		data.setInfoId(Long.parseLong(model.getMsgId()));
		Intent intent = new Intent(context, SchoolInformDetailActivity.class);
		intent.putExtra("model", data);
		context.startActivity(intent);
	}
	
	/**
	 * 查看评价
	 * 
	 * @param model
	 */
	private void jump2Evaluate(ClassCircleIndex model) {
		// 到周月期末评价
		ChildScoreUnion childScoreUnion = new ChildScoreUnion();
		// Score types 0, 1 and 2 stand for week, month and semester and pick the target activity
		// below.
		if (MSGTYPE_EVALUATE_WEEK.equals(model.getMsgType())) {// 周
			childScoreUnion.setScoreType(0);
		} else if (MSGTYPE_EVALUATE_MONTH.equals(model.getMsgType())) {// 月
			childScoreUnion.setScoreType(1);
		} else if (MSGTYPE_EVALUATE_SEMESTER.equals(model.getMsgType())) {// 期末
			childScoreUnion.setScoreType(2);
		}
		// msgId is parsed as the score id and must be a single decimal number.
		childScoreUnion.setScoreId(Long.parseLong(model.getMsgId()));// scoreId
		childScoreUnion.setCreatedDate(model.getCreatedTime());
		
		Intent intent = new Intent();
		intent.putExtra("model", childScoreUnion);
		switch (childScoreUnion.getScoreType()) {
		case 0:
			// 周评价,postData中带有dateStart和dateEnd
			if (model.getPostData() != null) {
				// 设置周对应的开始和结束时间
				String dateStart = model.getPostData().get("dateStart");
				String dateEnd = model.getPostData().get("dateEnd");
				// The week range is copied only when both postData values are non-empty; they must
				// parse as long.
				if (!TextUtils.isEmpty(dateStart) && !TextUtils.isEmpty(dateEnd)) {
					childScoreUnion.setDateStart(Long.parseLong(dateStart));
					childScoreUnion.setDateEnd(Long.parseLong(dateEnd));
				}
			}
			intent.setClass(context, EvaluationWeekActivity.class);
			break;
		case 1:
			// 月评价,postData中带有monthName
			if (model.getPostData() != null) {
				String monthName = model.getPostData().get("monthName");
				if (!TextUtils.isEmpty(monthName)) {
					childScoreUnion.setMonthName(monthName);
				}
			}
			intent.setClass(context, EvaluationMonthActivity.class);
			break;
		case 2:
			intent.setClass(context, EvaluationSemesterActivity.class);
			break;
		}
		context.startActivity(intent);
	}
	
	/**
	 * 删除班级圈消息,如果删除成功,移除当前的消息,并更新ListView
	 * 
	 * @param model
	 */
	private void commitDelete(final ClassCircleIndex model) {
		
		// Sends the article id to the delete endpoint; the progress dialog text is set before the
		// request runs.
		final ClassCircleDeleteRqt param = new ClassCircleDeleteRqt();
		param.setArticleId(model.getArticleId());
		new AsyncTaskWithProgressT<BaseResponse>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			
			@Override
			protected BaseResponse doInBackground(Void... params) {
				return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/school/class/circle/del",
						BaseResponse.class);
			}
			
			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				// On success, the first item with the same article id is removed from each group
				// that has one, then the list is refreshed; a failed or null response leaves the
				// data unchanged.
				if (result != null && result.isSuc()) {
					for (ClassCircleIndexRsp.MultiClassData multiData : mData) {
						for (ClassCircleIndex classCircleIndex : multiData.getCircleList()) {
							if (classCircleIndex.getArticleId() != null && classCircleIndex.getArticleId().equals(model.getArticleId())) {
								multiData.getCircleList().remove(model);
								break;
							}
						}
					}
					notifyDataSetChanged();
				}
			}
			
		}.setContext(context).executeImmediately();
		
	}
	
	/**
	 * Edits in the reply box need no handling here.
	 */
	@Override
	public void onEditChange(String msg) {
	}
	
	/**
	 * Set through setViewReply; must be set before any reply action, since the reply click
	 * handlers use it directly.
	 */
	private ClassCircleReplyView mViewReply;// 发表新评论的容器
	private ShowCommentsPopupWindow mShowCommentsPopupWindow; // 展示评论,点赞等操作
	/**
	 * True while replying to a comment (set by tapping a reply), false while commenting on the
	 * post (set by the popup's reply item).
	 */
	private boolean isReply = false;// 当前表情内容编辑框的状态,是回复评论,还是回复消息
	
	/** 点击回复的消息回复id */
	private String replyParentId;
	/** 点击回复的消息回复name */
	private String replyParentName;
	
	/**
	 * Registers this adapter as the reply box's listener and couples its focus to the main tab
	 * bar: focus hides the tab bar, and losing focus hides the keyboard and shows the tab bar
	 * again, when the main activity instance exists.
	 */
	public void setViewReply(ClassCircleReplyView viewReply) {
		mViewReply = viewReply;
		mViewReply.setOnReplyEditListener(this);
		mViewReply.findViewById(R.id.txtEditView).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (MainAppActivity.getInstance() != null) {
						MainAppActivity.getInstance().setTabbarVisible(false);
					}
				} else {
					hideSystemKeyBoard(context, v);
					if (MainAppActivity.getInstance() != null) {
						MainAppActivity.getInstance().setTabbarVisible(true);
					}
				}
			}
		});
	}
	
	/**
	 * 从表情编辑按钮触发
	 * 
	 * @param msg
	 */
	@Override
	public void onSendMsg(String msg) {
		// Rejects empty text and text over 150 characters with a toast; otherwise sends a type 2
		// comment and closes and clears the reply box.
		if (TextUtils.isEmpty(msg)) {
			DialogUtil.ToastMsg(context, "回复内容不能为空");
		} else if (msg.length() > 150) {
			DialogUtil.ToastMsg(context, "回复字数不能超过150字");
		} else {
			final ClassCirclePraiseRqt param = new ClassCirclePraiseRqt();
			param.setType(2);// 评论
			param.setContent(msg);
			UserInfo u = UserSingleton.getInstance();
			// 增加编辑人姓名，例如：某某的家长或者某某的爸爸
			if (TextUtils.isEmpty(u.getChildFamilyRelationsName())) {
				param.setEditorName(u.getChildNameFamilyCurrent() + "的家长");
			} else {
				param.setEditorName(u.getChildNameFamilyCurrent() + "的" + u.getChildFamilyRelationsName());
			}
			
			commitPraise(param);
			if (mViewReply.getVisible()) {
				mViewReply.setVisible(false);
			}
			mViewReply.setClearText();
			hideSystemKeyBoard(context, mViewReply);
		}
	}
	
	/**
	 * 隐藏系统键盘
	 * 
	 * @param mcontext
	 * @param v
	 */
	public void hideSystemKeyBoard(Context mcontext, View v) {
		// Hides the soft keyboard tied to the window of the given view.
		InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * 发布点赞和评论,如果发布成功,则在ListView中更新显示
	 * 
	 * @param param
	 */
	private void commitPraise(final ClassCirclePraiseRqt param) {
		// For comments, the parent is the post when isReply is false, or the tapped comment
		// otherwise; the root is always the post. Praise uses the post for both root and parent.
		if (param.getType() == 2) {// 评论
			if (!isReply) {// 回复消息
				param.setParentId(mCurrentModel.getArticleId());
				param.setParentName(mCurrentModel.getNickName());
			} else {// 回复评论
				param.setParentId(replyParentId);
				param.setParentName(replyParentName);
			}
			param.setRootId(mCurrentModel.getArticleId()); // 1.
															// 第一次发布评论，rootId==parentId
															// ===mCurrentModel.getArticleId()
															// 2.
															// 回复他人的评论，rootId相同（平行对等关系）
		} else {
			param.setRootId(mCurrentModel.getArticleId());
			param.setParentId(mCurrentModel.getArticleId());
		}
		// childIdReceiver
		// 1.点赞评论，此id为评论者子id
		// 2.回复文章，此id为发布文章者的子id
		UserInfo u = UserSingleton.getInstance();
		// Receiver child id: the post's child id when the post has no parent or no replies;
		// otherwise the child id of the last reply whose parentId equals the post id, staying 0 if
		// none matches.
		long childId = 0;
		if (mCurrentModel.getParentId() == null) {// 如果第一次发表评论,parentId为空.为接收者ChildId
			childId = mCurrentModel.getChildId();
		} else if (mCurrentModel.getReplyList() != null && mCurrentModel.getReplyList().size() > 0) {
			for (BaseClassCircle classCircle : mCurrentModel.getReplyList()) {
				if (mCurrentModel.getArticleId().equals(classCircle.getParentId())) {
					childId = classCircle.getChildId();
				}
			}
		} else {
			childId = mCurrentModel.getChildId();
		}
		
		param.setChildIdReceiver(childId);
		param.setPlatformId(u.getPlatformId());
		param.setChildIdPlatform(u.getChildIdPlatformCurrent());
		param.setHeadUrl(u.getPortraitUrl());
		new AsyncTaskWithProgressT<ClassCirclePraiseRsp>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			
			@Override
			protected ClassCirclePraiseRsp doInBackground(Void... params) {
				return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/school/class/circle/praiseAndReply",
						ClassCirclePraiseRsp.class);
			}
			
			@Override
			protected void onPostExecute(ClassCirclePraiseRsp result) {
				super.onPostExecute(result);
				// On success the change is added locally, not reloaded: praise adds the current
				// user as "我", and a comment adds a reply whose id is the response data, with the
				// root, parent and name that were sent.
				if (result != null && result.isSuc()) {
					if (param.getType() == 1) {// 点赞,显示提交的ID即可
						ClassCirclePraise obj = new ClassCirclePraise();
						obj.setEditorId(UserSingleton.getInstance().getUserId());
						obj.setNickName("我");
						if (mCurrentModel.getPraiseList() == null) {
							// Lists that are null get created before the first entry is added.
							mCurrentModel.setPraiseList(new ArrayList<ClassCirclePraise>());
						}
						mCurrentModel.getPraiseList().add(obj);
					} else if (param.getType() == 2) {// 评论,在本地列表中追加新评论
						BaseClassCircle obj = new BaseClassCircle();
						// result.getData()返回的是评论的ID
						obj.setArticleId(result.getData());
						obj.setArticleContent(param.getContent());
						obj.setEditorId(param.getUserId());
						obj.setNickName("我");
						obj.setRootId(param.getRootId());
						obj.setParentId(param.getParentId());
						obj.setParentName(param.getParentName());
						
						if (mCurrentModel.getReplyList() == null) {
							mCurrentModel.setReplyList(new ArrayList<BaseClassCircle>());
						}
						mCurrentModel.getReplyList().add(obj);
					}
					
					// 根据结果显示新增加的评论,需要刷新ListView
					notifyDataSetChanged();
				}
			}
			
		}.setContext(context).executeImmediately();
	}
	
	/**
	 * 删除回复,并刷新ListView
	 * 
	 * @param item
	 * @param comment
	 */
	private void deleteReply(final ClassCircleIndex item, final BaseClassCircle comment) {
		// The reply's article id and the user id are sent to the same delete endpoint that
		// commitDelete uses.
		new AsyncTaskWithProgressT<BaseResponse>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}
			
			@Override
			protected BaseResponse doInBackground(Void... params) {
				final ClassCircleReplyDeleteRqt param = new ClassCircleReplyDeleteRqt();
				param.setArticleId(comment.getArticleId());
				param.setUserId(UserSingleton.getInstance().getUserId());
				return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/school/class/circle/del",
						BaseResponse.class);
			}
			
			@Override
			protected void onPostExecute(BaseResponse result) {
				super.onPostExecute(result);
				if (result != null && result.isSuc()) {
					// On success the reply object itself is removed from the item's reply list
					// before the list is refreshed.
					if (item.getReplyList() != null) {
						item.getReplyList().remove(comment);
					}
					notifyDataSetChanged();
				}
			}
			
		}.setContext(context).executeImmediately();
	}
	
	public List<ClassCircleIndexRsp.MultiClassData> getData() {
		// Returns the live list, so changes made by callers show on the next refresh.
		return mData;
	}
	
	/* 点击头像进入发布人的班级圈页面 */
	private void header2AllInfo(ClassCircleIndex model) {
		// Opens the poster's circle page with type 2 for the user's own posts and 1 for others,
		// passing the whole model.
		Intent intent = new Intent(context, ClassCircleIndexActivity.class);
		if (model.getEditorId() == UserSingleton.getInstance().getUserId()) {
			intent.putExtra("type", 2);// 自己发布
		} else {
			intent.putExtra("type", 1);// 其他发布
		}
		
		intent.putExtra("model", model);
		context.startActivity(intent);
	}
	
	/** imageloader需要的设置项 */
	public static DisplayImageOptions getImageOptions() {
		// Shows a transparent placeholder while loading, caches in memory and on disk, applies
		// EXIF orientation, and decodes as RGB_565, which takes 2 bytes per pixel and has no
		// alpha.
		DisplayImageOptions option = new DisplayImageOptions.Builder() // 定义参数设置
				.showImageOnLoading(R.drawable.transparent) // 设置图片下载期间显示的图片
				.cacheInMemory(true)
				// 设置内存缓存是否开启
				.cacheOnDisc(true)
				// 设置磁盘缓存是否开启
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型
				.build();// 构建完成
		return option;
	}
}
