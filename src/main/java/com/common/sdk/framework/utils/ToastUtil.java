/*
 * Three separate static view helpers: a short toast that can be requested from any thread, a
 * screenshot of a view saved into the system image gallery, and a copy of a bitmap clipped to
 * rounded corners.
 */
package com.common.sdk.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(final Context context, final String msg) {
        // Toasts must be shown on the main looper; a call from another thread posts the same toast
        // to a Handler bound to the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 把界面截图保存到相册
     */
    public static void saveView(Context context, View view, String name) {
        try {
            // The bitmap takes the view's current width and height, so the view must already be
            // laid out; a zero size makes createBitmap throw, and the catch below swallows that
            // along with any gallery insert failure.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成圆角图片
     */
    public static Bitmap createRoundConerImage(Bitmap source, float radius) {
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The rounded rectangle is drawn first as a mask; with SRC_IN the source bitmap then keeps
        // only the pixels inside it, so the corners end up transparent.
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }
}
