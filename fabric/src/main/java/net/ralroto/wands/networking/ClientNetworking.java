/*
 * Defines the three client-to-server payload types, each with its own wands: channel id, and
 * static senders that build and send them. The wand payload carries only the mode name read from
 * the held stack, so the receiver must turn it back into a mode by name. Blueprint actions carry
 * an action number and two strings whose meaning depends on that number.
 */
package net.ralroto.wands.networking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.ralroto.wands.wand.WandProps;

/**
 * What the client sends the server; {@code WandsMod} registers the server's handlers.
 */
public final class ClientNetworking {
    private ClientNetworking() {}

    /** The wand's mode, set on the client. */
    public record WandPayload(String mode) implements class_8710 {
        public static final class_9154<WandPayload> ID = new class_9154<>(class_2960.method_60655("wands", "wand"));
        @Override public class_9154<WandPayload> method_56479() { return ID; }
    }

    /** An undo or redo request. */
    public record UndoPayload(boolean redo) implements class_8710 {
        public static final class_9154<UndoPayload> ID = new class_9154<>(class_2960.method_60655("wands", "undo"));
        @Override public class_9154<UndoPayload> method_56479() { return ID; }
    }

    /** A blueprint screen action: 0 save the copy buffer, 1 set replacement a -> b, 2 rename to a, 5 scroll to a. */
    public record BlueprintActionPayload(int action, String a, String b) implements class_8710 {
        public static final class_9154<BlueprintActionPayload> ID = new class_9154<>(class_2960.method_60655("wands", "blueprint_action"));
        @Override public class_9154<BlueprintActionPayload> method_56479() { return ID; }
    }

    public static void SendWand(class_1799 wand) {
        // Sends the enum constant's name, so renaming a Mode constant changes what is received.
        ClientPlayNetworking.send(new WandPayload(WandProps.getMode(wand).name()));
    }

    public static void SendUndo(boolean redo) {
        ClientPlayNetworking.send(new UndoPayload(redo));
    }

    public static void SendBlueprintAction(int action, String a, String b) {
        ClientPlayNetworking.send(new BlueprintActionPayload(action, a, b));
    }
}
