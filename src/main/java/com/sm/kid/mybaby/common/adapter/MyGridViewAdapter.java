/*
 * Shows a grid of photo and video thumbnails and decides what a tap does. Both constructors attach
 * this adapter and its click listener to the given grid, and setMediaData supplies the list that
 * getCount, getView and onItemClick all index into. Once setClassAlbum is called, the grid becomes
 * an album cover with at most three cells, and the last cell shows a "+N" count and opens the
 * album screen. Otherwise a tap toggles a delete mark while in edit state, or opens the image
 * browser at the tapped cell.
 */
package com.sm.kid.mybaby.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.ImageBrowserActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.school.entity.ClassAlbumList;
import com.sm.kid.mybaby.module.school.ui.ClassAlbumIndexDefaultActivity;

import java.util.ArrayList;

public class MyGridViewAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Also the position of the cover cell that gets the "+N" overlay and opens the album, so the
     * cover has MAX_COUNT_4_ALBUM + 1 cells.
     */
    private final int MAX_COUNT_4_ALBUM = 2;    //相册封面显示的图片数
    private ArrayList<MediaPlayEntity> mediaData = new ArrayList<>();
    private Context context;
    /**
     * When true, taps toggle an item's delete flag instead of opening the browser.
     */
    private boolean editState;
    /**
     * Forwarded to the image browser as the "isNeedTipCollection" extra; it starts as true.
     */
    private boolean isNeedTipCollection;
    private ClassAlbumList mClassAlbum;
    /**
     * articleId and createdTime are set only by the second constructor and are forwarded to the
     * album screen; with the first constructor they stay null and 0.
     */
    private String articleId;
    private long createdTime;


    public MyGridViewAdapter(Context context, GridView myGridView) {
        this.context = context;
        editState = false;
        isNeedTipCollection = true;
        myGridView.setAdapter(this);
        myGridView.setOnItemClickListener(this);
    }

    public MyGridViewAdapter(Context context, GridView gridView, String articleId, long createdTime) {
        this.context = context;
        editState = false;
        isNeedTipCollection = true;
        gridView.setAdapter(this);
        gridView.setOnItemClickListener(this);
        this.articleId = articleId;
        this.createdTime = createdTime;
    }

    public void setClassAlbum(ClassAlbumList classAlbum){
        mClassAlbum = classAlbum;
    }

    @Override
    public int getCount() {
        if (mClassAlbum != null){
            // Example: an album with one item gives one cell; any other size gives 2 + 1 = 3
            // cells, at positions 0, 1 and 2.
            return mediaData.size() == 1 ? 1 : MAX_COUNT_4_ALBUM + 1;
        }
        return mediaData.size();
    }

    @Override
    public Object getItem(int i) {
        // Items are read through getMediaData, not through this method.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, and onItemClick relies on that when it treats its id
        // argument as a list index.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_grid_image, viewGroup, false);
            viewHolder = new ViewHolder();
            assert view != null;
            viewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            viewHolder.imgPlay = (ImageView) view.findViewById(R.id.imgPlay);
            viewHolder.imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
            viewHolder.imgBlock = (ImageView) view.findViewById(R.id.img_block);
            viewHolder.txtMore = (TextView) view.findViewById(R.id.txtMore);
            viewHolder.ryMore = view.findViewById(R.id.ryMore);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 设置图片缩略图
        final MediaPlayEntity model = mediaData.get(i);
        String url;
        // Photos load their full image URL with the play icon hidden, and videos load their
        // thumbnail URL with the play icon shown.
        if (model.isPhoto()) {
            url = model.getImageURL();
            viewHolder.imgPlay.setVisibility(View.GONE);
        } else {
            url = model.getThumbURL();
            viewHolder.imgPlay.setVisibility(View.VISIBLE);
        }

        // The overlay follows the model's delete flag, so marks toggled in onItemClick are redrawn
        // correctly when a row is reused.
        if (model.isDelete()) {
            viewHolder.imgDelete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgDelete.setVisibility(View.GONE);
        }

        if (mClassAlbum != null){
            if (i == MAX_COUNT_4_ALBUM){
                viewHolder.ryMore.setVisibility(View.VISIBLE);
                // Example: with photoCount 10, cell 2 reads "+8", the photos beyond the two shown
                // before it.
                viewHolder.txtMore.setText("+" + (mClassAlbum.getPhotoCount() - MAX_COUNT_4_ALBUM));
            }else {
                viewHolder.ryMore.setVisibility(View.GONE);
            }
        }

        // The URL is passed through getURL4Gallery and then loaded with the shared image options.
        ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(url),
                viewHolder.imageView, ImageLoadUtil.getImageOptions());

        return view;
    }


    private static class ViewHolder {
        ImageView imageView;
        ImageView imgPlay;
        ImageView imgDelete;
        ImageView imgBlock;
        TextView  txtMore;
        View      ryMore;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // The id equals the position, so this matches a tap on the "+N" cell and opens the album
        // with the full media list.
        if (mClassAlbum != null && l == MAX_COUNT_4_ALBUM){
            //打开相册
            Intent intent = new Intent(context, ClassAlbumIndexDefaultActivity.class);
            intent.putExtra("mediaData",mediaData);
            intent.putExtra("articleId",articleId);
            intent.putExtra("createdTime",createdTime);
            context.startActivity(intent);
            return;
        }

        // In edit state the tapped view is updated directly instead of redrawing the whole grid.
        if (mediaData != null && editState) {
            MediaPlayEntity model = mediaData.get((int) l);
            model.setDelete(!model.isDelete());
            view.findViewById(R.id.imgDelete).setVisibility(model.isDelete() ? View.VISIBLE : View.GONE);
            return ;
        }

        // Otherwise the browser receives the whole list plus the tapped position, so it can start
        // there.
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        intent.putExtra("mediaData", mediaData);
        intent.putExtra("curPosition", pos);
        intent.putExtra("isNeedTipCollection", isNeedTipCollection);
        ImageBrowserActivity.launcherInstance(intent, context, view);
    }

    public void setMediaData(ArrayList<MediaPlayEntity> data) {
        // Only the reference is replaced; the caller must call notifyDataSetChanged to redraw.
        mediaData = data;
    }

    public ArrayList<MediaPlayEntity> getMediaData(){
        return mediaData;
    }

    public boolean isEditState() {
        return editState;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
        // Redraws so that the display switches with the new mode.
        notifyDataSetChanged();
    }

    public void setNeedTipCollection(boolean needTipCollection) {
        isNeedTipCollection = needTipCollection;
    }
}
