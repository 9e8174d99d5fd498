/*
 * Converts config lines of the form "itemId;Key=Value;..." into Template objects keyed by item id
 * string, and writes such a map back into the same config list. templateFor finds the template for
 * a stack's item by its registry key. hasExplicit lets callers skip template fields that a stack
 * already sets in its "ItemAttrMod" compound tag. Nothing is cached: every lookup re-reads the
 * config, and save replaces the whole list.
 */
package com.brimeren.mod;

import com.brimeren.mod.config.ItemAttrConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class GlobalItemTemplateUtil {
    /**
     * Each null field means "not set by the template". The numeric fields are boxed Doubles so
     * that zero stays a valid value.
     */
    public static final class Template {
        public Double damage;
        public Double speed;
        public Double range;
        public Double armor;
        public String weaponCore;
        public String armorCore;

        public boolean isEmpty() {
            return damage == null && speed == null && range == null && armor == null
                    && weaponCore == null && armorCore == null;
        }
    }

    private GlobalItemTemplateUtil() {}

    /**
     * Returns null both when the item has no template and when the first stack check fails.
     */
    public static Template templateFor(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }

        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return parseAll().get(id.toString());
    }

    public static Map<String, Template> parseAll() {
        Map<String, Template> result = new HashMap<>();
        // If two lines name the same item, the later one wins because its put overwrites the
        // earlier entry.
        for (String line : ItemAttrConfig.GLOBAL_ITEM_TEMPLATES.get()) {
            // An empty line splits into a single blank part and is skipped. The item id is trimmed
            // but is not checked against the registry here.
            String[] parts = line.split(";");
            if (parts.length == 0 || parts[0].isBlank()) {
                continue;
            }

            String itemId = parts[0].trim();
            Template template = new Template();

            for (int i = 1; i < parts.length; i++) {
                // The limit of 2 keeps any further '=' inside the value, so "Core=a=b" yields the
                // value "a=b". Parts without '=' are ignored.
                String[] kv = parts[i].split("=", 2);
                if (kv.length != 2) {
                    continue;
                }

                // Keys are lowercased, so "Damage", "damage" and "DAMAGE" all match. This is why
                // serialize's capitalised keys parse back. Unknown keys fall through the switch
                // and are ignored, and a repeated key keeps its last value.
                String key = kv[0].trim().toLowerCase();
                String value = kv[1].trim();

                try {
                    switch (key) {
                        case "damage" -> template.damage = Double.parseDouble(value);
                        case "speed" -> template.speed = Double.parseDouble(value);
                        case "range" -> template.range = Double.parseDouble(value);
                        case "armor" -> template.armor = Double.parseDouble(value);
                        case "core" -> {
                            String core = FluxCoreUtil.normalize(value);
                            // A weapon core equal to FluxCoreUtil.GODFATHER, or one that fails
                            // validation, is dropped silently and leaves weaponCore null.
                            if (FluxCoreUtil.isValid(core) && !FluxCoreUtil.GODFATHER.equals(core)) {
                                template.weaponCore = core;
                            }
                        }
                        case "armorcore" -> {
                            String armorCore = ArmorCoreUtil.normalize(value);
                            if (ArmorCoreUtil.isValid(armorCore)) {
                                template.armorCore = armorCore;
                            }
                        }
                    }
                } catch (NumberFormatException ignored) {
                    // A malformed value only skips that single field, never the whole template.
                }
            }

            // A line whose fields all failed or were unknown, e.g. "minecraft:stick;Foo=1", adds
            // no entry at all.
            if (!template.isEmpty()) {
                result.put(itemId, template);
            }
        }

        return result;
    }

    /**
     * Overwrites the whole config list, so items missing from the map lose their templates.
     */
    public static void save(Map<String, Template> all) {
        List<String> serialized = new ArrayList<>();
        for (Map.Entry<String, Template> entry : all.entrySet()) {
            serialized.add(serialize(entry.getKey(), entry.getValue()));
        }

        ItemAttrConfig.GLOBAL_ITEM_TEMPLATES.set(serialized);
    }

    /**
     * Writes keys in a fixed order and omits null fields. Doubles print in Java's format, so 7 is
     * written as "Damage=7.0".
     */
    private static String serialize(String itemId, Template template) {
        StringBuilder sb = new StringBuilder(itemId);
        if (template.damage != null) {
            sb.append(";Damage=").append(template.damage);
        }
        if (template.speed != null) {
            sb.append(";Speed=").append(template.speed);
        }
        if (template.range != null) {
            sb.append(";Range=").append(template.range);
        }
        if (template.armor != null) {
            sb.append(";Armor=").append(template.armor);
        }
        if (template.weaponCore != null) {
            sb.append(";Core=").append(template.weaponCore);
        }
        if (template.armorCore != null) {
            sb.append(";ArmorCore=").append(template.armorCore);
        }
        return sb.toString();
    }

    /**
     * Type id 10 is the NBT compound tag, so a non-compound "ItemAttrMod" entry counts as absent.
     */
    public static boolean hasExplicit(ItemStack stack, String key) {
        return stack.m_41782_()
                && stack.m_41783_().m_128425_("ItemAttrMod", 10)
                && stack.m_41783_().m_128469_("ItemAttrMod").m_128441_(key);
    }
}
