/*
 * Builds a small crafting scene and runs one custom craft. startServer puts five custom recipes
 * into CustomCrafting's registry and only then builds the server, whose construction loads its
 * recipes. main fills a crafting grid with iron through craft, then prints what was offered and
 * what the grid keeps. The test reuses these items, startServer and craft.
 */
package com.jallevo.example

import com.jallevo.customcrafting.CustomCraftingProvider
import com.jallevo.customcrafting.core.recipe.*
import com.jallevo.scafall.ScafallProvider
import com.jallevo.scafall.identifier.Key
import com.jallevo.scafall.server.ScafallServer
import com.jallevo.scafall.wrappers.world.items.ScafallItemStack
import net.minecraft.resources.*
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.flag.FeatureFlagSet
import net.minecraft.world.inventory.CraftingMenu
import net.minecraft.world.item.*
import net.minecraft.world.item.crafting.*
import net.minecraft.world.level.Level
import net.minecraft.world.level.storage.WorldData
import net.minecraft.world.phys.Vec3

/**
 * Flags become the item's required features, so item("bundle", "bundle") is not enabled in a world
 * whose flag set lacks "bundle", such as startServer's.
 */
fun item(path: String, vararg flags: String) = Item(Identifier("minecraft", path), FeatureFlagSet.of(*flags))
fun stack(item: Item, count: Int = 1) = ScafallItemStack(ItemStack(item, count))

val iron = item("iron_ingot")
val gold = item("gold_ingot")
val stone = item("stone")
val crown = item("crown")
/**
 * Its key, example:bricks, is also a custom recipe's key, so the manager holds two recipes under
 * that id.
 */
val vanilla = RecipeHolder<Recipe<*>>(ResourceKey(Identifier("example", "bricks")), StonecutterRecipe("v", Ingredient.of(stone), ItemStack(iron, 1)))

/** The host's part: a data-pack load, then the server handed to scafall. */
fun startServer(): MinecraftServer {
    listOf(
        CustomRecipeShapeless(Key("example", "crown"), "g", stack(crown), false, listOf(stack(iron, 5), stack(iron, 2))),
        CustomRecipeSmithing(Key("example", "smith"), "h", stack(crown), true, stack(stone), stack(gold), stack(iron, 2)),
        CustomRecipeStonecutter(Key("example", "bricks"), "g", stack(crown), false, stack(gold)),
        CustomRecipeStonecutter(Key("example", "bundle"), "", stack(item("bundle", "bundle")), false, stack(gold)),
        CustomRecipeShapeless(Key("example", "empty"), "", stack(crown), false, listOf()),
    ).forEach { CustomCraftingProvider.get().recipes[it.key] = it }
    return MinecraftServer(WorldData(FeatureFlagSet.of()), listOf(vanilla)).also { ScafallProvider.get().server = ScafallServer(it) }
}

/**
 * Slots are filled from 0, and each setItem re-runs matching; the stack returned is the one
 * offered before the take.
 */
fun craft(player: ServerPlayer, menu: CraftingMenu, vararg irons: Int): ItemStack {
    irons.forEachIndexed { slot, count -> menu.craftSlots.setItem(slot, ItemStack(iron, count)) }
    return menu.resultSlots.getItem(0).also { menu.resultSlot.onTake(player, it) }
}

fun main() {
    val server = startServer()
    println("Recipes: " + server.recipeManager.recipes.map { it.id.identifier })
    val player = ServerPlayer(Level(server), Vec3(0.0, 64.0, 0.0))
    val menu = CraftingMenu(player)
    println("Offered: " + craft(player, menu, 3, 6))
    println("Grid after the take: " + (0..1).map { menu.craftSlots.getItem(it) })
}
