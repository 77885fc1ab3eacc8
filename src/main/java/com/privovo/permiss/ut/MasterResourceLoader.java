/*
 * Loads images as Drawables, either from classpath resources found through this class's loader or
 * from the "sdks/" folder of the app assets. Plain bitmaps are decoded with BitmapDrawable, and
 * nine-patch images go through MasterNinePatchTool. Every loader opens a stream, decodes it, and
 * logs any exception under the tag "sdk" before returning null. Every loader closes its stream in
 * finally.
 */
package com.privovo.permiss.ut;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.InputStream;

/**
 * desc:  加载文件工具
 */

public class MasterResourceLoader {

    public static InputStream getInputStream(String resource_name) {
        // The name is a path from the classpath root. When nothing matches, getResourceAsStream
        // returns null instead of throwing.
        return MasterResourceLoader.class.getClassLoader().getResourceAsStream(resource_name);
    }

    /**
     * 获取不是.9结尾的图
     */
    public static Drawable getBitmapDrawable(String resource_name){
        InputStream ins = null;
        Drawable dra = null;
        try{
            ins = MasterResourceLoader.getInputStream(resource_name);
            // A missing classpath resource gives a null stream. That skips decoding and returns
            // null without any log line.
            if (ins != null) {
                dra = BitmapDrawable.createFromStream(ins, resource_name);
            }
        }catch(Exception e){
            Log.e("sdk", "no resource :" + resource_name);
        }finally{
            // Close errors are swallowed, so a Drawable that was already decoded is still
            // returned.
            try{ if (ins != null) ins.close(); }catch(Exception e){}
        }

        return dra;
    }

    /**
     * 从assets的sdks目录获取不是.9结尾的图
     */
    public static Drawable getBitmapDrawableFromAssets(Context con ,String resource_name){
        InputStream ins = null;
        Drawable dra = null;
        try{
            // The name gets the prefix "sdks/", so "a.png" is read from assets/sdks/a.png. A
            // missing asset throws here and is logged, unlike the classpath loader.
            ins = con.getAssets().open("sdks/"+resource_name);
            if (ins != null) {
                dra = BitmapDrawable.createFromStream(ins, resource_name);
            } else {
                dra = null;
            }
        }catch(Exception e){
            Log.e("sdk", "no resource file from assets:" + resource_name);
        }finally{
            try{ if (ins != null) ins.close(); }catch(Exception e){}
        }

        return dra;
    }

    /**
     * 获取9图
     */
    public static Drawable getNinePatchDrawable(String resource_name) {
        Drawable d = null;
        InputStream is = null;

        try{
            is = getInputStream(resource_name);
            if (is != null) {
                // Decoding is handed to MasterNinePatchTool, and its result, null included, is
                // returned as it is.
                d = MasterNinePatchTool.decodeDrawableFromStream(is);
            }
        }catch(Exception e){
            Log.e("sdk", "no resource:" + resource_name);
        }finally{
            try{ if (is != null) is.close(); }catch(Exception e){}
        }

        return d;
    }

    /**
     * 从assets的sdks目录获取9图
     */
    public static Drawable getNinePatchDrawableFromAssets(Context con ,String resource_name) {
        Drawable d = null;
        InputStream is = null;

        try{
            is = con.getAssets().open("sdks/"+resource_name);
            if (is != null) {
                d = MasterNinePatchTool.decodeDrawableFromStream(is);
            }
        }catch(Exception e){
            Log.e("sdk", "no resource:" + resource_name);
        }finally{
            try{ if (is != null) is.close(); }catch(Exception e){}
        }

        return d;
    }
}
