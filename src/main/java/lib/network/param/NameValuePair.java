package lib.network.param;

/**
 * One request parameter: a name and its text value.
 */
public class NameValuePair {

    private String mName;
    private String mValue;

    /**
     * An empty pair, named and valued with the setters.
     */
    public NameValuePair() {
    }

    public NameValuePair(String name, String value) {
        mName = name;
        mValue = value;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The name, as the form screens call it.
     */
    public void setKey(String key) {
        mName = key;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mName + "=" + mValue;
    }
}
