/*
 * Adds two fields to every CraftingInput: the grid as the custom recipe input, built on first
 * request and then reused, and the evaluation left by the last custom crafting recipe tested
 * against this input. CraftingRecipeProxy.matches reads the first and writes the second, and
 * CraftingMenuMixin reads the second once the grid has been matched.
 */
package com.jallevo.customcrafting.fabric.mixin;

import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult;
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeInput;
import com.jallevo.customcrafting.fabric.inject.RecipeInputCraftingCustomExt;
import com.jallevo.scafall.wrappers.world.items.ScafallItemStack;

import net.minecraft.world.item.crafting.CraftingInput;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives each CraftingInput a custom input, made from its items when first asked for, and a result.
 */
@Mixin(CraftingInput.class)
public class CraftingInputMixin implements RecipeInputCraftingCustomExt {

    @Unique
    private RecipeInput.@Nullable CraftingRecipeInput customInput = null;

    @Unique
    private @Nullable RecipeEvaluationResult<?, ?> resultInfo = null;

    @Override
    public RecipeInput.CraftingRecipeInput customcrafting_getCustomInput() {
        if (customInput == null) {
            CraftingInput input = (CraftingInput) (Object) this;
            // Slots keep their order, empty ones included, so a slot index in a shapeless result's
            // Data is also an index into this input's items.
            customInput = new RecipeInput.CraftingRecipeInput(input.width(), input.height(), input.items().stream().map(ScafallItemStack::new).toList());
        }
        return customInput;
    }

    @Override
    public @Nullable RecipeEvaluationResult<?, ?> customcrafting_getResultInfo() {
        return resultInfo;
    }

    @Override
    public void customcrafting_setResultInfo(@Nullable RecipeEvaluationResult<?, ?> resultInfo) {
        this.resultInfo = resultInfo;
    }
}
