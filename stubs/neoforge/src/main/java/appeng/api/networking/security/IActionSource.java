// Stand-in for AE2's IActionSource (who acts on a grid); not the real interface.
package appeng.api.networking.security;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;

public interface IActionSource {
    Optional<Player> player();

    static IActionSource ofPlayer(Player player) {
        return () -> Optional.of(player);
    }
}
