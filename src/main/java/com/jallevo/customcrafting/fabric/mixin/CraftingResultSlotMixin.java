/*
 * Lets a custom crafting recipe consume its own ingredients when the player takes the crafting
 * result. Just before onTake asks for the remaining items, the hook reads the evaluation result
 * stored on the ResultContainer and the custom input stored on the CraftingInput. If both are
 * present and the recipe is a CustomRecipeCrafting, it cancels the rest of onTake. The recipe then
 * shrinks the grid itself, writing each changed slot back into craftSlots.
 */
package com.jallevo.customcrafting.fabric.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.jallevo.customcrafting.core.recipe.CustomRecipeCrafting;
import com.jallevo.customcrafting.core.recipe.evaluation.EvaluationContext;
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult;
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeInput;
import com.jallevo.customcrafting.fabric.inject.RecipeResultStateKt;
import com.jallevo.scafall.identifier.Key;
import com.jallevo.scafall.wrappers.minecraft.PlayerWrappersKt;
import com.jallevo.scafall.wrappers.minecraft.PositionWrappersKt;
import com.jallevo.scafall.wrappers.world.ScafallGlobalPrecisePos;

import kotlin.Unit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@SuppressWarnings("ConstantValue")
@Mixin(ResultSlot.class)
public abstract class CraftingResultSlotMixin extends Slot {

    /**
     * The crafting grid that the shrink callback writes into.
     */
    @Shadow
    @Final
    private CraftingContainer craftSlots;

    /**
     * Present only so the class can extend Slot; no shown code calls it.
     */
    private CraftingResultSlotMixin(Container container, int slot, int x, int y) {
        super(container, slot, x, y);
    }

    /**
     * Cancelling here skips the getRemainingItems call and the rest of onTake, leaving the grid
     * entirely to the custom shrink below.
     */
    @Inject(method = "onTake", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/inventory/ResultSlot;getRemainingItems(Lnet/minecraft/world/item/crafting/CraftingInput;Lnet/minecraft/world/level/Level;)Lnet/minecraft/core/NonNullList;"), cancellable = true)
    private void shrinkCustomRecipeMatrix(Player player, ItemStack carried, CallbackInfo ci, @Local(name = "input") CraftingInput input) {
        if (container instanceof ResultContainer resultContainer && resultContainer.hasResultInfo()) {
            var resultInfo = resultContainer.customCrafting_getResultInfo();
            // Holds because hasResultInfo has just checked this same getter for non-null.
            assert resultInfo != null;
            RecipeInput.CraftingRecipeInput customInput = input.customcrafting_getCustomInput();
            // If either check fails, onTake runs unchanged; for example, result info is present
            // but no custom input was stored on the CraftingInput.
            if (customInput != null && resultInfo.getRecipe().getValue() instanceof CustomRecipeCrafting<?, ?> craftingRecipe) {
                ci.cancel();
                var level = player.level();
                ScafallGlobalPrecisePos wrappedPosition = PositionWrappersKt.wrap(player.position(), Key.fromMc(level.dimension().identifier()));
                EvaluationContext context = EvaluationContext.of(PlayerWrappersKt.wrap(player), wrappedPosition);
                // The player is cast to ServerPlayer, so this path expects a server-side onTake.
                // The stored result for this recipe key is reset before the grid is shrunk.
                RecipeResultStateKt.resetRecipeResult((ServerPlayer) player, resultInfo.getRecipe().getKey());
                ((CustomRecipeCrafting<RecipeInput.CraftingRecipeInput, RecipeEvaluationResult<?, ?>>)craftingRecipe).shrink(
                        customInput,
                        resultInfo,
                        context,
                        1, (slot, stack) -> {
                            // Shrink is asked for one craft (amount 1) and reports each slot index
                            // with its new stack. The stack is unwrapped to a vanilla ItemStack,
                            // and Unit is returned to satisfy the Kotlin function type.
                            craftSlots.setItem(slot, stack.unwrap());
                            return Unit.INSTANCE;
                        }
                );
            }
        }
    }

}
