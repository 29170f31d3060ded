package net.fabricmc.api

/** Fabric Loader stand-in. */
interface ModInitializer {
    fun onInitialize()
}
