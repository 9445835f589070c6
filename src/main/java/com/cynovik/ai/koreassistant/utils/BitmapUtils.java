package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.cynovik.korelib.utils.KoreLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kore.botssdk.view.viewUtils.FileUtils;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.korelib.room.models.UserData;

/**
 * Images for uploads: media types by extension, decoding at a bounded size, EXIF rotation and
 * thumbnails.
 */
public class BitmapUtils {
    private static final String LOG_TAG = BitmapUtils.class.getSimpleName();
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO_TYPES = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "amr");
    // The longer side of an upload's thumbnail, in pixels.
    private static final int THUMBNAIL_SIZE = 320;

    /**
     * "image", "video", "audio", or "docs" for any other file.
     */
    public static String obtainMediaTypeOfExtn(String extension) {
        String extn = extension != null ? extension.toLowerCase(Locale.ENGLISH) : "";
        if (IMAGE_TYPES.contains(extn))
            return "image";
        if (FileUtils.VideoTypes().contains(extn))
            return "video";
        if (AUDIO_TYPES.contains(extn))
            return "audio";
        return "docs";
    }

    /**
     * The media type a message or article component gets for an uploaded file's type: images,
     * video and audio keep theirs, anything else is an "attachment".
     */
    public static String getAttachmentType(String componentType) {
        if ("image".equals(componentType) || "video".equals(componentType) || "audio".equals(componentType))
            return componentType;
        return "attachment";
    }

    /**
     * Decodes the image at no less than reqWidth x reqHeight, skipping pixels in powers of two to
     * save memory; exactSize then scales it to exactly that size. Null when it is no image.
     */
    public static Bitmap decodeBitmapFromFile(String filePath, int reqWidth, int reqHeight, boolean exactSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null && exactSize)
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        return bitmap;
    }

    /**
     * The bitmap turned upright as the file's EXIF orientation says; the same bitmap when the
     * file has none.
     */
    public static Bitmap rotateIfNecessary(String filePath, Bitmap bitmap) {
        int degrees = 0;
        try {
            switch (new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
            }
        } catch (Exception e) {
            KoreLogger.errorLog(LOG_TAG, "rotateIfNecessary() - " + e.getMessage());
        }
        if (degrees == 0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The media-store id of the video at uri, for its stored thumbnail; 0 when it has none.
     */
    public static int getVideoIdFromFilePath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                return column >= 0 ? cursor.getInt(column) : 0;
            }
        } catch (IllegalArgumentException e) {
            KoreLogger.errorLog(LOG_TAG, "getVideoIdFromFilePath() - " + e.getMessage());
        }
        return 0;
    }

    /**
     * Writes a JPEG thumbnail of bitmap (longer side THUMBNAIL_SIZE) at quality to a temporary
     * file named after the file it shows, and returns its path; null when it cannot be written.
     */
    public static String createImageThumbnailForBulk(Bitmap bitmap, String filePath, int quality) {
        if (bitmap == null)
            return null;
        float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        String name = new File(filePath).getName();
        try {
            File file = File.createTempFile("thumb_" + name, ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            KoreLogger.errorLog(LOG_TAG, "createImageThumbnailForBulk() - " + e.getMessage());
            return null;
        }
    }

    /**
     * The user's initials on a circle of their profile colour, 30 dp wide, for chips and rows
     * that have no picture; large is not used.
     */
    public static Drawable getProfileDrawable(UserData userData, Context context, boolean large) {
        String name = ((userData.getfName() != null ? userData.getfName() : "") + " "
                + (userData.getlName() != null ? userData.getlName() : "")).trim();
        if (name.isEmpty() && userData.getEmailId() != null)
            name = userData.getEmailId();
        return getProfileDrawable(context, name, userData.getProfColour(), 30);
    }

    /**
     * The user's initials on a circle of color with a white ring, 80 dp wide, for the profile
     * header; large is not used.
     */
    public static Drawable getProfileDrawableWithBorder(UserData userData, Context context, boolean large, int color) {
        Drawable initials = getProfileDrawable(context, userData.getDisplayName(), String.format("#%06X", 0xFFFFFF & color), 80);
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setStroke(Math.max(1, (int) (2 * context.getResources().getDisplayMetrics().density)), Color.WHITE);
        return new android.graphics.drawable.LayerDrawable(new Drawable[]{initials, ring});
    }

    /**
     * The initials of name on a circle of color ("#rrggbb"; the brand colour when it is not one),
     * sizeDp wide.
     */
    public static Drawable getProfileDrawable(Context context, String name, String color, int sizeDp) {
        int size = Math.max(1, (int) (sizeDp * context.getResources().getDisplayMetrics().density));
        int fill;
        try {
            fill = Color.parseColor(color);
        } catch (Exception e) {
            fill = context.getResources().getColor(R.color.splash_background_color);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fill);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(StringUtils.getInitials(name), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * "pdf" for "Plan.v2.pdf": the text after the last dot, lower case; "" when there is none.
     */
    public static String getExtensionFromFileName(String fileName) {
        int dot = fileName != null ? fileName.lastIndexOf('.') : -1;
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    /**
     * How an attachment opens, by extension: 101 pdf, 102 word, 103 spreadsheet, 104 slides (all
     * downloaded), 105 image, 106 video, 107 audio, 113 text; 0 for anything else.
     */
    public static int categorisedAttachmentType(String extension) {
        String extn = extension != null ? extension.toLowerCase(Locale.ENGLISH) : "";
        if (extn.equals("pdf"))
            return 101;
        if (extn.equals("doc") || extn.equals("docx"))
            return 102;
        if (extn.equals("xls") || extn.equals("xlsx") || extn.equals("csv"))
            return 103;
        if (extn.equals("ppt") || extn.equals("pptx"))
            return 104;
        if (IMAGE_TYPES.contains(extn))
            return 105;
        if (FileUtils.VideoTypes().contains(extn))
            return 106;
        if (AUDIO_TYPES.contains(extn))
            return 107;
        if (extn.equals("txt"))
            return 113;
        return 0;
    }
}
