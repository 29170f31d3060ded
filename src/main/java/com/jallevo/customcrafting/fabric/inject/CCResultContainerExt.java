/*
 * Declares the custom-crafting result accessors that a mixin adds to the result container. The
 * default bodies throw AssertionError, so calling them on a class without the mixin's overrides
 * fails loudly.
 */
package com.jallevo.customcrafting.fabric.inject;

import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult;

import org.jetbrains.annotations.Nullable;

public interface CCResultContainerExt {

    default @Nullable RecipeEvaluationResult<?, ?> customCrafting_getResultInfo() {throw new AssertionError("Implemented in Mixin");}

    default void customcrafting_setResultInfo(@Nullable RecipeEvaluationResult<?, ?> resultInfo) {throw new AssertionError("Implemented in Mixin");}

    default boolean hasResultInfo() {
        return customCrafting_getResultInfo() != null;
    }
}
