/*
 * CraftingMenuMixin records matched evaluations here through setRecipeResult, and
 * resetRecipeResult drops one by key. The weak map lets an entry go once its player is otherwise
 * unreachable.
 */
package com.jallevo.customcrafting.fabric.inject

import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult
import com.jallevo.scafall.identifier.Key
import net.minecraft.server.level.ServerPlayer
import java.util.WeakHashMap

/** Per player, by recipe key, the custom result offered in the player's result slot. */
val recipeResults = WeakHashMap<ServerPlayer, MutableMap<Key, RecipeEvaluationResult<*, *>>>()

/**
 * A later result for the same recipe replaces the earlier one.
 */
fun ServerPlayer.setRecipeResult(result: RecipeEvaluationResult<*, *>) = recipeResults.getOrPut(this, ::HashMap).set(result.recipe.key, result)

fun ServerPlayer.resetRecipeResult(key: Key) = recipeResults[this]?.remove(key)
