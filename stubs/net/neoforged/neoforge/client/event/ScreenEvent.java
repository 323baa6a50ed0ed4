// Stand-in for NeoForge 21.1's ScreenEvent (Opening only).
package net.neoforged.neoforge.client.event;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.*;
public abstract class ScreenEvent extends Event {
    public static class Opening extends ScreenEvent implements ICancellableEvent {
        private final Screen current; private Screen next;
        public Opening(Screen currentScreen, Screen newScreen) { current = currentScreen; next = newScreen; }
        public Screen getCurrentScreen() { return current; }
        public Screen getNewScreen() { return next; }
        public void setNewScreen(Screen s) { next = s; }
    }
}
