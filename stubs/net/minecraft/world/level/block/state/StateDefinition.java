// Stand-in for Minecraft 1.21.1's StateDefinition: properties and shared states.
package net.minecraft.world.level.block.state;
import java.util.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
public class StateDefinition<O, S> {
  private final O owner;
  private final List<Property<?>> properties = new ArrayList<>();
  private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
  private StateDefinition(O owner) { this.owner = owner; }
  public S any() {
    Map<Property<?>, Comparable<?>> m = new HashMap<>();
    for (Property<?> p : properties) m.put(p, p.getPossibleValues().get(0));
    return state(m);
  }
  /**
   * Builds a state for any value map, even disallowed values, where Minecraft's setValue throws.
   */
  synchronized S state(Map<Property<?>, Comparable<?>> values) {
    return states.computeIfAbsent(Map.copyOf(values), v -> (S) new BlockState((Block) owner, v));
  }
  public static class Builder<O, S> {
    private final StateDefinition<O, S> def;
    public Builder(O owner) { def = new StateDefinition<>(owner); }
    public Builder<O, S> add(Property<?>... props) {
      def.properties.addAll(List.of(props));
      return this;
    }
    public StateDefinition<O, S> create() { return def; }
  }
}
