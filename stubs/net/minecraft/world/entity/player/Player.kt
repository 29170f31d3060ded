package net.minecraft.world.entity.player

import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

/** Minecraft stand-in. */
open class Player(private val level: Level, private val position: Vec3) {
    fun level() = level
    /**
     * Position stays fixed at construction here, unlike Minecraft, where position() follows the
     * entity as it moves.
     */
    fun position() = position
}
