/*
 * Renders the message-center list of MessageItem entries in a RecyclerView, one row per message
 * category. onBindViewHolder first sets the title and icon from the item's MsgType. It then calls
 * one of the private style methods (styleOne, styleTwo, styleThree, styleFour, typeFive, typeSix)
 * to decide which of content, time, count container, unread count and red dot are shown. Each
 * style method sets the visibility of all five of those views, so a recycled row does not keep
 * another row's layout. Row taps go to the OnItemClickListener with the bound position.
 */
package com.sm.kid.mybaby.module.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sm.kid.common.util.age.CalculateAge;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.message.entity.MessageItem;

import java.util.List;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<MessageItem> mData;

    private OnItemClickListener listener;

    public MessageItemAdapter(Context context, List<MessageItem> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

        View view = mInflater.inflate(R.layout.item_messagelist, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.lyWrapper = (LinearLayout) view.findViewById(R.id.lyWrapper);
        holder.imgHeader = (ImageView) view.findViewById(R.id.imgHeader);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.rlMessageCount = (RelativeLayout) view.findViewById(R.id.rlMessageCount);
        holder.messageCount = (TextView) view.findViewById(R.id.messageCount);
        holder.redPoint = (ImageView) view.findViewById(R.id.redPoint);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final MessageItem model = mData.get(position);
        MessageItem.MsgType msgType = model.getMsgType();
        // Sets title and icon by type; for example, Chat gets 聊天 with message_chat. JoinApply
        // takes its title from the model. A type that matches none of these branches keeps the
        // title and icon that the holder last showed.
        if (msgType == MessageItem.MsgType.Focus) {
            holder.title.setText("邀请关注消息");
            holder.imgHeader.setImageResource(R.drawable.message_focus);
        } else if (msgType == MessageItem.MsgType.Chat) {
            holder.title.setText("聊天");
            holder.imgHeader.setImageResource(R.drawable.message_chat);
        } else if (msgType == MessageItem.MsgType.Insp) {
            holder.title.setText("安全接送");
            holder.imgHeader.setImageResource(R.drawable.message_pickup);
        } else if (msgType == MessageItem.MsgType.Speaker) {
            holder.title.setText("园所小喇叭");
            holder.imgHeader.setImageResource(R.drawable.message_speak);
        } else if (msgType == MessageItem.MsgType.Praise) {
            holder.title.setText("赞");
            holder.imgHeader.setImageResource(R.drawable.message_clickgood);
        } else if (msgType == MessageItem.MsgType.Comment) {
            holder.title.setText("评论");
            holder.imgHeader.setImageResource(R.drawable.message_comment);
        } else if (msgType == MessageItem.MsgType.Team) {
            holder.title.setText("示例团队");
            holder.imgHeader.setImageResource(R.drawable.message_team);
        } else if (msgType == MessageItem.MsgType.Contact) {
            holder.title.setText("通讯录");
            holder.imgHeader.setImageResource(R.drawable.message_contacts);
        } else if (msgType == MessageItem.MsgType.JoinApply) {
            holder.title.setText(model.getTitle());
            holder.imgHeader.setImageResource(R.drawable.message_focus);
        }


        // Focus: with empty content, only title and icon show (styleOne). With content and unread
        // messages, styleFour shows content, count and time. With content and an unread count of
        // 0, typeFive shows content and time.
        if (msgType == MessageItem.MsgType.Focus) {
            if (TextUtils.isEmpty(model.getContent())) {
                styleOne(holder, position);
            } else {
                if (model.getUnreadMsgCount() != 0) {
                    styleFour(holder, position);
                } else {
                    typeFive(holder, position);
                }
            }
        } else if (msgType == MessageItem.MsgType.Chat) {
            // Chat with unread messages runs styleFour and then hides content again, leaving only
            // the count and the time.
            if (model.getUnreadMsgCount() != 0) {
                styleFour(holder, position);
                holder.content.setVisibility(View.GONE);
            } else {
                // Chat with nothing unread shows the time alone if getTimeDisString gives
                // non-empty text, with count, dot and content hidden; otherwise it falls back to
                // styleOne. model and mData.get(position) are the same item here.
                if (!TextUtils.isEmpty(CalculateAge.getTimeDisString(model.getTime()))) {
                    holder.rlMessageCount.setVisibility(View.GONE);
                    holder.redPoint.setVisibility(View.GONE);
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(CalculateAge.getTimeDisString(mData.get(position).getTime()));
                    holder.content.setVisibility(View.GONE);
                } else {
                    styleOne(holder, position);
                }
            }
        } else if (msgType == MessageItem.MsgType.Praise || msgType == MessageItem.MsgType.Comment || msgType == MessageItem.MsgType.Team) {//无消息1 有消息6
            // Praise, Comment and Team show only the red dot when something is unread (typeSix),
            // and only title and icon otherwise (styleOne), as the inline note says.
            if (model.getUnreadMsgCount() != 0) {
                typeSix(holder, position);
            } else {
                styleOne(holder, position);
            }
        } else if (msgType == MessageItem.MsgType.JoinApply || msgType == MessageItem.MsgType.Speaker || msgType == MessageItem.MsgType.Insp) {//无消息1 有消息4
            // JoinApply, Speaker and Insp treat a time of 0 as no message yet. Otherwise styleFour
            // fills content, count and time. The count text is then hidden when unread is 0, or
            // shown with empty text, so an unread count of 3 leaves the badge container visible
            // with no number.
            if (mData.get(position).getTime() == 0) {
                styleOne(holder, position);
            } else {
                styleFour(holder, position);
                if (model.getUnreadMsgCount() == 0) {
                    holder.messageCount.setVisibility(View.GONE);
                } else {
                    holder.messageCount.setVisibility(View.VISIBLE);
                    holder.messageCount.setText("");
                }
            }
        } else {
            // Every other type, Contact included, goes by content. Empty content gives styleOne;
            // content with unread messages gives content plus red dot (styleThree); content with
            // nothing unread gives content alone (styleTwo).
            if (TextUtils.isEmpty(model.getContent())) {
                styleOne(holder, position);
            } else {
                if (model.getUnreadMsgCount() != 0) {
                    styleThree(holder, position);
                } else {
                    styleTwo(holder, position);
                }
            }
        }


        // Wired only if a listener exists at bind time; passes the position captured here.
        if (listener != null) {
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(holder.itemView, position);
                }
            });
        }


    }

    /**
     * Hides everything except title and icon.
     */
    private void styleOne(ViewHolder holder, int position) {
        holder.content.setVisibility(View.GONE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.messageCount.setVisibility(View.GONE);
    }

    /**
     * Shows the content text only, read again from mData by position.
     */
    private void styleTwo(ViewHolder holder, int position) {
        holder.content.setVisibility(View.VISIBLE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.messageCount.setVisibility(View.GONE);
        holder.content.setText(mData.get(position).getContent());
    }

    /**
     * Shows the content text plus the red dot, without count or time.
     */
    private void styleThree(ViewHolder holder, int position) {
        holder.content.setVisibility(View.VISIBLE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.GONE);
        holder.messageCount.setVisibility(View.GONE);
        holder.content.setText(mData.get(position).getContent());
    }

    /**
     * Shows content, the count container and time. The unread count is written as text, so 4
     * becomes "4", and time comes from CalculateAge.getTimeDisString.
     */
    private void styleFour(ViewHolder holder, int position) {
        holder.content.setVisibility(View.VISIBLE);
        holder.rlMessageCount.setVisibility(View.VISIBLE);
        holder.redPoint.setVisibility(View.GONE);
        holder.time.setVisibility(View.VISIBLE);
        holder.content.setText(mData.get(position).getContent());
        holder.messageCount.setVisibility(View.VISIBLE);
        holder.messageCount.setText(String.valueOf(mData.get(position).getUnreadMsgCount()));
        holder.time.setText(CalculateAge.getTimeDisString(mData.get(position).getTime()));
    }

    /**
     * Shows content and time with no unread indicator.
     */
    private void typeFive(ViewHolder holder, int position) {
        holder.content.setVisibility(View.VISIBLE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.GONE);
        holder.time.setVisibility(View.VISIBLE);
        holder.messageCount.setVisibility(View.GONE);
        holder.content.setText(mData.get(position).getContent());
        holder.time.setText(CalculateAge.getTimeDisString(mData.get(position).getTime()));
    }

    /**
     * Shows the red dot alone; content, time and count stay hidden.
     */
    private void typeSix(ViewHolder holder, int position) {
        holder.content.setVisibility(View.GONE);
        holder.rlMessageCount.setVisibility(View.GONE);
        holder.redPoint.setVisibility(View.VISIBLE);
        holder.time.setVisibility(View.GONE);
        holder.messageCount.setVisibility(View.GONE);
    }

    /**
     * Returns the list the adapter reads, not a copy.
     */
    public List<MessageItem> getData() {
        return mData;
    }


    /**
     * Caches the row views found in onCreateViewHolder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyWrapper;
        ImageView imgHeader;
        TextView title;
        TextView content;
        TextView time;
        RelativeLayout rlMessageCount;
        TextView messageCount;
        ImageView redPoint;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its bind-time position.
         */
        void onItemClick(View view, int position);
    }

}
