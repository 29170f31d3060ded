package net.minecraft.server.level

import net.minecraft.world.entity.player.Player
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

/** Minecraft stand-in. */
class ServerPlayer(level: Level, position: Vec3) : Player(level, position)
