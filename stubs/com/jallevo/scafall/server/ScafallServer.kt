package com.jallevo.scafall.server

import net.minecraft.server.MinecraftServer

/** Scafall stand-in. */
class ScafallServer(val minecraftServer: MinecraftServer)
