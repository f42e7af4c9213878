// Stand-in for Minecraft's VertexConsumerProvider; nothing is drawn, so it holds nothing.
package net.minecraft;

public interface class_4597 {
}
