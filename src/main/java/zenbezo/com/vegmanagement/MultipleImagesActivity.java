package zenbezo.com.vegmanagement;

/** A report's note photo from "url", with pinch zoom. */
public class MultipleImagesActivity extends PinchZoomActivity {
}
