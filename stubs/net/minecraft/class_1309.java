// Stand-in for Minecraft's LivingEntity: the player state the launcher was given, behind the game's methods.
package net.minecraft;

public class class_1309 {
    public class_1799 mainStack, offStack;
    public class_1306 mainArm;
    public class_1268 activeHand;
    public int usedTicks;
    public float swingProgress;
    public boolean riptide, invisible;

    public class_1306 method_6068() {
        return mainArm;
    }

    public boolean method_6115() {
        return activeHand != null;
    }

    public int method_6014() {
        return method_6115() ? 72000 - usedTicks : 0;
    }

    public class_1268 method_6058() {
        return activeHand;
    }

    public boolean method_6123() {
        return riptide;
    }

    public boolean method_5767() {
        return invisible;
    }
}
