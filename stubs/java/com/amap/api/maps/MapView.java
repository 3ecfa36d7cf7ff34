// Stand-in for the AMap map SDK (com.amap.api.maps.*), whose map is a native renderer that cannot
// run here: the map view, a plain FrameLayout that draws its markers on a blank background and
// turns touches into gestures and camera moves.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.amap.api.maps.model.AMapGestureListener;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one {@link AMap}. The activity forwards its lifecycle: onCreate restores the camera that
 * onSaveInstanceState stored, onDestroy drops the markers. There are no tiles, so onResume and
 * onPause have nothing to start or stop. Drag pans, pinch and double tap zoom, a tap on a marker
 * goes to the marker click listener.
 */
public class MapView extends FrameLayout {
    private static final String KEY_LATITUDE = "com.amap.api.maps.MapView.latitude";
    private static final String KEY_LONGITUDE = "com.amap.api.maps.MapView.longitude";
    private static final String KEY_ZOOM = "com.amap.api.maps.MapView.zoom";

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * The camera changed during the current touch, so its end finishes a camera change.
     */
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Doubling the finger spread is one zoom level.
                CameraPosition camera = map.getCamera();
                moveDuringTouch(camera.target,
                        camera.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                return true;
            }
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
            map.setCamera(new LatLng(savedInstanceState.getDouble(KEY_LATITUDE),
                    savedInstanceState.getDouble(KEY_LONGITUDE)), savedInstanceState.getFloat(KEY_ZOOM));
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only the markers are dropped and the view and its AMap stay usable afterwards, unlike the
     * AMap view, which releases its native map here.
     */
    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCamera();
        outState.putDouble(KEY_LATITUDE, camera.target.latitude);
        outState.putDouble(KEY_LONGITUDE, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF5, 0xF3, 0xEE));
        for (Marker marker : map.getMarkers()) {
            RectF bounds = bounds(marker);
            if (bounds == null) {
                continue;
            }
            Bitmap bitmap = icon(marker);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            } else {
                paint.setColor(Color.rgb(0xE8, 0x40, 0x30));
                canvas.drawOval(bounds, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            AMapGestureListener gestureListener = map.getGestureListener();
            if (gestureListener != null) {
                gestureListener.onUp(event.getX(), event.getY());
            }
            if (moved) {
                moved = false;
                AMap.OnCameraChangeListener cameraListener = map.getCameraChangeListener();
                if (cameraListener != null) {
                    cameraListener.onCameraChangeFinish(map.getCamera());
                }
                if (gestureListener != null) {
                    gestureListener.onMapStable();
                }
            }
        }
        return true;
    }

    private void moveDuringTouch(LatLng target, float zoom) {
        CameraPosition position = map.setCamera(target, zoom);
        moved = true;
        AMap.OnCameraChangeListener cameraListener = map.getCameraChangeListener();
        if (cameraListener != null) {
            cameraListener.onCameraChange(position);
        }
    }

    private Bitmap icon(Marker marker) {
        MarkerOptions options = marker.getOptions();
        return options.getIcon() == null ? null : options.getIcon().getBitmap(getResources());
    }

    /**
     * Where the marker's icon is drawn, or null while it has no position.
     */
    private RectF bounds(Marker marker) {
        if (marker.getPosition() == null) {
            return null;
        }
        PointF point = map.getProjection().toScreenLocation(marker.getPosition());
        Bitmap bitmap = icon(marker);
        float density = getResources().getDisplayMetrics().density;
        float width = bitmap != null ? bitmap.getWidth() : 16 * density;
        float height = bitmap != null ? bitmap.getHeight() : 16 * density;
        MarkerOptions options = marker.getOptions();
        float left = point.x - options.getAnchorU() * width;
        float top = point.y - options.getAnchorV() * height;
        return new RectF(left, top, left + width, top + height);
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            AMapGestureListener listener = map.getGestureListener();
            if (listener != null) {
                listener.onDown(e.getX(), e.getY());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            AMapGestureListener listener = map.getGestureListener();
            if (listener != null) {
                listener.onScroll(distanceX, distanceY);
            }
            // The point that was under the finger stays under it.
            LatLng target = map.getProjection().fromScreenLocation(getWidth() / 2f + distanceX,
                    getHeight() / 2f + distanceY);
            moveDuringTouch(target, map.getCamera().zoom);
            return true;
        }

        /**
         * Only the listener is told of a fling, and the camera stays where the drag left it,
         * unlike the AMap view, which keeps gliding after a fling.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            AMapGestureListener listener = map.getGestureListener();
            if (listener != null) {
                listener.onFling(velocityX, velocityY);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            AMapGestureListener listener = map.getGestureListener();
            if (listener != null) {
                listener.onLongPress(e.getX(), e.getY());
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            AMapGestureListener listener = map.getGestureListener();
            if (listener != null) {
                listener.onSingleTap(e.getX(), e.getY());
            }
            // The top-most marker under the finger gets the tap.
            AMap.OnMarkerClickListener markerListener = map.getMarkerClickListener();
            if (markerListener != null) {
                List<Marker> markers = new ArrayList<>(map.getMarkers());
                for (int i = markers.size() - 1; i >= 0; i--) {
                    RectF bounds = bounds(markers.get(i));
                    if (bounds != null && bounds.contains(e.getX(), e.getY())) {
                        markerListener.onMarkerClick(markers.get(i));
                        break;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            AMapGestureListener listener = map.getGestureListener();
            if (listener != null) {
                listener.onDoubleTap(e.getX(), e.getY());
            }
            // One level in, about the view centre; the finger lifting finishes the change.
            CameraPosition camera = map.getCamera();
            moveDuringTouch(camera.target, camera.zoom + 1);
            return true;
        }
    }
}
