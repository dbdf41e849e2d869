/*
 * Shows the relation names from UserSingleton as buttons in a RecyclerView and starts the invite
 * screen for the one tapped. The constructor walks both lists of the given FollowIndex once. It
 * collects every mobile into mAllPhone and records which once-only relation names are already
 * taken. A tap either warns that the relation was already invited or opens InviteFamilyActivity
 * with the phone list and the relation, and in both cases marks that button as selected.
 */
package com.sm.kid.mybaby.module.growth.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.growth.entity.BabyFollow;
import com.sm.kid.mybaby.module.growth.entity.FollowIndex;
import com.sm.kid.mybaby.module.growth.ui.InviteFamilyActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FollowRelationChooseAdapter extends RecyclerView.Adapter<FollowRelationChooseAdapter.ViewHolder> {
    private List<String> mData;
    private LayoutInflater mInflater;
    private HashSet<String> mSetExceptRelatives;
    private ArrayList<String> mAllPhone;

    public FollowRelationChooseAdapter(Context context, ArrayList<String> data, FollowIndex model) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        // The displayed names always come from the user singleton.
        mData = UserSingleton.getRelativesName();
        mAllPhone = new ArrayList<>();
        mSetExceptRelatives = new HashSet<>();
        // Example: if a pending or bound entry has a relation name found in this once-only set,
        // that name enters mSetExceptRelatives, and tapping its button later only shows the
        // warning.
        HashSet<String> setOnlyRelatives = UserSingleton.getOnlyRelatives();
        if (model != null) {
            if (model.getUnFollowList() != null && model.getUnFollowList().size() > 0) {
                for (BabyFollow e : model.getUnFollowList()) {
                    mAllPhone.add(e.getMobile());
                    if (setOnlyRelatives.contains(e.getRelationsName())) {
                        mSetExceptRelatives.add(e.getRelationsName());
                    }
                }
            }
            if (model.getFollowList() != null && model.getFollowList().size() > 0) {
                for (BabyFollow e : model.getFollowList()) {
                    mAllPhone.add(e.getMobile());
                    if (setOnlyRelatives.contains(e.getRelationsName())) {
                        mSetExceptRelatives.add(e.getRelationsName());
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public FollowRelationChooseAdapter
            .ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_follow_relationchoose, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        holder.lyItem = (LinearLayout) view.findViewById(R.id.lyItem);
        holder.button = (Button) view.findViewById(R.id.button);
        return holder;
    }

    /**
     * -1 means no button is selected; onBindViewHolder highlights only the position equal to this.
     */
    private int mPosition = -1;

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String relation = (String) mData.get(position);
        holder.button.setText(relation);
        if (mPosition == position) {
            holder.button.setTextColor(Color.WHITE);
            holder.button.setBackgroundColor(mInflater.getContext().getResources().getColor(R.color.titleBarColor));
        } else {
            holder.button.setTextColor(Color.parseColor("#8A8B8B"));
            holder.button.setBackgroundColor(Color.WHITE);
        }
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // relations that may exist only once cannot be invited a second time
                if (mSetExceptRelatives.contains(relation)) {
                    DialogUtil.ToastMsg(mInflater.getContext(), "您已经邀请过" + relation + "了,去邀请其他亲属吧～");
                } else {
                    Intent intent = new Intent(v.getContext(), InviteFamilyActivity.class);
                    // Every mobile from both lists goes along as the phoneList extra.
                    intent.putExtra("phoneList", mAllPhone);
                    intent.putExtra("relation", relation);
                    v.getContext().startActivity(intent);
                }
                // The full rebind recolours both the old and the new selected button.
                mPosition = position;
                FollowRelationChooseAdapter.this.notifyDataSetChanged();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyItem;
        Button button;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public List<String> getmData() {
        return mData;
    }

    public void setmData(List<String> mData) {
        this.mData = mData;
    }
}
