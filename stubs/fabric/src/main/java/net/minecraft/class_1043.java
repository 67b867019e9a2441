// Stand-in for Minecraft's NativeImageBackedTexture (no GPU here: uploading does nothing); not the real class.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 implements AutoCloseable {
    private final class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) { this.image = image; }
    public void method_4524() {}
    @Override public void close() { image.close(); }
    @Override public String toString() { return "pixels " + image; }
}
