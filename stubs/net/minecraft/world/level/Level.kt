package net.minecraft.world.level

import net.minecraft.resources.*
import net.minecraft.server.MinecraftServer

/** Minecraft stand-in. */
class Level(val server: MinecraftServer) {
    /**
     * Always overworld, unlike Minecraft's per-level dimension.
     */
    fun dimension() = ResourceKey<Level>(Identifier("minecraft", "overworld"))
}
