// Minecraft stand-ins; the recipe inputs implement what Loom would inject.
package net.minecraft.world.item.crafting

import com.jallevo.customcrafting.fabric.inject.*
import net.minecraft.core.HolderLookup
import net.minecraft.resources.ResourceKey
import net.minecraft.world.item.*
import net.minecraft.world.item.crafting.display.*
import net.minecraft.world.level.Level
import java.util.Optional

interface RecipeInput

data class SingleRecipeInput(val item: ItemStack) : RecipeInput

@JvmRecord
data class CraftingInput(val width: Int, val height: Int, val items: List<ItemStack>) : RecipeInput, RecipeInputCraftingCustomExt

data class SmithingRecipeInput(val template: ItemStack, val base: ItemStack, val addition: ItemStack) : RecipeInput, RecipeInputSmithingCustomExt

interface Recipe<T : RecipeInput> {
    fun matches(input: T, level: Level): Boolean
    fun assemble(input: T, registries: HolderLookup.Provider?): ItemStack
    fun getType(): RecipeType<out Recipe<T>>
    fun placementInfo(): PlacementInfo
    fun recipeBookCategory(): RecipeBookCategory
    fun isSpecial() = false
    fun group() = ""
    fun display() = listOf<RecipeDisplay>()
}

interface CraftingRecipe : Recipe<CraftingInput> {
    override fun getType() = RecipeType.CRAFTING
}

interface SmithingRecipe : Recipe<SmithingRecipeInput> {
    override fun getType() = RecipeType.SMITHING
}

class StonecutterRecipe(private val group: String, private val input: Ingredient, private val result: ItemStack) : Recipe<SingleRecipeInput> {
    fun input() = input
    fun resultDisplay() = SlotDisplay(listOf(result.item))
    override fun matches(input: SingleRecipeInput, level: Level) = input.item.item in this.input.items
    override fun assemble(input: SingleRecipeInput, registries: HolderLookup.Provider?) = result.copy()
    override fun getType() = RecipeType.STONECUTTING
    override fun placementInfo() = PlacementInfo(listOf(input))
    override fun recipeBookCategory() = RecipeBookCategory.STONECUTTER
    override fun group() = group
    override fun display() = listOf(RecipeDisplay(listOf(SlotDisplay(input.items), resultDisplay())))
}

/**
 * An empty item list is accepted here; Minecraft's Ingredient rejects empty ones.
 */
@JvmRecord
data class Ingredient(val items: List<Item>) {
    companion object {
        @JvmStatic
        fun of(vararg items: Item) = Ingredient(items.toList())
    }
}

@JvmRecord
data class PlacementInfo(val ingredients: List<Ingredient>) {
    fun isImpossibleToPlace() = ingredients.isEmpty()
}

@JvmRecord
data class RecipeHolder<T : Recipe<*>>(val id: ResourceKey<Recipe<*>>, val value: T)

class RecipeType<T : Recipe<*>> {
    companion object {
        @JvmField val CRAFTING = RecipeType<CraftingRecipe>()
        @JvmField val SMITHING = RecipeType<SmithingRecipe>()
        @JvmField val STONECUTTING = RecipeType<StonecutterRecipe>()
    }
}

enum class RecipeBookCategory { CRAFTING_MISC, SMITHING, STONECUTTER }

data class SelectableRecipe<T : Recipe<*>>(val optionDisplay: SlotDisplay, val recipe: Optional<RecipeHolder<T>>) {
    data class SingleInputEntry<T : Recipe<*>>(val input: Ingredient, val recipe: SelectableRecipe<T>)
}
