/*
 * Custom recipe kinds, each with a key, group, result and hidden flag. A crafting recipe evaluates
 * a grid into a result whose Data maps each slot it uses to the amount one craft takes. shrink
 * then hands back those slots lowered by that amount times the number of crafts. Smithing checks
 * three fixed inputs; stonecutter recipes only carry an input.
 */
package com.jallevo.customcrafting.core.recipe

import com.jallevo.customcrafting.core.recipe.evaluation.*
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult.Data
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeInput.*
import com.jallevo.scafall.identifier.Key
import com.jallevo.scafall.wrappers.world.items.ScafallItemStack

sealed class CustomRecipe(val key: Key, val group: String, val result: ScafallItemStack, val hidden: Boolean)

sealed class CustomRecipeCrafting<I : CraftingRecipeInput, R : RecipeEvaluationResult<*, *>>(key: Key, group: String, result: ScafallItemStack, hidden: Boolean, val ingredients: List<ScafallItemStack>) :
    CustomRecipe(key, group, result, hidden) {
    abstract fun evaluate(input: I, context: EvaluationContext): R?

    abstract fun shrink(input: I, result: R, context: EvaluationContext, times: Int, update: (Int, ScafallItemStack) -> Unit)
}

class CustomRecipeShapeless(key: Key, group: String, result: ScafallItemStack, hidden: Boolean, ingredients: List<ScafallItemStack>) :
    CustomRecipeCrafting<CraftingRecipeInput, RecipeEvaluationResult<Data, CustomRecipeShapeless>>(key, group, result, hidden, ingredients) {
    /** Each non-empty slot takes a different ingredient of its item that it holds enough of; larger slots pick first. */
    override fun evaluate(input: CraftingRecipeInput, context: EvaluationContext): RecipeEvaluationResult<Data, CustomRecipeShapeless>? {
        // Largest first and mutable, so bigger slots meet bigger ingredients first and each
        // ingredient is claimed once.
        val left = ingredients.sortedByDescending { it.amount }.toMutableList()
        // Empty slots are skipped. A slot that finds no unclaimed ingredient of its item and at
        // most its amount makes evaluate return null. Slots of 3 and 6 iron against ingredients of
        // 5 and 2: the 6 claims 5 and the 3 claims 2, giving {1=5, 0=2}.
        val taken = input.items.withIndex().filter { it.value.amount > 0 }.sortedByDescending { it.value.amount }.associate { (slot, stack) ->
            slot to (left.firstOrNull { it.key == stack.key && it.amount <= stack.amount }?.also { left.remove(it) } ?: return null).amount
        }
        return if (left.isEmpty()) RecipeEvaluationResult(this, Data(taken)) else null
    }

    /**
     * Crafting once from 3 and 6 iron turns slot 0 into 3 - 2 = 1 and slot 1 into 6 - 5 = 1;
     * unclaimed slots are left alone.
     */
    override fun shrink(input: CraftingRecipeInput, result: RecipeEvaluationResult<Data, CustomRecipeShapeless>, context: EvaluationContext, times: Int, update: (Int, ScafallItemStack) -> Unit) =
        result.data.amounts.forEach { (slot, amount) -> update(slot, input.items[slot].run { withAmount(this.amount - amount * times) }) }
}

class CustomRecipeSmithing(key: Key, group: String, result: ScafallItemStack, hidden: Boolean, val template: ScafallItemStack, val base: ScafallItemStack, val addition: ScafallItemStack) :
    CustomRecipe(key, group, result, hidden) {
    val ingredients get() = listOf(template, base, addition)

    fun evaluate(input: SmithingRecipeInput, context: EvaluationContext): RecipeEvaluationResult<Data, CustomRecipeSmithing>? {
        val matched = listOf(input.template, input.base, input.addition).zip(ingredients).all { (stack, it) -> stack.amount >= it.amount && stack.key == it.key }
        return if (matched) RecipeEvaluationResult(this, Data(ingredients.indices.associateWith { ingredients[it].amount })) else null
    }
}

class CustomRecipeStonecutter(key: Key, group: String, result: ScafallItemStack, hidden: Boolean, val input: ScafallItemStack) : CustomRecipe(key, group, result, hidden)
