// Stand-in for Minecraft's NbtList; not the real class.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override public class_2499 method_10707() {
        class_2499 c = new class_2499();
        for (class_2520 e : this) c.add(e.method_10707());
        return c;
    }
}
