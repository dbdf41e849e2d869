/*
 * Fills one grid cell per accompanying relative with a round photo and the relation name, falling
 * back to 未设置 when the name is empty. The adapter keeps its own reference mData, which getView,
 * getCount and getData all read, and setData swaps that reference. The image options are built
 * once in the constructor and shared by every cell. Photos load asynchronously through the
 * Universal Image Loader singleton.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.ImageThumbUtil;
import com.sm.kid.common.view.RoundImageView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.module.school.entity.AccompanyRelatives;

import java.util.List;

public class AttendenceRelativesAdapter extends ArrayAdapter<AccompanyRelatives> {

    public AttendenceRelativesAdapter(Context context, @LayoutRes int resource, @NonNull List<AccompanyRelatives> objects) {
        super(context, resource, objects);
        mData = objects;
        // Options are built once here, so every getView call reuses the same instance instead of
        // rebuilding it for each cell.
        mImageLoaderOptions = getImageOptions4RelativePhotos();
    }

    private List<AccompanyRelatives> mData;
    private DisplayImageOptions mImageLoaderOptions;

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflating against the parent with attachToRoot false gives the cell the grid's layout
        // params without adding it to the grid here.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_attendance_relatives,
                    parent, false);
            viewHolder = new ViewHolder();

            assert convertView != null;
            viewHolder.imagePhoto = (RoundImageView) convertView.findViewById(R.id.imgPHeader1);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.txtPName1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final AccompanyRelatives model = mData.get(position);
        // A null entry skips all binding, so the cell keeps whatever photo and name it last
        // showed.
        if (model != null) {
            // The stored photo value is mapped through ImageThumbUtil.getURL4Gallery before
            // loading. The shared options show one drawable while loading, another for an empty
            // URI and a third when loading fails.
            ImageLoader.getInstance().displayImage(ImageThumbUtil.getURL4Gallery(model.getAccompanyPhoto()), viewHolder.imagePhoto,
                    mImageLoaderOptions);
            // TextUtils.isEmpty treats both null and "" as empty, so either case shows 未设置.
            if (!TextUtils.isEmpty(model.getRelationsName())) {
                viewHolder.textName.setText(model.getRelationsName());
            } else {
                viewHolder.textName.setText("未设置");
            }
        }
        return convertView;
    }

    public void setData(List<AccompanyRelatives> mData) {
        this.mData = mData;
    }

    public List<AccompanyRelatives> getData() {
        return mData;
    }

    /**
     * The row count follows mData rather than the superclass list, so after setData the grid size
     * matches the newly set list.
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Caches in memory and on disk, honours EXIF orientation and decodes as RGB_565, which is two
     * bytes per pixel against four for ARGB_8888.
     */
    private DisplayImageOptions getImageOptions4RelativePhotos() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_picture_loading)
                .showImageForEmptyUri(R.drawable.img_photo_no_set)
                .showImageOnFail(R.drawable.ic_picture_loadfailed)
                .cacheInMemory(true)
                        // 开启硬盘缓存
                .cacheOnDisc(true)
                .considerExifParams(true)
                        // 使用RGB_565会比使用ARGB_8888少消耗2倍的内存
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * Static, so it holds no reference to the adapter. One instance is stored as each cell's tag.
     */
    private static class ViewHolder {
        RoundImageView imagePhoto;
        TextView textName;
    }
}
