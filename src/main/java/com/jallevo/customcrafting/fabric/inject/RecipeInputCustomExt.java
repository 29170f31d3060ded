package com.jallevo.customcrafting.fabric.inject;

import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult;
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeInput;

import org.jetbrains.annotations.Nullable;

/**
 * Lets vanilla recipe inputs carry a custom input and its evaluation result. The mixin replaces
 * every throwing default.
 */
public interface RecipeInputCustomExt<I extends RecipeInput, R extends RecipeEvaluationResult<?, ?>> {

    default @Nullable I customcrafting_getCustomInput() {
        throw new AssertionError("Implemented in Mixin");
    }

    default void customcrafting_setCustomInput(@Nullable I customInput) {
        throw new AssertionError("Implemented in Mixin");
    }

    default @Nullable R customcrafting_getResultInfo() {
        throw new AssertionError("Implemented in Mixin");
    }

    default void customcrafting_setResultInfo(@Nullable R resultInfo) {
        throw new AssertionError("Implemented in Mixin");
    }
}
