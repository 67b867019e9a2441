package net.minecraft;

// Stand-in for Minecraft's ResourceManager (reads assets/<namespace>/<path> from the classpath); not the real class.
import java.util.Optional;

public interface class_3300 {
    Optional<class_3298> method_14486(class_2960 id);
}
