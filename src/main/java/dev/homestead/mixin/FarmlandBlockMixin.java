/*
 * Cancels the vanilla farmland-to-dirt conversion at its head, so the injection only decides
 * whether the original method runs at all. It steps in only where Homestead.ownerAt finds an
 * owner; there the conversion goes ahead solely for a server player who passes the BUILD check.
 */
package dev.homestead.mixin;

import dev.homestead.Homestead;
import dev.homestead.TrustLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Farmland inside a claim is only trampled by players with BUILD trust; any other entity
// leaves it as it is.
@Mixin(FarmlandBlock.class)
abstract class FarmlandBlockMixin {

	@Inject(method = "turnToBaseBlock", at = @At("HEAD"), cancellable = true)
	private static void homestead$noTrampling(Entity entity, BlockState state, Level level, BlockPos pos,
			CallbackInfo ci) {
		// A null entity, or a position where ownerAt returns null, falls straight through to
		// vanilla trampling.
		if (entity == null || Homestead.ownerAt(level, pos) == null) return;

		// Mobs and other non-player entities fail the instanceof test and are always cancelled
		// here.
		if (!(entity instanceof ServerPlayer player) || !Homestead.check(player, pos, TrustLevel.BUILD)) {
			ci.cancel();
		}
	}
}
