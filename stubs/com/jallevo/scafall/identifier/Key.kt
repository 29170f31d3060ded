package com.jallevo.scafall.identifier

import net.minecraft.resources.Identifier

/** Scafall stand-in. */
data class Key(val namespace: String, val key: String) {
    companion object {
        @JvmStatic
        fun fromMc(identifier: Identifier) = Key(identifier.namespace, identifier.path)
    }
}
