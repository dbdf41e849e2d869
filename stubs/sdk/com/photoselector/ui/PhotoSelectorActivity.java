// Stand-in for com.photoselector.ui.PhotoSelectorActivity: a plain picker of local images from MediaStore.
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extra "limitCount" caps the selection. On confirm the result extras hold "photos", an
 * ArrayList of PhotoModel with the chosen images' paths.
 */
public class PhotoSelectorActivity extends Activity {
    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private Button btnOk;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        limit = getIntent().getIntExtra("limitCount", Integer.MAX_VALUE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        Button btnCancel = new Button(this);
        btnCancel.setText("取消");
        TextView title = new TextView(this);
        title.setText("选择图片");
        btnOk = new Button(this);
        bar.addView(btnCancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(btnOk);
        // A text list of file names replaces the library's grid of image thumbnails, and there is
        // no album choice or preview here.
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(bar);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        List<String> names = new ArrayList<>();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                String path = c.getString(0);
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                    names.add(new File(path).getName());
                }
            }
            c.close();
        }
        if (paths.isEmpty()) title.setText("没有找到图片");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > limit) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoSelectorActivity.this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
                }
                updateOk();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoModel> photos = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) photos.add(new PhotoModel(paths.get(i)));
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("photos", photos);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        updateOk();
    }

    private void updateOk() {
        btnOk.setText("完成(" + listView.getCheckedItemCount() + ")");
    }
}
