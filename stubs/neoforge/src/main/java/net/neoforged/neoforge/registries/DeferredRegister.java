// Stand-in for NeoForge's DeferredRegister: entries registered when RegisterEvent reaches the mod bus; not the real class.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    final String namespace;
    final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static Items createItems(String namespace) { return new Items(namespace); }

    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        // A second call adds another listener, so every entry is registered twice; NeoForge throws
        // on a second call.
        bus.addListener(RegisterEvent.class, event -> entries.forEach((holder, supplier) ->
                ((DeferredHolder<T, T>) holder).value = Registry.register(registry, holder.getId(), supplier.get())));
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) { super(BuiltInRegistries.ITEM, namespace); }

        public <I extends Item> DeferredItem<I> register(String name, Supplier<? extends I> supplier) {
            DeferredItem<I> item = new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
            entries.put(item, supplier);
            return item;
        }
    }
}
