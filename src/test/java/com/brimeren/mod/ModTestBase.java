package com.brimeren.mod;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the mod the way the start does (once per JVM, both sides in one process) and gives each
 * test a fresh server, its overworld and one operator player who is also the client's player.
 */
public abstract class ModTestBase {
    protected static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("itemattributes-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ModLoader.gameDir = GAME_DIR;
        ModLoader.load("com.brimeren.mod.ItemAttributes", Dist.CLIENT);
    }

    protected final Minecraft mc = Minecraft.m_91087_();
    protected MinecraftServer server;
    protected ServerLevel level;
    protected ServerPlayer player;
    /** Config values a test changed through {@link #config}, restored after it. */
    private final Map<ForgeConfigSpec.ConfigValue<Object>, Object> savedConfig = new LinkedHashMap<>();

    @BeforeEach
    void startServer() {
        server = ModLoader.startServer();
        level = server.m_129783_();
        player = addPlayer("Dev", 4);
        mc.setPlayer(player);
        FluxCoreUtil.forceResetGodFatherClaim(); // the one claim is static: no test inherits another's
    }

    @AfterEach
    void stopServer() {
        savedConfig.forEach(ForgeConfigSpec.ConfigValue::set);
        mc.m_91152_(null);
        server.stop();
    }

    /** Sets a config value for this test only. */
    @SuppressWarnings("unchecked")
    protected <T> void config(ForgeConfigSpec.ConfigValue<T> value, T v) {
        savedConfig.putIfAbsent((ForgeConfigSpec.ConfigValue<Object>) value, value.get());
        value.set(v);
    }

    /** A new player in the overworld with the given permission level, logged in. */
    protected ServerPlayer addPlayer(String name, int permission) {
        ServerPlayer p = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        p.setPermissionLevel(permission);
        server.m_6846_().placeNewPlayer(p);
        return p;
    }

    /** Runs a command line as the player, the way the console does. */
    protected void run(ServerPlayer who, String command) {
        server.m_129892_().m_230957_(who.m_20203_(), command);
    }

    protected void run(String command) {
        run(player, command);
    }

    /** Ticks the server and the client n times. */
    protected void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            mc.tick();
        }
    }

    /** What the player has been told in chat, as plain strings. */
    protected static List<String> chat(ServerPlayer who) {
        return who.chatLog.stream().map(Component::getString).collect(Collectors.toList());
    }

    protected List<String> chat() {
        return chat(player);
    }

    protected static String lastChat(ServerPlayer who) {
        List<String> lines = chat(who);
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    protected String lastChat() {
        return lastChat(player);
    }

    /** Puts the stack in the player's main hand. */
    protected ItemStack hold(ItemStack stack) {
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        return stack;
    }

    protected ItemStack hold(Item item) {
        return hold(new ItemStack(item));
    }

    /** The held item's ItemAttrMod tag (empty when it has none). */
    protected CompoundTag mod() {
        return ItemAttrCommand.readModTagOrEmpty(player.m_21205_());
    }

    /** Gives the stack n hold effects (each one modification; 10 make it SSS). */
    protected static void mods(ItemStack stack, int n) {
        String[] ids = {"speed", "haste", "strength", "regeneration", "resistance", "fire_resistance",
            "night_vision", "health_boost", "absorption", "saturation", "glowing"};
        for (int i = 0; i < n; i++) ItemAttrCommand.applyHoldEffect(stack, new ResourceLocation("minecraft", ids[i]), 1);
    }

    protected static ItemStack starred(Item item, int stars) {
        ItemStack s = new ItemStack(item);
        CompactingUtil.setStars(s, stars);
        return s;
    }

    protected <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        T e = type.m_20615_(level);
        e.m_7678_(x, 0, z, 0, 0);
        level.m_7967_(e);
        return e;
    }

    /** A zombie with 1000 health and no armor at the player's height, so hits read back as plain numbers. */
    protected Zombie dummy(double x, double z) {
        Zombie e = spawn(EntityType.f_20501_, x, z);
        e.m_21051_(Attributes.f_22276_).m_22100_(1000);
        e.m_21051_(Attributes.f_22284_).m_22100_(0);
        e.m_21153_(1000);
        e.m_6034_(x, player.m_20186_(), z);
        return e;
    }

    /** The level's entities of this class that are not removed. */
    protected <T extends Entity> List<T> all(Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Entity e : level.m_8583_()) if (cls.isInstance(e)) out.add(cls.cast(e));
        return out;
    }

    /** The player right-clicks the top of the block. */
    protected void rightClick(BlockPos pos) {
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }

    /** One key press as the client sees it: down, a tick, up. */
    protected void press(int key) {
        mc.keyDown(key);
        tick(1);
        mc.keyUp(key);
    }

    protected int particlesOver(int ticks) {
        int before = level.particlesSent;
        tick(ticks);
        return level.particlesSent - before;
    }

    protected boolean achieved(String advancement) {
        var adv = server.m_129889_().m_136041_(new ResourceLocation("itemattributes", advancement));
        return player.m_8960_().m_135996_(adv).m_8193_();
    }
}
