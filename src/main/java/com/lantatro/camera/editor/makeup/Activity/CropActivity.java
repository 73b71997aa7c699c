package com.lantatro.camera.editor.makeup.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.CommonUtils;
import com.lantatro.camera.editor.makeup.CommonDataUtils.stickerview.StaticUitls.Logger;
import com.lantatro.camera.editor.makeup.R;

/**
 * Crops a photo to a frame the user moves and resizes over it. Started with "image-path" it
 * returns the cropped file in "cropp_path"; started with "image_uri" it opens MagicActivity with
 * the cropped file. Without either extra, or when the file cannot be read, it closes.
 */
public class CropActivity extends LocalBaseActivity {
    private Bitmap photo;
    private CropView cropView;
    private boolean returnResult;
    private int saveQuality = 100;
    private String saveFormat = "png";
    // Does not start with "superhero_photo", so the crop is not listed among the saved works.
    private String saveFileName = "crop_photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        String imagePath;
        // When both extras are present, "image-path" wins and the crop is returned to the caller.
        if (getIntent().hasExtra("image-path")) {
            imagePath = getIntent().getStringExtra("image-path");
            returnResult = true;
        } else {
            imagePath = getIntent().getStringExtra("image_uri");
        }
        Logger.log(logTag, "file_path:" + imagePath);
        // A null path skips decoding. decodeFile gives null for a file it cannot read or decode,
        // and either way the screen closes before any view is set up.
        photo = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (photo == null) {
            finish();
            return;
        }

        cropView = findViewById(R.id.crop_view);
        // This also clears the frame, so the frame is rebuilt for this photo on first use.
        cropView.setImageBitmap(photo);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller gets RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    private void saveCrop() {
        // Any exception here is only logged, and the screen stays open.
        try {
            // The frame is in view pixels, so it is mapped through the same FIT_CENTER placement
            // the view draws with.
            Rect crop = frameToBitmap(cropView.getFrame(), cropView.getWidth(), cropView.getHeight(),
                    photo.getWidth(), photo.getHeight());
            // frameToBitmap keeps the rectangle inside the photo, so createBitmap gets a region
            // within its bounds.
            Bitmap cropped = Bitmap.createBitmap(photo, crop.left, crop.top, crop.width(), crop.height());
            String path = CommonUtils.savePicture(getActivityContext(), cropped, saveFileName, saveQuality, saveFormat);
            // A null path means the save failed; the screen stays open so the user can tap Done
            // again.
            if (path == null) {
                Toast.makeText(getActivityContext(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                return;
            }
            if (returnResult) {
                Intent data = new Intent();
                data.putExtra("cropp_path", path);
                setResult(RESULT_OK, data);
            } else {
                Intent intent = new Intent(getApplicationContext(), MagicActivity.class);
                intent.putExtra("image_uri", path);
                startActivity(intent);
            }
            // Reached only after a successful save, on both the result path and the MagicActivity
            // path.
            finish();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Where a bitmapWidth x bitmapHeight bitmap is drawn in a view of viewWidth x viewHeight by
     * ImageView's FIT_CENTER: scaled to fit whole, centred.
     */
    static RectF fitRect(int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        // The smaller ratio lets the whole bitmap fit, and the other axis gets equal margins. For
        // a 200 x 100 bitmap in 400 x 400 the ratios are min(2, 4) = 2, so the bitmap is drawn 400
        // x 200 with 100 above and below.
        float scale = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight);
        float left = (viewWidth - bitmapWidth * scale) / 2f;
        float top = (viewHeight - bitmapHeight * scale) / 2f;
        return new RectF(left, top, left + bitmapWidth * scale, top + bitmapHeight * scale);
    }

    /**
     * Maps a frame in view pixels onto the pixels of the bitmap the view shows with FIT_CENTER,
     * kept inside the bitmap. For example, a 200 x 100 bitmap in a 400 x 400 view is drawn at
     * (0, 100)-(400, 300), scale 2, so the frame (100, 150)-(300, 250) becomes (50, 25)-(150, 75).
     */
    private static Rect frameToBitmap(RectF frame, int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {
        RectF shown = fitRect(viewWidth, viewHeight, bitmapWidth, bitmapHeight);
        // FIT_CENTER scales both axes alike, so the width ratio serves for height too.
        float scale = shown.width() / bitmapWidth;
        // Edges that round past the drawn photo are clamped to 0 or to the bitmap size.
        return new Rect(Math.max(0, Math.round((frame.left - shown.left) / scale)),
                Math.max(0, Math.round((frame.top - shown.top) / scale)),
                Math.min(bitmapWidth, Math.round((frame.right - shown.left) / scale)),
                Math.min(bitmapHeight, Math.round((frame.bottom - shown.top) / scale)));
    }

    /**
     * The photo with the crop frame over it. Dragging inside the frame moves it, dragging a
     * corner resizes it; the frame stays on the photo.
     */
    public static class CropView extends ImageView {
        private final Paint paint = new Paint();
        // Touch distance of a corner, in pixels.
        private final float handle;
        private Bitmap bitmap;
        private RectF frame;
        // 0..3: top-left, top-right, bottom-left, bottom-right corner dragged; 4: frame moved.
        private int dragging = -1;
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // 24 dp turned into pixels, so the corner zones are the same physical size on any
            // screen.
            handle = 24 * getResources().getDisplayMetrics().density;
            // fitRect assumes FIT_CENTER; another scale type would place the crop wrongly.
            setScaleType(ScaleType.FIT_CENTER);
        }

        @Override
        public void setImageBitmap(Bitmap bm) {
            super.setImageBitmap(bm);
            bitmap = bm;
            // The frame belongs to the previous photo's placement, so it is rebuilt on the next
            // getFrame.
            frame = null;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame is in view pixels, so a new size puts it back at its default on the next
            // getFrame.
            frame = null;
        }

        /**
         * Needs a bitmap set; the rectangle is in view pixels.
         */
        private RectF imageRect() {
            return fitRect(getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
        }

        /** The frame in view pixels; it starts on the middle 80% of the photo. */
        public RectF getFrame() {
            if (frame == null) {
                frame = imageRect();
                // 10% off each side leaves the middle 80%. A photo drawn 400 wide loses 40 on each
                // side, leaving 320.
                frame.inset(frame.width() / 10, frame.height() / 10);
            }
            return frame;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            RectF f = getFrame();
            RectF img = imageRect();
            float x = event.getX();
            float y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float[] cornerX = {f.left, f.right, f.left, f.right};
                float[] cornerY = {f.top, f.top, f.bottom, f.bottom};
                // A touch inside the frame moves it. The corner check below runs after this and
                // overrides it, so a touch near a corner resizes even just outside the frame. If
                // corner zones overlap, the later corner wins.
                dragging = f.contains(x, y) ? 4 : -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.abs(x - cornerX[i]) < handle && Math.abs(y - cornerY[i]) < handle) {
                        dragging = i;
                    }
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The minimum side is two corner zones wide.
                float min = handle * 2;
                if (dragging == 4) {
                    // Each shift is clamped between the gap to the photo edge behind and ahead, so
                    // the frame stops at the photo's edges instead of leaving it.
                    f.offset(Math.max(img.left - f.left, Math.min(img.right - f.right, x - lastX)),
                            Math.max(img.top - f.top, Math.min(img.bottom - f.bottom, y - lastY)));
                } else if (dragging >= 0) {
                    // The dragged corner follows the finger, keeping a minimum size.
                    if (dragging % 2 == 0) {
                        // Even numbers (0, 2) are the left corners, and numbers below 2 are the
                        // top corners.
                        f.left = Math.max(img.left, Math.min(f.right - min, x));
                    } else {
                        f.right = Math.min(img.right, Math.max(f.left + min, x));
                    }
                    if (dragging < 2) {
                        f.top = Math.max(img.top, Math.min(f.bottom - min, y));
                    } else {
                        f.bottom = Math.min(img.bottom, Math.max(f.top + min, y));
                    }
                }
                invalidate();
            }
            // Updated on every event, including DOWN, so the first MOVE measures from where the
            // finger landed.
            lastX = x;
            lastY = y;
            // Returning true for every event keeps the rest of the gesture coming to this view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (bitmap == null) {
                return;
            }
            RectF f = getFrame();
            // Dims the photo outside the frame.
            paint.setStyle(Paint.Style.FILL);
            // Black with alpha 0x99, that is 153 of 255.
            paint.setColor(0x99000000);
            canvas.drawRect(0, 0, getWidth(), f.top, paint);
            canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
            canvas.drawRect(0, f.top, f.left, f.bottom, paint);
            canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
            paint.setColor(Color.WHITE);
            // The corner squares are 2h = two thirds of the touch zone wide, and the outline is h
            // / 3 thick.
            float h = handle / 3;
            canvas.drawRect(f.left - h, f.top - h, f.left + h, f.top + h, paint);
            canvas.drawRect(f.right - h, f.top - h, f.right + h, f.top + h, paint);
            canvas.drawRect(f.left - h, f.bottom - h, f.left + h, f.bottom + h, paint);
            canvas.drawRect(f.right - h, f.bottom - h, f.right + h, f.bottom + h, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(h / 3);
            canvas.drawRect(f, paint);
        }
    }
}
