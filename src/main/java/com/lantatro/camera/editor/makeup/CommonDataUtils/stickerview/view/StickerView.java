/*
 * The sticker's position, size and angle live only in matrix, which maps bitmap pixels to view
 * coordinates. Drawing, both hit tests and every gesture go through this matrix. setBitmap or
 * onSizeChanged centre the bitmap once per bitmap, guarded by placed. onTouchEvent declines a down
 * that lands outside the bitmap; otherwise it reports the selection and post-concatenates drags,
 * scales and rotations. A down on the delete handle in edit mode ignores moves and deletes only if
 * the finger lifts on the handle.
 */
package com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the photo. The view fills its parent and draws its bitmap through a matrix: one
 * finger drags the bitmap, two fingers scale and rotate it. In edit mode a frame and a delete
 * handle (top left corner) are drawn round it; out of edit mode only the bitmap is drawn.
 * Touches outside the bitmap are not taken, so the views below get them.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDelete();

        void onSelect(StickerView view);
    }

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * Set once the matrix is placed for the current bitmap; setBitmap clears it, so later size
     * changes keep the user's moves.
     */
    private boolean placed = false;
    private boolean inEdit = false;
    private OperationListener operationListener;
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float handleRadius;
    private boolean onDeleteHandle;
    private boolean rebase;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        framePaint.setShadowLayer(density, 0, 0, Color.BLACK);
        handlePaint.setStrokeWidth(2 * density);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Before layout the width is 0, so centring is left to onSizeChanged.
        if (getWidth() > 0) {
            placeInCentre();
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null) {
            placeInCentre();
        }
    }

    // Centres the bitmap, shrunk if needed to fit within 80% of the view.
    private void placeInCentre() {
        // The cap of 1 never enlarges the bitmap. Example: a 1000x800 view and a 2000x500 bitmap
        // give min(1, 0.4, 1.28) = 0.4, so it is drawn 800x200 at offset (100, 300).
        float scale = Math.min(1f, Math.min(getWidth() * 0.8f / bitmap.getWidth(),
                getHeight() * 0.8f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    // The corners of the bitmap in view coordinates: top left, top right, bottom right, bottom left.
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        // mapPoints writes the mapped points back into the same array.
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The (i + 2) % 8 index wraps from the last corner back to the first, closing the
                // frame.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            // delete handle: a red disc with a white cross
            float d = handleRadius * 0.45f;
            handlePaint.setColor(Color.RED);
            // The handle sits on the mapped top-left corner, so it follows the sticker's rotation
            // and scale.
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.WHITE);
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, handlePaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, handlePaint);
        }
    }

    private boolean isOnDeleteHandle(float x, float y) {
        float[] c = corners();
        // A hit radius of 1.5 handle radii makes the handle easier to tap than it looks.
        return Math.hypot(x - c[0], y - c[1]) <= handleRadius * 1.5f;
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap pixels turns the test on a rotated, scaled sticker
        // into a plain rectangle check.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is tested first because half of it lies outside the bitmap, and it
                // counts only in edit mode.
                onDeleteHandle = inEdit && isOnDeleteHandle(event.getX(), event.getY());
                if (!onDeleteHandle) {
                    if (!isOnBitmap(event.getX(), event.getY())) {
                        // Returning false on the down gives up the whole gesture, so views below
                        // receive it.
                        return false;
                    }
                    if (operationListener != null) {
                        operationListener.onSelect(this);
                    }
                }
                rebase = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // When fingers are added or lifted, the tracked points change, so the next move
                // only records positions instead of jumping.
                rebase = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (onDeleteHandle) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float distance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    // lastDistance is 0 until a two-finger move has been recorded, which keeps the
                    // scale from dividing by zero.
                    if (!rebase && lastDistance > 0) {
                        matrix.postTranslate(midX - lastX, midY - lastY);
                        // Scale and rotation pivot on the current finger midpoint. Example:
                        // fingers moving from 100 px apart to 150 px scale the sticker by 1.5
                        // around that midpoint.
                        matrix.postScale(distance / lastDistance, distance / lastDistance, midX, midY);
                        matrix.postRotate(angle - lastAngle, midX, midY);
                    }
                    // In two-finger mode lastX and lastY hold the midpoint, not a finger position.
                    lastX = midX;
                    lastY = midY;
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    if (!rebase) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                rebase = false;
                invalidate();
                // Returning here skips the shared update below, which would overwrite the midpoint
                // with the first finger's position.
                return true;
            case MotionEvent.ACTION_UP:
                // Delete fires only if the finger is still on the handle when lifted, so sliding
                // off cancels it.
                if (onDeleteHandle && isOnDeleteHandle(event.getX(), event.getY()) && operationListener != null) {
                    operationListener.onDelete();
                }
                break;
        }
        // For down, up and pointer changes, the first finger's position becomes the base for the
        // next move.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
