/*
 * Shows a child's daily arrival check records: arrival photo, time, card number, and a status line
 * built from symptom flags, body temperature and an optional voice note. getView picks one status
 * (abnormal, watch with voice, or normal) and then appends the temperature, so the status text is
 * always reset before appending. Tapping the voice icon calls the static playVoice. It plays a
 * local or cached file at once, or first downloads the remote file into the record cache on a
 * background task. Playback goes through one static MediaPlayer shared by every caller, so
 * starting a new clip stops the previous one.
 */
package com.sm.kid.mybaby.module.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.DialogUtil;
import com.sm.kid.common.util.Md5Util;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.MainApp;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.module.school.entity.InspectionDaily;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChildPickupAdapter extends ArrayAdapter<InspectionDaily> {
    private LayoutInflater mInflater;
    /**
     * Same list the superclass receives. getData exposes it, while getView reads rows through
     * getItem.
     */
    private List<InspectionDaily> mData;

    public ChildPickupAdapter(Context context, int resource, int textViewResourceId, ArrayList<InspectionDaily> objects) {
        super(context, resource, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
        mData = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching. ViewHolder then binds its six views
            // through ButterKnife.
            convertView = mInflater.inflate(R.layout.item_pickup, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final InspectionDaily model = getItem(position);

        // Hidden at the start of every bind and shown again only by the voice-note branch, so a
        // recycled row starts without the icon.
        viewHolder.imgVoice.setVisibility(View.GONE);
        // A row is abnormal when getBringBack() is positive or the temperature is above 37.5;
        // exactly 37.5 goes to the other branch. The text is reset to empty because the code below
        // only appends to it.
        if(model.getBringBack()>0 || model.getBodyTemp()>37.5)
        {
            viewHolder.imgExceptionIcon.setImageResource(R.drawable.icon_exception_bad);
            viewHolder.txtExamException.setTextColor(Color.RED);
            viewHolder.txtExamException.setText("");
            // Only one symptom is shown: the first nonzero flag in the order item1 to item6 wins.
            // So item2 and item5 both set give 咳嗽. 其它 appears only when no flag is set and
            // getItemOthers() is non-empty.
            if(model.getItem1()!=0 || model.getItem2()!=0 || model.getItem3()!=0
                    || model.getItem4()!=0 || model.getItem5()!=0 || model.getItem6()!=0)
            {
                if(model.getItem1()!=0)
                    viewHolder.txtExamException.append("发热");
                else if(model.getItem2()!=0)
                    viewHolder.txtExamException.append("咳嗽");
                else if(model.getItem3()!=0)
                    viewHolder.txtExamException.append("皮疹");
                else if(model.getItem4()!=0)
                    viewHolder.txtExamException.append("眼结膜充血");
                else if(model.getItem5()!=0)
                    viewHolder.txtExamException.append("腮腺肿大");
                else if(model.getItem6()!=0)
                    viewHolder.txtExamException.append("黄疸");
            }
            else if(!TextUtils.isEmpty(model.getItemOthers()))
            {
                viewHolder.txtExamException.append("其它");
            }
        }
        else
        {
            // Without abnormal signs, a non-empty care voice URL marks the child for close
            // watching (重点观察, orange) and enables playback. Otherwise the row reads 无异常.
            if(!TextUtils.isEmpty(model.getCareVoiceUrl()))
            {
                viewHolder.imgExceptionIcon.setImageResource(R.drawable.icon_exception_bad);
                viewHolder.txtExamException.setTextColor(getContext().getResources().getColor(R.color.orange));
                viewHolder.txtExamException.setText("重点观察");
                viewHolder.imgVoice.setVisibility(View.VISIBLE);
                // A final copy is needed for the anonymous listener. Each bind that reaches this
                // branch replaces the listener with one for the current model.
                final ViewHolder holder=viewHolder;
                viewHolder.imgVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(getContext(),model.getCareVoiceUrl(),holder.imgVoice);
                    }
                });
            }
            else
            {
                viewHolder.imgExceptionIcon.setImageResource(R.drawable.icon_exception_good);
                viewHolder.txtExamException.setTextColor(getContext().getResources().getColor(R.color.font_color_focus6));
                viewHolder.txtExamException.setText("无异常");
            }
        }
        // The temperature is appended after any status, with a dash only when text already exists.
        // Examples: 38.2 with only itemOthers gives 其它-体温38.2℃, 38.2 with nothing flagged gives
        // 体温38.2℃, and 36.5 with no voice gives 无异常-体温36.5℃. A temperature of 0 or below adds
        // nothing.
        if(model.getBodyTemp()>0f)
        {
            if((viewHolder.txtExamException.getText().toString()).length()>0)
                viewHolder.txtExamException.append("-");
            viewHolder.txtExamException.append(String.format("体温%.1f℃",model.getBodyTemp()));
        }
        // The arrival photo loads asynchronously with the shuttle image options.
        ImageLoader.getInstance().displayImage(model.getInPhotoUrl(), viewHolder.imgPhoto, ImageLoadUtil.getImageOptions4Shuttle());
        // getInDatetime() is taken as epoch milliseconds and formatted by dealTime2.
        viewHolder.txtInTime.setText(TimeUtil.dealTime2(new Date(model.getInDatetime())));
        viewHolder.txtCardNumber.setText(model.getInCardNo());
        return convertView;
    }

    public List<InspectionDaily> getData() {
        return mData;
    }

    /**
     * The fields are package-visible so the ViewBinder in this package can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.txtInTime)
        TextView txtInTime;
        @Bind(R.id.txtCardNumber)
        TextView txtCardNumber;
        @Bind(R.id.txtExamException)
        TextView txtExamException;
        @Bind(R.id.imgPhoto)
        ImageView imgPhoto;
        @Bind(R.id.imgVoice)
        ImageView imgVoice;
        @Bind(R.id.imgExceptionIcon)
        ImageView imgExceptionIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shared by every call to playSoundWithAnim, and null when no clip is active.
     */
    private static MediaPlayer mpT = null;

    // Plays a voice note; a remote one is first downloaded into the record cache
    public static void playVoice(final Context context, final String strVoiceURL, final View playView) {
        // A null URL does nothing. strVoiceURL may be a local file path or a remote URL, and an
        // existing local file is played as is.
        if (strVoiceURL != null) {
            String tempPath;
            // A remote URL maps to FILE_RECORD_PATH plus the lowercase MD5 of the URL plus .amr,
            // so the same URL always lands on the same cache file and plays without downloading
            // again.
            if (new File(strVoiceURL).exists())
                tempPath = strVoiceURL;
            else
                tempPath = FileNameConfig.FILE_RECORD_PATH + Md5Util.md5lower(strVoiceURL) + ".amr";
            if (new File(tempPath).exists()) {
                playSoundWithAnim(tempPath);
            } else {
                // The play view stays disabled during the download, which blocks repeat taps. It
                // is enabled again in onPostExecute or onCancelled.
                playView.setEnabled(false);
                final String s = tempPath;
                // Runs through AsyncTaskWithProgressT with the given context, set not cancelable.
                // executeImmediately starts it.
                new AsyncTaskWithProgressT<Boolean>() {
                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                        playView.setEnabled(true);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        InputStream in = null;
                        FileOutputStream fos = null;
                        try {
                            URL url = new URL(strVoiceURL);
                            in = url.openStream();
                            File files = new File(s);
                            // If the cache file already has content, it is reused without copying.
                            if (files.exists() && files.length() > 0) {
                                return true;
                            }
                            // Copies the stream in 1024-byte chunks until read returns -1.
                            files.createNewFile();
                            fos = new FileOutputStream(files);
                            int len = -1;
                            byte[] buf = new byte[1024];
                            while ((len = in.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            fos.flush();
                            fos.close();
                            in.close();
                        } catch (Exception e) {
                            // On any failure, both streams are closed quietly and the partial file
                            // is deleted, so a later tap cannot find and play a truncated file.
                            // Then false is returned.
                            e.printStackTrace();
                            try {
                                if (fos != null) fos.close();
                            } catch (Exception ignored) {
                            }
                            try {
                                if (in != null) in.close();
                            } catch (Exception ignored) {
                            }
                            new File(s).delete();
                            return false;
                        }
                        // Success means the cache file exists after the copy.
                        return new File(s).exists();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        playView.setEnabled(true);
                        // Playback starts only on success. A failed download just re-enables the
                        // view.
                        if (result) {
                            playSoundWithAnim(s);
                        }
                    }
                }.setContext(context).setCancelable(false).executeImmediately();
            }
        }
    }

    public static void playSoundWithAnim(String strPath) {
        // Stops and releases any clip still playing, so at most one clip plays at a time.
        if (mpT != null) {
            mpT.stop();
            mpT.release();
            mpT = null;
        }
        mpT = new MediaPlayer();
        mpT.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On completion the shared player is released and cleared, so the next call starts fresh.
        mpT.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mpT.stop();
                mpT.release();
                mpT = null;
            }
        });
        try {
            mpT.setDataSource(strPath);
            // prepare() runs synchronously, so the call blocks until the file is ready to start.
            mpT.prepare();
            mpT.start();
        } catch (Exception e) {
            // If the source cannot be set, prepared or started, the player is released and
            // cleared, and a 语音播放失败 toast is shown.
            e.printStackTrace();
            mpT.release();
            mpT = null;
            DialogUtil.ToastMsg(MainApp.getInstance(), "语音播放失败");
        }
    }
}
