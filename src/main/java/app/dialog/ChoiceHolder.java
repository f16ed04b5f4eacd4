package app.dialog;

/**
 * Holds a copy of an array of strings together with a callback.
 */
public final class ChoiceHolder {

    public Object callback;
    public boolean ready = false;
    public Object items = null;
    public boolean enabled = false;

    /**
     * Constructor receiving array of strings to copy
     * and object implementing DialogCallback
     *
     * @param data   - array of strings to copy; null gives an empty array
     * @param caller - callback object implementing DialogCallback
     */
    public ChoiceHolder(String[] data, DialogCallback caller) {
        // Shallow copy: the array is new, so later changes to the caller's array do not reach
        // items, but the strings themselves are shared.
        if (data != null) {
            this.items = new String[data.length];
            for (int i = 0; i < data.length; i++) {
                ((String[]) this.items)[i] = data[i];
            }
        } else {
            this.items = new String[0];
        }
        this.callback = caller;
        this.ready = true;
    }

    /**
     * Leaves items and callback null and ready false.
     */
    public ChoiceHolder() {}
}
