/*
 * Inputs that custom recipes are evaluated against, and the result that ties a matched recipe,
 * under its key, to the amounts it takes.
 */
package com.jallevo.customcrafting.core.recipe.evaluation

import com.jallevo.customcrafting.core.recipe.CustomRecipe
import com.jallevo.scafall.identifier.Key
import com.jallevo.scafall.wrappers.minecraft.ScafallPlayer
import com.jallevo.scafall.wrappers.world.ScafallGlobalPrecisePos
import com.jallevo.scafall.wrappers.world.items.ScafallItemStack

sealed class RecipeInput {
    class CraftingRecipeInput(val width: Int, val height: Int, val items: List<ScafallItemStack>) : RecipeInput()
    class SmithingRecipeInput(val template: ScafallItemStack, val base: ScafallItemStack, val addition: ScafallItemStack) : RecipeInput()
}

class RecipeEvaluationResult<D : RecipeEvaluationResult.Data, R : CustomRecipe>(recipe: R, val data: D) {
    /**
     * Keyed by the recipe's own key, which recipeResults files results under.
     */
    val recipe = Holder(recipe.key, recipe)

    class Holder<R>(val key: Key, val value: R)
    /**
     * Maps slot index to amount per craft; smithing uses 0, 1 and 2 for template, base and
     * addition.
     */
    class Data(val amounts: Map<Int, Int>)
}

/** Who evaluates a recipe, and where; Minecraft looks recipes up with neither. */
class EvaluationContext(val player: ScafallPlayer?, val position: ScafallGlobalPrecisePos?) {
    companion object {
        /**
         * Lets Java callers use EvaluationContext.of.
         */
        @JvmStatic
        fun of(player: ScafallPlayer?, position: ScafallGlobalPrecisePos?) = EvaluationContext(player, position)
    }
}
