package me.welmenix.viewmodel;

// One viewmodel setting: a Boolean toggle or a Float number.
public class Setting<T> {
    private final T defaultValue;
    private T value;

    public Setting(T defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T getValue() {
        return value;
    }

    // A missing key gives the default; a number that does not parse keeps it, with a warning naming the key.
    @SuppressWarnings("unchecked")
    void load(String key, String text) {
        value = defaultValue;
        if (text == null) {
            return;
        }
        try {
            value = (T) (defaultValue instanceof Boolean ? Boolean.valueOf(text.trim()) : Float.valueOf(text.trim()));
        } catch (NumberFormatException e) {
            System.out.println("[viewmodel] " + key + " is not a number: " + text);
        }
    }
}
