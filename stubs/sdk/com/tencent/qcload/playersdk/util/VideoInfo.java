// Stand-in for com.tencent.qcload.playersdk.util.VideoInfo: one video to play.
package com.tencent.qcload.playersdk.util;

public class VideoInfo {
    public enum VideoType {
        MP4, TS, HLS, MP3, AAC, FMP4, WEBM, MKV
    }

    public String description;
    public String url;
    public VideoType type = VideoType.MP4;
}
