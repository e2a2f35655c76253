package unnamed;

public abstract class ConstantHolder {

    /**
     * Built once when the class loads and shared by every caller.
     */
    public static final JsonParser2 DEFAULT_CODE = new JsonParser2((byte) 21);
}
