/*
 * Stand-in for glide-transformations' Glide 3 blur transformation, BlurTransformation(context,
 * radius, sampling), which no registry serves for Glide 3: scales the bitmap down by `sampling`,
 * then box-blurs it with `radius`.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int w = Math.max(1, toTransform.getWidth() / sampling);
        int h = Math.max(1, toTransform.getHeight() / sampling);
        // The pool argument is ignored and a new bitmap is always allocated, unlike the library,
        // which takes its output bitmap from the pool.
        Bitmap out = Bitmap.createScaledBitmap(toTransform, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, tmp, w, h, 1, w);   // rows
        boxBlur(tmp, pixels, h, w, w, 1);   // columns
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with its neighbours within radius along one direction (step apart). */
    private void boxBlur(int[] in, int[] out, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int from = Math.max(0, i - radius), to = Math.min(len - 1, i + radius), n = to - from + 1;
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
