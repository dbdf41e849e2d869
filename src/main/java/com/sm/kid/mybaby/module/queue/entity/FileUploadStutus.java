/*
 * Lists the outcomes an upload attempt can end with.
 */
package com.sm.kid.mybaby.module.queue.entity;

public enum FileUploadStutus {
    OK,
    TimeOut,
    FileNotFound,
    ServerException
}
