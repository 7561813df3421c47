// Stand-in for the AMap 2D SDK's com.amap.api.maps2d.MapView (members as the app uses them): a plain view
// with no map tiles that draws each placed marker with its title as a label (getShownLabels lists those
// labels), the open info window, the own location and the enabled controls, and passes taps on to the
// map's listeners.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {

    private static final double TILE = 256;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private BitmapDescriptor defaultIcon;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 每次返回同一个地图，onCreate 之前也可用
     */
    public AMap getMap() {
        return map;
    }

    /**
     * 平面地图没有要恢复的状态
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    /**
     * 平面地图没有要暂停、恢复或释放的绘制线程与资源
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * 地图上已定位的标记的标题，即画在地图上的文字标签
     */
    public List<String> getShownLabels() {
        List<String> labels = new ArrayList<>();
        for (Marker marker : map.markers) {
            if (marker.getPosition() != null && marker.getOptions().getTitle() != null) {
                labels.add(marker.getOptions().getTitle());
            }
        }
        return labels;
    }

    // 缩放级别 0 时的墨卡托平面坐标（整个世界 256 像素见方）
    private static double worldX(double longitude) {
        return (longitude + 180) / 360 * TILE;
    }

    private static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE;
    }

    /**
     * 当前镜头：{中心 x, 中心 y, 放大倍数}；区域镜头按视图大小适配，缩放级别限于 3..19
     */
    private double[] camera() {
        CameraUpdate camera = map.camera;
        if (camera.bounds == null) {
            return new double[]{worldX(camera.target.longitude), worldY(camera.target.latitude),
                    Math.pow(2, camera.zoom)};
        }
        double x1 = worldX(camera.bounds.southwest.longitude), x2 = worldX(camera.bounds.northeast.longitude);
        double y1 = worldY(camera.bounds.southwest.latitude), y2 = worldY(camera.bounds.northeast.latitude);
        double scale = Math.min(Math.max(getWidth() - 2 * camera.padding, 1) / Math.abs(x2 - x1),
                Math.max(getHeight() - 2 * camera.padding, 1) / Math.abs(y2 - y1));
        return new double[]{(x1 + x2) / 2, (y1 + y2) / 2, Math.max(Math.min(scale, Math.pow(2, 19)), 8)};
    }

    private PointF toScreen(LatLng position, double[] camera) {
        return new PointF((float) ((worldX(position.longitude) - camera[0]) * camera[2] + getWidth() / 2.0),
                (float) ((worldY(position.latitude) - camera[1]) * camera[2] + getHeight() / 2.0));
    }

    private LatLng fromScreen(float x, float y, double[] camera) {
        double wx = (x - getWidth() / 2.0) / camera[2] + camera[0];
        double wy = (y - getHeight() / 2.0) / camera[2] + camera[1];
        double n = Math.PI * (1 - 2 * wy / TILE);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), wx / TILE * 360 - 180);
    }

    private Bitmap iconOf(Marker marker) {
        if (marker.getOptions().getIcon() != null) {
            return marker.getOptions().getIcon().getBitmap();
        }
        if (defaultIcon == null) {
            defaultIcon = BitmapDescriptorFactory.defaultMarker(0f);
        }
        return defaultIcon.getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFF2EFE9);
        double[] camera = camera();
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            MarkerOptions options = marker.getOptions();
            PointF point = toScreen(marker.getPosition(), camera);
            Bitmap icon = iconOf(marker);
            float top = point.y - options.getAnchorV() * icon.getHeight();
            canvas.save();
            canvas.rotate(marker.getRotateAngle(), point.x, point.y);
            canvas.drawBitmap(icon, point.x - options.getAnchorU() * icon.getWidth(), top, null);
            canvas.restore();
            paint.setColor(Color.BLACK);
            // Each titled marker gets its title drawn above it at all times in this stub, while
            // the SDK shows a marker's title only inside its info window.
            if (options.getTitle() != null) {
                canvas.drawText(options.getTitle(), point.x, top - 4 * density, paint);
            }
            if (marker.isInfoWindowShown()) {
                drawInfoWindow(canvas, marker, point.x, top - paint.getTextSize() - 8 * density);
            }
        }
        if (map.myLocation != null) {
            PointF point = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()), camera);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(point.x, point.y, 6 * density, paint);
        }
        paint.setColor(Color.DKGRAY);
        if (map.getUiSettings().compassEnabled) {
            canvas.drawText("N", getWidth() - 24 * density, 28 * density, paint);
        }
        if (map.getUiSettings().myLocationButtonEnabled) {
            canvas.drawText("◎", getWidth() - 24 * density, getHeight() - 16 * density, paint);
        }
    }

    /**
     * 信息窗：适配器给出的视图，或默认的白底摘要文字，底边在 bottom
     */
    private void drawInfoWindow(Canvas canvas, Marker marker, float x, float bottom) {
        View window = null;
        if (map.infoWindowAdapter != null) {
            window = map.infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = map.infoWindowAdapter.getInfoContents(marker);
            }
        }
        if (window != null) {
            window.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.save();
            canvas.translate(x - window.getMeasuredWidth() / 2f, bottom - window.getMeasuredHeight());
            window.draw(canvas);
            canvas.restore();
        } else if (marker.getOptions().getSnippet() != null) {
            String snippet = marker.getOptions().getSnippet();
            float half = paint.measureText(snippet) / 2 + 6 * density;
            paint.setColor(Color.WHITE);
            canvas.drawRect(x - half, bottom - paint.getTextSize() - 8 * density, x + half, bottom, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(snippet, x, bottom - 6 * density, paint);
        }
    }

    /**
     * 点标记：信息窗已打开（它盖在标记上）时算点信息窗，否则交给标记点击监听，未处理则打开信息窗；
     * 点定位按钮回到自己的位置；点空白处关闭信息窗并交给地图点击监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, and only the lifting finger counts as a tap, so this stub has
        // none of the dragging or pinch zoom that the SDK's map view handles.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        double[] camera = camera();
        Marker hit = null;
        float nearest = 24 * density;
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            PointF point = toScreen(marker.getPosition(), camera);
            float centre = point.y - (marker.getOptions().getAnchorV() - 0.5f) * iconOf(marker).getHeight();
            float distance = (float) Math.hypot(point.x - event.getX(), centre - event.getY());
            if (distance <= nearest) {
                nearest = distance;
                hit = marker;
            }
        }
        if (hit != null) {
            if (hit.isInfoWindowShown() && map.infoWindowClickListener != null) {
                map.infoWindowClickListener.onInfoWindowClick(hit);
            } else if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(hit)) {
                hit.showInfoWindow();
            }
        } else if (map.getUiSettings().myLocationButtonEnabled && map.myLocation != null
                && event.getX() > getWidth() - 48 * density && event.getY() > getHeight() - 48 * density) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()), 15));
        } else {
            for (Marker marker : map.markers) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                }
            }
            if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(fromScreen(event.getX(), event.getY(), camera));
            }
        }
        return true;
    }
}
