package net.minecraft.world.level.storage

import net.minecraft.world.flag.FeatureFlagSet

/** Minecraft stand-in. */
@JvmRecord
data class WorldData(val enabledFeatures: FeatureFlagSet)
