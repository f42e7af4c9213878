// Stand-in for Minecraft's MinecraftClient; start() builds the player from the launcher's arguments and draws a frame.
package net.minecraft;

import java.util.List;
import java.util.Map;

public class class_310 {
    private static final List<String> USE_ACTIONS = List.of("none", "block", "eat", "drink", "bow", "spear");
    public class_746 field_1724;

    /**
     * The game's MinecraftClient has no such method; here the player comes from the launcher's
     * arguments rather than from a world.
     */
    public static void start(Map<String, String> state) {
        class_310 client = new class_310();
        class_746 player = client.field_1724 = new class_746();
        player.mainStack = stack(state.get("main"), state.containsKey("charged"));
        player.offStack = stack(state.get("off"), state.containsKey("charged"));
        player.mainArm = "left".equals(state.get("arm")) ? class_1306.field_6182 : class_1306.field_6183;
        player.swingProgress = Float.parseFloat(state.getOrDefault("swing", "0"));
        if (state.containsKey("using")) {
            player.activeHand = "off".equals(state.get("using")) ? class_1268.field_5810 : class_1268.field_5808;
            player.usedTicks = Integer.parseInt(state.getOrDefault("used", "0"));
        }
        player.riptide = state.containsKey("riptide");
        player.spyglass = state.containsKey("spyglass");
        player.invisible = state.containsKey("invisible");
        new class_759(client).method_22976(1.0f, new class_4587(), null, player, 15728880);
    }

    // "id" or "id@action"; the filled map and the crossbow are the game's own items.
    private static class_1799 stack(String spec, boolean charged) {
        if (spec == null) {
            return class_1799.field_8037;
        }
        String[] parts = spec.split("@", 2);
        class_1792 item = parts[0].equals(class_1802.field_8204.id) ? class_1802.field_8204
                : parts[0].equals(class_1802.field_8399.id) ? class_1802.field_8399
                : new class_1792(parts[0], class_1839.values()[USE_ACTIONS.indexOf(parts.length > 1 ? parts[1] : "none")]);
        return new class_1799(item, charged);
    }
}
