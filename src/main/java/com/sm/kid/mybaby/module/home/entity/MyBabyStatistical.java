/*
 * Three per-child counters, for stories, videos and pictures. They are ints defaulting to 0, so a
 * count that is never set reads as zero.
 */
package com.sm.kid.mybaby.module.home.entity;

public class MyBabyStatistical {
    private int storyNumber;
    private int videoNumber;
    private int pictureNumber;

    public int getStoryNumber() {
        return storyNumber;
    }

    public void setStoryNumber(int storyNumber) {
        this.storyNumber = storyNumber;
    }

    public int getVideoNumber() {
        return videoNumber;
    }

    public void setVideoNumber(int videoNumber) {
        this.videoNumber = videoNumber;
    }

    public int getPictureNumber() {
        return pictureNumber;
    }

    public void setPictureNumber(int pictureNumber) {
        this.pictureNumber = pictureNumber;
    }
}
