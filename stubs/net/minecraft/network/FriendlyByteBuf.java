// Stand-in for Minecraft 1.21.1's FriendlyByteBuf over a growable ByteBuffer; NBT as Java serialization.
package net.minecraft.network;
import java.io.*;
import java.nio.ByteBuffer;
import net.minecraft.nbt.*;
import static java.nio.charset.StandardCharsets.UTF_8;
public class FriendlyByteBuf {
 private ByteBuffer buf = ByteBuffer.allocate(256);
 private int read;
 private ByteBuffer w(int n) { return buf.remaining() >= n ? buf : (buf = ByteBuffer.allocate(buf.capacity() * 2 + n).put(buf.flip())); }
 private int r(int n) {
  if (n < 0 || read + n > buf.position()) throw new IndexOutOfBoundsException();
  return (read += n) - n;
 }
 public FriendlyByteBuf writeVarInt(int v) {
  for (; (v & -128) != 0; v >>>= 7) w(1).put((byte) (v & 127 | 128));
  w(1).put((byte) v);
  return this;
 }
 public int readVarInt() {
  int v = 0;
  for (int shift = 0; shift < 35; shift += 7) {
   byte b = buf.get(r(1));
   v |= (b & 127) << shift;
   if (b >= 0) return v;
  }
  throw new IllegalStateException("VarInt too big");
 }
 public FriendlyByteBuf writeInt(int v) { w(4).putInt(v); return this; }
 public int readInt() { return buf.getInt(r(4)); }
 public FriendlyByteBuf writeDouble(double v) { w(8).putDouble(v); return this; }
 public double readDouble() { return buf.getDouble(r(8)); }
 public FriendlyByteBuf writeBoolean(boolean v) { return writeVarInt(v ? 1 : 0); }
 public boolean readBoolean() { return readVarInt() != 0; }
 public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }
 public FriendlyByteBuf writeUtf(String s, int maxLength) {
  // Throws IllegalArgumentException here; Minecraft throws an EncoderException and also limits the
  // encoded byte length to three times maxLength.
  if (s.length() > maxLength) throw new IllegalArgumentException("String longer than " + maxLength);
  return writeBytes(s.getBytes(UTF_8));
 }
 public String readUtf() { return readUtf(32767); }
 public String readUtf(int maxLength) {
  int n = readVarInt();
  String s = n > maxLength * 3 ? "" : new String(buf.array(), r(n), n, UTF_8);
  // Minecraft throws a DecoderException here rather than IllegalStateException.
  if (s.length() > maxLength || n > maxLength * 3) throw new IllegalStateException("String longer than " + maxLength);
  return s;
 }
 private FriendlyByteBuf writeBytes(byte[] b) { writeVarInt(b.length).w(b.length).put(b); return this; }
 public FriendlyByteBuf writeNbt(Tag tag) {
  ByteArrayOutputStream out = new ByteArrayOutputStream();
  try (ObjectOutputStream o = new ObjectOutputStream(out)) {
   o.writeObject(tag);
  } catch (IOException e) {
   throw new UncheckedIOException(e);
  }
  return writeBytes(out.toByteArray());
 }
 public CompoundTag readNbt() {
  int n = readVarInt();
  // No size limit is applied here; Minecraft caps incoming NBT with an accounter.
  try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(buf.array(), r(n), n))) {
   return (CompoundTag) in.readObject();
  } catch (Exception e) {
   throw new IllegalStateException(e);
  }
 }
}
