package com.jallevo.customcrafting.fabric.mixin;

import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult;
import com.jallevo.customcrafting.fabric.inject.CCResultContainerExt;

import net.minecraft.world.inventory.ResultContainer;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every ResultContainer a slot for a recipe evaluation result by implementing
 * CCResultContainerExt's accessors. This replaces the interface's throwing defaults. The crafting
 * result slot hook reads this slot to decide whether a custom recipe shrinks the grid.
 */
@Mixin(ResultContainer.class)
public abstract class ResultContainerMixin implements CCResultContainerExt {

    /**
     * Null means no custom result is stored; hasResultInfo then reports false.
     */
    @Unique
    private RecipeEvaluationResult<?, ?> resultInfo = null;

    @Override
    public @Nullable RecipeEvaluationResult<?, ?> customCrafting_getResultInfo() {
        return resultInfo;
    }

    @Override
    public void customcrafting_setResultInfo(@Nullable RecipeEvaluationResult<?, ?> resultInfo){
        this.resultInfo = resultInfo;
    }
}
