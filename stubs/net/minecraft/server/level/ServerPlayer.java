// Stand-in for Minecraft's ServerPlayer: what a player is told, and its actions, which fire their Fabric event and
// have their plain vanilla effect only if that passes.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ServerPlayer extends Player {
    private static final InteractionHand HAND = InteractionHand.MAIN_HAND;
    private final MinecraftServer server;
    private final GameProfile profile;
    private final Stats.Counter stats = new Stats.Counter();
    public final Menu containerMenu = new Menu();
    public final Menu inventoryMenu = new Menu();
    public final List<String> messages = new ArrayList<>();

    public static final class Menu {
        public void sendAllDataToRemote() {
        }
    }

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(server.overworld());
        this.server = server;
        this.profile = profile;
    }

    public UUID getUUID() {
        return profile.id();
    }

    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Permissions.Set permissions() {
        // Any permission is granted exactly when the player's name is an op, with none of
        // Minecraft's permission levels.
        return permission -> server.isOp(profile.name());
    }

    public Stats.Counter getStats() {
        return stats;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message.getString());
        System.out.println("[" + profile.name() + "] " + message.getString());
    }

    public void sendOverlayMessage(Component message) {
        sendSystemMessage(message);
    }

    /* ---------- actions ---------- */

    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = level();
        // PlayerBlockBreakEvents.AFTER and CANCELED never fire here, though Fabric fires them
        // after a break or a refused one.
        if (AttackBlockCallback.EVENT.invoker().interact(this, level, HAND, pos, Direction.UP) != InteractionResult.PASS
                || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, this, pos, level.getBlockState(pos),
                        level.getBlockEntity(pos)))
            return false;
        level.setBlock(pos, Block.AIR.defaultBlockState());
        return true;
    }

    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level(), HAND,
                new BlockHitResult(HitResult.Type.BLOCK, pos, face));
        Block block = getItemInHand(HAND).isEmpty() ? null : getItemInHand(HAND).getItem().block;
        // The placed block does not use up the held stack, as survival placement in Minecraft
        // would.
        if (result == InteractionResult.PASS && block != null)
            level().setBlock(level().getBlockState(pos).canBeReplaced() ? pos : pos.relative(face), block.defaultBlockState());
        return result;
    }

    public InteractionResult useItem() {
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(this, level(), HAND);
        if (result != InteractionResult.PASS || !(getItemInHand(HAND).getItem() instanceof BucketItem bucket)) return result;
        boolean empty = bucket.getContent() == Fluids.EMPTY;
        BlockHitResult hit = level().clip(new ClipContext(getEyePosition(),
                getEyePosition().add(getViewVector(1).scale(blockInteractionRange())), ClipContext.Block.OUTLINE,
                empty ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.BLOCK) return result;
        BlockState state = level().getBlockState(hit.getBlockPos());
        if (empty) {
            setItemInHand(HAND, new ItemStack(state.getFluidState().type().bucket));
            level().setBlock(hit.getBlockPos(), Block.AIR.defaultBlockState());
        } else {
            BlockPos to = state.canBeReplaced() ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
            level().setBlock(to, bucket.getContent().block.defaultBlockState());
            setItemInHand(HAND, new ItemStack(Item.BUCKET));
        }
        return result;
    }

    public InteractionResult interactOn(Entity entity) {
        // Nothing follows a PASS here, where Minecraft would go on to the entity's own
        // interaction.
        return UseEntityCallback.EVENT.invoker().interact(this, level(), HAND, entity, null);
    }

    public InteractionResult attack(Entity target) {
        InteractionResult result = AttackEntityCallback.EVENT.invoker().interact(this, level(), HAND, target, null);
        // A passed attack removes the target outright instead of dealing damage.
        if (result == InteractionResult.PASS) target.discard();
        return result;
    }
}
