package com.jallevo.scafall

import com.jallevo.scafall.server.ScafallServer

/** Scafall stand-in: its companion is the library, holding the server the host hands over. */
class ScafallProvider {
    companion object {
        var server: ScafallServer? = null

        fun get() = this
    }
}
