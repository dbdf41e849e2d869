/*
 * Opens a menu screen for the HistoryClass that the caller passes in, titles it with the class
 * name, and passes that same object on to the class circle, notice, evaluation and album screens
 * when their entries are tapped.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.module.school.entity.HistoryClass;

public class HistoryClassSelectorActivity extends BaseActivity {

    private HistoryClass model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so whatever the base class does there already
        // sees this screen's views.
        setContentView(R.layout.activity_history_class_selector);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        // Callers must put a HistoryClass under the "model" extra. Without it, model is null and
        // the title line below throws.
        model= (HistoryClass) getIntent().getSerializableExtra("model");
        back.setVisibility(View.VISIBLE);
        title.setText(model.getClassName());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtClassCircle:
                Intent classCircleIntent=new Intent(this, ClassCircleIndexActivity.class);
                // Every target gets the object under "hsModel". Only the class circle screen also
                // gets a "type" extra, fixed at 0.
                classCircleIntent.putExtra("type", 0);
                classCircleIntent.putExtra("hsModel", model);
                startActivity(classCircleIntent);
                break;
            case R.id.txtNotice:
                Intent infoIntent=new Intent(this, SchoolInformIndexActivity.class);
                infoIntent.putExtra("hsModel", model);
                startActivity(infoIntent);
                break;
            case R.id.txtEvaluate:
                Intent recordIntent=new Intent(this, EvaluationListActivity.class);
                recordIntent.putExtra("hsModel", model);
                startActivity(recordIntent);
                break;
            case R.id.txtAlbum:
                Intent albumIntent=new Intent(this, ClassAlbumIndexActivity.class);
                albumIntent.putExtra("hsModel", model);
                startActivity(albumIntent);
                break;
        }
    }
}
