// Stand-in for Minecraft's AbstractClientPlayerEntity: whether a spyglass is in use.
package net.minecraft;

public class class_742 extends class_1309 {
    public boolean spyglass;

    public boolean method_31550() {
        return spyglass;
    }
}
