// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): ModLoader (loads the one @Mod of this process and starts servers).
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The host's mod loading, once per JVM: {@link #load} constructs the mod and fires the registry and lifecycle events on
 * its bus; {@link #startServer} creates a server and fires the Forge-bus server start events.
 */
public final class ModLoader {
    /** Folder holding config/ (the working directory unless set before loading, e.g. a test's temp dir). */
    public static Path gameDir = Paths.get("");
    /** Every registered config file, in registration order. */
    public static final List<ModConfig> configs = new ArrayList<>();
    /** The stacks each creative tab received from BuildCreativeModeTabContentsEvent. */
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> creativeTabs = new LinkedHashMap<>();
    private static IEventBus modBus;
    private static Object mod;
    private static RuntimeException failure;

    private ModLoader() { }

    public static IEventBus modBus() {
        if (modBus == null) throw new IllegalStateException("No mod is loading: ModLoader.load was not called");
        return modBus;
    }

    /**
     * Loads the mod as Forge does on the given physical side: constructs the @Mod class (its bus is
     * FMLJavaModLoadingContext's during construction), registers the @Mod.EventBusSubscriber classes of its package,
     * fires RegisterEvent per registry (blocks, items, then the rest), EntityAttributeCreationEvent (into
     * DefaultAttributes), FMLCommonSetupEvent, on the client FMLClientSetupEvent and the client registration events, then
     * BuildCreativeModeTabContentsEvent per tab. A second call returns the same instance.
     */
    public static synchronized Object load(String modClassName, Dist side) {
        if (failure != null) throw new IllegalStateException("Mod loading failed before", failure);
        if (mod != null) {
            if (!mod.getClass().getName().equals(modClassName)) throw new IllegalStateException("Already loaded " + mod.getClass().getName());
            return mod;
        }
        try {
            FMLEnvironment.dist = side;
            modBus = new EventBus();
            Class<?> cls = Class.forName(modClassName);
            Mod ann = cls.getAnnotation(Mod.class);
            if (ann == null) throw new IllegalArgumentException(modClassName + " has no @Mod annotation");
            ModLoadingContext.get().activeModId = ann.value();
            try {
                mod = cls.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            }
            registerSubscribers(cls, ann.value(), side);

            for (Registry<?> r : ForgeRegistries.LOAD_ORDER) modBus.post(new RegisterEvent(r));
            Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
            modBus.post(new EntityAttributeCreationEvent(attributes));
            attributes.forEach(DefaultAttributes::put);

            postSetup(new FMLCommonSetupEvent());
            if (side == Dist.CLIENT) {
                postSetup(new FMLClientSetupEvent());
                net.minecraft.client.Minecraft.m_91087_().registerClient(modBus);
            }
            for (Field f : CreativeModeTabs.class.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != ResourceKey.class) continue;
                @SuppressWarnings("unchecked") ResourceKey<CreativeModeTab> key = (ResourceKey<CreativeModeTab>) f.get(null);
                if ((Object) key == CreativeModeTabs.REGISTRY || creativeTabs.containsKey(key)) continue;
                List<ItemStack> entries = new ArrayList<>();
                modBus.post(new BuildCreativeModeTabContentsEvent(key, entries));
                creativeTabs.put(key, entries);
            }
            return mod;
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        } catch (ReflectiveOperationException e) {
            failure = new IllegalStateException("Cannot load " + modClassName, e);
            throw failure;
        }
    }

    private static void postSetup(ParallelDispatchEvent event) {
        modBus.post(event);
        event.runEnqueuedWork();
    }

    /** Registers each class of the mod's package (and below) annotated @Mod.EventBusSubscriber for this mod and side. */
    private static void registerSubscribers(Class<?> modClass, String modId, Dist side) {
        for (String name : classesOfPackage(modClass)) {
            Class<?> c;
            try { c = Class.forName(name, false, modClass.getClassLoader()); } catch (ClassNotFoundException | LinkageError e) { continue; }
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId))) continue;
            if (!Arrays.asList(sub.value()).contains(side)) continue;
            sub.bus().bus().get().register(c);
        }
    }

    private static final byte[] MARKER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    /** Names of the classes under the mod class's package whose class file mentions @EventBusSubscriber (folder or jar). */
    private static List<String> classesOfPackage(Class<?> modClass) {
        List<String> out = new ArrayList<>();
        String pkg = modClass.getPackageName().replace('.', '/') + "/";
        try {
            Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root.resolve(pkg))) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String rel = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), "/");
                        if (rel.endsWith(".class") && contains(Files.readAllBytes(f))) out.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        String n = e.getName();
                        if (!n.startsWith(pkg) || !n.endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(e)) {
                            if (contains(in.readAllBytes())) out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classes of " + modClass.getName(), e);
        }
        Collections.sort(out);
        return out;
    }

    private static boolean contains(byte[] data) {
        outer:
        for (int i = 0; i <= data.length - MARKER.length; i++) {
            for (int j = 0; j < MARKER.length; j++) if (data[i + j] != MARKER[j]) continue outer;
            return true;
        }
        return false;
    }

    /** A server on the given world folder: RegisterCommandsEvent then ServerStartingEvent on the Forge bus. */
    public static MinecraftServer startServer(Path worldDir) {
        MinecraftServer server = new MinecraftServer(worldDir);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        return server;
    }

    /** A server on a fresh temporary world folder. */
    public static MinecraftServer startServer() {
        try { return startServer(Files.createTempDirectory("world")); } catch (IOException e) { throw new java.io.UncheckedIOException(e); }
    }
}
