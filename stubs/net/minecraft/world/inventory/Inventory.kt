// Minecraft stand-ins; ResultContainer implements what Loom would inject.
package net.minecraft.world.inventory

import com.jallevo.customcrafting.fabric.inject.CCResultContainerExt
import net.minecraft.core.NonNullList
import net.minecraft.world.Container
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.CraftingInput
import net.minecraft.world.level.Level

open class Slot(@JvmField val container: Container, slot: Int, x: Int, y: Int)

class CraftingContainer(private val menu: CraftingMenu) : Container {
    private val items = NonNullList.withSize(9, ItemStack.EMPTY)

    /**
     * Minecraft's asCraftInput trims empty rows and columns, so item indexes may differ from
     * slots; this keeps all nine.
     */
    fun asCraftInput() = CraftingInput(3, 3, items.toList())
    override fun getItem(slot: Int) = items[slot]

    override fun setItem(slot: Int, stack: ItemStack) {
        items[slot] = stack
        menu.slotsChanged(this)
    }
}

class ResultContainer : Container, CCResultContainerExt {
    private var item = ItemStack.EMPTY

    override fun getItem(slot: Int) = item
    override fun setItem(slot: Int, stack: ItemStack) = run { item = stack }
}

class ResultSlot(private val craftSlots: CraftingContainer, container: Container) : Slot(container, 0, 124, 35) {
    fun onTake(player: Player, carried: ItemStack) {
        val input = craftSlots.asCraftInput()
        val remaining = getRemainingItems(input, player.level())
        for (slot in remaining.indices) {
            val stack = craftSlots.getItem(slot)
            if (!stack.isEmpty) craftSlots.setItem(slot, stack.copyWithCount(stack.count - 1))
        }
    }

    /**
     * Always all empty here, while Minecraft asks the matched recipe for leftovers.
     */
    private fun getRemainingItems(input: CraftingInput, level: Level) = NonNullList.withSize(input.items.size, ItemStack.EMPTY)
}
