package com.jallevo.scafall.wrappers.world.items

import com.jallevo.scafall.identifier.Key
import net.minecraft.world.item.ItemStack

/** Scafall stand-in. */
class ScafallItemStack(private val stack: ItemStack) {
    val key get() = Key.fromMc(stack.item.id)
    val amount get() = stack.count

    fun unwrap() = stack

    fun withAmount(amount: Int) = ScafallItemStack(stack.copyWithCount(amount))
}
