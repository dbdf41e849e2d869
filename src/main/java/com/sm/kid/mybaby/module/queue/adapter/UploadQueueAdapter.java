/*
 * Shows the pending upload queue in a RecyclerView, one row for each PrepareUploadFile in the list
 * the caller passes in. Each row gets a status from its position, a title from the request type,
 * progress from the counts of finished subtasks, and a cover image. The image is loaded with
 * shared, lazily built display options. Click and long-click go to a listener, but only if it was
 * set before the rows were bound.
 */
package com.sm.kid.mybaby.module.queue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.growth.entity.BabyPhotoUploadRqt;
import com.sm.kid.mybaby.module.growth.entity.StorySaveRqt;
import com.sm.kid.mybaby.module.queue.entity.PrepareUploadFile;
import com.sm.kid.mybaby.module.school.entity.ClassCircleCreateRqt;

import java.util.List;

public class UploadQueueAdapter extends RecyclerView.Adapter<UploadQueueAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list is kept as is, not copied. Changes made through getData need a notify call
     * to show on screen.
     */
    private List<PrepareUploadFile> mData;
    private OnItemClickListener listener;

    public UploadQueueAdapter(Context context, List<PrepareUploadFile> data) {
        this.mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_upload_queue, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        holder.lyWrapper = view.findViewById(R.id.lyWrapper);
        holder.imgCover = (ImageView) view.findViewById(R.id.imgCover);
        holder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        holder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        holder.pbProgress = (ProgressBar) view.findViewById(R.id.pbProgress);

        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PrepareUploadFile model = mData.get(position);
        // The row at index 0 is treated as the item being uploaded, and every later row as
        // waiting.
        if(position == 0 ){
            holder.txtStatus.setText("上传中");
        }else{
            holder.txtStatus.setText("排队中");
        }

        if(model.getRequest() instanceof ClassCircleCreateRqt){
            holder.txtTitle.setText("上传的《班级圈》");
        }else if(model.getRequest() instanceof StorySaveRqt){
            holder.txtTitle.setText("上传到《宝宝动态》");
        }else if(model.getRequest() instanceof BabyPhotoUploadRqt){
            // For baby photo requests, media type "P" is labelled as the album. Any other value is
            // labelled as video.
            if("P".equals(((BabyPhotoUploadRqt)model.getRequest()).getMediaType())){
                holder.txtTitle.setText("上传到《宝宝相册》");
            }else{
                holder.txtTitle.setText("上传到《宝宝视频》");
            }
        }
        // The max is the total number of subtasks and the progress is the number done, so 3 of 5
        // fills the bar to 60%.
        holder.pbProgress.setMax(model.getSubtaskCount());
        holder.pbProgress.setProgress(model.getSubtaskCountDone());
        ImageLoader.getInstance().displayImage(model.getCoverUrl(), holder.imgCover,
                getImageOptions());
        // Listeners are attached at bind time. A listener set later only reaches rows bound after
        // that.
        if (listener != null) {
            holder.lyWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound, not the holder's
                    // current adapter position.
                    listener.onItemClick(holder.itemView, position);
                }
            });
            holder.lyWrapper.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLongItemClick(holder.itemView, position);
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });

        }

    }

    public List<PrepareUploadFile> getData() {
        return mData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View lyWrapper;
        ImageView imgCover;
        TextView txtTitle;
        TextView txtStatus;
        ProgressBar pbProgress;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }
    
    /**
     * Shared by all adapter instances. It is built on the first call to getImageOptions and reused
     * after that.
     */
    private static DisplayImageOptions mOptions;

    public static DisplayImageOptions getImageOptions() {
        if (mOptions == null) {
            mOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_picture_loading) // 加载的时候显示的图片
                    .showImageForEmptyUri(R.drawable.system_message) // uri为空显示的图片
                    .showImageOnFail(R.drawable.ic_picture_loadfailed) // 加载图片失败时，显示的图片
                    .cacheInMemory(true) // 启用内存缓存
                    .cacheOnDisc(true) // 启用外存缓存
                    .considerExifParams(true) // 考虑EXIF参数(如图片方向)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return mOptions;
    }
}
