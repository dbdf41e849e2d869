/*
 * Fills a grid of fixed-size square cells with the pictures of image messages, loaded through
 * Universal Image Loader with the app's shared display options.
 */
package com.sm.kid.mybaby.module.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;

import java.util.ArrayList;

/**
 * Square thumbnails of a conversation's image messages. Received images load from their remote
 * URL, sent ones from the local file.
 */
public class MyChatAllPhotoAdapter extends ArrayAdapter<EMMessage> {

    private LayoutInflater mInflater;
    /**
     * The cell layout to inflate; it must contain an ImageView with id imgPhoto.
     */
    private int mResource;
    /**
     * Width and height of one cell in pixels.
     */
    private int mPhotoWidth;

    public MyChatAllPhotoAdapter(Context context, int resource, int photoWidth, ArrayList<EMMessage> messages) {
        super(context, resource, messages);
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        mPhotoWidth = photoWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgPhoto;
        // The square size is applied once, when a cell is inflated; recycled cells keep that size
        // and carry their ImageView in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
            imgPhoto = (ImageView) convertView.findViewById(R.id.imgPhoto);
            ViewGroup.LayoutParams params = imgPhoto.getLayoutParams();
            params.width = mPhotoWidth;
            params.height = mPhotoWidth;
            imgPhoto.setLayoutParams(params);
            convertView.setTag(imgPhoto);
        } else {
            imgPhoto = (ImageView) convertView.getTag();
        }

        EMMessage message = getItem(position);
        // Every item must carry an image body, or this cast fails.
        EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        String url;
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            url = body.getRemoteUrl();
        } else {
            url = "file://" + body.getLocalUrl();
        }
        ImageLoader.getInstance().displayImage(url, imgPhoto, ImageLoadUtil.getImageOptions());
        return convertView;
    }
}
