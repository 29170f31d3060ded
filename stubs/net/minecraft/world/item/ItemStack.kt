// Minecraft stand-ins.
package net.minecraft.world.item

import net.minecraft.resources.Identifier
import net.minecraft.world.flag.FeatureFlagSet

data class Item(val id: Identifier, val requiredFeatures: FeatureFlagSet) {
    fun isEnabled(enabled: FeatureFlagSet) = enabled.flags.containsAll(requiredFeatures.flags)
    override fun toString() = "$id"
}

class ItemStack(val item: Item, val count: Int) {
    /**
     * Minecraft also counts any air stack as empty; here only the count does.
     */
    val isEmpty get() = count <= 0

    fun copy() = copyWithCount(count)
    fun copyWithCount(count: Int) = ItemStack(item, count)
    override fun toString() = "$count $item"

    companion object {
        @JvmField
        val EMPTY = ItemStack(Item(Identifier("minecraft", "air"), FeatureFlagSet.of()), 0)
    }
}
