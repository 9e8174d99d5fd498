// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): RecipeManager.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Recipes: a few vanilla smelting recipes built in, plus every data/<ns>/recipes/<path>.json on the classpath. */
public class RecipeManager {
    /**
     * Recipes load once, on first use, from every data folder on the classpath; Minecraft instead
     * reads them from data packs on each resource reload.
     */
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([a-z0-9_.-]+)/recipes/([a-z0-9_./-]+)\\.json");
    private Map<ResourceLocation, Recipe<?>> recipes;

    /** getRecipeFor: the first recipe of that type matching the container. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> r : all().values())
            if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
        return Optional.empty();
    }

    private synchronized Map<ResourceLocation, Recipe<?>> all() {
        if (recipes != null) return recipes;
        recipes = new LinkedHashMap<>();
        // Minecraft ships these smelting recipes as JSON in its data pack rather than building
        // them in code.
        smelt("iron_ingot_from_smelting_raw_iron", Items.f_151050_, Items.f_42416_);
        smelt("gold_ingot_from_smelting_raw_gold", Items.f_151053_, Items.f_42417_);
        smelt("cooked_beef", Items.f_42579_, Items.f_42580_);
        smeltById("stone", "cobblestone", "stone");
        smeltById("glass", "sand", "glass");
        try {
            Enumeration<URL> roots = RecipeManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) root.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (JarEntry e : java.util.Collections.list(jar.entries())) {
                            try (InputStream in = jar.getInputStream(e)) { load(e.getName(), in); }
                        }
                    }
                } else if (root.getProtocol().equals("file")) {
                    Path base = Paths.get(root.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(base.resolve("data"))) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            if (!Files.isRegularFile(f)) continue;
                            try (InputStream in = Files.newInputStream(f)) { load(base.relativize(f).toString().replace('\\', '/'), in); }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read the recipes", e);
        }
        return recipes;
    }

    /** Reads one recipe file through the serializer its "type" names; unknown types are skipped. */
    private void load(String path, InputStream in) {
        Matcher m = RECIPE_FILE.matcher(path);
        if (!m.matches()) return;
        ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(new ResourceLocation(json.get("type").getAsString()));
        // Forge load conditions in the JSON are not checked, and an unknown type is dropped
        // without the error Minecraft logs.
        if (serializer != null) recipes.put(id, serializer.m_6729_(id, json));
    }

    private void smelt(String name, Item in, Item out) {
        ResourceLocation id = new ResourceLocation(name);
        recipes.put(id, new SmeltingRecipe(id, Ingredient.m_43929_(in), new ItemStack(out)));
    }

    private void smeltById(String name, String in, String out) {
        Item a = BuiltInRegistries.ITEM.get(new ResourceLocation(in)), b = BuiltInRegistries.ITEM.get(new ResourceLocation(out));
        if (a != null && b != null) smelt(name, a, b);
    }
}
