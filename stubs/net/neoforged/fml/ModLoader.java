// Stand-in host loader (not FML's API) for one mod bus: builds the @Mod and @EventBusSubscriber classes, posts the loading events.
package net.neoforged.fml;
import java.lang.reflect.*;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
public final class ModLoader {
    private static boolean loaded;
    public static synchronized void load(Dist dist, String rootPackage) {
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = dist;
        List<Class<?>> classes = scan(rootPackage);
        // One bus is shared by every mod found, whereas NeoForge gives each mod its own mod bus.
        IEventBus bus = BusBuilder.builder().build();
        for (Class<?> c : classes) {
            Mod m = c.getAnnotation(Mod.class);
            if (m == null || !List.of(m.dist()).contains(dist)) continue;
            ModContainer mc = new ModContainer(m.value());
            try {
                Constructor<?> k = c.getConstructors()[0];
                // Any parameter other than IEventBus gets the ModContainer, so a Dist parameter
                // fails here, which NeoForge accepts.
                k.newInstance(Stream.of(k.getParameterTypes()).map(t -> t == IEventBus.class ? bus : mc).toArray());
            } catch (InvocationTargetException e) { throw new IllegalStateException(e.getCause()); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            // The modid element is never read; NeoForge uses it to tie the class to one mod.
            if (s != null && List.of(s.value()).contains(dist)) (s.bus() == EventBusSubscriber.Bus.GAME ? NeoForge.EVENT_BUS : bus).register(c);
        }
        List<Event> events = new ArrayList<>();
        // BLOCK and ITEM first, as NeoForge does.
        for (ResourceKey<? extends Registry<?>> k : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE)) events.add(new RegisterEvent(k, BuiltInRegistries.byKey(k)));
        Collections.addAll(events, new RegisterPayloadHandlersEvent(), new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) Collections.addAll(events, new EntityRenderersEvent.RegisterLayerDefinitions(), new EntityRenderersEvent.RegisterRenderers(),
                new RegisterClientExtensionsEvent(), new RegisterClientReloadListenersEvent(), new FMLClientSetupEvent());
        events.forEach(bus::post);
    }
    // Each folder or jar holding the package, found through the class loader (surefire hides the class path in a jar).
    private static List<Class<?>> scan(String root) {
        String dir = root.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        try {
            for (URI uri : Collections.list(cl.getResources(dir)).stream().map(u -> URI.create(u.toString())).toList()) {
                Path p = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath(dir) : Path.of(uri);
                try (Stream<Path> files = Files.walk(p)) {
                    files.map(f -> p.relativize(f).toString()).filter(n -> n.endsWith(".class"))
                            .forEach(n -> names.add(root + "." + n.substring(0, n.length() - 6).replace('/', '.')));
                }
            }
            List<Class<?>> out = new ArrayList<>();
            for (String n : names) out.add(Class.forName(n, false, cl));
            return out;
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
