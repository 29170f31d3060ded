package net.minecraft.server

import net.minecraft.world.item.crafting.*
import net.minecraft.world.level.storage.WorldData

/** Minecraft stand-in: starting one loads its recipes, as a data-pack load does. */
class MinecraftServer(val worldData: WorldData, recipes: Collection<RecipeHolder<*>>) {
    val recipeManager = RecipeManager(null).apply {
        replaceRecipes(recipes)
        finalizeRecipeLoading(worldData.enabledFeatures)
    }
}
