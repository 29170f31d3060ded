/*
 * Fabric main entrypoint; it registers the shared CustomCrafting so that
 * CustomCraftingProvider.get works afterwards.
 */
package com.jallevo.customcrafting.fabric

import com.jallevo.customcrafting.*
import net.fabricmc.api.ModInitializer

class CustomCraftingFabric : ModInitializer {
    override fun onInitialize() = CustomCraftingProvider.register(CustomCrafting())
}
