/*
 * Feeds a list view of stories: unless hidden, the first row is a header grid of the baby's
 * followers, and every other row shows one story with its text, creator, age at story time, voice
 * clip, media grid, place and comments. While the header is shown, list positions are one ahead of
 * story indexes, so getCount and getView must read hideHeader the same way. A row's menu button
 * opens a popup that deletes through Callbacks, shares, or arms the shared reply view, and
 * onSendMsg then posts a comment for the story held in mCurViewHolder. Comment saves and deletes
 * run as background tasks; on success they change the story's comment list on the UI thread,
 * refresh the list and post a MsgBabyStoryComment event.
 */
package com.sm.kid.mybaby.module.growth.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.MainAppActivity;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.MyGridViewAdapter;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.util.EmotionUtil;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.util.MediaUtil;
import com.sm.kid.mybaby.common.view.ClassCircleContentTextView;
import com.sm.kid.mybaby.common.view.ClassCircleReplyView;
import com.sm.kid.mybaby.common.view.ShowCommentsPopupWindow;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyFollow;
import com.sm.kid.mybaby.module.growth.entity.Story;
import com.sm.kid.mybaby.module.growth.entity.StoryComment;
import com.sm.kid.mybaby.module.growth.entity.StoryCommentDeleteReq;
import com.sm.kid.mybaby.module.growth.entity.StoryCommentRqt;
import com.sm.kid.mybaby.module.growth.entity.StoryCommentRsp;
import com.sm.kid.mybaby.module.growth.entity.StoryImage;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.home.entity.MsgBabyStoryComment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GrowthIndexAdapter extends ArrayAdapter<Story> implements ClassCircleReplyView.onReplyEditListener {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The same list handed to the superclass, so getData exposes the adapter's own backing list;
	 * edits to it show after notifyDataSetChanged.
	 */
	private List<Story> mData;
	private Long userId;
	/**
	 * Carries the story the next sent reply belongs to. The menu's reply action sets it, onSendMsg
	 * reads it, and it stays null until a reply has been armed.
	 */
	private ViewHolder mCurViewHolder;
	private ShowCommentsPopupWindow mShowPopupWindow;
	private ClassCircleReplyView mViewReply;
	/**
	 * Created the first time the header row is drawn. notifyRelativeDisplayChanged uses it
	 * directly, so that method needs the header to have been built already.
	 */
	private RelativeDisplayAdapter mRelativeAdapter;
	/**
	 * Built once and returned for position 0 on every later call; it is never given a tag, which
	 * is how getView tells it apart from story rows.
	 */
	private View mRelativeHeader;
	/**
	 * Read by getCount and getView on each call, so a change takes effect on the next redraw of
	 * the list.
	 */
	private boolean hideHeader;

	public void setHideHeader(boolean hideHeader) {
		this.hideHeader = hideHeader;
	}

	/**
	 * userId is read once here; comparisons against it in rows and in comment saving all use this
	 * cached value.
	 */
	public GrowthIndexAdapter(Context context, int resource, int textViewResourceId, ArrayList<Story> objects, Callbacks callBack) {
		super(context, resource, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		mData = objects;
		userId = UserSingleton.getInstance().getUserId();
		mCallbacks = callBack;
		mContext = context;
	}

	@Override
	public int getCount() {
		// Adds one row for the header. Example: 5 stories give 6 rows, and positions 1 to 5 show
		// stories 0 to 4.
		return hideHeader ? super.getCount() : (super.getCount() + 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view without a tag is the header view, so it is dropped here rather than
		// being bound as a story row.
		if (convertView != null && convertView.getTag() == null)
			convertView = null;


		// Unless hidden, the first row is the relatives header
		if (position == 0 && !hideHeader) {
			// The header is built only once; later follower changes reach it through
			// notifyRelativeDisplayChanged.
			if (mRelativeHeader == null) {
				List<BabyFollow> dataFollow = UserSingleton.getInstance().getFollows();

				{
					List<BabyFollow> dataFollow1;
					if (dataFollow == null) {
						dataFollow1 = new ArrayList<BabyFollow>();
					} else {
						// Copies the followers so the extra entry appended below does not change
						// the singleton's list.
						dataFollow1 = new ArrayList<BabyFollow>(dataFollow);


						// The extra entry, which has only its relation name set, is added only for
						// platform users or role 0, and only when a follower list exists.
						if (UserSingleton.getInstance().isPlatUser() || UserSingleton.getInstance().getChildFamilyRelationsRole() == 0) {
							BabyFollow addModel = new BabyFollow();
							addModel.setRelationsName("邀请");
							dataFollow1.add(addModel);
						}
					}
					// Resource 0 is passed because the relative adapter builds its own cell views.
					mRelativeAdapter = new RelativeDisplayAdapter(getContext(), 0, dataFollow1);
				}

				mRelativeHeader = LayoutInflater.from(getContext()).inflate(R.layout.header_relative_display, null);
				GridView gdRelativeHeader = (GridView) mRelativeHeader.findViewById(R.id.gdRelative);
				gdRelativeHeader.setAdapter(mRelativeAdapter);
			}
			return mRelativeHeader;
		}

		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.item_story_index, null);
			viewHolder = new ViewHolder();
			viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
			viewHolder.lyContainer = (LinearLayout) convertView.findViewById(R.id.lyContainer);
			viewHolder.txtAddr = (TextView) convertView.findViewById(R.id.txtAddr);
			viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			viewHolder.txtContent = (ClassCircleContentTextView) convertView.findViewById(R.id.txtContent);
			viewHolder.story_datetime = (TextView) convertView.findViewById(R.id.story_datetime);
			viewHolder.header = (RoundImageView) convertView.findViewById(R.id.header);
			viewHolder.imgVoice = convertView.findViewById(R.id.imgVoice);
			viewHolder.imgVoiceIcon = (ImageView) convertView.findViewById(R.id.imgVoiceIcon);
			viewHolder.txtVoiceTime = (TextView) convertView.findViewById(R.id.txtVoiceTime);
			viewHolder.txtCreator = (TextView) convertView.findViewById(R.id.txtCreator);
			viewHolder.lyAddr = convertView.findViewById(R.id.lyAddr);
			viewHolder.showPop = (ImageView) convertView.findViewById(R.id.show_Popmenu);
			viewHolder.txtIsSending = (TextView) convertView.findViewById(R.id.txtIsSending);
			convertView.setTag(viewHolder);
		}

		final Story model;
		if (this.hideHeader) {
			model = getItem(position);
		} else {
			// Shift by one to skip the header row.
			model = getItem(position - 1);
		}

		Calendar calendar = Calendar.getInstance();


		// Stored on the holder so listeners that fetch the holder from a view's tag reach the
		// story now bound to this row.
		viewHolder.storyModel = model;
		viewHolder.txtDate.setText(CalculateAge.getTimeDisString(model.getCreatedDatetime()));


		// Plain text is set first; when the text is non-empty it is replaced below with the
		// emoticon-rendered version.
		viewHolder.txtContent.setText(model.getStoryDesc());
		if (TextUtils.isEmpty(model.getStoryDesc())) {
			viewHolder.txtContent.setVisibility(View.GONE);
		} else {
			viewHolder.txtContent.setVisibility(View.VISIBLE);
			viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getStoryDesc()));
			// Each bind installs a new listener that captures this row's current story, so a
			// recycled row never copies the previous story's text.
			final Story story = model;
			viewHolder.txtContent.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FacilityUtil.copyToClipboard(mContext, story.getStoryDesc());
							Toast.makeText(mContext, "已经复制好了~", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
						}
					}).show();
					return true;
				}
			});
		}

		// Stories by the current user show a fixed self label instead of the creator's name.
		if (model.getCreatedBy() == userId){
			viewHolder.txtCreator.setText("我");
		}else {
			viewHolder.txtCreator.setText(model.getCreatorName());
		}

		ImageLoader.getInstance().displayImage(model.getCreatorPortraitUrl(), viewHolder.header,ImageLoadUtil.getImageOptions4Parent());

		// Age text is worked out from the child's birthday and the story's own time, not the time
		// it was created.
		viewHolder.story_datetime.setText(CalculateAge.getAge(UserSingleton.getInstance().getChildBirthday(), model.getStoryDatetime()));

		if (TextUtils.isEmpty(model.getVoiceUrl())) {
			viewHolder.imgVoice.setVisibility(View.GONE);
		} else {
			viewHolder.imgVoice.setVisibility(View.VISIBLE);
			viewHolder.imgVoiceIcon.setImageResource(R.drawable.class_8);
			// Shows the length followed by a double quote mark, for example 12 becomes 12"; zero
			// or less shows nothing.
			if (model.getVoiceTime() > 0) {
				viewHolder.txtVoiceTime.setText(model.getVoiceTime() + "\"");
			} else {
				viewHolder.txtVoiceTime.setText("");
			}

		}

		// A recycled row still holds the comment views of the story it showed before, so they are
		// cleared before adding this story's.
		viewHolder.lyContainer.removeAllViews();

		if (model.getCommentList() != null && model.getCommentList().size() > 0) {
			for (StoryComment e : model.getCommentList()) {
				// Comments with null text are skipped entirely.
				if (e.getCommentDesc() != null) {
					TextView txtReply = new TextView(getContext());
					txtReply.setTextSize(14);
					txtReply.setBackgroundResource(R.drawable.txt_reply_shape);
					txtReply.setTextColor(getContext().getResources().getColor(R.color.comment_reply));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.bottomMargin = 2;

					String nickName;
					// Own comments get the self label in one colour and others get the creator
					// name in another; the label ends with a full-width colon and the comment text
					// is appended after it.
					if (e.getCreatedBy() == userId) {
						nickName = "我";
						txtReply.setText(Html.fromHtml(String.format("<font color='#656565'>%s：</font>", nickName)));
					} else {
						nickName = e.getCreatorName();
						txtReply.setText(Html.fromHtml(String.format("<font color='#4DD0C8'>%s：</font>", nickName)));
					}
					txtReply.append(EmotionUtil.String2SpannableString(e.getCommentDesc()));
					txtReply.setBackgroundResource(R.drawable.bg_comments);

					viewHolder.lyContainer.addView(txtReply, params);
					// Holds the rendered text including the name label; the long-click check
					// relies on it starting with the self label and full-width colon.
					final String strReply = txtReply.getText().toString();
					txtReply.setTag(viewHolder);
					final Story story = model;
					txtReply.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Managers may delete their own comments
							if (UserSingleton.getInstance().isManagerRole() && strReply.startsWith("我：")) {
								// Only a manager long-pressing a comment whose rendered text
								// begins with the self label gets the delete choice. Deletion
								// works on the captured story and comment, not on mCurViewHolder.
								mCurViewHolder = (ViewHolder) v.getTag();
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								builder.setItems(new String[]{"复制", "删除"}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
											case 0:
												FacilityUtil.copyToClipboard(mContext, e.getCommentDesc());
												Toast.makeText(mContext, "已经复制好了~", Toast.LENGTH_SHORT).show();
												break;
											case 1:
												// Deletion asks for a second confirmation before
												// deleteReply runs.
												new AlertDialog.Builder(getContext()).setTitle("是否确定删除评论?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														deleteReply(story, e);
													}
												}).setNegativeButton("取消", null).show();
												break;
										}
										// The menu closes after either choice; the confirmation
										// dialog is separate and stays open.
										dialog.dismiss();
									}
								}).show();
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
								builder.setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										FacilityUtil.copyToClipboard(mContext, e.getCommentDesc());
										Toast.makeText(mContext, "已经复制好了~", Toast.LENGTH_SHORT).show();
										dialog.dismiss();
									}
								}).show();
							}


							return true;
						}
					});

				}
			}
		}


		MyGridViewAdapter adapter = null;
		// A new grid adapter is built on every bind, so the media list never carries over from a
		// recycled row.
		adapter = new MyGridViewAdapter(getContext(), viewHolder.gridView);


		if (model.getImageList() != null) {
			for (StoryImage e : model.getImageList()) {
				MediaPlayEntity objMedia = new MediaPlayEntity();
				// Media type P marks a photo and any other value is treated as video; both image
				// and video URLs get the original URL.
				objMedia.setPhoto("P".equals(e.getMediaType()));
				objMedia.setThumbURL(e.getImageThumbailUrl());
				objMedia.setImageURL(e.getImageOriginalUrl());
				objMedia.setVideoURL(e.getImageOriginalUrl());
				adapter.getMediaData().add(objMedia);
			}

			// One, two or four items use two columns, for example four gives a 2x2 grid; any other
			// count, such as three or five, uses three.
			switch (adapter.getMediaData().size()) {
				case 1:
					viewHolder.gridView.setNumColumns(2);
					break;
				case 2:
					viewHolder.gridView.setNumColumns(2);
					break;
				case 4:
					viewHolder.gridView.setNumColumns(2);
					break;
				default:
					viewHolder.gridView.setNumColumns(3);
					break;
			}

			viewHolder.gridView.setAdapter(adapter);
			viewHolder.gridView.setVisibility(View.VISIBLE);
		} else {
			// Only a null image list hides the grid; an empty list still shows it, with three
			// columns since its size 0 takes the default case.
			viewHolder.gridView.setVisibility(View.GONE);
		}

		// Runs whether or not the grid was attached.
		adapter.notifyDataSetChanged();

		if (TextUtils.isEmpty(model.getStoryPlace())) {
			viewHolder.lyAddr.setVisibility(View.GONE);
		} else {
			viewHolder.lyAddr.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(model.getStoryPlace())) {
				viewHolder.txtAddr.setText(model.getStoryPlace());
			}
		}

		calendar.setTimeInMillis(model.getStoryDatetime());

		// The click handler recovers the holder from the button's tag.
		viewHolder.showPop.setTag(viewHolder);
		final Story story = model;

		viewHolder.showPop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int animationStyle = R.style.popupAnimation_comments;
				mCurViewHolder = (ViewHolder) v.getTag();
				// A fresh popup is built on every click; the field keeps only the latest one.
				mShowPopupWindow = new ShowCommentsPopupWindow(mContext, animationStyle);
				View contentView = mInflater.inflate(R.layout.popup_show_comments, null);
				mShowPopupWindow.showPopup(mCurViewHolder.showPop, contentView);
				final PopupWindow mPopupWindow = mShowPopupWindow.popWindow;
				View mContentView = mPopupWindow.getContentView();
				TextView praise_title = (TextView) mContentView.findViewById(R.id.praise_title);
				((ImageView) mContentView.findViewById(R.id.praise_icon)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.class_6));
				// The praise slot of the popup layout is reused as the delete button.
				praise_title.setText("删除");

				// Only the creator may delete the story
				if (story.getCreatedBy() != userId) {
					// Non-creators never see the delete button; its listener is still attached,
					// but a hidden view cannot be clicked.
					mContentView.findViewById(R.id.imgPraise).setVisibility(View.GONE);
				}
				mContentView.findViewById(R.id.imgPraise).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(getContext()).setTitle("是否确定删除这条记录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The adapter does not remove the story itself; the Callbacks
								// owner handles removal.
								mCallbacks.onDeleteItem(story);
							}
						}).setNegativeButton("取消", null).show();
						// The popup closes at once, while the confirmation dialog stays up.
						mPopupWindow.dismiss();
					}

				});
				mContentView.findViewById(R.id.imgReply).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// The reply target is this menu's story, held apart from the row so that
						// recycling the row does not change it.
						ViewHolder target = new ViewHolder();
						target.storyModel = story;
						mCurViewHolder = target;
						// Any earlier draft is cleared before the reply view is shown for this
						// story.
						mViewReply.setClearText();

						if (mViewReply.getVisible() == false) {
							mViewReply.setVisible(true);
						}

						mPopupWindow.dismiss();
					}
				});
				mContentView.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						// The first image's thumbnail is shared when the story has images;
						// otherwise the thumbnail is null.
						if (story.getImageList() != null && !story.getImageList().isEmpty())
							mCallbacks.shareStory(story.getStoryId(), story.getImageList().get(0).getImageThumbailUrl());
						else
							mCallbacks.shareStory(story.getStoryId(), null);
					}
				});
			}

		});

		// Captured so the voice player animates this row's own icon.
		ImageView imgVoiceIcon = viewHolder.imgVoiceIcon;

		viewHolder.imgVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing plays when the story has no voice URL.
				if (!TextUtils.isEmpty(story.getVoiceUrl())) {
					MediaUtil.playVoice(getContext(), story.getVoiceUrl(), imgVoiceIcon);
				}
			}
		});

		// A story still being sent gets no menu, shows the sending label, and its grid is told not
		// to offer the collection tip.
		if (model.isSending()) {
			viewHolder.showPop.setVisibility(View.GONE);
			viewHolder.txtIsSending.setVisibility(View.VISIBLE);
			adapter.setNeedTipCollection(false);
		} else {
			viewHolder.showPop.setVisibility(View.VISIBLE);
			viewHolder.txtIsSending.setVisibility(View.GONE);
			adapter.setNeedTipCollection(true);
		}


		return convertView;
	}

	/**
	 * Besides caching row views, an instance with only storyModel set serves as the reply target.
	 */
	private static class ViewHolder {
		Story storyModel;
		LinearLayout lyContainer;

		ClassCircleContentTextView txtContent;
		TextView txtCreator;
		RoundImageView header;
		TextView txtVoiceTime;
		View imgVoice;
		ImageView imgVoiceIcon;
		ImageView showPop;
		TextView story_datetime;
		TextView txtDate;
		TextView txtAddr;
		GridView gridView;
		View lyAddr;
		TextView txtIsSending;
	}

	/**
	 * Callbacks for interaction events.
	 */
	public interface Callbacks {
		/**
		 * Called after the user confirms; the implementer removes the story and refreshes the
		 * list.
		 */
		public void onDeleteItem(Story story);

		/**
		 * thumbUrl is null when the story has no images.
		 */
		public void shareStory(String storyId, String thumbUrl);
	}

	private Callbacks mCallbacks;

	public List<Story> getData() {
		return mData;
	}

	/**
	 * Must be called before any reply can be sent, since the reply flow and onSendMsg use
	 * mViewReply. Focus hides the tab bar; losing focus hides the keyboard and shows the tab bar
	 * again.
	 */
	public void setViewReply(ClassCircleReplyView viewReply) {
		mViewReply = viewReply;
		mViewReply.setOnReplyEditListener(this);
		mViewReply.findViewById(R.id.txtEditView).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					MainAppActivity.getInstance().setTabbarVisible(false);
				} else {
					hideSystemKeyBoard(getContext(), v);
					MainAppActivity.getInstance().setTabbarVisible(true);
				}
			}
		});
	}

	/**
	 * Saves strMsg as a comment on the holder's story. The background step builds a local
	 * StoryComment from the returned id and the request fields, and the UI-thread step appends it
	 * and notifies listeners.
	 */
	private void commitComment(final ViewHolder viewHolder, String strMsg) {
		final StoryCommentRqt param = new StoryCommentRqt();
		param.setCommentDesc(strMsg);
		param.setStoryId(viewHolder.storyModel.getStoryId());
		new AsyncTaskWithProgressT<Boolean>() {
			private StoryComment newComment;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				StoryCommentRsp model = HttpCommand.genericMethod(mContext, param, "https://appservice.example/kid4/school/story/saveStoryComment", StoryCommentRsp.class);
				Boolean b;
				// A null response counts as failure; no message is shown for a failed save.
				if (model == null) {
					b = false;
				} else {
					if (model.isSuc()) {
						StoryComment obj = new StoryComment();
						// The response data holds the new comment's id, so a later delete can
						// refer to it.
						obj.setCommentId(model.getData());
						obj.setStoryId(param.getStoryId());
						obj.setCommentDesc(param.getCommentDesc());
						obj.setCreatedBy(param.getUserId());
						// The creator name is set to the self label when the request's user id
						// equals the adapter's user id.
						if (param.getUserId() == userId) {
							obj.setCreatorName("我");
						} else {
							obj.setCreatorName(obj.getCreatorName());
						}

						obj.setStoryId(param.getStoryId());

						newComment = obj;
					}
					b = model.isSuc();
				}
				return b;
			}

			@Override
			protected void onPostExecute(final Boolean result) {
				super.onPostExecute(result);
				if (result) {
					// A story with no comments yet gets a new list before the comment is added.
					if (viewHolder.storyModel.getCommentList() == null) {
						viewHolder.storyModel.setCommentList(new ArrayList<StoryComment>());
					}
					viewHolder.storyModel.getCommentList().add(newComment);
					// The list is changed here on the UI thread. Refreshing redraws the rows
					// with the new comment.
					GrowthIndexAdapter.this.notifyDataSetChanged();

					// The event carries the whole updated story; the same message id is used after
					// a delete.
					MsgBabyStoryComment msgModel = new MsgBabyStoryComment();
					msgModel.setModel(viewHolder.storyModel);
					msgModel.setMsgId(226);
					EventBus.getDefault().post(msgModel);
				}

			}

		}.setContext(getContext()).executeImmediately();
	}

	/**
	 * Deletes one comment by id on the server, then removes that exact comment object from the
	 * story's list.
	 */
	private void deleteReply(final Story story, final StoryComment comment) {
		new AsyncTaskWithProgressT<Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				setMessageText("数据保存中，请等待...");
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				StoryCommentDeleteReq request = new StoryCommentDeleteReq();
				request.setCommentId(comment.getCommentId());
				BaseResponse model = HttpCommand.genericMethod(mContext, request, "https://appservice.example/kid4/school/story/delStoryComment", BaseResponse.class);
				// Success needs a response that reports success; a null response counts as
				// failure.
				return model != null && model.isSuc();
			}

			@Override
			protected void onPostExecute(final Boolean result) {
				super.onPostExecute(result);
				if (result) {

					// The list is refreshed only when the story has a comment list, but the event
					// is posted after any successful delete.
					if (story.getCommentList() != null) {
						story.getCommentList().remove(comment);
						GrowthIndexAdapter.this.notifyDataSetChanged();
					}

					MsgBabyStoryComment msgModel = new MsgBabyStoryComment();
					msgModel.setModel(story);
					msgModel.setMsgId(226);
					EventBus.getDefault().post(msgModel);
				} else {
					// Only deletion failures show a toast; failed saves in commitComment stay
					// silent.
					DialogUtil.ToastMsg(getContext(), "评论删除失败!");
				}

			}

		}.setContext(getContext()).executeImmediately();
	}

	@Override
	public void onSendMsg(String msg) {
		// Empty text is rejected; longer than 150 characters is rejected too, so 150 is accepted
		// and 151 is not.
		if ("".equals(msg)) {
			DialogUtil.ToastMsg(getContext(), "内容不能为空");
		} else {
			if (msg.length() > 150) {
				DialogUtil.ToastMsg(getContext(), "内容不能超过150字");
			} else {
				// Posts to the story held in mCurViewHolder, which the menu's reply action set.
				commitComment(mCurViewHolder, msg);

				// The tab bar is shown again only when MainAppActivity has a live instance.
				if (mViewReply.getVisible()) {
					mViewReply.setVisible(false);
					if (MainAppActivity.getInstance() != null)
						MainAppActivity.getInstance().setTabbarVisible(true);
				}

				mViewReply.setClearText();
				// The keyboard is hidden even when the reply view was already hidden.
				hideSystemKeyBoard(getContext(), mViewReply);
			}

		}
	}

	/**
	 * Typing needs no handling; only sending matters.
	 */
	@Override
	public void onEditChange(String msg) {

	}

	/**
	 * Hides the soft keyboard for whichever window holds v.
	 */
	public void hideSystemKeyBoard(Context context, View v) {
		android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}


	/**
	 * Rebuilds the follower list exactly as the header does, with the same extra entry rule, and
	 * swaps it into the existing relative adapter.
	 */
	public void notifyRelativeDisplayChanged() {
		List<BabyFollow> dataFollow = UserSingleton.getInstance().getFollows();

		{
			List<BabyFollow> dataFollow1;
			if (dataFollow == null) {
				dataFollow1 = new ArrayList<BabyFollow>();
			} else {
				dataFollow1 = new ArrayList<BabyFollow>(dataFollow);


				if (UserSingleton.getInstance().isPlatUser() || UserSingleton.getInstance().getChildFamilyRelationsRole() == 0) {
					BabyFollow addModel = new BabyFollow();
					addModel.setRelationsName("邀请");
					dataFollow1.add(addModel);
				}
			}
			// Clear then addAll replaces the contents in place, so the header grid keeps the same
			// adapter object.
			mRelativeAdapter.clear();
			mRelativeAdapter.addAll(dataFollow1);
		}
	}
}
