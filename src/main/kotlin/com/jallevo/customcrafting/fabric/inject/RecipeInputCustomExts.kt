/*
 * Binds RecipeInputCustomExt to the two input kinds. Crafting inputs hold a grid input and any
 * recipe's evaluation; smithing inputs hold three stacks and only a smithing recipe's evaluation.
 */
package com.jallevo.customcrafting.fabric.inject

import com.jallevo.customcrafting.core.recipe.CustomRecipeSmithing
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeEvaluationResult
import com.jallevo.customcrafting.core.recipe.evaluation.RecipeInput

interface RecipeInputCraftingCustomExt : RecipeInputCustomExt<RecipeInput.CraftingRecipeInput, RecipeEvaluationResult<*, *>>

interface RecipeInputSmithingCustomExt : RecipeInputCustomExt<RecipeInput.SmithingRecipeInput, RecipeEvaluationResult<RecipeEvaluationResult.Data, CustomRecipeSmithing>>
