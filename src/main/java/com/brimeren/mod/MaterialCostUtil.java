/*
 * Reads the material cost for a ModifyItemPacket.Action from config lines
 * "ACTION:namespace:path:count", and counts or removes that material from a player's inventory.
 * requirementFor returns the first line whose action matches ignoring case and which also passes
 * every check. Malformed lines, unknown items and non-positive counts are skipped rather than
 * reported. countInInventory and consume walk the same inventory list in the same order, so
 * callers typically compare the count before consuming.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class MaterialCostUtil {
    private MaterialCostUtil() {}

    public record Requirement(Item item, ResourceLocation itemId, int count) {}

    // Format: "ACTION:modid:item_path:count"
    public static Optional<Requirement> requirementFor(ModifyItemPacket.Action action) {
        for (String line : ItemAttrConfig.MATERIAL_REQUIREMENTS.get()) {
            String[] parts = line.split(":");
            // Splitting on ':' requires exactly four parts, so the item id must carry an explicit
            // namespace, e.g. "minecraft:diamond" with count 3.
            if (parts.length != 4 || !parts[0].equalsIgnoreCase(action.name())) {
                continue;
            }

            ResourceLocation itemId = ResourceLocation.m_135820_(parts[1] + ":" + parts[2]);
            if (itemId == null) {
                continue;
            }

            Item item = BuiltInRegistries.f_257033_.m_7745_(itemId);
            // The item is also required to be a registered key, not just a non-null lookup result.
            if (item == null || !BuiltInRegistries.f_257033_.m_7804_(itemId)) {
                continue;
            }

            int count;
            try {
                count = Integer.parseInt(parts[3]);
            } catch (NumberFormatException ignored) {
                continue;
            }

            // A count of zero or below makes the line invalid, so the next matching line may
            // supply the requirement instead.
            if (count <= 0) {
                continue;
            }

            return Optional.of(new Requirement(item, itemId, count));
        }

        return Optional.empty();
    }

    public static int countInInventory(Player player, Item item) {
        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) {
                total += stack.m_41613_();
            }
        }

        return total;
    }

    // Drains matching stacks in inventory order until the count is met.
    public static void consume(Player player, Item item, int count) {
        // consume does not check the total itself. Asking for 5 with stacks of 3 and 4 takes 3
        // then 2, while asking for more than is held takes everything that matches.
        int remaining = count;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (remaining <= 0) {
                break;
            }

            if (stack.m_150930_(item)) {
                // Capping the take at the stack's size keeps remaining from overshooting across
                // stacks.
                int take = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(take);
                remaining -= take;
            }
        }
    }
}
