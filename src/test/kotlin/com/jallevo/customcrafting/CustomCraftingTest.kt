/*
 * Checks the example setup through the recipe manager. It covers which proxies load and when, the
 * property sets, stonecutter entries and displays they feed, how lookups choose between vanilla
 * and proxy recipes, and what crafting and smithing leave behind.
 */
package com.jallevo.customcrafting

import com.jallevo.customcrafting.core.recipe.*
import com.jallevo.customcrafting.fabric.inject.*
import com.jallevo.example.*
import com.jallevo.scafall.identifier.Key
import net.minecraft.resources.*
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.inventory.CraftingMenu
import net.minecraft.world.item.*
import net.minecraft.world.item.crafting.*
import net.minecraft.world.item.crafting.display.RecipeDisplayId
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import java.io.*
import java.util.OptionalInt

class CustomCraftingTest {
    /**
     * Captures standard error from here on, including the server start below, so log text can be
     * checked.
     */
    private val log = ByteArrayOutputStream().also { System.setErr(PrintStream(it, true)) }
    /**
     * Cleared first because the registry is shared between tests, so each test starts from the
     * five example recipes.
     */
    private val level = CustomCraftingProvider.get().recipes.run { clear(); Level(startServer()) }
    private val manager get() = level.server.recipeManager
    private fun id(path: String) = ResourceKey<Recipe<*>>(Identifier("example", path))
    private fun ids(recipes: Collection<RecipeHolder<*>?>) = recipes.map { it?.id?.identifier?.path }
    private fun cut(item: Item) = manager.getRecipeFor(RecipeType.STONECUTTING, SingleRecipeInput(ItemStack(item, 1)), level).get()

    @Test
    fun proxiesLoadWhenTheManagerIsBuilt() {
        // The five proxies in registration order, then the vanilla bricks under the same id.
        assertEquals(listOf("crown", "smith", "bricks", "bundle", "empty", "bricks"), ids(manager.recipes))
        assertEquals(ids(manager.recipes) - "smith", ids(manager.learnableRecipes))
    }

    @Test
    fun registeringProxyRecipesReloads() {
        CustomCraftingProvider.get().recipes[Key("example", "late")] = CustomRecipeStonecutter(Key("example", "late"), "", stack(crown), false, stack(gold))
        (manager as RecipeManagerCustomRecipesExt).customCrafting_registerProxyRecipes()
        // example:late shows up only after the explicit re-registration: 7 recipes and 3
        // stonecutter entries, where there were 6 and 2.
        assertEquals(listOf(7, 3, true), listOf(manager.recipes.size, manager.stonecutterRecipes.size, manager.byKey(id("late")).isPresent))
    }

    @Test
    fun finalizeFeedsPropertySetsAndStonecutterEntries() {
        assertTrue("example:empty can't be placed" in log.toString())
        assertEquals(listOf(stone, gold, iron), manager.smithingPropertySet.flatMap { it.items })
        assertEquals(listOf("bricks", "bricks"), ids(manager.stonecutterRecipes.map { it.recipe.recipe.get() }))
    }

    @Test
    fun proxyDisplaysFollowVanillas() {
        val displays = (1..5).map { manager.getRecipeFromDisplay(RecipeDisplayId(it)) }
        assertEquals(listOf("crown", "smith", "bricks", "empty", null), ids(displays.map { it?.parent }))
        // Equal group strings share a number: crown and bricks both use g.
        assertEquals(listOf(1, 2, 1).map { OptionalInt.of(it) }, displays.take(3).map { it!!.display.group })
    }

    @Test
    fun lookupsFallBackToProxiesAndGetRecipeForPrefersThem() {
        // The shared id and cutting stone both give the vanilla recipe; gold, which only custom
        // recipes take, gives another.
        assertEquals(listOf(true, true, false), listOf(manager.byKey(id("bricks")).get(), cut(stone), cut(gold)).map { it === vanilla })
        assertEquals(listOf("crown", "crown", null), ids(listOf(manager.byKey(id("crown")).get(), manager.byKeyTyped(RecipeType.CRAFTING, id("crown")), manager.byKeyTyped(RecipeType.SMITHING, id("crown")))))
    }

    @Test
    fun takingACustomResultTakesTheRecipeAmountsInEitherSlotOrder() {
        val player = ServerPlayer(level, Vec3(0.0, 64.0, 0.0))
        val menu = CraftingMenu(player)
        // Every call uses the same menu, so any slot a call isn't given keeps what the previous
        // take left.
        fun take(vararg irons: Int) = listOf(craft(player, menu, *irons).item == crown, recipeResults[player]!!.isEmpty()) + (0..2).map { menu.craftSlots.getItem(it).count }
        assertEquals(listOf(true, true, 1, 1, 0), take(3, 6))
        // 2 and 4 iron match nothing, so the take lowers each filled slot by one.
        assertEquals(listOf(false, true, 1, 3, 0), take(2, 4))
        // Set one by one, the grid passes through 3 and 6, which offers and records the crown. The
        // final 3, 6 and 1 matches nothing, yet the record stays.
        assertEquals(listOf(false, false, 2, 5, 0), take(3, 6, 1))
    }

    @Test
    fun smithingInputCarriesTheCustomInputAndResult() {
        fun smith(additions: Int) = SmithingRecipeInput(ItemStack(stone, 1), ItemStack(gold, 1), ItemStack(iron, additions)).let { input ->
            listOf(manager.getRecipeFor(RecipeType.SMITHING, input, level).map { it.value.assemble(input, null).item }.orElse(null), input.customcrafting_getCustomInput()?.addition?.amount, input.customcrafting_getResultInfo()?.recipe?.key)
        }
        assertEquals(listOf(crown, 2, Key("example", "smith")), smith(2))
        // Even without a match the custom input is set, and no result is stored.
        assertEquals(listOf(null, 1, null), smith(1))
    }
}
