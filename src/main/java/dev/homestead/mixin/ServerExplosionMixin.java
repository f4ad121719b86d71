/*
 * Post-processes the list that calculateExplodedPositions returns, removing positions that
 * Homestead.isProtected reports under the EXPLOSIONS flag.
 */
package dev.homestead.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.homestead.Flag;
import dev.homestead.Homestead;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ServerExplosion;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

// Blocks protected against explosions are dropped from the list of positions an explosion destroys.
@Mixin(ServerExplosion.class)
abstract class ServerExplosionMixin {

	/**
	 * The explosion's own level, so the lookup checks the same world as the blast.
	 */
	@Shadow @Final private ServerLevel level;

	@ModifyReturnValue(method = "calculateExplodedPositions", at = @At("RETURN"))
	private List<BlockPos> homestead$spareClaims(List<BlockPos> positions) {

		// Edited in place and returned as the same list; if every position is protected, the
		// explosion breaks no blocks.
		positions.removeIf(pos -> Homestead.isProtected(level, pos, Flag.EXPLOSIONS));

		return positions;
	}
}
