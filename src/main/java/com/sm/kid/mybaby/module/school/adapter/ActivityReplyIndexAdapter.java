/*
 * Shows the replies to an activity with avatar, author name, emoticon-rendered content and praise
 * count. The adapter itself handles clicks on the delete and praise icons of every row. Each
 * icon's tag is the row's ViewHolder, whose model is refreshed on every bind, so a click resolves
 * to the item the row currently shows. Delete asks for confirmation, posts the reply id, and on
 * success hands the item to the registered listener. Praise posts a type-1 reply under the item
 * and raises the local count by one.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.util.EmotionUtil;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.view.ClassCircleContentTextView;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.ActivityReplyDeleteReq;
import com.sm.kid.mybaby.module.school.entity.ActivityReplyItem;
import com.sm.kid.mybaby.module.school.entity.ActivityReplyParam;

import java.util.ArrayList;
import java.util.List;

public class ActivityReplyIndexAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater mInflater;
    private List<ActivityReplyItem> mData;

    /**
     * Both fields are overwritten on every icon click. The confirm button of the delete dialog
     * reads mCurrentModel when pressed, not when the dialog opened.
     */
    private ActivityReplyItem mCurrentModel;
    private ViewHolder mCurrentViewHolder;

    /**
     * Called without a null check after a successful delete, so it must be set before any delete
     * can complete.
     */
    private OnActivityItemDeleteListener listener;

    public interface OnActivityItemDeleteListener {
        public void onActivityItemDelete(ActivityReplyItem model);
    }

    public ActivityReplyIndexAdapter(Context context, ArrayList<ActivityReplyItem> objects) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference and also returned by getData.
        mData = objects;

    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.item_activity_reply_index, null);
            viewHolder = new ViewHolder();
            viewHolder.imgHeader = (RoundImageView) convertView.findViewById(R.id.imgHeader);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            viewHolder.txtContent = (ClassCircleContentTextView) convertView.findViewById(R.id.txtContent);
            viewHolder.txtCountPraise = (TextView) convertView.findViewById(R.id.txtCountPraise);
            viewHolder.txtDelete = (ImageView) convertView.findViewById(R.id.txtDelete);
            viewHolder.imgPraise = (ImageView) convertView.findViewById(R.id.imgPraise);

            // Listeners and tags are attached once at inflation; because the tag is the holder,
            // later binds only need to update holder.model.
            viewHolder.txtDelete.setOnClickListener(this);
            viewHolder.txtDelete.setTag(viewHolder);
            viewHolder.imgPraise.setOnClickListener(this);
            viewHolder.imgPraise.setTag(viewHolder);

            convertView.setTag(viewHolder);
        }

        ActivityReplyItem model = (ActivityReplyItem) getItem(position);
        //名称这边需要判断下，如果发布人是自己，那么就只显示姓名为我，如果不是自己，显示创建人名字
        if (model.getUserId() == UserSingleton.getInstance().getUserId()) {
            viewHolder.txtDelete.setVisibility(View.VISIBLE);
            viewHolder.txtName.setText("我");
        } else {
            viewHolder.txtDelete.setVisibility(View.GONE);
            viewHolder.txtName.setText(model.getEditName());
        }

        // Must be set on every bind, since onClick reads the model from the recycled holder.
        viewHolder.model = model;

        viewHolder.txtContent.setText(EmotionUtil.String2SpannableString(model.getReplyContent()));

        // A zero count shows no number and the unpraised icon; any positive count shows the number
        // with the praised icon.
        if (model.getCountPraise() > 0) {
            viewHolder.txtCountPraise.setText("" + model.getCountPraise());
            viewHolder.imgPraise.setImageDrawable(context.getResources().getDrawable(R.drawable.dianzan));
        } else {
            viewHolder.txtCountPraise.setText("");
            viewHolder.imgPraise.setImageDrawable(context.getResources().getDrawable(R.drawable.nodianzan));
        }


        // Loads the avatar thumbnail URL asynchronously into the round image view.
        ImageLoader.getInstance().displayImage(
                ImageThumbUtil.getURL4Header(model.getImgHeader()), viewHolder.imgHeader,
                ImageLoadUtil.getImageOptions4Potrail()
        );

        return convertView;
    }

    public void setOnActivityItemDeleteListener(OnActivityItemDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        mCurrentViewHolder = (ViewHolder) v.getTag();
        mCurrentModel = mCurrentViewHolder.model;

        switch (v.getId()) {
            case R.id.txtDelete:
                DialogUtil.AlertDialogMsg(context)
                        .setTitle("是否确定删除?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteItem(mCurrentModel);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.imgPraise:
                commitPraise(mCurrentModel);
                break;
        }
    }

    /**
     * Sends the praise as a reply of type 1 whose parent is the clicked reply. It uses the current
     * child's id and name and the family relation name, falling back to "家长" when that name is
     * empty.
     */
    private void commitPraise(final ActivityReplyItem model) {
        UserInfo u = UserSingleton.getInstance();
        final ActivityReplyParam param = new ActivityReplyParam();
        param.setReplyType(1);
        param.setParentId(model.getReplyId());
        param.setActivityId(model.getActivityId());
        param.setChildId(u.getChildIdPlatformCurrent());
        param.setChildName(u.getChildNameFamilyCurrent());
        if (TextUtils.isEmpty(u.getChildFamilyRelationsName())) {
            param.setRelationName("家长");
        } else
            param.setRelationName(u.getChildFamilyRelationsName());

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... aVoid) {
                return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/school/class/activity/saveReply", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                // Only a non-null successful response changes the count. It is raised locally, for
                // example from 2 to 3, and redrawn, without reloading from the server.
                if (result != null && result.isSuc()) {
                    model.setCountPraise(model.getCountPraise() + 1);
                    notifyDataSetChanged();
                }
            }
        }.setContext(context).executeImmediately();
    }

    /**
     * Sends only the reply id. The adapter does not remove the item from mData itself; removal is
     * left to the listener.
     */
    private void deleteItem(final ActivityReplyItem model) {
        final ActivityReplyDeleteReq param = new ActivityReplyDeleteReq();
        param.setReplyId(model.getReplyId());

        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... aVoid) {
                return HttpCommand.genericMethod(context, param, "https://appservice.example/kid4/school/class/activity/deleteReply", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (result != null && result.isSuc()) {
                    listener.onActivityItemDelete(model);
                }
            }
        }.setContext(context).executeImmediately();
    }

    private static class ViewHolder {
        ActivityReplyItem model;
        RoundImageView imgHeader;
        TextView txtName;
        ClassCircleContentTextView txtContent;
        TextView txtCountPraise;
        ImageView txtDelete;
        ImageView imgPraise;
    }

    public List<ActivityReplyItem> getData() {
        return mData;
    }
}
