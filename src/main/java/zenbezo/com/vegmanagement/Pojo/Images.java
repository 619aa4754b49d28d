package zenbezo.com.vegmanagement.Pojo;

/**
 * A report photo. Type "new" marks a photo taken in this report, the only kind that is uploaded;
 * its image name is the photo file's name, which is also its S3 key.
 */
public class Images {
    private final String imageName, imageUrl, imagePresignedUrl, comments, type, date;

    /** A photo of a saved report. */
    public Images(String imageName, String imageUrl, String imagePresignedUrl, String comments) {
        this(imageName, imageUrl, imagePresignedUrl, comments, "saved", "");
    }

    public Images(String imageName, String imageUrl, String imagePresignedUrl, String comments, String type, String date) {
        this.imageName = imageName;
        this.imageUrl = imageUrl;
        this.imagePresignedUrl = imagePresignedUrl;
        this.comments = comments;
        this.type = type;
        this.date = date;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePresignedUrl() {
        return imagePresignedUrl;
    }

    public String getComments() {
        return comments;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }
}
