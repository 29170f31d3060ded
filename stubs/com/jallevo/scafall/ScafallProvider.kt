package com.jallevo.scafall

import com.jallevo.scafall.server.ScafallServer

/** Scafall stand-in: the companion is the library. */
class ScafallProvider {
    companion object {
        var server: ScafallServer? = null

        fun get() = this
    }
}
