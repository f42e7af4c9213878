/*
 * Runs the stub launcher end to end for each case. run writes an optional viewmodel.properties
 * into a fresh game dir and captures System.out while Knot loads the mod, applies its mixins and
 * draws one frame. item then reads the 16 matrix entries off the first renderItem line. The
 * assertions compare those entries, or the order of the printed calls, with JOML matrices built to
 * match the settings.
 */
package me.welmenix.viewmodel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import net.fabricmc.loader.Knot;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class ViewmodelTest {
    // Starts the launcher as a user does, with this viewmodel.properties (none when null), and returns what it prints.
    static String run(String settings, String... state) throws Exception {
        // A new temp dir per call keeps each run's config apart, while Mixin and the entrypoint
        // list are set up only once per JVM and shared by all tests.
        Path gameDir = Files.createTempDirectory("game");
        Files.createDirectories(gameDir.resolve("config"));
        if (settings != null) {
            Files.writeString(gameDir.resolve("config/viewmodel.properties"), settings);
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // The arguments become --gameDir <dir> followed by the state words, such as
            // main=minecraft:stick, which the launcher splits at the first equals sign.
            Knot.main(Stream.concat(Stream.of("--gameDir", gameDir.toString()), Stream.of(state)).toArray(String[]::new));
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    // The matrix that ends the item's draw line.
    static float[] item(String printed) {
        // Only the first renderItem line counts, and its last 16 words are the matrix. A run that
        // prints no renderItem makes indexOf give -1, so substring throws.
        String[] words = printed.substring(printed.indexOf("renderItem")).split("\n")[0].split(" ");
        float[] matrix = new float[16];
        for (int i = 0; i < 16; i++) {
            matrix[i] = Float.parseFloat(words[words.length - 16 + i]);
        }
        return matrix;
    }

    static void assertItem(Matrix4f expected, String settings, String... state) throws Exception {
        // The tolerance matches the three decimals that each printed entry is rounded to.
        assertArrayEquals(expected.get(new float[16]), item(run(settings, state)), 0.001f);
    }

    @Test
    void launcherAppliesTheMixinAndDraws() throws Exception {
        String printed = run(null, "main=minecraft:stick");
        // With no config, the offsets print for the right arm (field_6183) at 0, and then the
        // stick is drawn in first-person right-hand mode, not left-handed.
        assertTrue(printed.startsWith("applyEquipOffset field_6183 0.0\napplySwingOffset field_6183 0.0\nrenderItem minecraft:stick field_4322 false"));
        assertArrayEquals(new Matrix4f().get(new float[16]), item(printed));
    }

    @Test
    void settingsLoadAndABadNumberKeepsItsDefault() throws Exception {
        String printed = run("POS=true\nPOS_X=abc\nPOS_Y=2", "main=minecraft:stick");
        // The unparsable POS_X gives exactly one warning line. POS_Y=2 alone lifts the item by
        // 0.2, which shows that X stayed at its default of 0.
        assertEquals(1, printed.lines().filter(line -> line.contains("POS_X")).count());
        assertArrayEquals(new Matrix4f().translation(0, 0.2f, 0).get(new float[16]), item(printed), 0.001f);
    }

    @Test
    void positionMovesByTenths() throws Exception {
        // Position values are tenths: 5, -2 and 3 become 0.5, -0.2 and 0.3.
        assertItem(new Matrix4f().translation(0.5f, -0.2f, 0.3f), "POS=true\nPOS_X=5\nPOS_Y=-2\nPOS_Z=3", "main=minecraft:stick");
    }

    @Test
    void rotationTurnsYThenXThenZ() throws Exception {
        // Degrees are turned in the order Y, X, Z: 90, 30 and 45 become π/2, π/6 and π/4.
        assertItem(new Matrix4f().rotateYXZ((float) Math.PI / 2, (float) Math.PI / 6, (float) Math.PI / 4),
                "ROTATION=true\nROTATION_Y=90\nROTATION_X=30\nROTATION_Z=45", "main=minecraft:stick");
    }

    @Test
    void scaleMapsEachAxis() throws Exception {
        // Each scale value v becomes 0.9 + v/10, so 11 gives 2, 0 gives 0.9 and -9 gives 0.
        assertItem(new Matrix4f().scaling(2, 0.9f, 0), "SCALE=true\nSCALE_X=11\nSCALE_Y=0\nSCALE_Z=-9", "main=minecraft:stick");
    }

    @Test
    void changeSwingDropsOnlyTheRiptideTranslation() throws Exception {
        float[] riptide = item(run(null, "main=minecraft:trident@spear", "riptide"));
        // The riptide translation sits in entries 12 to 14 of the column-major matrix: (-0.4, 0.8,
        // 0.3).
        assertArrayEquals(new float[] {-0.4f, 0.8f, 0.3f}, new float[] {riptide[12], riptide[13], riptide[14]}, 0.001f);
        riptide[12] = riptide[13] = riptide[14] = 0;
        // Zeroing those three entries and matching the rest shows that CHANGE_SWING removes that
        // translation and nothing else.
        assertArrayEquals(riptide, item(run("CHANGE_SWING=true", "main=minecraft:trident@spear", "riptide")), 0.001f);
    }

    static String using(String item) throws Exception {
        // Use of the main hand began 10 ticks ago, so the stub entity reports 72000 - 10 ticks
        // left.
        return run(null, "main=" + item, "using=main", "used=10");
    }

    @Test
    void firstPersonPoses() throws Exception {
        String leftHanded = run(null, "arm=left", "main=minecraft:stick", "off=minecraft:apple@eat");
        // With the left arm as main, the stick is drawn in left-hand mode with leftHanded true,
        // and the off-hand apple in right-hand mode.
        assertTrue(leftHanded.contains("minecraft:stick field_4321 true") && leftHanded.contains("minecraft:apple field_4322 false"));
        assertTrue(run(null, "main=minecraft:filled_map").startsWith("renderMapInBothHands"));
        assertTrue(run(null, "main=minecraft:filled_map", "off=minecraft:stick").matches("(?s)renderMapInOneHand .*renderItem minecraft:stick.*"));
        // Empty hands print a single line, for the right arm.
        assertTrue(run(null).matches("renderArmHoldingItem field_6183 [^\n]*\n"));
        // An invisible player or one using a spyglass prints nothing at all.
        assertEquals("", run(null, "invisible") + run(null, "spyglass", "main=minecraft:stick"));
        // A charged crossbow shifts by -0.642 on x for the right arm and by +0.642 for the left.
        assertEquals(-0.642f, item(run(null, "main=minecraft:crossbow", "charged"))[12], 0.001f);
        assertEquals(0.642f, item(run(null, "main=minecraft:crossbow", "charged", "arm=left"))[12], 0.001f);
        assertFalse(using("minecraft:crossbow").contains("applySwingOffset"));
        assertTrue(using("minecraft:potion@drink").startsWith("applyEatOrDrinkTransformation"));
        // Blocking applies the equip offset but no swing offset before drawing.
        assertTrue(using("minecraft:shield@block").startsWith("applyEquipOffset field_6183 0.0\nrenderItem"));
        // After 10 ticks of use, the bow sits 0.187 up and the spear 0.834 up.
        assertEquals(0.187f, item(using("minecraft:bow@bow"))[13], 0.001f);
        assertEquals(0.834f, item(using("minecraft:trident@spear"))[13], 0.001f);
    }
}
