// Stand-in for Minecraft's Item: its id and use action.
package net.minecraft;

public class class_1792 {
    final String id;
    final class_1839 useAction;

    public class_1792(String id, class_1839 useAction) {
        this.id = id;
        this.useAction = useAction;
    }
}
