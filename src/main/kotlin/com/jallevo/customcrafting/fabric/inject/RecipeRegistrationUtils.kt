/*
 * Turns each registered custom recipe, in registry order, into a vanilla RecipeHolder. Crafting
 * and smithing recipes become proxies that call their evaluate; stonecutter recipes become vanilla
 * StonecutterRecipe values that match by item alone. Keys map one to one onto identifiers.
 */
package com.jallevo.customcrafting.fabric.inject

import com.jallevo.customcrafting.CustomCraftingProvider
import com.jallevo.customcrafting.core.recipe.*
import com.jallevo.customcrafting.fabric.recipes.proxy.*
import net.minecraft.resources.*
import net.minecraft.world.item.crafting.*

object RecipeRegistrationUtils {
    fun collectProxyRecipes() = CustomCraftingProvider.get().recipes.values.map { recipe ->
        val proxy = when (recipe) {
            is CustomRecipeCrafting<*, *> -> CraftingRecipeProxy(recipe)
            is CustomRecipeSmithing -> SmithingRecipeProxy(recipe)
            is CustomRecipeStonecutter -> StonecutterRecipe(recipe.group, recipe.input.ingredient(), recipe.result.unwrap())
        }
        RecipeHolder<Recipe<*>>(ResourceKey(Identifier(recipe.key.namespace, recipe.key.key)), proxy)
    }
}
