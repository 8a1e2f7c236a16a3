/*
 * Shrinks the source, then runs boxBlur twice: along rows into a second buffer, then along columns
 * back into the first. Each pass averages up to 2 times radius plus 1 values per pixel.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Blurs a picture (the wallpaper behind the editors and the main screen): it is scaled down by
 * scale, then box-blurred with the given radius across and down. The result keeps the small size;
 * drawn as a background it is stretched back over the screen.
 */
public class BitmapBlurHelper {

    /** Returns null when radius is below 1. */
    public static Bitmap blur(Bitmap source, float scale, int radius) {
        if (radius < 1) {
            return null;
        }
        // Rounded and kept at least 1, so a tiny scale still gives a 1 by 1 bitmap; for example,
        // 1080 by 1920 at 0.25 gives 270 by 480.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy is a mutable ARGB_8888 bitmap, which setPixels needs and which matches the
        // packing that boxBlur unpacks.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] blurred = new int[pixels.length];
        boxBlur(pixels, blurred, width, height, radius, 1, width);
        // Column pass: the lines are columns, so step is width and lineStep is 1; it reads blurred
        // and writes back into pixels.
        boxBlur(blurred, pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: lines of length
     * pixels step apart, lineCount lines lineStep apart.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lineCount, int radius, int step, int lineStep) {
        for (int line = 0; line < lineCount; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts what it holds: with radius 2,
                // pixel 0 averages 3 values and pixel 5 averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = in[base + k * step];
                    // The unsigned shift keeps alpha positive, and integer division truncates each
                    // channel.
                    a += color >>> 24;
                    r += (color >> 16) & 0xFF;
                    g += (color >> 8) & 0xFF;
                    b += color & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
