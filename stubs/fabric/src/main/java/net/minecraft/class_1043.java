package net.minecraft;

// Stand-in for Minecraft's NativeImageBackedTexture (no GPU here: upload counts); not the real class.
import java.util.function.Supplier;

public class class_1043 extends class_1044 {
    private final class_1011 image;
    public int uploads;

    public class_1043(Supplier<String> name, class_1011 image) { this.image = image; }
    public void method_4524() { uploads++; }
    @Override public void close() { image.close(); }
    @Override public String toString() { return "pixels " + image; }
}
