// Stand-in for Minecraft's Block and the few blocks here, each with one state.
package net.minecraft.world.level.block;

import net.minecraft.world.Container;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block {
    public static final Block AIR = new Block();
    public static final Block STONE = new Block();
    public static final Block DIRT = new Block();
    public static final FarmlandBlock FARMLAND = new FarmlandBlock();
    public static final Block WATER = new Block(Fluids.WATER);
    public static final Block LAVA = new Block(Fluids.LAVA);
    public static final Block OAK_DOOR = new Block();
    public static final Block LEVER = new LeverBlock();
    public static final Block CHEST = new Block() {
        public BlockEntity newBlockEntity() {
            return new ChestBlockEntity();
        }
    };

    private static final class ChestBlockEntity extends BlockEntity implements Container {
    }

    public final Fluid fluid;
    private final BlockState state = new BlockState(this);

    public Block(Fluid fluid) {
        this.fluid = fluid;
        // Minecraft's Block holds no fluid and sets none.
        fluid.block = this;
    }

    public Block() {
        this.fluid = Fluids.EMPTY;
    }

    public BlockState defaultBlockState() {
        return state;
    }

    /**
     * Minecraft declares this on EntityBlock, with a position and state.
     */
    public BlockEntity newBlockEntity() {
        return null;
    }
}
