package ves.infinityteam.wintenlauncher.infinityutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Class that handles blurring things with renderscript.
 *
 */
public class BlurKit {

    private static BlurKit instance;

    /**
     * Get the renderscript BlurKit{@link BlurKit}.
     *
     * @return instance of BlurKit.
     */
    public static BlurKit getInstance() {
        // init must run first; every call before it throws.
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }

        return instance;
    }

    /**
     * Initialize renderscript context.
     *
     * @param context - context
     */
    public static void init(Context context) {
        // Only the first call creates the RenderScript context; later calls and their contexts are
        // ignored.
        if (instance == null) {
            instance = new BlurKit();
            instance.renderScript = RenderScript.create(context);
        }
    }

    private RenderScript renderScript;

    /**
     * Blur bitmap in place.
     *
     * @param bitmap - bitmap to blur
     * @param radius - blur radius
     * @return the same bitmap, blurred
     */
    public Bitmap blur(Bitmap bitmap, int radius) {
        // The blur writes to a separate allocation of the same type, then copies back so the
        // caller's bitmap holds the result.
        Allocation input = Allocation.createFromBitmap(
                renderScript, bitmap);
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        // Below API 17 no blur script runs, yet output is still copied into the bitmap.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // U8_4 expects four bytes per pixel, such as ARGB_8888 bitmaps.
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.forEach(output);
        }

        output.copyTo(bitmap);
        return bitmap;
    }
}
