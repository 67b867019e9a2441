// Stand-in for Refined Storage's PlayerActor; not the real class.
package com.refinedmods.refinedstorage.common.api.storage;

import com.refinedmods.refinedstorage.api.storage.Actor;

import net.minecraft.world.entity.player.Player;

public record PlayerActor(Player player) implements Actor {
}
