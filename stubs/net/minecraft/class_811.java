// Stand-in for Minecraft's ModelTransformationMode (intermediary names): first person left hand, right hand.
package net.minecraft;

public enum class_811 { field_4321, field_4322 }
