/*
 * Captures a position's block state and block-entity data so an edit can be undone or redone.
 * restore puts this snapshot back over the current one. It changes the block only when the states
 * differ, through changeState on the current snapshot, and then loads this snapshot's data into
 * whatever block entity is there. If setting the block fails, the current snapshot's data is
 * loaded back, so an emptied container is refilled.
 */
package net.ralroto.wands.wand;

import net.minecraft.class_11352;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3829;
import net.minecraft.class_8942;

/**
 * Block state plus its block entity data at capture time; data is null when the position had no
 * block entity.
 */
record BlockSnapshot(class_2680 state, class_2487 data) {
    static BlockSnapshot capture(class_1937 level, class_2338 pos) {
        class_2680 state = level.method_8320(pos);
        // Only states that report a block entity are queried, so plain blocks always get null
        // data.
        class_2586 entity = state.method_31709() ? level.method_8321(pos) : null;
        return new BlockSnapshot(state, entity == null ? null : entity.method_38244(level.method_30349()));
    }

    private void loadData(class_1937 level, class_2338 pos) {
        class_2586 entity = level.method_8321(pos);

        // Nothing to restore without saved data or without a block entity now at the position.
        if (this.data == null || entity == null) {
            return;
        }

        entity.method_58690(class_11352.method_71417(class_8942.field_60348, level.method_30349(), this.data));
        entity.method_5431();
        // Resends the block so clients see the reloaded block entity data.
        level.method_8413(pos, this.state, this.state, class_2248.field_31036);
    }

    private boolean changeState(class_1937 level, class_2338 pos, class_2680 target, int flags) {
        // Empties the old block entity only when the block type changes, so its contents are not
        // dropped by the replacement.
        if (this.state.method_26204() != target.method_26204() && this.data != null) {
            class_3829.method_16825(level.method_8321(pos));
        }

        if (level.method_8652(pos, target, flags)) {
            return true;
        }

        // The set failed, so this snapshot's data goes back into the entity that may have just
        // been cleared.
        this.loadData(level, pos);
        return false;
    }

    boolean restore(class_1937 level, class_2338 pos, BlockSnapshot current, int flags) {
        // No state change is needed when the states match; data is reloaded either way.
        if (this.state != current.state && !current.changeState(level, pos, this.state, flags)) {
            return false;
        }

        this.loadData(level, pos);
        return true;
    }
}
