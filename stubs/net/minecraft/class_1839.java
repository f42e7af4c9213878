// Stand-in for Minecraft's UseAction (intermediary names): none, block, eat, drink, bow, spear.
package net.minecraft;

public enum class_1839 { field_8952, field_8949, field_8950, field_8946, field_8953, field_8951 }
