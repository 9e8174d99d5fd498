// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): CommandSourceStack, who runs a command (a player or the console) and where.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType("A player is required to run this command here");
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType("An entity is required to run this command here");

    private final MinecraftServer server;
    private final Entity entity;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permission;
    private final String name;
    private final boolean silent;

    private CommandSourceStack(MinecraftServer server, Entity entity, ServerLevel level, Vec3 position, int permission, String name, boolean silent) {
        this.server = server;
        this.entity = entity;
        this.level = level;
        this.position = position;
        this.permission = permission;
        this.name = name;
        this.silent = silent;
    }

    /** The source of an entity (Entity.createCommandSourceStack): its server, level, position, and the given permission level. */
    public static CommandSourceStack ofEntity(Entity entity, int permission) {
        return new CommandSourceStack(entity.m_20194_(), entity, (ServerLevel) entity.m_9236_(), entity.m_20182_(), permission,
            entity.m_7755_().getString(), false);
    }

    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) throw ERROR_NOT_ENTITY.create();
        return entity;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** hasPermission */
    @Override public boolean m_6761_(int level) { return permission >= level; }

    /** withPermission */
    public CommandSourceStack m_81325_(int level) {
        return level == permission ? this : new CommandSourceStack(server, entity, this.level, position, level, name, silent);
    }

    /** registryAccess */
    @Override public RegistryAccess m_5894_() { return RegistryAccess.INSTANCE; }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here, while the real sendSuccess also tells the other operators
        // when it is true.
        if (!silent) deliver(message.get());
    }

    /** sendFailure: the message in red */
    public void m_81352_(Component message) {
        if (!silent) deliver(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    // A player gets it in chat (ServerPlayer.chatLog); the console prints it; other entities drop it.
    private void deliver(Component message) {
        if (entity instanceof ServerPlayer p) p.m_213846_(message);
        else if (entity == null) System.out.println("[" + name + "] " + message.getString());
    }
}
