// Stand-in for Minecraft's Items: the two the mixin knows, filled map and crossbow.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8204 = new class_1792("minecraft:filled_map", class_1839.field_8952);
    public static final class_1792 field_8399 = new class_1792("minecraft:crossbow", class_1839.field_8952);
}
