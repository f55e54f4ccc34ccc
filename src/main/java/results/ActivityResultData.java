package results;

/**
 * The answer an activity started for a module page gave, in the form sent back to the page.
 */
public class ActivityResultData {
    /**
     * The text handed back to the page; the constructor takes any value, null included.
     */
    private final String value;

    public ActivityResultData(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
