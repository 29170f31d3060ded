/*
 * Attaches to each SmithingRecipeInput a custom-side smithing input and a smithing evaluation
 * result, implementing RecipeInputSmithingCustomExt with plain getters and setters. Both start as
 * null and change only through their setters, so a reader must handle null until something stores
 * a value.
 */
package com.jallevo.customcrafting.fabric.mixin;

import com.jallevo.customcrafting.core.recipe.CustomRecipeSmithing;
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult;
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeInput;
import com.jallevo.customcrafting.fabric.inject.RecipeInputSmithingCustomExt;

import net.minecraft.world.item.crafting.SmithingRecipeInput;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(SmithingRecipeInput.class)
public class SmithingRecipeInputMixin implements RecipeInputSmithingCustomExt {

    /**
     * The custom-side counterpart of this vanilla smithing input, if one has been set.
     */
    @Unique
    private RecipeInput.@Nullable SmithingRecipeInput customInput = null;

    /**
     * The evaluation result is typed to CustomRecipeSmithing, so only a smithing recipe's result
     * fits here.
     */
    @Unique
    private @Nullable RecipeEvaluationResult<RecipeEvaluationResult.Data, CustomRecipeSmithing> resultInfo = null;

    @Override
    public RecipeInput.@Nullable SmithingRecipeInput customcrafting_getCustomInput() {
        return customInput;
    }

    @Override
    public void customcrafting_setCustomInput(RecipeInput.@Nullable SmithingRecipeInput customInput) {
        this.customInput = customInput;
    }

    @Override
    public @Nullable RecipeEvaluationResult<RecipeEvaluationResult.Data, CustomRecipeSmithing> customcrafting_getResultInfo() {
        return resultInfo;
    }

    @Override
    public void customcrafting_setResultInfo(@Nullable RecipeEvaluationResult<RecipeEvaluationResult.Data, CustomRecipeSmithing> resultInfo) {
        this.resultInfo = resultInfo;
    }
}
