// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.model.BitmapDescriptorFactory (members as the app uses them).
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * 默认标记：按色相（0 红，120 绿，240 蓝）着色、白边的圆点
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        // This stub's default marker is a fixed 36 pixel dot, while the SDK's default marker is a
        // pin-shaped image.
        Bitmap bitmap = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(18, 18, 17, paint);
        paint.setColor(Color.HSVToColor(new float[]{hue, 1f, 0.9f}));
        canvas.drawCircle(18, 18, 14, paint);
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
