/*
 * Builds, on first use, the ordered table from each face's bracketed text code to its drawable
 * resource id, with twenty entries, and keeps it in a static field.
 */
package com.sm.kid.mybaby.constant;

import com.sm.kid.mybaby.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情: the text code written into a message, for example "[微笑]", mapped to its picture. The map
 * keeps insertion order, which is the order the picker shows.
 */
public class FaceConfig {

    private static Map<String, Integer> mFaceMap;

    /**
     * Later calls return the same map instance, so a change made through one caller is seen by
     * every other caller.
     */
    public static Map<String, Integer> getFaceMap() {
        if (mFaceMap == null) {
            Map<String, Integer> map = new LinkedHashMap<>();
            map.put("[微笑]", R.drawable.face_01);
            map.put("[撇嘴]", R.drawable.face_02);
            map.put("[色]", R.drawable.face_03);
            map.put("[发呆]", R.drawable.face_04);
            map.put("[得意]", R.drawable.face_05);
            map.put("[流泪]", R.drawable.face_06);
            map.put("[害羞]", R.drawable.face_07);
            map.put("[闭嘴]", R.drawable.face_08);
            map.put("[睡]", R.drawable.face_09);
            map.put("[大哭]", R.drawable.face_10);
            map.put("[尴尬]", R.drawable.face_11);
            map.put("[发怒]", R.drawable.face_12);
            map.put("[调皮]", R.drawable.face_13);
            map.put("[呲牙]", R.drawable.face_14);
            map.put("[惊讶]", R.drawable.face_15);
            map.put("[难过]", R.drawable.face_16);
            map.put("[酷]", R.drawable.face_17);
            map.put("[冷汗]", R.drawable.face_18);
            map.put("[抓狂]", R.drawable.face_19);
            map.put("[可爱]", R.drawable.face_20);
            mFaceMap = map;
        }
        return mFaceMap;
    }
}
