/*
 * Hooks two FlowingFluid methods at their head and asks Homestead.mayCross whether the step from a
 * source position to a target position is allowed, passing the source first. A refused step
 * cancels spreadTo outright and forces canPassThrough to return false. Both checks run only when
 * the accessor or getter is a Level, so other block views keep vanilla behaviour.
 */
package dev.homestead.mixin;

import dev.homestead.Homestead;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Fluids may not flow across a claim border: canPassThrough treats the border as a wall,
// and spreadTo refuses to place fluid on the far side of it.
@Mixin(FlowingFluid.class)
abstract class FlowingFluidMixin {

	@Inject(method = "spreadTo", at = @At("HEAD"), cancellable = true)
	private void homestead$stopAtClaimBorder(LevelAccessor accessor, BlockPos to, BlockState state,
			Direction direction, FluidState fluid, CallbackInfo ci) {
		// spreadTo receives only the target and the flow direction, so the source is rebuilt one
		// block back: flowing DOWN into (0,64,0) gives the source (0,65,0).
		if (accessor instanceof Level level && !Homestead.mayCross(level, to.relative(direction.getOpposite()), to)) {
			ci.cancel();
		}
	}

	@Inject(method = "canPassThrough", at = @At("HEAD"), cancellable = true)
	private void homestead$borderIsAWall(BlockGetter getter, Fluid fluid, BlockPos from, BlockState fromState,
			Direction direction, BlockPos to, BlockState toState, FluidState toFluid,
			CallbackInfoReturnable<Boolean> cir) {
		// canPassThrough already has both ends, so no rebuilding is needed; false reports the
		// neighbour as impassable to the spread logic.
		if (getter instanceof Level level && !Homestead.mayCross(level, from, to)) {
			cir.setReturnValue(false);
		}
	}
}
