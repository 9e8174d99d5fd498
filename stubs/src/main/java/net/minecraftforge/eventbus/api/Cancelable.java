// Stand-in for Minecraft 1.20.1 / Forge 47 (not served by any registry): Cancelable (marks an event that may be cancelled).
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {
}
