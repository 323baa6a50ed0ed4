// Stand-in for Minecraft 1.21.1's ClientInformation: only the language is kept.
package net.minecraft.server.level;
public record ClientInformation(String language) {
  public static ClientInformation createDefault() { return new ClientInformation("en_us"); }
}
