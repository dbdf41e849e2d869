/*
 * Shows every image message of one Hyphenate conversation in a grid and opens the image browser on
 * a tap. The conversation id comes from the "groupId" extra. initView filters the conversation
 * down to image messages, sizes the cells to a quarter of the screen width, and builds both the
 * adapter and a MediaPlayEntity list from the same message list. Because both use the same order,
 * a tapped grid position points at the same image in the browser.
 */
package com.sm.kid.mybaby.module.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.sm.kid.common.util.DensityUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.ImageBrowserActivity;
import com.sm.kid.mybaby.module.chat.adapter.MyChatAllPhotoAdapter;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatAllPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private MyChatAllPhotoAdapter adapter;

    private EMConversation mConversation;

    private ArrayList<MediaPlayEntity> mMediaPlayEntities;

    private void messages2Entities(ArrayList<EMMessage> mMessages){
        mMediaPlayEntities = new ArrayList<MediaPlayEntity>();
        for(EMMessage m: mMessages){
            EMImageMessageBody msgBody = (EMImageMessageBody) m.getBody();
            String remotePath =null;
            String localPath =null;
            remotePath= msgBody.getRemoteUrl();
            localPath = msgBody.getLocalUrl();
            MediaPlayEntity mMediaPlayEntity = new MediaPlayEntity();
            mMediaPlayEntity.setPhoto(true);
            if(m.direct() == EMMessage.Direct.RECEIVE){
                mMediaPlayEntity.setThumbURL(remotePath);
                mMediaPlayEntity.setImageURL(remotePath);
            }else{
                mMediaPlayEntity.setThumbURL("file://"+localPath);
                mMediaPlayEntity.setImageURL("file://"+localPath);
            }
            mMediaPlayEntities.add(mMediaPlayEntity);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_chat_photo);
        String tochatusername = getIntent().getStringExtra("groupId");
        // If no conversation is found, getAllPhotoMessage treats null as empty and the grid stays
        // empty.
        mConversation = EMClient.getInstance().chatManager().getConversation(tochatusername);
        super.onCreate(savedInstanceState);
    }

    private ArrayList<EMMessage> getAllPhotoMessage(EMConversation conversation){
        ArrayList<EMMessage> result = new ArrayList<EMMessage>();
        if(conversation != null){
            List<EMMessage> messages = conversation.getAllMessages();
            // Keeps the conversation's own order, which the grid and the browser list both follow.
            for(int i= 0; i < messages.size(); i++){
                EMMessage message = messages.get(i);
                if(message.getType() == EMMessage.Type.IMAGE)
                    result.add(message);
            }
        }
        return result;
    }

    @Override
    public void initView() {
        super.initView();
        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText("聊天图片");
        GridView gridView = (GridView) findViewById(R.id.gridViewChatPhoto);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth() ;//屏幕宽
        // Integer division; with a 1080-pixel-wide screen and dip2px(2) returning 6, each cell is
        // 1080/4-6 = 264 pixels.
        int widthperphoto = screenWidth/4-DensityUtil.dip2px(2);
        ArrayList<EMMessage> messages = getAllPhotoMessage(mConversation);
        adapter = new MyChatAllPhotoAdapter(this,R.layout.item_grid_allchatphoto,widthperphoto,messages);
        // Built from the same list as the adapter, so the indexes of the two match.
        messages2Entities(messages);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(this, ImageBrowserActivity.class);
            // The whole list is passed along with the tapped position, so the browser can page
            // through every image.
            intent.putExtra("mediaData",mMediaPlayEntities);//图片信息
            intent.putExtra("type", 1);//查看模式
            intent.putExtra("curPosition",position);//选择图片
            ImageBrowserActivity.launcherInstance(intent,this,view);
    }

}
