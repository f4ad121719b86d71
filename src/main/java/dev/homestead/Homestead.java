package dev.homestead;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.ContainerEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CartographyTableBlock;
import net.minecraft.world.level.block.CraftingTableBlock;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.LoomBlock;
import net.minecraft.world.level.block.SmithingTableBlock;
import net.minecraft.world.level.block.StonecutterBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Homestead core: permission checks built from hooks Fabric already exposes.
 * Every check funnels through {@link #check}.
 */
public class Homestead implements ModInitializer {

	public static final String MOD_ID = "homestead";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	/**
	 * This is replaced by the loaded config in onInitialize. All static readers see that instance.
	 */
	public static HomesteadConfig config = new HomesteadConfig();

	/** Players with bypass enabled; claim checks always pass for them. */
	static final Set<UUID> BYPASS = new HashSet<>();

	/** Players with auto-claim on: stepping into an unowned chunk claims it. */
	static final Set<UUID> AUTO_CLAIM = new HashSet<>();

	/** Players currently showing claim borders, until the given game time. */
	static final Map<UUID, Long> SHOW_UNTIL = new HashMap<>();

	// Per-player territory announcement and chunk tracking (cleared on disconnect).
	private static final Map<UUID, UUID> LAST_OWNER = new HashMap<>();
	private static final Map<UUID, Long> LAST_CHUNK = new HashMap<>();
	/**
	 * Key for unowned land in LAST_OWNER. A null there already means nothing has been recorded.
	 */
	private static final UUID WILDERNESS = new UUID(-1, -1);

	@Override
	public void onInitialize() {
		config = HomesteadConfig.load();

		// Returning false cancels the break. Non-server players always pass, so only the server
		// enforces claims.
		PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, be) ->
				!(player instanceof ServerPlayer sp) || check(sp, pos, TrustLevel.BUILD));

		// FAIL here stops mining from starting inside a claim, before any break event.
		AttackBlockCallback.EVENT.register((player, level, hand, pos, dir) ->
				player instanceof ServerPlayer sp && !check(sp, pos, TrustLevel.BUILD)
				? InteractionResult.FAIL : InteractionResult.PASS);

		UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
			if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
			BlockPos pos = hit.getBlockPos();
			BlockState state = level.getBlockState(pos);
			ItemStack held = player.getItemInHand(hand);
			TrustLevel needed = neededToUse(state, level.getBlockEntity(pos));
			// Sneaking with an item in hand is the vanilla "place against this
			// block even though it'd open a menu" gesture — treat it as placing.
			if (player.isSecondaryUseActive() && !held.isEmpty()) needed = TrustLevel.BUILD;
			if (!check(sp, pos, needed)) return deny(sp);
			// Vanilla lets a block item place against a foreign solid block, so
			// the click-position check is not enough: standing outside and
			// placing next to an interactable would still reach inside.
			if (needed == TrustLevel.BUILD && !held.isEmpty() && !state.canBeReplaced()
					&& !check(sp, pos.relative(hit.getDirection()), TrustLevel.BUILD))
				return deny(sp);
			return InteractionResult.PASS; // Fabric: PASS falls through to vanilla
		});

		UseItemCallback.EVENT.register((player, level, hand) -> {
			if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
			Item item = player.getItemInHand(hand).getItem();
			if (!(item instanceof BucketItem bucket)) return InteractionResult.PASS;
			boolean isEmptyBucket = bucket.getContent() == Fluids.EMPTY;
			// An empty bucket has to hit a fluid source to fill. A full bucket ignores fluids and
			// aims at the block it will empty against.
			BlockHitResult hit = rayTrace(sp, isEmptyBucket
					? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
			// A miss touches no block, so there is nothing to check.
			if (hit.getType() != HitResult.Type.BLOCK) return InteractionResult.PASS;
			boolean ok = check(sp, hit.getBlockPos(), TrustLevel.BUILD)
					// Filling a bucket takes from the fluid, not the face; emptying
					// one releases fluid against the adjacent block and must pass
					// the same border rule as block placement.
					&& (isEmptyBucket || check(sp, hit.getBlockPos().relative(hit.getDirection()), TrustLevel.BUILD));
			return ok ? InteractionResult.PASS : deny(sp);
		});

		UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
			if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
			TrustLevel needed = neededToUse(entity, player.getItemInHand(hand));
			// A null requirement skips the check altogether.
			return (needed != null && !check(sp, entity.blockPosition(), needed)) ? deny(sp) : InteractionResult.PASS;
		});

		AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
			if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
			// Players use the PvP flag, not build trust. Either side standing
			// on land with PvP off blocks the hit.
			if (entity instanceof Player) {
				// Either position lying on land that does not allow PvP is enough to block the
				// hit.
				boolean pvpOff = isProtected(level, entity.blockPosition(), Flag.PVP)
						|| isProtected(level, player.blockPosition(), Flag.PVP);
				if (!pvpOff) return InteractionResult.PASS;
				sp.sendOverlayMessage(Component.literal("PvP is off here.").withStyle(ChatFormatting.RED));
				return InteractionResult.FAIL;
			}
			// Hostile mobs may always be attacked.
			if (entity instanceof Enemy) return InteractionResult.PASS;
			// Any other entity needs build trust where it stands.
			return check(sp, entity.blockPosition(), TrustLevel.BUILD) ? InteractionResult.PASS : deny(sp);
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			for (ServerPlayer player : server.getPlayerList().getPlayers()) tickPlayer(player);
		});

		// BYPASS is not cleared here, unlike the other per-player maps.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			UUID id = handler.player.getUUID();
			AUTO_CLAIM.remove(id);
			SHOW_UNTIL.remove(id);
			LAST_OWNER.remove(id);
			LAST_CHUNK.remove(id);
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				HomesteadCommands.register(dispatcher));
	}

	public static Set<UUID> bypass() {
		return BYPASS;
	}

	/* ---------- ownership queries ---------- */

	public static UUID ownerAt(Level level, BlockPos pos) {
		if (level instanceof ServerLevel serverLevel) {
			// Claims are kept per dimension and per whole chunk.
			return ClaimData.get(serverLevel.getServer()).ownerAt(level.dimension(), ChunkPos.containing(pos));
		}
		// Off the server every position is unowned, so every check passes there.
		return null;
	}

	public static boolean isProtected(Level level, BlockPos pos, Flag flag) {
		UUID owner = ownerAt(level, pos);
		if (owner == null) return false;
		// The cast holds because ownerAt returns non-null only for a ServerLevel.
		ClaimData.Owner settings = ClaimData.get(((ServerLevel) level).getServer()).owner(owner);
		// A flag in the owner's set lifts that protection. An owner with no settings record keeps
		// every protection.
		return settings == null || !settings.flags.contains(flag);
	}

	/**
	 * The border rule: movement is allowed into unowned land, or within
	 * land of the same owner, but never into another owner's plot.
	 */
	public static boolean mayCross(Level level, BlockPos from, BlockPos to) {
		UUID destination = ownerAt(level, to);
		// Leaving a plot for unowned land passes, and so does moving within one owner's plot.
		// Moving from A's plot into B's fails, and so does moving from the wilderness into any
		// plot.
		return destination == null || destination.equals(ownerAt(level, from));
	}

	/** A player's trust in an owner's land; null when they have no standing at all. */
	public static TrustLevel trustOf(ServerPlayer player, UUID owner) {
		// Owners always have full trust on their own land, even with no settings record.
		if (player.getUUID().equals(owner)) return TrustLevel.BUILD;
		ClaimData.Owner settings = ClaimData.get(player.level().getServer()).owner(owner);
		// Null when the owner has no record or this player is not in the trusted map. check then
		// treats the player as untrusted.
		return settings == null ? null : settings.trusted.get(player.getUUID());
	}

	/** The core permission check. Tells the player whose land it is when denied. */
	public static boolean check(ServerPlayer player, BlockPos pos, TrustLevel needed) {
		UUID owner = ownerAt(player.level(), pos);
		// Unowned land and bypass players pass without any message.
		if (owner == null || BYPASS.contains(player.getUUID())) return true;
		TrustLevel trust = trustOf(player, owner);
		if (trust != null && trust.covers(needed)) return true;
		ClaimData.Owner settings = ClaimData.get(player.level().getServer()).owner(owner);
		// The server's own claims get a fixed name. Any other owner without a record shows as
		// "someone else".
		String name = owner.equals(ClaimData.SERVER) ? "the server"
				: (settings == null ? "someone else" : settings.name);
		player.sendOverlayMessage(Component.literal("This land belongs to " + name + ".")
				.withStyle(ChatFormatting.RED));
		return false;
	}

	/** Denies an action and resends the open menu and inventory so the client
	 *  drops any changes it predicted locally. */
	private static InteractionResult deny(ServerPlayer player) {
		// Both menus are resent, because a denied use may have changed either one on the client.
		player.containerMenu.sendAllDataToRemote();
		player.inventoryMenu.sendAllDataToRemote();
		return InteractionResult.FAIL;
	}

	/* ---------- interaction cost checks ---------- */

	static TrustLevel neededToUse(BlockState state, BlockEntity blockEntity) {
		// The block-entity test runs before the tag list, so any container or menu block needs
		// CONTAINERS trust even if it also matches a tag below.
		if (blockEntity instanceof Container || blockEntity instanceof MenuProvider) {
			return TrustLevel.CONTAINERS;
		}
		Block block = state.getBlock();
		if (state.is(BlockTags.DOORS) || state.is(BlockTags.TRAPDOORS)
				|| state.is(BlockTags.FENCE_GATES) || state.is(BlockTags.BUTTONS)
				|| state.is(BlockTags.BEDS) || state.is(BlockTags.ANVIL)
				|| block instanceof LeverBlock || block instanceof BellBlock
				|| block instanceof CraftingTableBlock || block instanceof EnchantingTableBlock
				|| block instanceof StonecutterBlock || block instanceof LoomBlock
				|| block instanceof GrindstoneBlock || block instanceof CartographyTableBlock
				|| block instanceof SmithingTableBlock) {
			return TrustLevel.ACCESS;
		}
		// Anything not listed, including blocks with no use action, needs full build trust.
		return TrustLevel.BUILD;
	}

	static TrustLevel neededToUse(Entity entity, ItemStack held) {
		// Null means no claim check applies; the callback passes it straight through.
		if (entity instanceof Player || entity instanceof Enemy) return null;
		// Armor stands and hanging entities count as building.
		if (entity instanceof ArmorStand || entity instanceof HangingEntity) return TrustLevel.BUILD;
		if (entity instanceof ContainerEntity || entity instanceof AbstractChestedHorse) {
			return TrustLevel.CONTAINERS;
		}
		if (entity instanceof AbstractVillager) return TrustLevel.ACCESS;
		// Empty-handed use needs only access; holding anything counts as building.
		return held.isEmpty() ? TrustLevel.ACCESS : TrustLevel.BUILD;
	}

	/** Raycast along the player's view, up to their block reach. */
	private static BlockHitResult rayTrace(ServerPlayer player, ClipContext.Fluid fluid) {
		Vec3 eye = player.getEyePosition();
		// The ray reaches only as far as the player's block interaction range.
		Vec3 end = eye.add(player.getViewVector(1.0f).scale(player.blockInteractionRange()));
		return player.level().clip(
				new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, player));
	}

	/* ---------- claim quota ---------- */

	public static int claimLimit(ServerPlayer player) {
		// Ops with the setting on skip the ramp entirely.
		if (config.opsUnlimited && player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
			// limitText shows this value as "unlimited".
			return Integer.MAX_VALUE;
		}
		// Integer division rounds down. For example, 180,000 ticks is 2 hours; with base 3 and 1
		// per hour the limit is min(maxClaims, 5).
		int hours = player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME)) / 72_000; // 20 ticks/s * 3600
		return Math.min(config.maxClaims, config.baseClaims + hours * config.claimsPerHourPlayed);
	}

	public static Component claimHere(ServerPlayer player, boolean asServer) {
		ClaimData data = ClaimData.get(player.level().getServer());
		ChunkPos chunk = player.chunkPosition();
		UUID owner = data.ownerAt(player.level().dimension(), chunk);
		UUID claimant = asServer ? ClaimData.SERVER : player.getUUID();

		// This runs before the foreign-owner test, so re-claiming your own chunk gets the yellow
		// notice and not the red one.
		if (claimant.equals(owner)) return Component.literal(
				"This chunk is already " + (asServer ? "a server claim." : "yours."))
				.withStyle(ChatFormatting.YELLOW);
		if (owner != null) {
			ClaimData.Owner o = data.owner(owner);
			return Component.literal("This chunk belongs to " + (o == null ? "someone else" : o.name) + ".")
					.withStyle(ChatFormatting.RED);
		}
		if (!asServer) {
			// Only personal claims use the quota; server claims are never counted or limited.
			int used = data.countOwnedBy(player.getUUID());
			int limit = claimLimit(player);
			if (used >= limit) return Component.literal(
					"You've used all " + limit + " of your claims. Play longer to earn more.")
					.withStyle(ChatFormatting.RED);
		}
		// The owner record is created before the chunk is claimed, so later name lookups find it.
		data.ownerOrCreate(claimant, asServer ? "Server" : player.getGameProfile().name());
		data.claim(player.level().dimension(), chunk, claimant);
		// With auto-claim this runs before announceTerritory in the same tick, so the new claim is
		// announced straight away.
		LAST_OWNER.remove(player.getUUID()); // entering your own land should re-announce
		return Component.literal("Claimed chunk " + chunk.x() + ", " + chunk.z()
				+ (asServer ? " for the server." : " (" + data.countOwnedBy(player.getUUID()) + "/" + limitText(player) + ").")
		).withStyle(ChatFormatting.GREEN);
	}

	static String limitText(ServerPlayer player) {
		int limit = claimLimit(player);
		return limit == Integer.MAX_VALUE ? "unlimited" : String.valueOf(limit);
	}

	/* ---------- per-tick: auto-claim, border display, territory messages ---------- */

	private static void tickPlayer(ServerPlayer player) {
		// The dimension hash is mixed in so that reaching the same chunk coordinates in another
		// dimension still counts as a chunk change.
		long chunkKey = player.chunkPosition().pack() ^ player.level().dimension().hashCode();
		// Map.put returns the previous key, and that is null on a player's first tick after
		// joining, so auto-claim and the territory message both run once on arrival.
		boolean movedChunk = !Objects.equals(LAST_CHUNK.put(player.getUUID(), chunkKey), chunkKey);

		if (movedChunk && AUTO_CLAIM.contains(player.getUUID())) {
			ClaimData data = ClaimData.get(player.level().getServer());
			if (data.ownerAt(player.level().dimension(), player.chunkPosition()) == null) {
				player.sendSystemMessage(claimHere(player, false));
			}
		}

		if (config.enterMessages && movedChunk) announceTerritory(player);

		Long until = SHOW_UNTIL.get(player.getUUID());
		if (until != null) {
			// The display stays on through the tick equal to the stored time and is removed after
			// it.
			if (player.level().getGameTime() > until) {
				SHOW_UNTIL.remove(player.getUUID());
			} else if (player.level().getGameTime() % 10 == 0) { // redraw every 10 ticks
				ClaimVisuals.drawBorders(player);
			}
		}
	}

	private static void announceTerritory(ServerPlayer player) {
		UUID owner = ownerAt(player.level(), player.blockPosition());
		UUID key = owner == null ? WILDERNESS : owner;
		// put records the new key and returns the old one; only a change of owner gets through.
		// Unowned land is stored as WILDERNESS because a null from put has to mean "no record
		// yet".
		if (key.equals(LAST_OWNER.put(player.getUUID(), key))) return;
		if (owner == null) {
			player.sendOverlayMessage(Component.literal("Wilderness").withStyle(ChatFormatting.GRAY));
			return;
		}
		ClaimData.Owner o = ClaimData.get(player.level().getServer()).owner(owner);
		String who = owner.equals(ClaimData.SERVER) ? "Server land"
				: owner.equals(player.getUUID()) ? "Your homestead"
				: (o == null ? "Someone" : o.name) + "'s homestead";
		boolean pvp = o != null && o.flags.contains(Flag.PVP);
		player.sendOverlayMessage(Component.literal(who)
				.withStyle(owner.equals(player.getUUID()) ? ChatFormatting.GREEN : ChatFormatting.GOLD)
				.append(pvp ? Component.literal("  ⚔ PvP on").withStyle(ChatFormatting.RED) : Component.empty()));
	}
}
