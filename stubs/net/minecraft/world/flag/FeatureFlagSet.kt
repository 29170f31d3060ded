package net.minecraft.world.flag

/** Minecraft stand-in. */
data class FeatureFlagSet(val flags: Set<String>) {
    companion object {
        /**
         * Flags are plain strings here, unlike Minecraft, where of takes FeatureFlag values.
         */
        @JvmStatic
        fun of(vararg flags: String) = FeatureFlagSet(flags.toSet())
    }
}
