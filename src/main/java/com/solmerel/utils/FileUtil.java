/*
 * File helpers for uploads: reading a file's extension, and compressing an image into the app's
 * private files directory with a fallback to the original file.
 */
package com.solmerel.utils;

import com.solmerel.MainApp;
import com.galvero.baseproject.utils.BitMapUtil;

import java.io.File;

public class FileUtil {

    /**
     * Returns the text after the last dot, or "" when there is none. "a.tar.gz" gives "gz", and
     * "name." gives "".
     */
    public static String getFileSuffix(File file){
        String fileName = file.getName();
        String suffix = "";
        try{
            if(fileName.lastIndexOf(".") >= 0){
                suffix = fileName.substring( fileName.lastIndexOf(".")+1);
            }
        }catch(Exception ignored){ }
        return suffix;
    }

    /**
     * The same output directory and file name are passed on every call, so each compression
     * targets one shared path. The size limits are passed through as given.
     */
    public static void compressImgFile(final String sf, final CompressImgFileCallback callback){
        final File sourcefile = new File(sf);
        String out = MainApp.getInstance().getFilesDir().getAbsolutePath()+"/tempPic/";
        String fileName = "tempUploadPic.jpg";
        int m = 200000,w=300,h=300;
        BitMapUtil.getCompressImgFile(sf,out,fileName,m,w,h,new BitMapUtil.CompressCallback() {
            @Override
            public void onFileBack(File file) {
                // When compression yields no file, the caller receives the untouched source file,
                // so onCallback never gets null from this path.
                if(file==null){
                    file = sourcefile;
                }
                callback.onCallback(file);
            }
        });
    }

    public interface CompressImgFileCallback{
        void onCallback(File file);
    }
}
