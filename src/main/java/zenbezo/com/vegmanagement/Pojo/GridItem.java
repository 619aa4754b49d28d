/*
 * Plain holder for one grid tile. Its string fields are set and read through accessors with no
 * checks, so a field that was never set stays null; the inspection flag has only a setter here.
 */
package zenbezo.com.vegmanagement.Pojo;

/** A tile of the species grid or the photo grid. */
public class GridItem {
    private String image, title, name, imageSelected, imageDeselected;
    private boolean inspectionDone;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageSelected() {
        return imageSelected;
    }

    public void setImageSelected(String imageSelected) {
        this.imageSelected = imageSelected;
    }

    public String getImageDeselected() {
        return imageDeselected;
    }

    public void setImageDeselected(String imageDeselected) {
        this.imageDeselected = imageDeselected;
    }

    public void setInspectionDone(boolean inspectionDone) {
        this.inspectionDone = inspectionDone;
    }
}
