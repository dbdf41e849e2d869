/*
 * Shows a list of media entries in a swipeable full-screen pager, one page per entry, with an
 * "n/m" counter on top. When the intent asks for it, a button also sends the entry on screen to
 * the collect endpoint. onCreate reads the list from the intent, builds the whole view tree in
 * code, and then jumps to the requested page. The pager adapter builds each page on demand from
 * mMediaData and removes it again when the pager discards it. mMediaData is shared by the adapter,
 * the counter and the collect button, and it is never reassigned after onCreate.
 */
package com.sm.kid.mybaby.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.MediaCollectMarkRqt;
import com.sm.kid.mybaby.common.entity.MediaRecordModel;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;

import java.util.ArrayList;

/**
 * Full-screen browser of photos and videos. Extras: "mediaData" ArrayList<MediaPlayEntity>,
 * "curPosition" (first page shown), "isNeedTipCollection" (offers "收藏", adding the shown item to
 * the user's collection). A tap on a photo closes the browser; a tap on a video plays it.
 */
public class ImageBrowserActivity extends BaseActivity {

    /**
     * Never null once onCreate has read it, because a missing extra becomes an empty list.
     * getCount and showIndex rely on this.
     */
    private ArrayList<MediaPlayEntity> mMediaData;
    private ViewPager mViewPager;
    private TextView mTxtIndex;

    /**
     * Opens the browser growing out of the tapped view.
     */
    public static void launcherInstance(Intent intent, Context context, View view) {
        // The scale-up animation needs an Activity to start from and a view to grow out of; it
        // starts at the view's top-left corner and spans the view's own size. Without both, the
        // intent gets FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity
        // from a non-activity context.
        if (context instanceof Activity && view != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                    view.getWidth(), view.getHeight());
            ActivityCompat.startActivity((Activity) context, intent, options.toBundle());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIsTranslucent(false);
        // The window is made full screen before any content is set on it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mMediaData = (ArrayList<MediaPlayEntity>) getIntent().getSerializableExtra("mediaData");
        if (mMediaData == null) {
            mMediaData = new ArrayList<MediaPlayEntity>();
        }
        // The content view is set before super.onCreate, the same order the other screens of the
        // app use.
        setContentView(buildContent());
        super.onCreate(savedInstanceState);

        int position = getIntent().getIntExtra("curPosition", 0);
        // An out-of-range position is ignored, such as 5 for a three-item list or any negative
        // value, and the pager stays on page 0.
        if (position >= 0 && position < mMediaData.size()) {
            mViewPager.setCurrentItem(position);
        }
        // Filled in by hand once, because the page listener only reports later page changes, and
        // staying on page 0 reports nothing.
        showIndex(mViewPager.getCurrentItem());
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        mViewPager = new ViewPager(this);
        mViewPager.setAdapter(new MediaPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 12 dp converted to pixels; on a screen with density 2.0 this is 24 px. The same value
        // pads the counter and sets the button margins.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mTxtIndex = new TextView(this);
        mTxtIndex.setTextColor(Color.WHITE);
        mTxtIndex.setPadding(pad, pad, pad, pad);
        root.addView(mTxtIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        // The collect button exists only when the intent asks for it. It collects whichever item
        // is on screen at the moment of the tap.
        if (getIntent().getBooleanExtra("isNeedTipCollection", false)) {
            Button btnCollect = new Button(this);
            btnCollect.setText("收藏");
            btnCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collect(mMediaData.get(mViewPager.getCurrentItem()));
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            lp.setMargins(pad, pad, pad, pad);
            root.addView(btnCollect, lp);
        }
        return root;
    }

    private void showIndex(int position) {
        // "2/5"; nothing for a single item.
        mTxtIndex.setText(mMediaData.size() > 1 ? (position + 1) + "/" + mMediaData.size() : "");
    }

    /**
     * Builds the mark request from the entry. A photo is sent as type "P" with its full image
     * link, a video as "V" with its video link, and both include the thumbnail.
     */
    private void collect(MediaPlayEntity model) {
        final MediaCollectMarkRqt rqt = new MediaCollectMarkRqt();
        rqt.setRecordType(model.isPhoto() ? "P" : "V");
        MediaRecordModel.Media media = new MediaRecordModel.Media();
        media.setThumbnailUrl(model.getThumbURL());
        media.setOriginalUrl(model.isPhoto() ? model.getImageURL() : model.getVideoURL());
        rqt.setMedia(media);

        // The request runs in the background. The toast appears only when the answer reports
        // success and the screen is still open; nothing is shown here for a null or failed answer.
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(ImageBrowserActivity.this, rqt,
                        "https://appservice.example/kid4/school/class/record/markRecord", BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (!isFinishing() && result != null && result.isSuc()) {
                    DialogUtil.ToastMsg(ImageBrowserActivity.this, "收藏成功");
                }
            }
        }.setContext(this).executeImmediately();
    }

    private void play(MediaPlayEntity model) {
        Intent intent = new Intent(this, TXVideoPlayer.class);
        intent.putExtra(TXVideoPlayer.P_URL, model.getVideoURL());
        startActivity(intent);
    }

    /**
     * Each page view is also its own key object, which is why isViewFromObject compares the two
     * with ==.
     */
    private class MediaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mMediaData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final MediaPlayEntity model = mMediaData.get(position);
            FrameLayout page = new FrameLayout(ImageBrowserActivity.this);

            ImageView image = new ImageView(ImageBrowserActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // A photo shows its full image, falling back to the thumbnail when the image link is
            // empty. A video shows its thumbnail with a play icon centred on top.
            String url = model.isPhoto() && !TextUtils.isEmpty(model.getImageURL())
                    ? model.getImageURL() : model.getThumbURL();
            ImageLoader.getInstance().displayImage(url, image, ImageLoadUtil.getImageOptions());

            if (!model.isPhoto()) {
                ImageView play = new ImageView(ImageBrowserActivity.this);
                play.setImageResource(android.R.drawable.ic_media_play);
                page.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // The listener covers the whole page and decides between photo and video using the
            // entry captured when the page was built.
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isPhoto()) {
                        finish();
                    } else {
                        play(model);
                    }
                }
            });
            // The page must be added to the container here; destroyItem removes the same view when
            // the pager discards it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
