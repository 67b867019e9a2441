// Stand-in for NeoForge's RegisterEvent (fired once for all registries here); not the real class.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
