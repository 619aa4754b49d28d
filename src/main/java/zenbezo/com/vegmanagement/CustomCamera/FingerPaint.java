/*
 * Shows a freshly taken photo for marking and saves it into the current report. The photo is
 * decoded at reduced size, copied into a mutable bitmap and placed in a PaintView, which maps
 * touches through the inverse of its fit-to-view matrix so that strokes land in bitmap pixels.
 * Save compresses that bitmap as JPEG over the same file, appends an Images entry to
 * Global.create_job_images_array, sets added and reopens the photo grid. Back deletes the file
 * instead.
 */
package zenbezo.com.vegmanagement.CustomCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zenbezo.com.vegmanagement.Global.Global;
import zenbezo.com.vegmanagement.Pojo.Images;
import zenbezo.com.vegmanagement.R;
import zenbezo.com.vegmanagement.ViewAllImagesActivity;

/**
 * Shows the photo just taken for marking with a finger, and takes a comment. Save writes the
 * marked photo over the file and adds it to the report as a "new" photo; Back adds none.
 */
public class FingerPaint extends Activity {
    public static boolean added;
    private File photo;
    private PaintView paintView;
    private EditText comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_paint);
        photo = new File(getIntent().getStringExtra("path"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the width and height, which the sample size is worked out
        // from.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        // The longer side divided by 1600, at least 1. For example, 4000x3000 gives 2 and decodes
        // at about 2000x1500, while 1500x1000 gives 1 and decodes at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1600);
        options.inJustDecodeBounds = false;
        Bitmap taken = BitmapFactory.decodeFile(photo.getAbsolutePath(), options);
        // The decoded bitmap is immutable, and a Canvas can only draw into a mutable bitmap, so an
        // ARGB_8888 mutable copy is made.
        paintView = new PaintView(this, taken.copy(Bitmap.Config.ARGB_8888, true));
        ((FrameLayout) findViewById(R.id.paintHolder)).addView(paintView);
        comment = findViewById(R.id.imageComment);
        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** Back drops the photo and returns to the photo grid, which closed when the camera opened. */
    @Override
    public void onBackPressed() {
        photo.delete();
        startActivity(new Intent(this, ViewAllImagesActivity.class));
        finish();
    }

    private void save() {
        // Writes over the camera's file, so the report keeps the marked photo under the same name
        // and path; try-with-resources closes the stream.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            paintView.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "The photo could not be saved.", Toast.LENGTH_LONG).show();
            return;
        }
        // Appended with status "new" and the current UTC time as an ISO-8601 string.
        Global.create_job_images_array.add(new Images(photo.getName(), photo.getAbsolutePath(),
                "file://" + photo.getAbsolutePath(), comment.getText().toString(), "new",
                DateTime.now(DateTimeZone.UTC).toString()));
        added = true;
        startActivity(new Intent(this, ViewAllImagesActivity.class));
        finish();
    }

    /** The photo, fitted to the view; a finger's strokes are drawn into it. */
    static class PaintView extends View {
        /**
         * Both drawn on screen and written out by save(); finished strokes are painted straight
         * into it.
         */
        final Bitmap bitmap;
        private final Canvas canvas;
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * toView fits bitmap pixels into the view; toBitmap is its inverse and maps touches back
         * into bitmap pixels.
         */
        private final Matrix toView = new Matrix(), toBitmap = new Matrix();

        PaintView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            canvas = new Canvas(bitmap);
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Scaled to the photo so marks look alike across sizes: a 2000-pixel longer side gives
            // a stroke of about 13.3 pixels.
            paint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 150f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // CENTER keeps the aspect ratio. A 2000x1500 bitmap in a 1000x1000 view scales by 0.5
            // to 1000x750, offset 125 down, so a touch at (500, 500) maps back to (1000, 750).
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
        }

        @Override
        protected void onDraw(Canvas viewCanvas) {
            // Drawing under toView lets the bitmap and the stroke in progress share bitmap
            // coordinates.
            viewCanvas.concat(toView);
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
            viewCanvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            toBitmap.mapPoints(point);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(point[0], point[1]);
                    break;
                case MotionEvent.ACTION_UP:
                    path.lineTo(point[0], point[1]);
                    // A stroke enters the bitmap only when the finger lifts; until then it is only
                    // drawn on screen from path.
                    canvas.drawPath(path, paint);
                    path.reset();
                    break;
                default:
                    // Any other action is not handled and leaves both the path and the view
                    // unchanged.
                    return false;
            }
            invalidate();
            return true;
        }
    }
}
