package com.jallevo.scafall.wrappers.world

import com.jallevo.scafall.identifier.Key

/** Scafall stand-in. */
data class ScafallGlobalPrecisePos(val x: Double, val y: Double, val z: Double, val world: Key)
