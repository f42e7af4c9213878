// Stand-in for Minecraft's HeldItemRenderer, not rebuilt: each draw or pose call prints its name and the arguments
// that tell the case apart; a draw line ends with the top matrix (JOML column-major, 3 decimals).
package net.minecraft;

public class class_759 {
    private class_1799 field_4048 = class_1799.field_8037;
    private final class_310 field_4050;

    public class_759(class_310 client) {
        field_4050 = client;
    }

    // The game's frame: the main hand, then the off hand, at equip progress 0.
    public void method_22976(float tickDelta, class_4587 matrices, class_4597 consumers, class_746 player, int light) {
        field_4048 = player.offStack;
        // The game derives pitch, equip progress and each hand's swing from the player and tick.
        // Here pitch and equip progress are 0, and the off hand never swings.
        method_3228(player, tickDelta, 0, class_1268.field_5808, player.swingProgress, player.mainStack, 0, matrices, consumers, light);
        method_3228(player, tickDelta, 0, class_1268.field_5810, 0, player.offStack, 0, matrices, consumers, light);
    }

    private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item, float equipProgress, class_4587 matrices, class_4597 consumers, int light) {
        // The game's method draws the hand's item or arm; this one only prints a marker line.
        System.out.println("renderFirstPersonItem: the game's own drawing ran");
    }

    private void method_3219(class_4587 matrices, class_4597 consumers, int light, float equipProgress, float swingProgress, class_1306 arm) {
        draw(matrices, "renderArmHoldingItem", arm, swingProgress);
    }

    private void method_3231(class_4587 matrices, class_4597 consumers, int light, float pitch, float equipProgress, float swingProgress) {
        draw(matrices, "renderMapInBothHands", swingProgress);
    }

    private void method_3222(class_4587 matrices, class_4597 consumers, int light, float equipProgress, class_1306 arm, float swingProgress, class_1799 item) {
        draw(matrices, "renderMapInOneHand", item, arm, swingProgress);
    }

    private void method_3224(class_4587 matrices, class_1306 arm, float equipProgress) {
        System.out.println("applyEquipOffset " + arm + " " + equipProgress);
    }

    private void method_3217(class_4587 matrices, class_1306 arm, float swingProgress) {
        System.out.println("applySwingOffset " + arm + " " + swingProgress);
    }

    private void method_3218(class_4587 matrices, float tickDelta, class_1306 arm, class_1799 stack) {
        System.out.println("applyEatOrDrinkTransformation " + stack + " " + arm);
    }

    public void method_3233(class_1309 entity, class_1799 item, class_811 mode, boolean leftHanded, class_4587 matrices, class_4597 consumers, int light) {
        draw(matrices, "renderItem", item, mode, leftHanded);
    }

    private static void draw(class_4587 matrices, String name, Object... arguments) {
        StringBuilder line = new StringBuilder(name);
        for (Object argument : arguments) {
            line.append(' ').append(argument);
        }
        for (float entry : matrices.top().get(new float[16])) {
            line.append(' ').append(Math.round(entry * 1000) / 1000.0);
        }
        System.out.println(line);
    }
}
