/*
 * Offers a grid of shortcuts, each opening another school screen chosen by the tapped view's ID.
 * Most entries just start the target activity with no extras. The web entry opens an HTML5 page
 * for the user's platform, using the platform name as its title and enabling sharing.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.HTML5Activity;
import com.sm.kid.mybaby.factory.UserSingleton;

/**
 * 更多功能
 */
public class AllFunctionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_allfunction);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setText("更多");
    }

    /**
     * super.onClick runs first, then the switch handles this screen's own IDs, and any other ID
     * does nothing here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txtMedicine:
                Intent intent = new Intent(this, AttendenceMedicineIndexActivity.class);
                startActivity(intent);
                break;
            case R.id.txtCare:
                Intent intent8 = new Intent(this, AttendenceCareIndexActivity.class);
                startActivity(intent8);
                break;
            case R.id.txtAlbum:
                Intent intent1 = new Intent(this, ClassAlbumIndexActivity.class);
                startActivity(intent1);
                break;
            case R.id.txtNotife:
                Intent intent2 = new Intent(this, SchoolInformIndexActivity.class);
                startActivity(intent2);
                break;
            case R.id.txtActivity:
                Intent intent3 = new Intent(this, ActivityIndexActivity.class);
                startActivity(intent3);
                break;
            case R.id.txtLession:
                Intent intent4 = new Intent(this, SyllabusActivity.class);
                startActivity(intent4);
                break;
            case R.id.txtCookbook:
                Intent intent5 = new Intent(this, CookBookActivity.class);
                startActivity(intent5);
                break;
            case R.id.txtAttend:
                startActivity(new Intent(this, AttendenceIndexActivity.class));
                break;
            case R.id.schoolBus:
                startActivity(new Intent(this, SchoolBusActivity.class));
                break;
            case R.id.txtEvaluate:
                Intent intent6 = new Intent(AllFunctionActivity.this, EvaluationListActivity.class);
                startActivity(intent6);
                break;
            case R.id.littleWeb:
                // The page title is the platform name, and the URL ends in the current platformId
                // so the page shows that platform's site.
                Intent intentWeb = new Intent(this, HTML5Activity.class);
                intentWeb.putExtra("titlestr_html", UserSingleton.getInstance().getPlatformName());
                intentWeb.putExtra("urlstr_html", "http://platform.kidschool.example/html/app/website/homePage.html?platformId="
                        + UserSingleton.getInstance().getPlatformId());
                // ISNEEDSHARE set to true asks HTML5Activity to offer sharing for this page.
                intentWeb.putExtra("ISNEEDSHARE", true);
                startActivity(intentWeb);
                break;
            // Back closes this menu and returns to the previous screen.
            case R.id.back:
                finish();
                break;
        }
    }
}
