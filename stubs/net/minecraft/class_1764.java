// Stand-in for Minecraft's CrossbowItem: whether a stack is charged, and the pull time of 25 ticks.
package net.minecraft;

public class class_1764 {
    public static boolean method_7781(class_1799 stack) {
        return stack.charged;
    }

    public static int method_7775(class_1799 stack) {
        return 25;
    }
}
