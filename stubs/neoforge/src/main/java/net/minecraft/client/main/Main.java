// The NeoForge example host: stands in for the game's start (not the real Main). It loads the @Mod classes as the
// loader would, makes one world and one player, then runs commands (stdin, one a line) and prints what a player sees.
package net.minecraft.client.main;

import java.io.*;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.example.examplemod.DrillItem;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.energy.IEnergyContainer;
import mekanism.common.registries.MekanismItems;
import mekanism.common.util.StorageUtils;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;

/**
 * run starts the game on its first call, then collects everything sent through print and returns
 * it, so each call yields only its own output. Mods are found by scanning class folders and are
 * constructed with their mod bus and Dist.CLIENT. They then receive the registration events in a
 * fixed order. Each dimension gets a stone floor from -32 to 32 at height 63. The client and
 * server players share one inventory and one set of abilities, and time moves only on tick and
 * tapped key commands. Minecraft's own Main instead parses launch arguments and hands control to
 * the game's loop.
 */
public final class Main {
    /** Host commands by name; each gets the command's words after the name. */
    public static final Map<String, Consumer<String[]>> COMMANDS = new LinkedHashMap<>();
    private static final StringBuilder out = new StringBuilder();
    private static final Map<ResourceLocation, ServerLevel> levels = new HashMap<>();
    private static Minecraft mc;
    private static ServerPlayer server;
    private static double lastX, lastY;
    private static int lastButton;

    public static void main(String[] args) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(run(line));
            System.out.flush();
        }
    }

    public static void print(String line) { out.append(line).append('\n'); }

    public static ServerPlayer serverPlayer() { return server; }

    /** Runs command lines (starting the game on first use) and returns what they printed. */
    public static synchronized String run(String... lines) {
        if (mc == null) start();
        for (String line : lines) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            print("> " + line);
            String[] words = line.split("\\s+");
            Consumer<String[]> command = COMMANDS.get(words[0]);
            try {
                if (command == null) throw new IllegalArgumentException("Unknown command: " + words[0]);
                command.accept(Arrays.copyOfRange(words, 1, words.length));
            } catch (RuntimeException e) {
                print("Error: " + (e.getMessage() != null ? e.getMessage() : e));
            }
        }
        String text = out.toString();
        out.setLength(0);
        return text;
    }

    private static void start() {
        // The event bus logs through Log4j's API; without an implementation it would complain on start.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: no display (run under xvfb-run)");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        mc = new Minecraft(new Window(GLFW.glfwCreateWindow(854, 480, "Minecraft", 0, 0)));
        Items.AIR.getClass();
        RegisterCapabilitiesEvent capabilities = new RegisterCapabilitiesEvent();
        // The outside mods register their items and capabilities.
        MekanismItems.registerCapabilities(capabilities);
        DrillItem.registerCapabilities(capabilities);
        StorageMods.register(capabilities);
        List<IEventBus> buses = loadMods();
        for (Event event : List.of(new RegisterEvent(), capabilities, new RegisterPayloadHandlersEvent(), new RegisterKeyMappingsEvent()))
            buses.forEach(bus -> bus.post(event));
        ServerLevel overworld = level(Level.OVERWORLD.location());
        Inventory inventory = new Inventory();
        Abilities abilities = new Abilities();
        server = new ServerPlayer(overworld, inventory, abilities);
        mc.level = new Level(overworld.dimension(), true, overworld);
        mc.player = new LocalPlayer(mc.level, inventory, abilities);
        registerCommands();
    }

    /** Finds the @Mod classes under every folder holding META-INF/neoforge.mods.toml and constructs them. */
    private static List<IEventBus> loadMods() {
        List<Class<?>> mods = new ArrayList<>();
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(Main.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                if (!url.getProtocol().equals("file")) continue; // the stand-ins' jar holds no @Mod class
                List<String> names = new ArrayList<>();
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.forEach(p -> names.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
                }
                for (String name : names)
                    if (name.endsWith(".class") && !name.contains("module-info")) {
                        Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader());
                        if (c.isAnnotationPresent(Mod.class)) mods.add(c);
                    }
            }
            // Mods for every side first, then the client-only ones.
            mods.sort(Comparator.comparingInt(c -> -c.getAnnotation(Mod.class).dist().length));
            for (Class<?> c : mods) {
                String id = c.getAnnotation(Mod.class).value();
                IEventBus bus = buses.computeIfAbsent(id, k -> BusBuilder.builder().build());
                Constructor<?> ctor = c.getConstructors()[0];
                Object[] args = new Object[ctor.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = ctor.getParameterTypes()[i];
                    args[i] = t == IEventBus.class ? bus : t == Dist.class ? Dist.CLIENT : null;
                }
                ctor.newInstance(args);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Loading mods failed", e);
        }
        return new ArrayList<>(buses.values());
    }

    private static ServerLevel level(ResourceLocation id) {
        return levels.computeIfAbsent(id, k -> {
            ServerLevel level = new ServerLevel(ResourceKey.create(Registries.DIMENSION, k));
            for (int x = -32; x <= 32; x++)
                for (int z = -32; z <= 32; z++) level.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            return level;
        });
    }

    static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    static ResourceLocation id(String s) {
        ResourceLocation id = ResourceLocation.tryParse(s);
        if (id == null) throw new IllegalArgumentException("Bad id: " + s);
        return id;
    }

    private static <T> T find(Registry<T> registry, String what, String s) {
        T t = registry.get(id(s));
        if (t == null) throw new IllegalArgumentException("Unknown " + what + ": " + s);
        return t;
    }

    /** A stack of an item; data "k=v,k2=v2" goes into its custom data (numbers as ints). */
    static ItemStack stack(String[] a, int i) {
        ItemStack stack = new ItemStack(find(BuiltInRegistries.ITEM, "item", a[i]), a.length > i + 1 ? Integer.parseInt(a[i + 1]) : 1);
        if (a.length > i + 2) CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            for (String kv : a[i + 2].split(",")) {
                String[] p = kv.split("=", 2);
                if (p[1].matches("-?\\d+")) tag.putInt(p[0], Integer.parseInt(p[1]));
                else tag.putString(p[0], p[1]);
            }
        });
        return stack;
    }

    private static void both(Consumer<Player> action) {
        action.accept(mc.player);
        action.accept(server);
    }

    private static void key(int code, boolean down, int mods) {
        InputConstants.setDown(code, down);
        if (mc.screen != null) {
            if (down) mc.screen.keyPressed(new KeyEvent(code, mods));
            return;
        }
        if (down) KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(code));
    }

    private static void tick() {
        mc.gui.tick();
        if (mc.screen != null) mc.screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static void registerCommands() {
        COMMANDS.put("give", a -> {
            ItemStack stack = stack(a, 0);
            print("Gave " + stack);
            if (!server.getInventory().add(stack)) print("Inventory full");
        });
        COMMANDS.put("slot", a -> server.getInventory().selected = Integer.parseInt(a[0]));
        COMMANDS.put("offhand", a -> server.getInventory().offhand.set(0, stack(a, 0)));
        COMMANDS.put("sneak", a -> both(p -> p.setShiftKeyDown(a[0].equals("on"))));
        COMMANDS.put("gamemode", a -> server.getAbilities().instabuild = a[0].equals("creative"));
        COMMANDS.put("dimension", a -> {
            ServerLevel level = level(id(a[0]));
            mc.level = new Level(level.dimension(), true, level);
            server.setLevel(level);
            mc.player.setLevel(mc.level);
        });
        COMMANDS.put("setblock", a -> {
            server.level().setBlock(pos(a, 0), find(BuiltInRegistries.BLOCK, "block", a[3]).defaultBlockState(), Block.UPDATE_ALL);
        });
        COMMANDS.put("block", a -> {
            BlockEntity entity = server.level().getBlockEntity(pos(a, 0));
            print(pos(a, 0).toShortString() + ": " + server.level().getBlockState(pos(a, 0))
                    + (entity != null ? " " + entity.saveWithoutMetadata(server.level().registryAccess()) : ""));
        });
        COMMANDS.put("put", a -> {
            if (!(server.level().getBlockEntity(pos(a, 0)) instanceof Container c)) throw new IllegalArgumentException("No container there");
            for (int i = 0; i < c.getContainerSize(); i++)
                if (c.getItem(i).isEmpty()) {
                    c.setItem(i, stack(a, 3));
                    return;
                }
            print("Container full");
        });
        COMMANDS.put("use", a -> both(p -> {
            ItemStack held = p.getMainHandItem();
            if (a.length >= 4) {
                Direction face = Direction.byName(a[3]);
                if (face == null) throw new IllegalArgumentException("Unknown face: " + a[3]);
                if (held.getItem().useOn(new UseOnContext(p, InteractionHand.MAIN_HAND, pos(a, 0), face)).consumesAction()) return;
            }
            held.getItem().use(p.level(), p, InteractionHand.MAIN_HAND);
        }));
        COMMANDS.put("inv", a -> {
            Inventory inv = server.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack s = inv.getItem(i);
                if (s.isEmpty()) continue;
                StringBuilder line = new StringBuilder("slot " + i + (i == inv.selected ? "*" : "") + ": " + s);
                if (s.isDamageableItem()) line.append(" damage ").append(s.getDamageValue()).append('/').append(s.getMaxDamage());
                IEnergyStorage energy = s.getCapability(Capabilities.EnergyStorage.ITEM);
                if (energy != null) line.append(" energy ").append(energy.getEnergyStored()).append('/').append(energy.getMaxEnergyStored());
                CustomData data = s.get(DataComponents.CUSTOM_DATA);
                if (data != null) line.append(' ').append(data);
                print(line.toString());
                List<Component> tooltip = new ArrayList<>();
                s.getItem().appendHoverText(s, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
                tooltip.forEach(t -> print("  | " + t.getString()));
            }
        });
        COMMANDS.put("charge", a -> {
            ItemStack s = server.getInventory().getItem(Integer.parseInt(a[0]));
            int amount = Integer.parseInt(a[1]);
            IEnergyContainer container = StorageUtils.getEnergyContainer(s, 0);
            IEnergyStorage energy = s.getCapability(Capabilities.EnergyStorage.ITEM);
            if (container != null) amount -= (int) container.insert(amount, Action.EXECUTE, AutomationType.EXTERNAL);
            else if (energy != null) amount = energy.receiveEnergy(amount, false);
            else throw new IllegalArgumentException("Not an energy item: " + s);
            print("Charged " + amount);
        });
        COMMANDS.put("key", a -> {
            String name = a[0];
            List<Integer> held = new ArrayList<>();
            int mods = 0;
            for (String[] m : new String[][] {{"ctrl+", "LEFT_CONTROL", "2"}, {"shift+", "LEFT_SHIFT", "1"}})
                if (name.startsWith(m[0])) {
                    name = name.substring(m[0].length());
                    held.add(InputConstants.codeOf(m[1]));
                    mods |= Integer.parseInt(m[2]);
                }
            int code = InputConstants.codeOf(name.toUpperCase());
            if (code < 0) throw new IllegalArgumentException("Unknown key: " + name);
            for (int h : held) key(h, true, 0);
            String how = a.length > 1 ? a[1] : "tap";
            if (!how.equals("up")) key(code, true, mods);
            if (how.equals("tap")) tick();
            if (!how.equals("down")) key(code, false, mods);
            for (int h : held) key(h, false, 0);
        });
        COMMANDS.put("tick", a -> {
            for (int i = a.length > 0 ? Integer.parseInt(a[0]) : 1; i > 0; i--) {
                tick();
                java.util.concurrent.locks.LockSupport.parkNanos(50_000_000); // a tick is 50 ms of the clock that animations read
            }
        });
        COMMANDS.put("type", a -> String.join(" ", a).codePoints().forEach(c -> mc.screen.charTyped(new CharacterEvent(c))));
        COMMANDS.put("click", a -> {
            lastX = Double.parseDouble(a[0]);
            lastY = Double.parseDouble(a[1]);
            lastButton = a.length > 2 ? Integer.parseInt(a[2]) : 0;
            mc.screen.render(new GuiGraphics(), (int) lastX, (int) lastY, 0); // the frame drawn before the click lands
            mc.screen.mouseClicked(new MouseButtonEvent(lastX, lastY, lastButton), false);
        });
        COMMANDS.put("drag", a -> {
            double x = Double.parseDouble(a[0]), y = Double.parseDouble(a[1]);
            mc.screen.mouseDragged(new MouseButtonEvent(x, y, lastButton), x - lastX, y - lastY);
            lastX = x;
            lastY = y;
        });
        COMMANDS.put("scroll", a -> mc.screen.mouseScrolled(Double.parseDouble(a[0]), Double.parseDouble(a[1]), 0, Double.parseDouble(a[2])));
        COMMANDS.put("render", a -> {
            if (mc.screen == null) throw new IllegalStateException("No screen open");
            GuiGraphics graphics = new GuiGraphics();
            mc.screen.render(graphics, a.length > 1 ? Integer.parseInt(a[0]) : -1, a.length > 1 ? Integer.parseInt(a[1]) : -1, 0);
            graphics.drawn.forEach(Main::print);
        });
        COMMANDS.put("screen", a -> print(mc.screen == null ? "screen: none"
                : "screen: " + mc.screen.getClass().getSimpleName() + " \"" + mc.screen.getTitle().getString() + "\""));
    }
}
