// Minecraft stand-ins.
package net.minecraft.resources

data class Identifier(val namespace: String, val path: String) {
    override fun toString() = "$namespace:$path"
}

/**
 * Minecraft's ResourceKey also names its registry; here keys compare by identifier alone.
 */
@JvmRecord
data class ResourceKey<T>(val identifier: Identifier)
