/*
 * Holds the thirteen settings as public static fields, so other code reads them directly;
 * onInitializeClient fills them once at client start. The properties file is read in full first,
 * and only then is each public field walked by reflection. Each Setting resets to its default
 * before it takes the file's text, so a key that is absent from the file always ends at its
 * default.
 */
package me.welmenix.viewmodel;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

// The mod's client entrypoint: loads the settings from config/viewmodel.properties, keyed by field name.
public class Viewmodel implements ClientModInitializer {
    public static final Setting<Boolean> POS = new Setting<>(false);
    public static final Setting<Float> POS_X = new Setting<>(0f);
    public static final Setting<Float> POS_Y = new Setting<>(0f);
    public static final Setting<Float> POS_Z = new Setting<>(0f);
    public static final Setting<Boolean> ROTATION = new Setting<>(false);
    public static final Setting<Float> ROTATION_X = new Setting<>(0f);
    public static final Setting<Float> ROTATION_Y = new Setting<>(0f);
    public static final Setting<Float> ROTATION_Z = new Setting<>(0f);
    public static final Setting<Boolean> SCALE = new Setting<>(false);
    public static final Setting<Float> SCALE_X = new Setting<>(1f);
    public static final Setting<Float> SCALE_Y = new Setting<>(1f);
    public static final Setting<Float> SCALE_Z = new Setting<>(1f);
    public static final Setting<Boolean> CHANGE_SWING = new Setting<>(false);

    @Override
    public void onInitializeClient() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("viewmodel.properties");
        Properties properties = new Properties();
        // With no file the Properties stays empty, so every getProperty call gives null and each
        // Setting keeps its default.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                // A file that exists but cannot be read stops client initialization instead of
                // falling back to defaults.
                throw new UncheckedIOException(e);
            }
        }
        // getFields lists only public fields, and the cast below needs each one to be a Setting,
        // so a public field of any other type would throw ClassCastException. The key is the
        // field's exact name, so renaming a field also renames its key in the file.
        for (Field field : Viewmodel.class.getFields()) {
            try {
                ((Setting<?>) field.get(null)).load(field.getName(), properties.getProperty(field.getName()));
            } catch (IllegalAccessException e) {
                // Fields from getFields are public, so this only wraps a checked exception that
                // the read is not expected to raise.
                throw new IllegalStateException(e);
            }
        }
    }
}
