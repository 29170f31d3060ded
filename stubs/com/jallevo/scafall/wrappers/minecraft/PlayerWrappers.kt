package com.jallevo.scafall.wrappers.minecraft

import net.minecraft.world.entity.player.Player

/** Scafall stand-in. */
class ScafallPlayer(val player: Player)

fun Player.wrap() = ScafallPlayer(this)
