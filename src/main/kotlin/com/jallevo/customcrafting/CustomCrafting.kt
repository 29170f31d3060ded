/*
 * Holds the mod's logger and its recipes by key, in insertion order. CustomCraftingProvider keeps
 * one shared instance, and get throws until register has been called.
 */
package com.jallevo.customcrafting

import com.jallevo.customcrafting.core.recipe.CustomRecipe
import com.jallevo.scafall.identifier.Key
import org.slf4j.LoggerFactory

class CustomCrafting {
    val logger = LoggerFactory.getLogger("CustomCrafting")
    val recipes = LinkedHashMap<Key, CustomRecipe>()
}

class CustomCraftingProvider {
    companion object {
        private var instance: CustomCrafting? = null

        fun registered() = instance != null
        fun get() = instance!!
        fun register(customCrafting: CustomCrafting) = run { instance = customCrafting }
    }
}
