/*
 * Holds the resource id that AppInitializer passes to getString to get the marker value it looks
 * for in manifest meta-data.
 */
package startup.res;

public final class StringResources {
  public static final int androidx_startup = 0x7f0f0026;
}
