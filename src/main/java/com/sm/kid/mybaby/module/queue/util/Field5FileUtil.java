/*
 * Finds the local media files referenced anywhere in a request and later swaps their paths for
 * remote URLs. findPrepareUploadField serializes the request with Gson, flattens every leaf value
 * of the JSON tree into units, and keeps only values that look like existing image, recording or
 * video paths, giving each an upload file name. The caller fills in remote URLs on those units
 * after uploading. It then passes them to replacePrepareUploadFiled, which rewrites the serialized
 * JSON and rebuilds the request.
 */
package com.sm.kid.mybaby.module.queue.util;

import android.text.TextUtils;

import com.sm.kid.common.util.GsonUtil;
import com.sm.kid.common.util.UUIDUtil;
import com.sm.kid.mybaby.common.entity.BaseRequest;
import com.sm.kid.mybaby.constant.FileNameConfig;
import com.sm.kid.mybaby.module.queue.entity.FieldFilePathUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Field5FileUtil {

    /**
     * 返回需要上传的字段
     */
    public static List<FieldFilePathUnit> findPrepareUploadField(BaseRequest request) {
        // Keyed by upload file name, so two units with the same name collapse into one. The same
        // image path found in two fields yields a single upload, while each video gets a fresh
        // random name and is never merged.
        Map<String, FieldFilePathUnit> mapResult = new HashMap<>();
        String json = GsonUtil.getGsonInstance().toJson(request);
        try {
            List<FieldFilePathUnit> listKV = new ArrayList<>();
            parserJsonObject(new JSONObject(json), listKV);
            int lastIndex = -1;

            for (FieldFilePathUnit e : listKV) {
                // Null or empty leaf values cannot be file paths.
                if(TextUtils.isEmpty(e.getLocalFileURL())){
                    continue;
                }
                // 包含 FileNameConfig.XXX_PATH 或以 .MP4 结尾且存在的字符串视为文件
                if (e.getLocalFileURL().contains(FileNameConfig.FILE_IMAGE_PATH) ||
                        e.getLocalFileURL().contains(FileNameConfig.FILE_RECORD_PATH) ||
                        e.getLocalFileURL().contains(FileNameConfig.FILE_VIDEO_PATH) ||
                        e.getLocalFileURL().toUpperCase().endsWith(".MP4")){
                    // A path that matches a media pattern but is missing on disk is skipped rather
                    // than uploaded.
                    if(!new File(e.getLocalFileURL()).exists()){
                        continue;
                    }
                }else{
                    // Values that match none of the patterns, such as numbers, booleans and
                    // ordinary text, are not files.
                    continue;
                }

                // For "/x/img/abc" this finds the last slash, so the name becomes "abc"; a value
                // with no slash stays at -1 and is dropped below.
                lastIndex = e.getLocalFileURL().lastIndexOf("/");

                if (lastIndex >= 0) {
                    String strFileName = e.getLocalFileURL().substring(lastIndex + 1);
                    if (e.getLocalFileURL().contains(FileNameConfig.FILE_IMAGE_PATH)) {
                        // Image files are stored without an extension, so "abc" is uploaded as
                        // "abc.jpg".
                        strFileName += ".jpg";
                    }else if(e.getLocalFileURL().contains(FileNameConfig.FILE_VIDEO_PATH)
                            || e.getLocalFileURL().toUpperCase().endsWith(".MP4") ){
                        // Videos get a random name ending in ".mp4" instead of their own name;
                        // recordings keep the bare last path segment.
                        strFileName = UUIDUtil.createUUIDWithSuffix(".mp4");
                    }

                    FieldFilePathUnit model = new FieldFilePathUnit();
                    model.setFileName(strFileName);
                    model.setLocalFileURL(e.getLocalFileURL());
                    mapResult.put(strFileName,model);
                }


            }


        } catch (Exception e) {
            // Parsing or file-check failures are only logged, and whatever was collected before
            // the failure is still returned.
            e.printStackTrace();

        }
        return new ArrayList<>(mapResult.values());
    }

    /**
     * Depth-first walk that discards keys and appends every non-container value, converted to its
     * string form, as a unit with no file name. Nested objects and arrays recurse, so a path at
     * any depth is found.
     */
    private static void parserJsonObject(JSONObject jsonObject, List<FieldFilePathUnit> listKV) throws Exception {
        if(null == jsonObject || !jsonObject.keys().hasNext()) return;
        Iterator<String> it = jsonObject.keys();
        while(it.hasNext()){
            String key = it.next();
            Object object = jsonObject.opt(key);
            if(object instanceof JSONObject){
                parserJsonObject((JSONObject) object,listKV);
            }else if(object instanceof JSONArray){
                parserJsonArray((JSONArray) object,listKV);
            }else{
                FieldFilePathUnit model = new FieldFilePathUnit();
                model.setFileName(null);
                model.setLocalFileURL(String.valueOf(object));
                listKV.add(model);
            }
        }
    }

    /**
     * Same flattening as parserJsonObject, applied to each array element in index order.
     */
    private static void parserJsonArray(JSONArray jsonArray, List<FieldFilePathUnit> listKV) throws Exception{
        if(null == jsonArray || jsonArray.length() == 0) return;
        for (int n = 0; n < jsonArray.length(); n++) {
            Object object = jsonArray.get(n);
            if(object instanceof JSONObject){
                parserJsonObject((JSONObject) object,listKV);
            }else if(object instanceof JSONArray){
                parserJsonArray((JSONArray) object,listKV);
            }else{
                FieldFilePathUnit model = new FieldFilePathUnit();
                model.setFileName(null);
                model.setLocalFileURL(String.valueOf(object));
                listKV.add(model);
            }
        }
    }

    /**
     * 将需要上传的字段，替换值为远程URL之后返回
     */
    public static BaseRequest replacePrepareUploadFiled(BaseRequest request, List<FieldFilePathUnit> listUnit) {

        try {
            String json = GsonUtil.getGsonInstance().toJson(request);
            for (FieldFilePathUnit e : listUnit) {
                if (!TextUtils.isEmpty(e.getRemoteFileURL())) {
                    // String.replace changes every occurrence of the local path in the whole JSON
                    // text, including occurrences inside other values. Units with an empty remote
                    // URL leave their path untouched.
                    json = json.replace(e.getLocalFileURL(), e.getRemoteFileURL());
                }
            }
            // Deserializing into the runtime class keeps subclass fields. If this throws, the
            // method returns the request that was passed in, unchanged.
            request = GsonUtil.getGsonInstance().fromJson(json, request.getClass());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

}
