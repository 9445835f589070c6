package kore.botssdk.view.viewUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * A Picasso transform that rounds an image's corners.
 */
public class KaRoundedCornersTransform implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        float radius = 8 * DimensionUtil.dp1;
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        if (output != source)
            source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded_corners";
    }
}
