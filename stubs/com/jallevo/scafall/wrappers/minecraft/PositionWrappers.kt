package com.jallevo.scafall.wrappers.minecraft

import com.jallevo.scafall.identifier.Key
import com.jallevo.scafall.wrappers.world.ScafallGlobalPrecisePos
import net.minecraft.world.phys.Vec3

/** Scafall stand-in. */
fun Vec3.wrap(world: Key) = ScafallGlobalPrecisePos(x, y, z, world)
