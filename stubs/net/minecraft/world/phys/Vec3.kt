package net.minecraft.world.phys

/** Minecraft stand-in. */
data class Vec3(val x: Double, val y: Double, val z: Double)
