package dev.homestead;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 13 to 15 and 19 to 21: Alice's claim (chunk 0, 0) is kept from others unless she trusts them enough. */
class ProtectionTest extends ServerTest {
    /**
     * Joined again before each test; Bob starts with no trust.
     */
    ServerPlayer bob;

    @BeforeEach
    void claim() {
        type("Alice: claim");
        bob = player("Bob");
    }

    /**
     * Puts the block at 3, 64, 3, inside the claim, then has Bob click its top face with the item
     * in his main hand.
     */
    private InteractionResult use(Block block, Item held) {
        server.overworld().setBlock(new BlockPos(3, 64, 3), block.defaultBlockState());
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held));
        return bob.useItemOn(new BlockPos(3, 64, 3), Direction.UP);
    }

    @Test
    void blocksNeedTheRightTrust() {
        // Breaking is refused. The stone stays, and Bob is told who owns the land.
        assertFalse(bob.destroyBlock(new BlockPos(3, 63, 3)));
        assertEquals(Block.STONE, at(3, 63, 3));
        assertEquals("This land belongs to Alice.", bob.messages.get(0));
        assertEquals(InteractionResult.FAIL, use(Block.OAK_DOOR, null));
        // Access trust opens doors and lets a lever be used with a stick in hand, but not a chest.
        type("Alice: trust Bob access");
        assertEquals(InteractionResult.PASS, use(Block.OAK_DOOR, null));
        assertEquals(InteractionResult.PASS, use(Block.LEVER, Item.STICK));
        assertEquals(InteractionResult.FAIL, use(Block.CHEST, null));
        // While Bob sneaks with an item in hand, the door is refused even though access trust
        // allowed it a moment ago.
        bob.setShiftKeyDown(true);
        assertEquals(InteractionResult.FAIL, use(Block.OAK_DOOR, Item.STICK));
        // Containers trust opens the chest but still does not let Bob break blocks; only build
        // trust does.
        type("Alice: trust Bob containers");
        assertEquals(InteractionResult.PASS, use(Block.CHEST, null));
        assertFalse(bob.destroyBlock(new BlockPos(3, 63, 3)));
        type("Alice: trust Bob build");
        assertTrue(bob.destroyBlock(new BlockPos(3, 63, 3)));
    }

    @Test
    void placingAcrossTheBorderAndBypass() {
        // Bob stands in the wild chunk 1, 0. Clicking the west face of the stone at x = 16 would
        // place at x = 15, inside Alice's chunk, so nothing appears there. The top face places at
        // 16, 65, 3, in the wild, and is allowed.
        bob.teleportTo(20, 64, 3);
        server.overworld().setBlock(new BlockPos(16, 64, 3), Block.STONE.defaultBlockState());
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Item.STONE));
        bob.useItemOn(new BlockPos(16, 64, 3), Direction.WEST);
        bob.useItemOn(new BlockPos(16, 64, 3), Direction.UP);
        assertEquals(Block.AIR, at(15, 64, 3));
        assertEquals(Block.STONE, at(16, 65, 3));
        type("op Dave"); // bypass lasts as long as the mod is loaded: kept off Bob
        type("Dave: claim admin bypass");
        // Dave is op with bypass on, so he breaks the block that Bob could not.
        assertTrue(player("Dave").destroyBlock(new BlockPos(3, 63, 3)));
    }

    @Test
    void bucketsFillAndEmptyOnlyWhereAllowed() {
        bob.teleportTo(3.5, 64, 3.5);
        server.overworld().setBlock(new BlockPos(3, 63, 3), Block.WATER.defaultBlockState());
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Item.BUCKET));
        // Bob stands inside the claim at 3.5, 3.5, so filling the bucket from the water below him
        // is refused and the water stays.
        bob.useItem();
        assertEquals(Block.WATER, at(3, 63, 3));
        // From inside the claim, water may be taken from the wild but not poured against a face leading back in.
        bob.teleportTo(14.5, 64, 3.5);
        bob.lookAt(new Vec3(16, 64.5, 3.5));
        server.overworld().setBlock(new BlockPos(16, 64, 3), Block.STONE.defaultBlockState());
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Item.WATER_BUCKET));
        bob.useItem();
        // The water would land at x = 15, inside Alice's chunk, so that block stays air.
        assertEquals(Block.AIR, at(15, 64, 3));
        server.overworld().setBlock(new BlockPos(16, 64, 3), Block.WATER.defaultBlockState());
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Item.BUCKET));
        bob.useItem();
        // The water at x = 16 is in the wild, so Bob may take it and leaves air behind.
        assertEquals(Block.AIR, at(16, 64, 3));
    }

    /**
     * A hostile mob with no level. Its only purpose is to implement Enemy.
     */
    static class Zombie extends Entity implements Enemy {
        Zombie() {
            super(null);
        }
    }

    @Test
    void entitiesByKindAndPvp() {
        Entity villager = new AbstractVillager(server.overworld()), cow = new Entity(server.overworld()), zombie = new Zombie();
        // A villager needs access trust. An armor stand stays refused even with access trust.
        assertEquals(InteractionResult.FAIL, bob.interactOn(villager));
        type("Alice: trust Bob access");
        assertEquals(InteractionResult.PASS, bob.interactOn(villager));
        assertEquals(InteractionResult.FAIL, bob.interactOn(new ArmorStand(server.overworld())));
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Item.STICK));
        // With a stick in hand, using the cow is refused, and attacking it leaves it alive. The
        // zombie is removed when attacked, so hostile mobs are not protected.
        assertEquals(InteractionResult.FAIL, bob.interactOn(cow));
        bob.attack(cow);
        bob.attack(zombie);
        assertFalse(cow.isRemoved());
        assertTrue(zombie.isRemoved());

        // Bob is in the wild and Alice stands in her claim, where pvp is off. The attack fails
        // with a message, and passes once Alice turns pvp on.
        bob.teleportTo(20, 64, 3);
        assertEquals(InteractionResult.FAIL, bob.attack(player("Alice")));
        assertEquals("PvP is off here.", bob.messages.get(bob.messages.size() - 1));
        type("Alice: claim flag pvp true");
        assertEquals(InteractionResult.PASS, bob.attack(player("Alice")));
        // Carol claims chunk 2, 0, where pvp is off. Once Bob stands there, his attack fails even
        // though Alice is standing where pvp is on.
        type("Carol: tp 40 64 3");
        type("Carol: claim");
        bob.teleportTo(40, 64, 3);
        assertEquals(InteractionResult.FAIL, bob.attack(player("Alice")));
    }

    /**
     * Places farmland at pos and has the named player land on it from a height of 1.5.
     */
    private void fall(String name, BlockPos pos) {
        server.overworld().setBlock(pos, Block.FARMLAND.defaultBlockState());
        Block.FARMLAND.fallOn(server.overworld(), Block.FARMLAND.defaultBlockState(), pos, player(name), 1.5);
    }

    @Test
    void farmlandInAClaimIsTrampledOnlyWithBuildTrust() {
        // Farmland inside the claim survives Bob's fall. At x = 20, in the wild, it turns to dirt.
        fall("Bob", new BlockPos(3, 63, 3));
        fall("Bob", new BlockPos(20, 63, 3));
        assertEquals(Block.FARMLAND, at(3, 63, 3));
        assertEquals(Block.DIRT, at(20, 63, 3));
        type("Alice: trust Bob build");
        fall("Bob", new BlockPos(3, 63, 3));
        assertEquals(Block.DIRT, at(3, 63, 3));
    }

    @Test
    void fluidsStopAtAnotherOwnersClaim() {
        // Bob claims chunk 1, 0. Alice adds chunk 0, -1 (z = -10 rounds down to chunk -1). One
        // source of each fluid is then ticked once.
        type("Bob: tp 20 64 5");
        type("Bob: claim");
        type("Alice: tp 0.5 64 -10");
        type("Alice: claim");
        server.overworld().setBlock(new BlockPos(0, 64, 0), Block.WATER.defaultBlockState());
        server.overworld().setBlock(new BlockPos(16, 64, 5), Block.LAVA.defaultBlockState());
        server.overworld().tickFluid(new BlockPos(0, 64, 0));
        server.overworld().tickFluid(new BlockPos(16, 64, 5));
        assertEquals(Block.WATER, at(-1, 64, 0)); // into the wild
        // Water from Alice's chunk 0, 0 spreads west into the wild and north into her own chunk 0,
        // -1.
        assertEquals(Block.WATER, at(0, 64, -1)); // across Alice's own border
        // Lava from Bob's chunk spreads east inside his own land, but not west into Alice's chunk
        // at x = 15.
        assertEquals(Block.LAVA, at(17, 64, 5));
        assertEquals(Block.AIR, at(15, 64, 5)); // not into Alice's from Bob's
    }

    @Test
    void explosionsSpareClaimsUnlessTheOwnerAllowsThem() {
        // A blast of size 2 at x = 16, on the border. The wild side at x = 16 is cleared, and
        // Alice's side at x = 15 stays stone until she allows explosions.
        new ServerExplosion(server.overworld(), new Vec3(16, 63, 8), 2).explode();
        assertEquals(Block.STONE, at(15, 63, 8));
        assertEquals(Block.AIR, at(16, 63, 8));
        type("Alice: claim flag explosions true");
        new ServerExplosion(server.overworld(), new Vec3(16, 63, 8), 2).explode();
        assertEquals(Block.AIR, at(15, 63, 8));
    }
}
