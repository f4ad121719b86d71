// Stand-in for Minecraft's permissions: ops hold every permission.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permissions COMMANDS_GAMEMASTER = new Permissions();

    private Permissions() {}

    public interface Set {
        boolean hasPermission(Permissions permission);
    }
}
