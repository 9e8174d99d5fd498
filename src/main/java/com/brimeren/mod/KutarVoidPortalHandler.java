/*
 * Moves a player into the ModDimensions.VOID_REALM level when they throw an ender pearl from far
 * below a level floor, and cancels one damage type inside that realm. The join handler goes on
 * only when all of these hold: the level's m_5776_ check is false, the joining entity is a
 * ThrownEnderpearl, its m_19749_ owner is a ServerPlayer, and the owner's level key equals
 * Level.f_46430_. The owner's Y must also be below that level's m_141937_ value minus 64. The
 * pearl is then removed, the owner is sent to (0.5, 1.0, 0.5) in the realm, and the arrival
 * effects run only if the owner really ends up there. The attack handler cancels any
 * DamageTypes.f_268724_ attack whose target is in the realm and leaves it untouched elsewhere.
 */
package com.brimeren.mod;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class KutarVoidPortalHandler {

    /**
     * Subtracted from the level's m_141937_ value. For example, if that value were -64, the
     * threshold would be -128, and a thrower at Y -128.0 or higher would be ignored.
     */
    private static final int VOID_DAMAGE_Y_MARGIN = 64;

    @SubscribeEvent
    public void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ThrownEnderpearl pearl)) {
            return;
        }
        if (!(pearl.m_19749_() instanceof ServerPlayer owner)) {
            return;
        }

        // The check reads the owner's level, not the pearl's, so the rule follows where the
        // thrower stands.
        if (!owner.m_9236_().m_46472_().equals(Level.f_46430_)) {
            return;
        }

        // Only a pearl thrown from well below the overworld floor opens the way to the void realm.
        double voidDamageThreshold = owner.m_9236_().m_141937_() - VOID_DAMAGE_Y_MARGIN;
        // The comparison is strict, so standing exactly on the threshold does not count.
        if (owner.m_20186_() >= voidDamageThreshold) {
            return;
        }

        // A missing server or an unloaded realm level ends the handler before the pearl is
        // touched, so the throw goes on as a normal pearl.
        MinecraftServer server = owner.m_20194_();
        if (server == null) {
            return;
        }
        ServerLevel voidLevel = server.m_129880_(ModDimensions.VOID_REALM);
        if (voidLevel == null) {
            return;
        }

        // The pearl is discarded before the owner is moved, so it no longer exists to land after
        // the move.
        pearl.m_146870_();
        // The departure sound is played at the owner's coordinates before m_8999_ changes them.
        owner.m_9236_().m_6263_(null, owner.m_20185_(), owner.m_20186_(), owner.m_20189_(),
            SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.6F);
        owner.m_8999_(voidLevel, 0.5, 1.0, 0.5, owner.m_146908_(), owner.m_146909_());
        // Checks the level key again after m_8999_. If the move did not put the owner in the
        // realm, the reset, the arrival sound, the message and the advancement are all skipped.
        if (!owner.m_9236_().m_46472_().equals(ModDimensions.VOID_REALM)) {
            return;
        }
        owner.f_19789_ = 0;
        owner.m_20256_(Vec3.f_82478_);
        voidLevel.m_6263_(null, 0.5, 1.0, 0.5,
            SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.4F);
        owner.m_213846_(Component.m_237113_("\u00a75\u00a7oThe void swallows you whole..."));
        ModifyItemPacket.awardAdvancement(owner,
            new ResourceLocation("itemattributes", "presence_of_an_ancient_deity"));
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        // Other damage types return at once, and a matching attack is cancelled only when the
        // target's level key is VOID_REALM.
        if (!event.getSource().m_276093_(DamageTypes.f_268724_)) {
            return;
        }
        if (event.getEntity().m_9236_().m_46472_().equals(ModDimensions.VOID_REALM)) {
            event.setCanceled(true);
        }
    }
}
