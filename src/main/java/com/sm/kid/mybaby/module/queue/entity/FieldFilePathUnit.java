/*
 * Describes one file referenced by an upload request: its local path, file name and remote URL.
 * UploadDataService.enQueue reads the local paths to count a job's subtasks and choose its cover
 * image.
 */
package com.sm.kid.mybaby.module.queue.entity;

public class FieldFilePathUnit {
    private String localFileURL;
    private String fileName;
    private String remoteFileURL;
    public String getLocalFileURL() {
        return localFileURL;
    }

    public void setLocalFileURL(String localFileURL) {
        this.localFileURL = localFileURL;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRemoteFileURL() {
        return remoteFileURL;
    }

    public void setRemoteFileURL(String remoteFileURL) {
        this.remoteFileURL = remoteFileURL;
    }
}
