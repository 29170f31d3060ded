// Minecraft stand-ins.
package net.minecraft.core

/**
 * Unlike Minecraft's NonNullList, this one takes null and can change size.
 */
class NonNullList<E> : ArrayList<E>() {
    companion object {
        @JvmStatic
        fun <E> withSize(size: Int, fill: E) = NonNullList<E>().apply { repeat(size) { add(fill) } }
    }
}

interface HolderLookup {
    interface Provider
}
