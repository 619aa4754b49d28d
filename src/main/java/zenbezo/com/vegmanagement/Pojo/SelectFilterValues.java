package zenbezo.com.vegmanagement.Pojo;

/** An entry of a filter list; its name is what is shown, stored and matched. */
public class SelectFilterValues {
    private final String name, value, extra;
    private final boolean selected;

    public SelectFilterValues(String name, String value, boolean selected, String extra) {
        this.name = name;
        this.value = value;
        this.selected = selected;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }
}
