/*
 * Lets the user pick one video stored on the device and returns it to the caller. loadVideos
 * queries MediaStore on a background task and then, on the main thread, swaps the results into
 * mList, which VideoGridAdapter reads directly; an empty result shows a message instead. Each cell
 * shows MediaStore's micro thumbnail for the video under a play icon, and a tap ends the activity
 * with the chosen entry.
 */
package com.sm.kid.mybaby.module.chat.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.chat.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the videos on the device. Tapping one returns RESULT_OK with its file "path", "size" in
 * bytes and MediaStore id as "imageId".
 */
public class ImageGridActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The backing list shared by the adapter and the click handler; grid positions index it
     * directly.
     */
    private List<VideoEntity> mList = new ArrayList<VideoEntity>();
    private VideoGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_grid);
        super.onCreate(savedInstanceState);
        loadVideos();
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title.setText("选择视频");
        GridView gridView = (GridView) findViewById(R.id.gridView);
        mAdapter = new VideoGridAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Reads the device's videos from MediaStore, newest first, off the main thread.
     */
    private void loadVideos() {
        showAnimLoading();
        new AsyncTaskWithProgressT<List<VideoEntity>>() {
            @Override
            protected List<VideoEntity> doInBackground(Void... params) {
                List<VideoEntity> list = new ArrayList<VideoEntity>();
                Cursor cursor = null;
                try {
                    // The projection order fixes the column indexes read below (0 id, 1 title, 2
                    // path, 3 size, 4 duration), so change both together.
                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                                    MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                                    MediaStore.Video.Media.DURATION},
                            null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                    // A null cursor yields an empty list.
                    while (cursor != null && cursor.moveToNext()) {
                        VideoEntity entity = new VideoEntity();
                        entity.ID = cursor.getInt(0);
                        entity.title = cursor.getString(1);
                        entity.filePath = cursor.getString(2);
                        entity.size = cursor.getLong(3);
                        entity.duration = cursor.getInt(4);
                        // The thumbnail lookup and the returned extra both use the MediaStore id.
                        entity.imageId = entity.ID;
                        list.add(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<VideoEntity> result) {
                super.onPostExecute(result);
                // Results that arrive after the activity has started finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                // The results replace the old contents rather than being appended, and then the
                // grid is told to redraw.
                mList.clear();
                mList.addAll(result);
                mAdapter.notifyDataSetChanged();
                // An empty result shows the no-videos message in place of the loading animation.
                if (mList.size() == 0) {
                    showAnimFailure("暂无视频");
                } else {
                    dismissAnimStatus();
                }
            }
        }.executeImmediately();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoEntity entity = mList.get(position);
        Intent intent = new Intent();
        intent.putExtra("path", entity.filePath);
        // The size is a long in bytes, so the caller must read it as a long extra.
        intent.putExtra("size", entity.size);
        intent.putExtra("imageId", entity.imageId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private class VideoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public VideoEntity getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.item_grid_image, parent, false);
                // The play badge is set once, at inflation; recycled cells keep it.
                convertView.findViewById(R.id.imgPlay).setVisibility(View.VISIBLE);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            // The small thumbnail MediaStore keeps for the video; null leaves the placeholder.
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(),
                    getItem(position).imageId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
            image.setImageBitmap(bitmap);
            return convertView;
        }
    }
}
