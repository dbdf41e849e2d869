/*
 * Collects several photos into a grid. initView seeds the adapter's bitmap list with an add-photo
 * tile, and addPhoto asks getPic for a picture and inserts each result before that tile. The
 * entity goes into getListPhoto() and the bitmap into the photos list the adapter displays.
 */
package com.sm.kid.mybaby.common.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.adapter.PhotoSelectorAdapter;
import com.sm.kid.mybaby.module.home.entity.PhotoSelectorEntity;

import java.util.ArrayList;
import java.util.List;

public class BasePhotoBatchActivity extends TakePicActivity{
	protected PhotoSelectorAdapter photoAdapter;

	private List<Bitmap> photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 *	初始化数据，初始化适配器
	 */
	@Override
	public void initView() {
		super.initView();
		
		this.photos = new ArrayList<Bitmap>();
		// The placeholder stays last because new photos are inserted in front of it.
		photos.add(((BitmapDrawable) getResources().getDrawable(R.drawable.addphoto)).getBitmap());// 这行代码为了加上最后面的添加图片

		this.photoAdapter = new PhotoSelectorAdapter(this, this.photos, getListPhoto());
	}

	protected void addPhoto(final PhotoTargetType targetType) {

		int maxCount = this.calculateMaxCount(targetType);
		// getCount includes the placeholder, hence maxCount + 1: with a maximum of 9, nine photos
		// plus the tile give 10 and the request is refused with a toast.
		if (this.photoAdapter.getCount() >= maxCount + 1) {
			String strTip = String.format("最多添加%d张照片", maxCount);
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
			return;
		}

		Handler imgHander = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case TAKE_PHOTO_SUCCESS: {
						int position = photoAdapter.getCount();
						Bundle data = msg.getData();
						PhotoSelectorEntity model = (PhotoSelectorEntity) data.getSerializable("model");
						getListPhoto().add(model);
						// Count minus one is the placeholder's index: with 3 photos (count 4) the
						// new bitmap goes to index 3 and the tile moves to 4.
						photos.add(position - 1, model.getBitmap());
						photoAdapter.notifyDataSetChanged();
					}
					break;
				}
				return true;
			}
		});

		this.getPic(imgHander, targetType);
	}
}
