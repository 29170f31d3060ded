/*
 * Presents custom recipes to Minecraft as vanilla recipes. Proxies answer recipe-book, placement
 * and display queries from their custom recipe. Their matches runs the recipe's evaluate with a
 * context holding neither player nor position, then leaves the evaluation on the input for the
 * crafting and smithing code.
 */
package com.jallevo.customcrafting.fabric.recipes.proxy

import com.jallevo.customcrafting.core.recipe.*
import com.jallevo.customcrafting.core.recipe.evaluation.EvaluationContext
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeInput as CustomInput
import com.jallevo.scafall.wrappers.world.items.ScafallItemStack
import net.minecraft.core.HolderLookup
import net.minecraft.resources.ResourceKey
import net.minecraft.world.item.crafting.*
import net.minecraft.world.item.crafting.display.*
import net.minecraft.world.level.Level
import java.util.stream.Stream

class CustomRecipeProxyMap(private val proxies: Map<ResourceKey<Recipe<*>>, RecipeHolder<*>>) {
    fun values() = proxies.values
    fun byKey(id: ResourceKey<Recipe<*>>) = proxies[id]

    /**
     * The type check comes first, so matches only runs on holders of the requested type, and only
     * as the lazy stream is consumed.
     */
    fun <I : RecipeInput, T : Recipe<I>> getRecipesFor(type: RecipeType<T>, input: I, level: Level) =
        proxies.values.stream().filter { it.value.getType() == type && (it.value as T).matches(input, level) } as Stream<RecipeHolder<T>>

    companion object {
        val EMPTY = CustomRecipeProxyMap(mapOf())

        // Of holders sharing an id, the last is kept.
        fun create(recipes: Collection<RecipeHolder<*>>) = CustomRecipeProxyMap(recipes.associateBy { it.id })
    }
}

/**
 * Keeps only the item, so placement and displays ignore amounts.
 */
fun ScafallItemStack.ingredient() = Ingredient.of(unwrap().item)

private val lookup = EvaluationContext.of(null, null)

abstract class CustomRecipeProxy<T : RecipeInput>(private val recipe: CustomRecipe, private val ingredients: List<ScafallItemStack>, private val category: RecipeBookCategory) : Recipe<T> {
    override fun assemble(input: T, registries: HolderLookup.Provider?) = recipe.result.unwrap().copy()
    override fun recipeBookCategory() = category
    override fun group() = recipe.group
    override fun isSpecial() = recipe.hidden
    // A recipe with no ingredients gives an empty list, which PlacementInfo reports as impossible
    // to place.
    override fun placementInfo() = PlacementInfo(ingredients.map { it.ingredient() })
    override fun display() = listOf(RecipeDisplay((ingredients + recipe.result).map { SlotDisplay(it.ingredient().items) }))
}

class CraftingRecipeProxy(private val recipe: CustomRecipeCrafting<*, *>) : CustomRecipeProxy<CraftingInput>(recipe, recipe.ingredients, RecipeBookCategory.CRAFTING_MISC), CraftingRecipe {
    /**
     * The evaluation is stored even when null, replacing one left by an earlier recipe.
     */
    override fun matches(input: CraftingInput, level: Level) = (recipe as CustomRecipeCrafting<CustomInput.CraftingRecipeInput, *>)
        .evaluate(input.customcrafting_getCustomInput()!!, lookup).also { input.customcrafting_setResultInfo(it) } != null
}

class SmithingRecipeProxy(private val recipe: CustomRecipeSmithing) : CustomRecipeProxy<SmithingRecipeInput>(recipe, recipe.ingredients, RecipeBookCategory.SMITHING), SmithingRecipe {
    override fun matches(input: SmithingRecipeInput, level: Level): Boolean {
        // The custom input is rebuilt and stored on every call, before evaluating.
        input.customcrafting_setCustomInput(CustomInput.SmithingRecipeInput(ScafallItemStack(input.template), ScafallItemStack(input.base), ScafallItemStack(input.addition)))
        return recipe.evaluate(input.customcrafting_getCustomInput()!!, lookup).also { input.customcrafting_setResultInfo(it) } != null
    }
}
