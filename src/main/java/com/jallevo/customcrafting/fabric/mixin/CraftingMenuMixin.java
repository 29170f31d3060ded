/*
 * Runs after the crafting grid's result has been worked out. It copies the custom evaluation
 * stored on that grid's CraftingInput onto the result container and, when there is one, into the
 * player's entry in recipeResults. Running at the method's tail means the recipe lookup, whose
 * proxy matches calls store that evaluation, has already happened.
 */
package com.jallevo.customcrafting.fabric.mixin;

import com.llamalad7.mixinextras.sugar.Local;
import com.jallevo.customcrafting.fabric.inject.RecipeResultStateKt;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.crafting.CraftingInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingMenu.class)
public abstract class CraftingMenuMixin {

    /**
     * Puts the custom result the grid matched, or null, on the result container; records it for the player.
     */
    @Inject(method = "slotChangedCraftingGrid", at = @At("TAIL"))
    private static void setCustomResultInfo(CallbackInfo ci, @Local(argsOnly = true) Player player, @Local(argsOnly = true) ResultContainer resultSlots, @Local(name = "input") CraftingInput input) {
        var resultInfo = input.customcrafting_getResultInfo();
        // Stored even when null, so an earlier grid's evaluation is replaced.
        resultSlots.customcrafting_setResultInfo(resultInfo);
        if (resultInfo != null) {
            RecipeResultStateKt.setRecipeResult((ServerPlayer) player, resultInfo);
        }
    }
}
