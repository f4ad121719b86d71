// Stand-in for Minecraft's permissions.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permissions COMMANDS_GAMEMASTER = new Permissions();

    public interface Set {
        boolean hasPermission(Permissions permission);
    }
}
