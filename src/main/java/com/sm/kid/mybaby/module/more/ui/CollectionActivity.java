/*
 * Lists the user's saved media on two ViewPager tabs, each a CollectionMediaFragment (kinds "P"
 * and "V"), and runs batch deletion across both. The right button's text holds the mode: "批量编辑" is
 * normal and "删除选项" means both tabs are in edit mode. A second press gathers the selections from
 * both fragments. With a selection, it asks for confirmation and then calls removeMedia. That
 * sends one comma-joined id list to the server and, on success only, leaves edit mode and drops
 * the items from each fragment. setCurrentTab keeps the underline views matched to the visible
 * page.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.entity.BaseResponse;
import com.sm.kid.mybaby.common.entity.MediaCollectDelRqt;
import com.sm.kid.mybaby.common.fragment.BaseFragment;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseFragmentActivity;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.more.fragment.CollectionMediaFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseFragmentActivity {

    private View vLine1, vLine2, vLine3;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;
    private Button right_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
        super.onCreate(savedInstanceState);
        setNavBarTranslucent();
        // initView is called here directly; it must run before setCurrentTab, since that uses the
        // vLine views it finds.
        initView();
        setCurrentTab(0);
    }

    @Override
    public void initView() {
        findViewById(R.id.back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title)).setText("我的收藏");

        right_btn = (Button) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setText("批量编辑");

        vLine1 = findViewById(R.id.vLine1);
        vLine2 = findViewById(R.id.vLine2);
        vLine3 = findViewById(R.id.vLine3);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragments = new ArrayList<>();
        fragments.add(CollectionMediaFragment.getInstance("P"));
        fragments.add(CollectionMediaFragment.getInstance("V"));
        // A limit equal to the page count keeps both fragments alive, so either can be read for
        // selections when the other tab is showing.
        viewPager.setOffscreenPageLimit(fragments.size());
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the underline; tab clicks below both move the underline and turn
                // the pager.
                setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                // The mode is held only in the button text, so this string must match the one set
                // in normal mode exactly.
                if ("批量编辑".equals(right_btn.getText().toString())) {
                    right_btn.setText("删除选项");
                    ((CollectionMediaFragment) fragments.get(0)).setDeletable(true);
                    ((CollectionMediaFragment) fragments.get(1)).setDeletable(true);
                } else {
                    final CollectionMediaFragment fragment1 = (CollectionMediaFragment) fragments.get(0);
                    final CollectionMediaFragment fragment2 = (CollectionMediaFragment) fragments.get(1);
                    List<MediaPlayEntity> listFragment1 = fragment1.getSelected2Delete();
                    List<MediaPlayEntity> listFragment2 = fragment2.getSelected2Delete();
                    // With nothing selected on either tab, edit mode ends on both tabs and no
                    // request is sent.
                    if (listFragment1.size() + listFragment2.size() == 0) {
                        right_btn.setText("批量编辑");
                        fragment1.setDeletable(false);
                        fragment2.setDeletable(false);
                        return;
                    }
                    // Deletion happens only if the user confirms; cancelling leaves edit mode and
                    // the selections unchanged.
                    DialogUtil.showDialog_Confirm(this,
                            null, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    removeMedia();
                                }
                            }, null);
                }
                break;
            case R.id.txtTab1:
                setCurrentTab(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.txtTab2:
                setCurrentTab(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.txtTab3:
                setCurrentTab(2);
                viewPager.setCurrentItem(2);
                break;

        }
    }

    /**
     * Only the underline for the given index is shown; an index outside 0 to 2 changes nothing.
     */
    private void setCurrentTab(int index) {
        if (index == 0) {
            vLine1.setVisibility(View.VISIBLE);
            vLine2.setVisibility(View.GONE);
            vLine3.setVisibility(View.GONE);
        } else if (index == 1) {
            vLine1.setVisibility(View.GONE);
            vLine2.setVisibility(View.VISIBLE);
            vLine3.setVisibility(View.GONE);
        } else if (index == 2) {
            vLine1.setVisibility(View.GONE);
            vLine2.setVisibility(View.GONE);
            vLine3.setVisibility(View.VISIBLE);
        }
    }

    private void removeMedia() {
        final CollectionMediaFragment fragment1 = (CollectionMediaFragment) fragments.get(0);
        final CollectionMediaFragment fragment2 = (CollectionMediaFragment) fragments.get(1);
        // Selections are read again at confirm time and kept final, so the same lists are removed
        // locally after the request succeeds.
        final List<MediaPlayEntity> listFragment1 = fragment1.getSelected2Delete();
        final List<MediaPlayEntity> listFragment2 = fragment2.getSelected2Delete();
        StringBuilder stringBuilder = new StringBuilder();
        for (MediaPlayEntity e : listFragment1) {
            stringBuilder.append(e.getAlbumId() + ",");
        }
        for (MediaPlayEntity e : listFragment2) {
            stringBuilder.append(e.getAlbumId() + ",");
        }
        // Drops the trailing comma: album ids 12 and 34 become "12,34". With no selection the
        // string stays empty.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        final MediaCollectDelRqt rqt = new MediaCollectDelRqt();
        // Each entity's album id is what goes into the request's record id list.
        rqt.setRecordIds(stringBuilder.toString());
        new AsyncTaskWithProgressT<BaseResponse>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据保存中，请等待...");
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                return HttpCommand.genericMethod(CollectionActivity.this, rqt,
                        "https://appservice.kidcampus.example/kid4/school/class/record/unMarkRecord",
                        BaseResponse.class);
            }

            @Override
            protected void onPostExecute(BaseResponse result) {
                super.onPostExecute(result);
                if (isFinishing()) {
                    return;
                }
                // On failure edit mode stays on and nothing is removed, so the user can try again.
                if (result == null || !result.isSuc()) {
                    return;
                }
                right_btn.setText("批量编辑");
                fragment1.setDeletable(false);
                fragment2.setDeletable(false);
                // Items are removed from the fragments only after the server confirms.
                fragment1.removeMedia(listFragment1);
                fragment2.removeMedia(listFragment2);
            }
        }.setContext(this).setCancelable(false).executeImmediately();
    }
}
