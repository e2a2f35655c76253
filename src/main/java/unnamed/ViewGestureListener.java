/*
 * Routes GestureDetector callbacks to one of two targets, chosen by the constructor and recorded
 * in mode. In mode 0, view is an ImageLayout and target is its AdvancedSurfaceView. Taps, long
 * presses, flings and scrolls are forwarded to layout methods, and flings and scrolls are left
 * alone while zoom is enabled. In mode 1, target is an OverlayService: a double tap opens the
 * tapped floating window's camera and removes that window, and a single tap cycles the captions of
 * every floating window.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.dalralix.dvr.overlay.OverlayService;
import com.dalralix.dvr.view.AdvancedSurfaceView;
import com.otaliastudios.zoom.ZoomLayout;
import com.selsavo.ui.widget.ImageLayout;

public final class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    // 0: gestures on an ImageLayout, 1: gestures on the overlay service windows
    public final byte mode;
    /**
     * Holds the AdvancedSurfaceView in mode 0 and the OverlayService in mode 1; each callback
     * casts it by mode.
     */
    public final Object target;
    /**
     * The overlay constructor leaves this null, so a mode 1 double tap does nothing until it is
     * assigned from outside.
     */
    public View view;

    public ViewGestureListener(ImageLayout imageLayout, AdvancedSurfaceView arg0) {
        this.mode = (byte) 0;
        this.view = imageLayout;
        this.target = arg0;
    }

    public ViewGestureListener(OverlayService overlayService) {
        this.mode = (byte) 1;
        this.target = overlayService;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        switch (this.mode) {
            case (byte) 0:
                // These getClass() calls throw NullPointerException for a null event, so they act
                // as null checks.
                e.getClass();
                ImageLayout imageLayout = (ImageLayout) this.view;
                ZoomLayout zoomLayout = imageLayout.mZoomLayout;
                // Without a ZoomLayout, the tap skips the zoom and settings checks and goes
                // straight to onSingleTap.
                if (zoomLayout != null) {
                    if (imageLayout.mZoomEnabled) {
                        com.otaliastudios.zoom.ZoomEngine zoomController = zoomLayout.getEngine();
                        // Zoom 1.0 (the engine's base zoom times 1.0) is the unzoomed level, animated.
                        zoomController.zoomTo(1.0f, true);
                        return true;
                    }
                    ImageLayout imageLayout2 = (ImageLayout) this.view;
                    Context context = imageLayout2.getContext();
                    AppSettings appSettings = AppSettings.getInstance(context);
                    appSettings.getClass();
                    context.getClass();
                    // Double-checked locking: the unlocked read skips the lock once the instance
                    // exists, and the second read under CamerasDatabase.lock stops two threads
                    // from both creating and loading it.
                    CamerasDatabase camerasDatabase = CamerasDatabase.instance;
                    if (camerasDatabase == null) {
                        synchronized (CamerasDatabase.lock) {
                            camerasDatabase = CamerasDatabase.instance;
                            if (camerasDatabase == null) {
                                camerasDatabase = new CamerasDatabase();
                                CamerasDatabase.instance = camerasDatabase;
                                camerasDatabase.load(context);
                                Log.i("DB", "Loaded cameras database");
                            }
                        }
                    }
                    // The layout handles the double tap itself only in full screen with
                    // isTagExclusive(null) or notifications true; every other case falls through
                    // to onSingleTap.
                    if (appSettings.fullScreen && (camerasDatabase.isTagExclusive(null) || appSettings.notifications)) {
                        ((ImageLayout) this.view).handleDoubleTap(e);
                        return true;
                    }
                }
                ((ImageLayout) this.view).onSingleTap((AdvancedSurfaceView) this.target, e);
                return true;
            default:
                int hashCode;
                OverlayService overlayService;
                View view = this.view;
                if (view != null) {
                    // The root view's hash code is the key looked up in floatingWindows, so a tap
                    // on any child of a window finds that window.
                    hashCode = view.getRootView().hashCode();
                    overlayService = (OverlayService) this.target;
                    SparseArray sparseArray = overlayService.floatingWindows;
                    // Lookup, camera launch and removal all happen under the array's monitor; a
                    // missing entry does nothing.
                    synchronized (sparseArray) {
                        OverlayWindow overlayWindow = (OverlayWindow) sparseArray.get(hashCode);
                        if (overlayWindow != null) {
                            Context baseContext = overlayService.getBaseContext();
                            baseContext.getClass();
                            ActivityHelper.openCamera(overlayWindow.getLiveView().getCameraSettings().cameraId, baseContext, overlayWindow.getCameraLogTag());
                            overlayService.removeFloatingWindow(hashCode, overlayWindow);
                        }
                    }
                }
                return true;
        }
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        switch (this.mode) {
            case (byte) 0:
                e.getClass();
                return true;
            default:
                return super.onDown(e);
        }
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.mode) {
            case (byte) 0:
                boolean consumed;
                AdvancedSurfaceView advancedSurfaceView = (AdvancedSurfaceView) this.target;
                ImageLayout imageLayout = (ImageLayout) this.view;
                e2.getClass();
                // A fling with no start event, or one made while zoom is enabled, returns false;
                // any other fling is consumed even if it is too short to swipe.
                if (e1 != null) {
                    if (imageLayout.mZoomEnabled) {
                        consumed = false;
                    } else {
                        consumed = true;
                        float x = e2.getX() - e1.getX();
                        float y = e2.getY() - e1.getY();
                        // 50 dp in pixels: at density 2.0 this is 100 px.
                        float minSwipe = 50.0f * imageLayout.getResources().getDisplayMetrics().density;
                        // Horizontal wins only when strictly larger, and a tie goes to the
                        // vertical test. Example: start (100,100) and end (300,140) at density 2
                        // give x=200 and y=40, so x exceeds 100 and is positive, which calls
                        // onSwipeDown.
                        if (Math.abs(x) > Math.abs(y) && Math.abs(x) > minSwipe) {
                            if (x > 0.0f) {
                                imageLayout.onSwipeDown(advancedSurfaceView);
                            } else {
                                imageLayout.onSwipeLeft(advancedSurfaceView);
                            }
                        } else if (Math.abs(y) > minSwipe) {
                            if (y > 0.0f) {
                                imageLayout.onSwipeRight(advancedSurfaceView);
                            } else {
                                imageLayout.onSwipeUp(advancedSurfaceView);
                            }
                        }
                    }
                    return consumed;
                }
                consumed = false;
                return consumed;
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        switch (this.mode) {
            case (byte) 0:
                e.getClass();
                ((ImageLayout) this.view).onLongPress((AdvancedSurfaceView) this.target, e);
                return;
            default:
                super.onLongPress(e);
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (this.mode) {
            case (byte) 0:
                e2.getClass();
                if (e1 != null) {
                    ImageLayout imageLayout = (ImageLayout) this.view;
                    if (!imageLayout.mZoomEnabled) {
                        imageLayout.onScrollChannel((AdvancedSurfaceView) this.target, e1, e2);
                    }
                }
                // Mode 0 always consumes scrolls, even when nothing was forwarded.
                return true;
            default:
                return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        switch (this.mode) {
            case (byte) 0:
                e.getClass();
                ((ImageLayout) this.view).onDoubleTapAction((AdvancedSurfaceView) this.target, e);
                return true;
            default:
                e.getClass();
                OverlayService overlayService = (OverlayService) this.target;
                SparseArray sparseArray = overlayService.floatingWindows;
                TextView textView;
                synchronized (sparseArray) {
                    int i = 0;
                    // Cycles the caption mode: 0 hidden, 1 shown with title, 2 shown
                    if (sparseArray.size() > 0) {
                        Object valueAt = sparseArray.valueAt(0);
                        // If the first window's caption is hidden, the state resets to 0 before
                        // the increment, so the next tap shows captions with titles (state 1) even
                        // if serviceState was left at 2.
                        if (((OverlayWindow) valueAt).getContainer().findViewById(R.id.captionLayout).getVisibility() == View.GONE) {
                            overlayService.serviceState = 0;
                        }
                        overlayService.serviceState++;
                        // From 2 the increment gives 3, which wraps to 0 and hides every caption;
                        // with no windows the state is unchanged.
                        if (overlayService.serviceState > 2) {
                            overlayService.serviceState = 0;
                        }
                    }
                    int size = sparseArray.size();
                    while (i < size) {
                        Object valueAt2 = sparseArray.valueAt(i);
                        valueAt2.getClass();
                        OverlayWindow overlayWindow = (OverlayWindow) valueAt2;
                        View captionLayout = overlayWindow.getContainer().findViewById(R.id.captionLayout);
                        textView = (TextView) overlayWindow.getContainer().findViewById(android.R.id.text1);
                        int captionState = overlayService.serviceState;
                        if (captionState != 0) {
                            if (captionState != 1) {
                                // State 2 shows the caption without touching its text, so the
                                // title set in state 1 stays.
                                if (captionState == 2) {
                                    captionLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                captionLayout.setVisibility(View.VISIBLE);
                                textView.setText(overlayWindow.getLiveView().getCameraSettings().name);
                            }
                        } else {
                            captionLayout.setVisibility(View.GONE);
                        }
                        i++;
                    }
                }
                return true;
        }
    }
}
