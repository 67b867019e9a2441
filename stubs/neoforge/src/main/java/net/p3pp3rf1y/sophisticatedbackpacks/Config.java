// Stand-in for Sophisticated Backpacks' server config (items kept out of backpacks); not the real class.
package net.p3pp3rf1y.sophisticatedbackpacks;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.item.Item;

public final class Config {
    public static final Server SERVER = new Server();

    public static final class Server {
        public final DisallowedItems disallowedItems = new DisallowedItems();
    }

    public static final class DisallowedItems {
        public final Set<Item> items = new HashSet<>();

        public boolean isItemDisallowed(Item item) {
            return items.contains(item);
        }
    }
}
