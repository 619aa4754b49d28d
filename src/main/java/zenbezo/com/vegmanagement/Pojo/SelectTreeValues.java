package zenbezo.com.vegmanagement.Pojo;

/** An entry of the other species list: its display name and its value. */
public class SelectTreeValues {
    private final String name, value;
    private final boolean selected;

    public SelectTreeValues(String name, String value, boolean selected) {
        this.name = name;
        this.value = value;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
