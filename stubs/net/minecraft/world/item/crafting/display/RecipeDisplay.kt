// Minecraft stand-ins.
package net.minecraft.world.item.crafting.display

import net.minecraft.world.flag.FeatureFlagSet
import net.minecraft.world.item.Item
import net.minecraft.world.item.crafting.*
import java.util.*

data class RecipeDisplay(val slots: List<SlotDisplay>) {
    // A plain list of slots here; Minecraft's RecipeDisplay is an interface with several display
    // kinds.
    fun isEnabled(enabled: FeatureFlagSet) = slots.all { it.isEnabled(enabled) }
}

data class SlotDisplay(val items: List<Item>) {
    fun isEnabled(enabled: FeatureFlagSet) = items.all { it.isEnabled(enabled) }
}

@JvmRecord
data class RecipeDisplayEntry(val id: RecipeDisplayId, val display: RecipeDisplay, val group: OptionalInt, val category: RecipeBookCategory, val craftingRequirements: Optional<List<Ingredient>>)

@JvmRecord
data class RecipeDisplayId(val index: Int)
