/*
 * Lets Picasso load images from local files: it takes requests whose URI lacks "http" and whose
 * path names an existing file, and decodes that file into a bitmap reported as loaded from disk.
 */
package com.cynovik.ai.koreassistant.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class KaSecurePicassoRequestHandler extends RequestHandler {

    @Override
    public boolean canHandleRequest(Request request) {

        try {
            // Any URI with "http" anywhere in it, https included, is left to Picasso's other
            // handlers.
            if(request.uri.toString().contains("http")){
                return false;
            }
            File file = new File(request.uri.getPath());
            if(file.exists() == false){
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        File file = new File(request.uri.getPath());
        if(file.exists()){
            FileInputStream fis = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            // A file that exists but cannot be decoded as an image yields null instead of a
            // Result.
            if(null == bitmap) {
                return null;
            }
            return new Result(bitmap, Picasso.LoadedFrom.DISK);
        }
        return null;
    }
}
