// Stand-in for Minecraft's ItemStack: an item (none when empty) and whether a crossbow is charged.
// Every item's maximum use time is 72000 ticks.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, false);
    final class_1792 item;
    final boolean charged;

    public class_1799(class_1792 item, boolean charged) {
        this.item = item;
        this.charged = charged;
    }

    public boolean method_7960() {
        return item == null;
    }

    public boolean method_31574(class_1792 item) {
        return this.item == item;
    }

    public int method_7935() {
        return 72000;
    }

    public class_1839 method_7976() {
        return item.useAction;
    }

    @Override
    public String toString() {
        return item == null ? "empty" : item.id;
    }
}
