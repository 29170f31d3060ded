/*
 * Declares only getItem and setItem, unlike Minecraft's Container, which also has size, removal
 * and change methods.
 */
package net.minecraft.world

import net.minecraft.world.item.ItemStack

/** Minecraft stand-in. */
interface Container {
    fun getItem(slot: Int): ItemStack
    fun setItem(slot: Int, stack: ItemStack)
}
