/*
 * Shows a bitmap from an ImageRequest, scales the whole view to zoom, and translates it for
 * drag-to-close. Every touch goes first to a GestureDetector, which toggles zoom on a double tap
 * and clicks on a confirmed single tap. onTouchEvent then tracks a downward drag, which can start
 * only at or below minScale. The scale field is the state they share: setScale writes it, and the
 * double tap and the drag start read it.
 */
package cn.evvidor.mob.components.images.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import image.preview.banner.ImageRequest;

/**
 * The zoomable page of the image preview: shows the image of an ImageRequest (a file or a
 * resource), zooms between the minimum scale and the double-tap scale on a double tap, and, while
 * not zoomed in, closes the preview when the image is dragged down more than a quarter of the view
 * height (a shorter drag springs back). imagePath and pagePosition keep the image path and the
 * page position.
 */
public class SubsamplingScaleImageViewDragClose extends AppCompatImageView {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    public static final int SCALE_TYPE_CUSTOM = 3;
    public static final int SCALE_TYPE_START = 4;
    public static final int ZOOM_FOCUS_FIXED = 1;
    public static final int ZOOM_FOCUS_CENTER = 2;
    public static final int ZOOM_FOCUS_CENTER_IMMEDIATE = 3;

    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);

        void onPreviewReleased();
    }

    public String imagePath;
    public int pagePosition;

    public int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    public int doubleTapZoomStyle = ZOOM_FOCUS_FIXED;
    public int doubleTapZoomDuration = 200;
    public float minScale = 1f;
    public float maxScale = 5f;
    public float doubleTapZoomScale = 3f;
    public int orientation = -1;
    public float scale = 1f;
    public boolean imageLoaded;

    private OnImageEventListener onImageEventListener;
    private final GestureDetector gestureDetector;
    private float dragStartY = -1;

    public SubsamplingScaleImageViewDragClose(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageViewDragClose(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: above minScale it goes back to minScale, otherwise it zooms to
                // doubleTapZoomScale, capped by maxScale. With min 1, zoom 3 and max 5, taps go 1,
                // 3, 1; a zoom scale of 6 would stop at 5.
                setScale(scale > minScale ? minScale : Math.min(doubleTapZoomScale, maxScale));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap window has passed, so the
                // first tap of a double tap does not click.
                return performClick();
            }
        });
    }

    public void setMinimumScaleType(int type) {
        minimumScaleType = type;
    }

    public void setDoubleTapZoomStyle(int style) {
        doubleTapZoomStyle = style;
    }

    public void setDoubleTapZoomDuration(int duration) {
        doubleTapZoomDuration = duration;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setDoubleTapZoomScale(float scale) {
        doubleTapZoomScale = scale;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        onImageEventListener = listener;
    }

    public void setScale(float newScale) {
        // Zoom is the view's own scaleX and scaleY around its pivot, not a matrix on the image;
        // the field keeps the value for the gesture checks.
        scale = newScale;
        setScaleX(newScale);
        setScaleY(newScale);
    }

    /** Decodes the request's image and shows it at the minimum scale. */
    public void setImage(ImageRequest request) {
        Bitmap bitmap = null;
        Exception error = null;
        // Sources are tried in this order: a ready bitmap, then a resource, then a file path. The
        // decoders return null for data they cannot read, which leads to the error branch below.
        try {
            if (request.bitmap != null) {
                bitmap = request.bitmap;
            } else if (request.resourceId != null) {
                bitmap = BitmapFactory.decodeResource(getResources(), request.resourceId);
            } else if (request.uri != null) {
                bitmap = BitmapFactory.decodeFile(request.uri.getPath());
            }
        } catch (Exception e) {
            error = e;
        }
        if (bitmap == null) {
            imageLoaded = false;
            if (onImageEventListener != null) {
                // When nothing threw, a new IllegalArgumentException is passed, so the listener
                // always receives an exception.
                onImageEventListener.onImageLoadError(error != null ? error : new IllegalArgumentException("undecodable image"));
            }
            return;
        }
        setImageBitmap(bitmap);
        setScale(minScale);
        imageLoaded = true;
        if (onImageEventListener != null) {
            // onReady is reported before onImageLoaded.
            onImageEventListener.onReady();
            onImageEventListener.onImageLoaded();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the drag tracking. The method returns true so the
        // view keeps receiving the rest of the gesture.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used because moving the view by translation would shift
                // view-local coordinates; -1 marks that no drag is being tracked.
                dragStartY = scale <= minScale ? event.getRawY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragStartY >= 0) {
                    // Clamped at 0, so an upward drag leaves the image in place.
                    setTranslationY(Math.max(0, event.getRawY() - dragStartY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragStartY >= 0) {
                    float dragged = event.getRawY() - dragStartY;
                    dragStartY = -1;
                    setTranslationY(0);
                    // Only a real ACTION_UP may close the page. With a height of 1600, a 450 px
                    // drag passes the 400 px threshold and finishes the host activity; a cancel
                    // only springs back.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && getHeight() > 0
                            && dragged > getHeight() / 4f && getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
