/*
 * Shows one image from the "url" extra, loaded by Picasso, with its "imageComments" text. The
 * activity's touch events go to a ScaleGestureDetector, and each pinch step scales one shared
 * Matrix around the fingers' focus point.
 */
package zenbezo.com.vegmanagement;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/** A photo from "url" that pinches to zoom, with its "imageComments". */
public class PinchZoomActivity extends Activity {
    private ImageView image;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinch_zoom);
        image = findViewById(R.id.zoomImage);
        ((TextView) findViewById(R.id.imageComments)).setText(getIntent().getStringExtra("imageComments"));
        // The plus icon shows until the image loads.
        Picasso.with(this).load(getIntent().getStringExtra("url")).placeholder(R.drawable.icn_plus).into(image);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // On the first pinch the fitted matrix is copied before switching to MATRIX, so
                // zooming starts from what is on screen rather than jumping.
                if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(image.getImageMatrix());
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                }
                // Scales accumulate: two steps of 1.5 give 2.25.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                image.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The return value reports whether the detector consumed the event.
        return scaleDetector.onTouchEvent(event);
    }
}
