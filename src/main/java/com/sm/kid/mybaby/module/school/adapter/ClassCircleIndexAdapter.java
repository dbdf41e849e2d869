/*
 * Binds class-circle posts to list rows and handles what users do on those rows. getView fills
 * each recycled row with the author, time, emotion-formatted content, praise line, reply lines,
 * photo grid, voice button and place, and stores the bound post in a ViewHolder. Clicks reach the
 * shared onClick through that holder, which sets mCurrentModel and opens popups for praise, reply,
 * share, adding the post elsewhere and deletion. Reply text typed into the ClassCircleReplyView
 * comes back through onSendMsg, which relies on mReplyModel, isReply and
 * replyParentId/replyParentName saved earlier. Successful praise, reply and reply-delete requests
 * change the local model and call notifyDataSetChanged, while post deletion is handed to the
 * registered listener.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.FacilityUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.MyGridViewAdapter;
import com.sm.kid.mybaby.common.entity.BaseEventMsg;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.OptShareRsp;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.util.EmotionUtil;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.util.MediaUtil;
import com.sm.kid.mybaby.common.util.ShareInfoUtil;
import com.sm.kid.mybaby.common.view.ClassCircleContentTextView;
import com.sm.kid.mybaby.common.view.ClassCircleReplyView;
import com.sm.kid.mybaby.common.view.ShowCommentsPopupWindow;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.AddDynamicRqt;
import com.sm.kid.mybaby.module.school.entity.BaseClassCircle;
import com.sm.kid.mybaby.module.school.entity.ClassCircleDeleteRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePhoto;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePraise;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePraiseRqt;
import com.sm.kid.mybaby.module.school.entity.ClassCirclePraiseRsp;
import com.sm.kid.mybaby.module.school.entity.ClassCircleReplyDeleteRqt;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The adapter is its own click listener for the row widgets and its own listener for the reply
 * box, so one set of fields carries the selected post across these callbacks.
 */
public class ClassCircleIndexAdapter extends ArrayAdapter<ClassCircleIndex> implements View.OnClickListener, ClassCircleReplyView.onReplyEditListener {

    private LayoutInflater mInflater;
    /**
     * The same list that is passed to the ArrayAdapter superclass, so getData exposes the list the
     * rows are drawn from.
     */
    private List<ClassCircleIndex> mData;
    private Context context;
    /**
     * The post that the most recent user action targets. Every onClick, every click on a reply
     * line and every onSendMsg overwrites it, and commitPraise reads it to build the request.
     */
    private ClassCircleIndex mCurrentModel;
    /**
     * Copied from mCurrentModel in onClick and read later by the share and add-dynamic popup
     * actions, after the popup was opened.
     */
    private String articleId;
    /**
     * Reread from UserSingleton at the start of every getView and compared against editor ids to
     * decide where to show "我" and the delete button.
     */
    private long userId;
    private ShowCommentsPopupWindow mShowCommentsPopupWindow;
    private ClassCircleReplyView mViewReply;
    /**
     * When non-null, the list shows a past class: the delete button, reply-line clicks and the
     * praise and reply popup buttons are all disabled.
     */
    private HistoryClass mHistoryClass;
    private boolean isReply = false;//是否是回复他人
    private String replyParentId;//回复他人的parentId
    private String replyParentName;//回复他人的parentName
    /**
     * Kept apart from mCurrentModel because clicking any other row between opening the reply box
     * and sending would change mCurrentModel; onSendMsg restores it from here.
     */
    private ClassCircleIndex mReplyModel;//回复框对应的帖子

    /**
     * Stores the list, the optional history class and the context that later dialogs, popups and
     * tasks are built with.
     */
    public ClassCircleIndexAdapter(Context context, int resource, int textViewResourceId, ArrayList<ClassCircleIndex> objects, HistoryClass historyClass) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
        mHistoryClass = historyClass;
        this.context = context;
    }


    /**
     * Rebuilds the row from scratch on every call, because a recycled view still shows the
     * previous post's praise, replies and photos.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Refreshed on each bind, so rows bound after a user change compare against the current
        // id.
        userId = UserSingleton.getInstance().getUserId();
        ViewHolder viewHolder;
        // A non-null convertView was created by the else branch below, so its tag is always a
        // ViewHolder.
        if (convertView != null) {
            // 重复使用已经存在的视图对象
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated without a parent. The click listeners and tags that follow are attached
            // once per new view and are reused for later bindings.
            convertView = mInflater.inflate(R.layout.item_classcircle_index, null);
            // 创建一个ViewHolder
            viewHolder = new ViewHolder();
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
            viewHolder.ryHistorySection = convertView.findViewById(R.id.ryHistorySection);
            viewHolder.txtHistorySection = (TextView) convertView.findViewById(R.id.txtHistorySection);
            viewHolder.lyContainer = (LinearLayout) convertView.findViewById(R.id.lyContainer);
            viewHolder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            viewHolder.txtContent = (ClassCircleContentTextView) convertView.findViewById(R.id.txtContent);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtPraise = (TextView) convertView.findViewById(R.id.txtPraise);
            viewHolder.txtPraise_arror = (ImageView) convertView.findViewById(R.id.txtPraise_arror);
            viewHolder.imgVoice = (ViewGroup) convertView.findViewById(R.id.imgVoice);
            viewHolder.imgVoiceIcon = (ImageView) convertView.findViewById(R.id.imgVoiceIcon);
            viewHolder.imgHeader = (ImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.imgAdvanceMore = (ImageView) convertView.findViewById(R.id.imgAdvanceMore);
            viewHolder.showComments = (ImageView) convertView.findViewById(R.id.showComments);
            viewHolder.addressImg = (ImageView) convertView.findViewById(R.id.location_image);
            viewHolder.dateImag = (ImageView) convertView.findViewById(R.id.date_image);
            viewHolder.address = (TextView) convertView.findViewById(R.id.item_classcircle_index_address);

            viewHolder.txtDelete = (TextView) convertView.findViewById(R.id.txtDelete);
            // Each clickable widget carries the holder as its tag. onClick casts v.getTag() to
            // ViewHolder, so a clickable widget without this tag would throw there.
            convertView.findViewById(R.id.imgVoice).setOnClickListener(this);
            viewHolder.imgAdvanceMore.setOnClickListener(this);
            viewHolder.imgAdvanceMore.setTag(viewHolder);// add holder to listener tag
            viewHolder.showComments.setOnClickListener(this);
            viewHolder.showComments.setTag(viewHolder);// add holder to listener tag
            viewHolder.txtDelete.setOnClickListener(this);
            viewHolder.txtDelete.setTag(viewHolder);// add holder to listener tag
            // 设置Tag
            convertView.setTag(viewHolder);
            convertView.findViewById(R.id.imgVoice).setTag(viewHolder);
        }

        // The model is written into the holder on every bind, so a click on a recycled view acts
        // on the post now shown, not on an earlier one.
        final ClassCircleIndex model = getItem(position);
        viewHolder.model = model;
        // A class period is present only for posts that belong to a past class; its name is shown
        // as a section header above the row.
        if (model.getClassPeriodInfo() != null) {
            viewHolder.ryHistorySection.setVisibility(View.VISIBLE);
            viewHolder.txtHistorySection.setText(model.getClassPeriodInfo().getClassName());
        } else {
            viewHolder.ryHistorySection.setVisibility(View.GONE);
        }

        // The creation time is shown as a relative time string, not as a raw timestamp.
        viewHolder.txtDate.setText(CalculateAge.getTimeDisString(model.getCreatedTime()));
        viewHolder.txtContent.setText(model.getArticleContent());
        // The long press copies the raw article text, so emotion markup is copied as plain text
        // and not as images.
        viewHolder.txtContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                new AlertDialog.Builder(context)
                        .setItems(new String[]{"复制"},
                                new DialogInterface.OnClickListener() {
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

        // Replaces the plain text set above with the emotion-converted spannable whenever there is
        // content.
        if (model.getArticleContent() != null) {
            viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getArticleContent()));
        }
        // On the user's own posts the name is shown as "我" and the delete button appears. The
        // history check at the end of getView can hide the button again.
        if (model.getEditorId() == userId) {
            viewHolder.txtName.setText("我");
            viewHolder.txtDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtName.setText(model.getNickName());
            viewHolder.txtDelete.setVisibility(View.GONE);
        }
        // The voice button only appears when the post has a voice URL, and its icon is reset to
        // the still image in case a recycled row was left in another state.
        if (TextUtils.isEmpty(model.getVoiceUrl())) {
            viewHolder.imgVoice.setVisibility(View.GONE);
        } else {
            viewHolder.imgVoice.setVisibility(View.VISIBLE);
            viewHolder.imgVoiceIcon.setImageResource(R.drawable.class_8);
        }

        // The praise icon is sized to 12dp square so it lines up with the text when used as an
        // ImageSpan.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.good1);
        drawable.setBounds(0, 0, DensityUtil.dip2px(12), DensityUtil.dip2px(12));
        // Builds "icon 名1、名2、", drops the last character and turns the "icon" prefix into the
        // thumb image. For example, praises by the user and by A give "icon 我、A", shown as the
        // image followed by " 我、A". With an empty list the trimmed string is "icon", so only the
        // image shows.
        if (model.getPraiseList() != null) {
            viewHolder.txtPraise_arror.setVisibility(View.VISIBLE);
            viewHolder.txtPraise.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("icon ");
            for (ClassCirclePraise e : model.getPraiseList()) {
                if (e.getEditorId() == userId) {
                    sb.append("我");
                } else {
                    sb.append(e.getNickName());
                }
                sb.append("、");
            }
            // The builder always holds at least "icon ", so this branch always runs once the
            // praise list is non-null.
            if (sb.length() > 0) {
                StringBuilder sb1 = new StringBuilder(sb.substring(0, sb.toString().length() - 1));
                SpannableString spannable = new SpannableString(sb1.toString());
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(span, 0, "icon".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.txtPraise.setText(spannable);
            }
        } else {
            viewHolder.txtPraise.setVisibility(View.GONE);
            viewHolder.txtPraise_arror.setVisibility(View.GONE);
        }


        // Reply views are added fresh on each bind, so the old children of a recycled row must be
        // removed first.
        viewHolder.lyContainer.removeAllViews();

        if (model.getReplyList() != null && model.getReplyList().size() > 0) {
            viewHolder.lyContainer.setVisibility(View.VISIBLE);
            for (BaseClassCircle e : model.getReplyList()) {
                // Replies whose content is null get no line at all, so they also have no copy,
                // delete or reply actions.
                if (e.getArticleContent() != null) {
                    TextView txtReply = new TextView(getContext());
                    txtReply.setTextSize(14);
                    txtReply.setTextColor(context.getResources().getColor(R.color.time_gray));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = 5;

                    //判断用户昵称及父节点用户显示名称
                    //用户昵称为自己时直接显示‘我’，否则显示用户昵称
                    //父节点为根节点或父节点id以自己的用户id开头时显示‘我’，否则显示父节点昵称
                    StringBuilder replyString = new StringBuilder();
                    // The replier is shown as "我" when the reply's editor is the current user.
                    String nickName = e.getEditorId() == userId ? "我" : e.getNickName();
                    String parentName = e.getParentName();
                    String parentId = e.getParentId();
                    //父亲id不为空并且父亲的id与根的id相等，显示为我
                    if (!TextUtils.isEmpty(parentId) && parentId.equals(e.getRootId())) {
                        parentName = "我";
                    }
                    // Uses the one-name form "A：" when there is no distinct parent: no parent
                    // name, same name as the replier, no parent id, or a parent equal to the root.
                    // Otherwise the header becomes "A回复B：".
                    if (TextUtils.isEmpty(parentName) || nickName.equals(parentName) || e.getParentId() == null || e.getParentId().equals(e.getRootId())) {
                        replyString.append(nickName).append("：");
                        SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), replyString.toString(), new String[]{nickName});
                        txtReply.setText(ss);
                    } else {
                        // A parent id is treated as "<userId>_..." here. For example, with user id
                        // 1001 a parent id of "1001_x" makes the parent name show as "我".
                        if (parentId.indexOf("_") != -1) {
                            String s = parentId.substring(0, parentId.indexOf("_"));
                            if (s.equals(String.valueOf(UserSingleton.getInstance().getUserId()))) {
                                parentName = "我";
                            }
                        }
                        replyString.append(nickName).append("回复").append(parentName).append("：");

                        // Both names are colored in the title bar color, and every literal match
                        // of either name in the header gets colored.
                        SpannableString ss = matcherSearchTitle(context.getResources().getColor(R.color.titleBarColor), replyString.toString(), new String[]{nickName, parentName});
                        txtReply.setText(ss);
                    }
                    // The reply content, with emotions converted, is appended after the colored
                    // header on the same line.
                    txtReply.append(EmotionUtil.String2SpannableString(e.getArticleContent()));
                    viewHolder.lyContainer.addView(txtReply);

                    // The header text is captured for the long-press handler, which decides
                    // between copy-only and copy-or-delete from its first character.
                    final String strReply = replyString.toString();
                    txtReply.setTag(viewHolder);
                    txtReply.setClickable(true);
                    txtReply.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Delete is offered only when the header starts with "我", which
                            // happens for the user's own replies.
                            if (strReply.startsWith("我")) {
                                new AlertDialog.Builder(context)
                                        .setItems(new String[]{"复制", "删除"},
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // which is the index of the chosen item in the array
                                                        // above: 0 copies and 1 deletes.
                                                        switch (which) {
                                                            case 0:
                                                                FacilityUtil.copyToClipboard(context, e.getArticleContent());
                                                                DialogUtil.ToastMsg(getContext(), "已经复制好了~");
                                                                break;
                                                            case 1:
                                                                // Deletion asks for a second confirmation. Only the
                                                                // positive button calls deleteReply, and the reply
                                                                // is removed locally only after the server confirms.
                                                                DialogUtil.showDialog_Confirm(getContext(), "是否确定删除评论?", new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        deleteReply(model, e);
                                                                    }
                                                                }, null);
                                                                break;
                                                        }
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                            } else {
                                new AlertDialog.Builder(context)
                                        .setItems(new String[]{"复制"},
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        FacilityUtil.copyToClipboard(context, e.getArticleContent());
                                                        DialogUtil.ToastMsg(getContext(), "已经复制好了~");
                                                    }
                                                }).show();
                            }

                            return true;
                        }
                    });

                    // Tapping another person's reply opens the reply box for a threaded reply to
                    // that person; the reply is sent later from onSendMsg.
                    txtReply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reply-line taps do nothing for a history class.
                            if (mHistoryClass == null) {
                                if (e.getEditorId() != userId) {//不回复自己
                                    // These fields must all be set together: commitPraise uses
                                    // replyParentId and replyParentName only when isReply is true,
                                    // and onSendMsg targets mReplyModel.
                                    isReply = true;//设置回复模式为回复他人
                                    mCurrentModel = model;
                                    mReplyModel = model;
                                    replyParentId = e.getArticleId();//获取回复他人的parentId
                                    replyParentName = e.getNickName();//获取回复他人的parentName
                                    // mViewReply is dereferenced here, so setViewReply must have
                                    // been called before any reply line can be tapped.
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

        // Builds a new grid adapter for each bind; each photo entry fills the thumbnail, image and
        // video URLs of one media item.
        if (model.getPhotoList() != null) {
            MyGridViewAdapter adapter = new MyGridViewAdapter(getContext(), viewHolder.gridView);
            for (ClassCirclePhoto e : model.getPhotoList()) {
                MediaPlayEntity obj = new MediaPlayEntity();
                // Only the type "P" marks an item as a photo; any other type, including null, is
                // not treated as one.
                obj.setPhoto("P".equals(e.getImageOriginalType()));
                obj.setThumbURL(e.getImageThumbailUrl());
                obj.setImageURL(e.getImageThumbailUrl());
                obj.setVideoURL(e.getImageThumbailUrl());
                adapter.getMediaData().add(obj);
            }

            // One, two or four items use two columns, so four make a 2×2 grid. Any other count
            // uses three columns; for example, five items fill rows of 3 and 2.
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
            }
            viewHolder.gridView.setAdapter(adapter);
        } else {
            // Clearing the adapter stops a recycled row from showing the previous post's photos.
            viewHolder.gridView.setAdapter(null);
        }

        // An empty string, null or the literal text "null" all fall back to the default portrait.
        if ("".equals(model.getHeadImgUrl()) || model.getHeadImgUrl() == null || model.getHeadImgUrl().equals("null")) {
            viewHolder.imgHeader.setImageResource(R.drawable.potrail);
        } else {
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Header(model.getHeadImgUrl()), viewHolder.imgHeader, ImageLoadUtil.getImageOptions4Potrail());
        }
        // The location icon and text are shown or hidden together.
        if (!TextUtils.isEmpty(model.getArticlePlace())) {
            viewHolder.addressImg.setVisibility(View.VISIBLE);
            viewHolder.address.setVisibility(View.VISIBLE);
            viewHolder.address.setText(model.getArticlePlace());
        } else {
            viewHolder.addressImg.setVisibility(View.GONE);
            viewHolder.address.setVisibility(View.GONE);
        }


        // Applied last so it overrides the ownership check above: posts in a history class never
        // show delete, even the user's own.
        if (mHistoryClass != null) {
            viewHolder.txtDelete.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Colors every occurrence of each keyword in s. Keywords are quoted, so characters in names
     * that have regex meaning are matched literally. For example, "我回复A：" with keywords {"我","A"}
     * gets one span over "我" and one over "A". A keyword that also appears inside another name is
     * colored there too.
     */
    public static SpannableString matcherSearchTitle(int color, String s, String[] keywrod) {
        SpannableString sb = new SpannableString(s);
        for (int i = 0; i < keywrod.length; i++) {
            // 关键字按字面匹配
            Pattern p = Pattern.compile(Pattern.quote(keywrod[i]));
            Matcher m = p.matcher(sb);
            while (m.find()) {
                int start = m.start();
                int end = m.end();
                sb.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    /**
     * Returns the list reference itself, so changes made through it change what the adapter shows
     * once it is notified.
     */
    public List<ClassCircleIndex> getData() {
        return mData;
    }

    /**
     * Handles the voice button, the comments popup, the more button and the delete button of every
     * row. The ViewHolder tag identifies which post was clicked.
     */
    @Override
    public void onClick(View v) {
        final ViewHolder curViewHolder = (ViewHolder) v.getTag();
        mCurrentModel = curViewHolder.model;
        // The id is stored in a field because the popup actions run later, after the popup is
        // shown.
        articleId = mCurrentModel.getArticleId();
        switch (v.getId()) {
            case R.id.imgVoice: {
                if (!TextUtils.isEmpty(mCurrentModel.getVoiceUrl())) {
                    MediaUtil.playVoice(getContext(), mCurrentModel.getVoiceUrl(), curViewHolder.imgVoiceIcon);
                }
                break;
            }
            case R.id.showComments: {
                // A new popup is built on every click, and mShowCommentsPopupWindow always refers
                // to the latest one.
                mShowCommentsPopupWindow = new ShowCommentsPopupWindow(context, R.style.popupAnimation_comments);
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                final View contentView = inflater.inflate(R.layout.popup_show_comments, null);
                // Praise and reply are offered only when the user status is 0 and the list is not
                // a history class. The share entry is always wired.
                if (UserSingleton.getInstance().getStatus() == 0 && mHistoryClass == null) {
                    contentView.findViewById(R.id.imgPraise).setVisibility(View.VISIBLE);
                    contentView.findViewById(R.id.imgReply).setVisibility(View.VISIBLE);
                } else {
                    contentView.findViewById(R.id.imgPraise).setVisibility(View.GONE);
                    contentView.findViewById(R.id.imgReply).setVisibility(View.GONE);
                }

                mShowCommentsPopupWindow.showPopup(curViewHolder.showComments, contentView);

                // The listeners are attached to the content view read back from the shown popup,
                // which is the view passed to showPopup.
                final PopupWindow mPopupWindow = mShowCommentsPopupWindow.popWindow;
                final View mContentView = mPopupWindow.getContentView();
                // Scans the praise list for the current user's id and refuses a second praise
                // locally, without sending a request.
                mContentView.findViewById(R.id.imgPraise).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        boolean bPraise = false;
                        if (mCurrentModel.getPraiseList() != null && mCurrentModel.getPraiseList().size() > 0) {
                            for (ClassCirclePraise e : mCurrentModel.getPraiseList()) {
                                if (e.getEditorId() == userId) {
                                    bPraise = true;
                                    break;
                                }
                            }
                            if (bPraise) {
                                DialogUtil.ToastMsg(getContext(), "您已经赞过了!");
                                mPopupWindow.dismiss();
                                return;
                            }
                        }
                        // Type 1 marks a praise. The editor name is "<child>的<relation>", with
                        // "<child>的家长" used when no relation name is set.
                        ClassCirclePraiseRqt param = new ClassCirclePraiseRqt();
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
                // Opens the reply box to comment on the post itself. isReply is false, so
                // commitPraise will use the post as the parent.
                mContentView.findViewById(R.id.imgReply).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        isReply = false;//设置回复模式为回复自己
                        mReplyModel = mCurrentModel;
                        mViewReply.setVisible(true);
                        mViewReply.setHint("请输入评论：");
                        mViewReply.setClearText();
                    }
                });
                // Sends only the article id. On success the share dialog is opened with the URL
                // and bonus type from the response data.
                mContentView.findViewById(R.id.llShare).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupWindow.dismiss();
                        final AddDynamicRqt addDynamicRqt = new AddDynamicRqt();
                        addDynamicRqt.setArticleId(articleId);
                        new AsyncTaskWithProgressT<OptShareRsp>() {
                            @Override
                            protected void onPreExecute() {//耗时操作前执行,UI线程
                                super.onPreExecute();
                                setMessageText("数据保存中，请等待...");
                            }

                            @Override
                            protected OptShareRsp doInBackground(Void... params) {//后台干活,相当于AsyncTask中的doInBackground(Params...params)方法
                                return HttpCommand.genericMethod(context, addDynamicRqt, "https://appservice.example/kid4/school/class/circle/shareClassCircle", OptShareRsp.class);
                            }

                            @Override
                            protected void onPostExecute(OptShareRsp result) {
                                super.onPostExecute(result);
                                if (result != null && result.isSuc()) {
                                    ShareInfoUtil.shareInfo(inflater.getContext(), "分享", "来自示例App的宝宝班级圈分享", null, result.getData().getUrl(), null, result.getData().getBonusType());
                                }
                            }
                        }.setContext(context).executeImmediately();
                    }
                });
                break;
            }
            case R.id.imgAdvanceMore: {
                // Sends the post id, the current child's platform and family ids and the post's
                // created time. On success it posts an event so other subscribers can refresh.
                mShowCommentsPopupWindow = new ShowCommentsPopupWindow(context, R.style.popupAnimation_adddynamic);
                final LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                final View contentView = inflater.inflate(R.layout.popup_show_adddynamic, null);
                mShowCommentsPopupWindow.showPopupInBottom(curViewHolder.imgAdvanceMore, contentView);
                final PopupWindow popupWindow = mShowCommentsPopupWindow.popWindow;
                popupWindow.getContentView().findViewById(R.id.btnAddDynamic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        final AddDynamicRqt addDynamicRqt = new AddDynamicRqt();
                        addDynamicRqt.setArticleId(articleId);
                        addDynamicRqt.setChildIdPlatform(UserSingleton.getInstance().getChildIdPlatformCurrent());
                        addDynamicRqt.setChildIdFamily(UserSingleton.getInstance().getChildIdFamilyCurrent());
                        addDynamicRqt.setCreatedTime(mCurrentModel.getCreatedTime());
                        new AsyncTaskWithProgressT<BaseResponse>() {
                            @Override
                            protected void onPreExecute() {//耗时操作前执行,UI线程
                                super.onPreExecute();
                                setMessageText("数据保存中，请等待...");
                            }

                            @Override
                            protected BaseResponse doInBackground(Void... params) {//后台干活,相当于AsyncTask中的doInBackground(Params...params)方法
                                return HttpCommand.genericMethod(context, addDynamicRqt, "https://appservice.example/kid4/school/class/convertCircle2Story", BaseResponse.class);
                            }

                            @Override
                            protected void onPostExecute(BaseResponse result) {
                                super.onPostExecute(result);
                                if (result != null && result.isSuc()) {
                                    DialogUtil.ToastMsg(getContext(), "添加成功!");
                                    BaseEventMsg msgModel = new BaseEventMsg();
                                    // Subscribers on the default EventBus tell this message apart
                                    // from others by its fixed id.
                                    msgModel.setMsgId(3619);
                                    EventBus.getDefault().post(msgModel);
                                }
                            }
                        }.setContext(context).executeImmediately();
                    }
                });
                break;
            }
            case R.id.txtDelete: {
                // Nothing is sent until the user confirms; the cancel button only closes the
                // dialog.
                DialogUtil.AlertDialogMsg(context)
                        .setTitle("是否确定删除?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                commitDelete(mCurrentModel);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            }
        }
    }

    /**
     * Removing the post from the list is left to the registered listener, which is called only on
     * a successful response. This method does not notify the adapter itself.
     */
    private void commitDelete(final ClassCircleIndex model) {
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
                return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/school/class/circle/del", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    listener.onClassCircleItemDelete(model);
                }
            }
        }.setContext(context).executeImmediately();
    }

    /**
     * Set through setOnClassCircleItemDeleteListener and called from commitDelete after a
     * successful post deletion.
     */
    private OnClassCircleItemDeleteListener listener;

    public interface OnClassCircleItemDeleteListener {
        public void onClassCircleItemDelete(ClassCircleIndex item);
    }

    public void setOnClassCircleItemDeleteListener(OnClassCircleItemDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views together with the post currently bound to them, and serves as the tag
     * that onClick reads.
     */
    private static class ViewHolder {
        ImageView dateImag;//日期图
        ImageView addressImg;//地址图
        TextView address;

        ImageView imgHeader;
        ViewGroup imgVoice;
        ImageView showComments;
        ImageView imgVoiceIcon;
        ImageView imgAdvanceMore;
        GridView gridView;
        View ryHistorySection;
        TextView txtHistorySection;
        LinearLayout lyContainer;
        TextView txtDate;
        ClassCircleContentTextView txtContent;
        TextView txtName;
        TextView txtPraise;
        ImageView txtPraise_arror;
        TextView txtDelete;
        /**
         * Overwritten on every getView, so it always holds the post the row currently displays.
         */
        ClassCircleIndex model;
    }

    /**
     * Must be called before any reply is started, because the reply handlers and onSendMsg
     * dereference mViewReply. It also registers this adapter to receive the sent text.
     */
    public void setViewReply(ClassCircleReplyView viewReply) {
        mViewReply = viewReply;
        mViewReply.setOnReplyEditListener(this);
    }

    /**
     * Sends a praise (type 1) or a reply (type 2) for mCurrentModel. For a reply to reply r1 by B
     * on post p1, parentId is r1, parentName is B and rootId is p1. For a comment on p1 itself,
     * parentId and rootId are both p1, which getView later shows in the one-name form.
     */
    private void commitPraise(final ClassCirclePraiseRqt param) {
        if (param.getType() == 2) {
            if (!isReply) {
                param.setParentId(mCurrentModel.getArticleId());
                param.setParentName(mCurrentModel.getNickName());
            } else {
                param.setParentId(replyParentId);
                param.setParentName(replyParentName);
            }
            param.setRootId(mCurrentModel.getArticleId());
        } else {
            param.setParentId(mCurrentModel.getArticleId());
        }
        // The class, platform and current child ids of the user are added to every praise or reply
        // request.
        UserInfo u = UserSingleton.getInstance();
        param.setClassId(u.getClassId());
        param.setPlatformId(u.getPlatformId());
        param.setChildIdPlatform(u.getChildIdPlatformCurrent());
        // The target is captured now, so another click during the request, which changes
        // mCurrentModel, cannot redirect the local update.
        final ClassCircleIndex target = mCurrentModel;
        new AsyncTaskWithProgressT<ClassCirclePraiseRsp>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected ClassCirclePraiseRsp doInBackground(Void... params) {
                return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/school/class/circle/praiseAndReply", ClassCirclePraiseRsp.class);
            }

            @Override
            protected void onPostExecute(ClassCirclePraiseRsp model) {
                super.onPostExecute(model);
                // On success the praise or reply is added to the local model on the UI thread,
                // then notifyDataSetChanged rebinds the rows without reloading the list.
                if (model != null && model.isSuc()) {
                    // The new praise goes in at index 0, so after the rebind the praise line reads
                    // "icon 我、…" with the user first.
                    if (param.getType() == 1) {
                        ClassCirclePraise obj = new ClassCirclePraise();
                        obj.setEditorId(userId);
                        obj.setNickName("我");
                        if (target.getPraiseList() == null) {
                            target.setPraiseList(new ArrayList<ClassCirclePraise>());
                        }
                        target.getPraiseList().add(0, obj);
                    } else if (param.getType() == 2) {
                        // The local reply copies its id from the response data and its root,
                        // parent and content from the request, so it is shown with the same header
                        // rules as replies loaded from the server.
                        BaseClassCircle obj = new BaseClassCircle();
                        obj.setArticleId(model.getData());
                        obj.setArticleContent(param.getContent());
                        obj.setEditorId(param.getUserId());
                        obj.setNickName("我");
                        obj.setRootId(param.getRootId());
                        obj.setParentId(param.getParentId());
                        obj.setParentName(param.getParentName());
                        if (target.getReplyList() == null) {
                            target.setReplyList(new ArrayList<BaseClassCircle>());
                        }
                        target.getReplyList().add(obj);
                    }
                    notifyDataSetChanged();
                }
            }
        }.setContext(getContext()).executeImmediately();
    }

    /**
     * Sends the reply's article id and the user id. On success it removes that same reply object
     * from the post's list and rebinds the rows.
     */
    private void deleteReply(final ClassCircleIndex item, final BaseClassCircle comment) {
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                ClassCircleReplyDeleteRqt param = new ClassCircleReplyDeleteRqt();
                param.setArticleId(comment.getArticleId());
                param.setUserId(UserSingleton.getInstance().getUserId());
                return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/school/class/circle/del", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    if (item.getReplyList() != null) {
                        item.getReplyList().remove(comment);
                    }
                    notifyDataSetChanged();
                }
            }
        }.setContext(getContext()).executeImmediately();
    }

    /**
     * Only the exact empty string is rejected; text made only of spaces is sent.
     */
    @Override
    public void onSendMsg(String sendText) {
        if ("".equals(sendText)) {
            DialogUtil.ToastMsg(getContext(), "回复内容不能为空");
        } else {
            final ClassCirclePraiseRqt param = new ClassCirclePraiseRqt();
            param.setType(2);
            param.setContent(sendText);
            UserInfo u = UserSingleton.getInstance();
            if (TextUtils.isEmpty(u.getChildFamilyRelationsName())) {
                param.setEditorName(u.getChildNameFamilyCurrent() + "的家长");
            } else {
                param.setEditorName(u.getChildNameFamilyCurrent() + "的" + u.getChildFamilyRelationsName());
            }
            // Restores the post that the reply box was opened for, because clicks on other rows
            // may have changed mCurrentModel since then.
            mCurrentModel = mReplyModel;
            // The request starts before the box is hidden and cleared; the param already holds the
            // text, so clearing the box does not affect it.
            commitPraise(param);
            if (mViewReply.getVisible()) {
                mViewReply.setVisible(false);
            }
            mViewReply.setClearText();
            hideSystemKeyBoard(getContext(), mViewReply);
        }
    }

    @Override
    public void onEditChange(String msg) {
    }

    /**
     * Hides the soft keyboard using the window token of the given view, so the view must be
     * attached to a window for the call to have any effect.
     */
    public void hideSystemKeyBoard(Context mcontext, View v) {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(mcontext.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
    }
}
