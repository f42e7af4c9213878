/*
 * Cancels a first-person hand render method of class_759 at its head and redraws the held item
 * itself. The user-set Viewmodel position, rotation and scale go onto the matrix stack before any
 * arm or item pose transform, so they shift the whole item pose. The pose math runs through the
 * target's own shadowed helpers and fields, chosen by whether the item is empty, field_8204,
 * field_8399, or something else. The stack is pushed before the custom transforms and popped after
 * drawing, keeping it balanced for the caller. The callback is always cancelled, so the original
 * body never runs.
 */
package me.welmenix.viewmodel.mixin;

import me.welmenix.viewmodel.Viewmodel;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class MixinHeldItemRenderer {

    /**
     * Only checked for emptiness in the field_8204 branch, where it decides between method_3231
     * and method_3222.
     */
    @Shadow private class_1799 field_4048;
    /**
     * Its field_1724 supplies method_6014 in the pull computations, rather than the player
     * parameter.
     */
    @Shadow @Final private class_310 field_4050;

    @Shadow protected abstract void method_3219(class_4587 matrixStack, class_4597 imm, int light, float equipProgress, float swingProgress, class_1306 arm);
    @Shadow protected abstract void method_3231(class_4587 matrixStack, class_4597 imm, int light, float pitch, float equipProgress, float swingProgress);
    @Shadow protected abstract void method_3222(class_4587 matrices, class_4597 immediate, int light, float equipProgress, class_1306 arm, float swingProgress, class_1799 item);
    /**
     * Applied in every non-empty branch with the resolved arm and equipProgress; in the swing
     * paths it runs after the swing translation and before method_3217.
     */
    @Shadow protected abstract void method_3224(class_4587 matrices, class_1306 arm, float equipProgress);
    @Shadow protected abstract void method_3217(class_4587 matrices, class_1306 arm, float swingProgress);
    @Shadow public abstract void method_3233(class_1309 entity, class_1799 item, class_811 transformationMode, boolean leftHanded, class_4587 matrices, class_4597 vertexConsumers, int light);
    @Shadow protected abstract void method_3218(class_4587 matrix,float tickDelta, class_1306 arm, class_1799 stack);

    // Replaces the vanilla first-person item rendering, applying the configured viewmodel transforms first
    @Inject(at = @At("HEAD"), method = "renderFirstPersonItem", cancellable = true)
    private void renderFirstPersonItem1(class_742 player,
                                        float tickDelta,
                                        float pitch,
                                        class_1268 hand,
                                        float swingProgress,
                                        class_1799 item,
                                        float equipProgress,
                                        class_4587 matrices,
                                        class_4597 immediate,
                                        int light, CallbackInfo info) {
        boolean mainHand;
        // When method_31550 is true nothing is pushed or drawn, yet the cancel at the end still
        // runs, so this call renders no hand or item.
        if (!player.method_31550()) {
            mainHand = hand == class_1268.field_5808;
            // The main hand uses method_6068 as its arm and the other hand uses that arm's
            // method_5928; every side sign below comes from this value.
            class_1306 arm = mainHand ? player.method_6068() : player.method_6068().method_5928();

            // Paired with the pop at the end; no branch in between returns, so the stack stays
            // balanced.
            matrices.method_22903();

            if(Viewmodel.POS.getValue()){
                // Slider values are scaled by 0.1, so a POS_X of 5 shifts the item 0.5 units.
                matrices.method_22904(Viewmodel.POS_X.getValue().floatValue() * 0.1, Viewmodel.POS_Y.getValue().floatValue() * 0.1, Viewmodel.POS_Z.getValue().floatValue() * 0.1);
            }
            if(Viewmodel.ROTATION.getValue()) {
                // Rotations go on in Y, X, Z order; rotations do not commute, so reordering these
                // lines changes the final pose.
                matrices.method_22907(class_7833.field_40716.rotationDegrees(Viewmodel.ROTATION_Y.getValue()));
                matrices.method_22907(class_7833.field_40714.rotationDegrees(Viewmodel.ROTATION_X.getValue()));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(Viewmodel.ROTATION_Z.getValue()));
            }
            if(Viewmodel.SCALE.getValue()) {
                // Each axis maps s to 1 - (1 - s) * 0.1, so s = 1 leaves size unchanged, s = 0
                // gives 0.9 and s = 11 gives 2.0.
                matrices.method_22905(1.0f - (1.0f - Viewmodel.SCALE_X.getValue()) * 0.1f, 1.0f - (1.0f - Viewmodel.SCALE_Y.getValue()) * 0.1f, 1.0f - (1.0f - Viewmodel.SCALE_Z.getValue()) * 0.1f);
            }
            if (item.method_7960()) {
                // With an empty stack only the main hand draws, through method_3219, and only when
                // method_5767 is false; otherwise nothing is rendered.
                if (mainHand && !player.method_5767()) {
                    this.method_3219(matrices, immediate, light, equipProgress, swingProgress, arm);
                }
            }else if(item.method_31574(class_1802.field_8204)){
                if (mainHand && this.field_4048.method_7960()) {
                    this.method_3231(matrices, immediate, light, pitch, equipProgress, swingProgress);
                } else {
                    this.method_3222(matrices, immediate, light, equipProgress, arm, swingProgress, item);
                }
            }else if (item.method_31574(class_1802.field_8399)) {
                    // Read up front so the non-using path below can add its extra offset for a
                    // charged item.
                    boolean charged = class_1764.method_7781(item);
                    boolean rightArm = arm == class_1306.field_6183;
                    // Multiplies x offsets and the y and z rotation angles by -1 for the left arm,
                    // mirroring the pose.
                    int side = rightArm ? 1 : -1;
                    // The pull pose applies only while method_6115 is true, method_6014 is
                    // positive and method_6058 matches the hand being drawn; any other case takes
                    // the swing path.
                    if (player.method_6115() && player.method_6014() > 0 && player.method_6058() == hand) {
                        this.method_3224(matrices, arm, equipProgress);
                        matrices.method_22904((float) side * -0.4785682f, -0.094387f, 0.05731531f);
                        matrices.method_22907(class_7833.field_40714.rotationDegrees(-11.935f));
                        matrices.method_22907(class_7833.field_40716.rotationDegrees((float) side * 65.3f));
                        matrices.method_22907(class_7833.field_40718.rotationDegrees((float) side * -9.785f));
                        // Elapsed use time interpolated by tickDelta: with method_7935 at 100,
                        // method_6014 at 90 and tickDelta 0.5, usedTicks is 100 - 90.5 = 9.5.
                        float usedTicks = item.method_7935() - (this.field_4050.field_1724.method_6014() - tickDelta + 1.0f);
                        // Fraction of the time class_1764.method_7775 gives for this item, capped
                        // at 1 below.
                        float pull = usedTicks / class_1764.method_7775(item);
                        if (pull > 1.0f) {
                            pull = 1.0f;
                        }
                        // Shake starts once pull exceeds 0.1; its amplitude grows with pull - 0.1,
                        // and only the y component is nonzero, scaled by 0.004.
                        if (pull > 0.1f) {
                            float shake = class_3532.method_15374((usedTicks - 0.1f) * 1.3f);
                            float shakeScale = pull - 0.1f;
                            float shakeOffset = shake * shakeScale;
                            matrices.method_46416(shakeOffset * 0.0f, shakeOffset * 0.004f, shakeOffset * 0.0f);
                        }
                        // The x and y terms are multiplied by zero, so only z moves, by up to
                        // 0.04; the following scale stretches z to 1.2 at full pull.
                        matrices.method_46416(pull * 0.0f, pull * 0.0f, pull * 0.04f);
                        matrices.method_22905(1.0f, 1.0f, 1.0f + pull * 0.2f);
                        matrices.method_22907(class_7833.field_40715.rotationDegrees((float) side * 45.0f));
                    }else{
                        // Swing offsets are added before method_3224 and method_3217, with x
                        // mirrored by side.
                        float swingX = -0.4f * class_3532.method_15374(class_3532.method_15355(swingProgress) * (float) Math.PI);
                        float swingY = 0.2f * class_3532.method_15374(class_3532.method_15355(swingProgress) * (float) (Math.PI * 2));
                        float swingZ = -0.2f * class_3532.method_15374(swingProgress * (float) Math.PI);
                        matrices.method_46416((float) side * swingX, swingY, swingZ);
                        this.method_3224(matrices, arm, equipProgress);
                        this.method_3217(matrices, arm, swingProgress);
                        // The extra offset and 10-degree turn apply only to a charged item in the
                        // main hand when swingProgress is below 0.001.
                        if (charged && swingProgress < 0.001f && mainHand) {
                            matrices.method_22904((float) side * -0.641864f, 0.0f, 0.0f);
                            matrices.method_22907(class_7833.field_40716.rotationDegrees((float) side * 10.0f));
                        }
                    }
                    // Both field_8399 paths share this draw; field_4322 goes with the right arm,
                    // field_4321 with the left, and the boolean flag is true for the left arm.
                    this.method_3233(player, item, rightArm ? class_811.field_4322 : class_811.field_4321, !rightArm, matrices, immediate, light);
                }else {
                    boolean rightArm = arm == class_1306.field_6183;
                    // Same using test as the field_8399 branch; the switch below picks a pose from
                    // method_7976.
                    if (player.method_6115() && player.method_6014() > 0 && player.method_6058() == hand) {
                        int sign = rightArm ? 1 : -1;
                        switch (item.method_7976()) {
                            // Empty case falls through, so field_8952 and field_8949 both apply
                            // only method_3224.
                            case field_8952: {
                            }
                            case field_8949: {
                                this.method_3224(matrices, arm, equipProgress);
                                break;
                            }
                            case field_8950:
                            case field_8946: {
                                // method_3218 runs before method_3224, so its transform is applied
                                // ahead of the equip transform.
                                this.method_3218(matrices, tickDelta, arm, item);
                                this.method_3224(matrices, arm, equipProgress);
                                break;
                            }
                            case field_8953: {
                                this.method_3224(matrices, arm, equipProgress);
                                matrices.method_22904((float) sign * -0.2785682f, 0.18344387f, 0.15731531f);
                                matrices.method_22907(class_7833.field_40714.rotationDegrees(-13.935f));
                                matrices.method_22907(class_7833.field_40716.rotationDegrees((float) sign * 35.3f));
                                matrices.method_22907(class_7833.field_40718.rotationDegrees((float) sign * -9.785f));
                                float usedTicks = item.method_7935() - (this.field_4050.field_1724.method_6014() - tickDelta + 1.0f);
                                // Pull is eased over 20 ticks: usedTicks 10 gives 0.5, then (0.25
                                // + 1) / 3 ≈ 0.417; usedTicks 20 gives exactly 1, and beyond that
                                // the cap holds it at 1.
                                float pull = usedTicks / 20.0f;
                                pull = (pull * pull + pull * 2.0f) / 3.0f;
                                if (pull > 1.0f) {
                                    pull = 1.0f;
                                }
                                if (pull > 0.1f) {
                                    float shake = class_3532.method_15374((usedTicks - 0.1f) * 1.3f);
                                    float shakeScale = pull - 0.1f;
                                    float shakeOffset = shake * shakeScale;
                                    matrices.method_46416(shakeOffset * 0.0f, shakeOffset * 0.004f, shakeOffset * 0.0f);
                                }
                                matrices.method_46416(pull * 0.0f, pull * 0.0f, pull * 0.04f);
                                matrices.method_22905(1.0f, 1.0f, 1.0f + pull * 0.2f);
                                matrices.method_22907(class_7833.field_40715.rotationDegrees((float) sign * 45.0f));
                                break;
                            }
                            // Pull here is linear over 10 ticks, and the z push uses method_22904
                            // with up to 0.2 instead of 0.04.
                            case field_8951: {
                                this.method_3224(matrices, arm, equipProgress);
                                matrices.method_22904((float) sign * -0.5f, 0.7f, 0.1f);
                                matrices.method_22907(class_7833.field_40714.rotationDegrees(-55.0f));
                                matrices.method_22907(class_7833.field_40716.rotationDegrees((float) sign * 35.3f));
                                matrices.method_22907(class_7833.field_40718.rotationDegrees((float) sign * -9.785f));
                                float usedTicks = item.method_7935() - (this.field_4050.field_1724.method_6014() - tickDelta + 1.0f);
                                float pull = usedTicks / 10.0f;
                                if (pull > 1.0f) {
                                    pull = 1.0f;
                                }
                                if (pull > 0.1f) {
                                    float shake = class_3532.method_15374((usedTicks - 0.1f) * 1.3f);
                                    float shakeScale = pull - 0.1f;
                                    float shakeOffset = shake * shakeScale;
                                    matrices.method_46416(shakeOffset * 0.0f, shakeOffset * 0.004f, shakeOffset * 0.0f);
                                }
                                matrices.method_22904(0.0, 0.0, pull * 0.2f);
                                matrices.method_22905(1.0f, 1.0f, 1.0f + pull * 0.2f);
                                matrices.method_22907(class_7833.field_40715.rotationDegrees((float) sign * 45.0f));
                            }
                        }
                    }else if (player.method_6123()) {
                        this.method_3224(matrices, arm, equipProgress);
                        int sign = rightArm ? 1 : -1;
                        // With CHANGE_SWING on, the fixed translation is skipped but the two
                        // rotations below still apply.
                        if(!Viewmodel.CHANGE_SWING.getValue()){
                            matrices.method_22904((float) sign * -0.4f, 0.8f, 0.3f);
                        }
                        matrices.method_22907(class_7833.field_40716.rotationDegrees((float) sign * 65.0f));
                        matrices.method_22907(class_7833.field_40718.rotationDegrees((float) sign * -85.0f));
                    } else {
                        // Same swing pose as the non-using field_8399 path, without the charged
                        // adjustment.
                        float swingX = -0.4f * class_3532.method_15374(class_3532.method_15355(swingProgress) * (float) Math.PI);
                        float swingY = 0.2f * class_3532.method_15374(class_3532.method_15355(swingProgress) * (float) (Math.PI * 2));
                        float swingZ = -0.2f * class_3532.method_15374(swingProgress * (float) Math.PI);
                        int swingSign = rightArm ? 1 : -1;
                        matrices.method_46416((float) swingSign * swingX, swingY, swingZ);
                        this.method_3224(matrices, arm, equipProgress);
                        this.method_3217(matrices, arm, swingProgress);
                    }
                    // One draw for every branch of the general case, including switch values that
                    // matched no case.
                    this.method_3233(player, item, rightArm ? class_811.field_4322 : class_811.field_4321, !rightArm, matrices, immediate, light);
                }
            // Undoes the push above, dropping the Viewmodel and pose transforms before control
            // returns.
            matrices.method_22909();
        }
        // Runs on every path, including the method_31550 one that drew nothing, so the original
        // method body is always skipped.
        info.cancel();
    }
}
