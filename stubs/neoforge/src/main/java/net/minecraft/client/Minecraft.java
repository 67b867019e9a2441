// Stand-in for Minecraft's client (Mojang names): player, level, screen, gui, font, window and resources; not the real class.
package net.minecraft.client;

import java.util.Optional;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;

/**
 * Resources are read straight from the classpath under assets/namespace/path, whereas Minecraft
 * serves them from its loaded resource packs.
 */
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public Level level;
    public Screen screen;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private final Window window;
    private final TextureManager textureManager = new TextureManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final ResourceManager resourceManager = id -> Optional.ofNullable(Minecraft.class.getClassLoader()
            .getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }
    public LanguageManager getLanguageManager() { return languageManager; }
    public ResourceManager getResourceManager() { return resourceManager; }
}
