/*
 * Repeats the claim border check at the head of LavaFluid.spreadTo, cancelling the placement
 * whenever Homestead.mayCross refuses the step from source to target. Accessors that are not a
 * Level skip the check and spread as usual.
 */
package dev.homestead.mixin;

import dev.homestead.Homestead;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.LavaFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Lava has its own spreadTo, so the claim border check is repeated here.
@Mixin(LavaFluid.class)
abstract class LavaFluidMixin {

	@Inject(method = "spreadTo", at = @At("HEAD"), cancellable = true)
	private void homestead$stopAtClaimBorder(LevelAccessor accessor, BlockPos to, BlockState state,
			Direction direction, FluidState fluid, CallbackInfo ci) {
		// The source is one step against the flow: lava flowing EAST into (5,70,5) came from
		// (4,70,5).
		if (accessor instanceof Level level && !Homestead.mayCross(level, to.relative(direction.getOpposite()), to)) {
			ci.cancel();
		}
	}
}
