package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.Level;

/** Minecraft stand-in. */
public class CraftingMenu {
    public final CraftingContainer craftSlots = new CraftingContainer(this);
    public final ResultContainer resultSlots = new ResultContainer();
    public final ResultSlot resultSlot = new ResultSlot(craftSlots, resultSlots);
    private final Player player;

    public CraftingMenu(Player player) { this.player = player; }
    public void slotsChanged(Container container) { slotChangedCraftingGrid(player.level(), player, craftSlots, resultSlots); }

    protected static void slotChangedCraftingGrid(Level level, Player player, CraftingContainer craftSlots, ResultContainer resultSlots) {
        CraftingInput input = craftSlots.asCraftInput();
        // Minecraft also requires the recipe to be usable by the player and the result to be
        // enabled; here any match is offered.
        resultSlots.setItem(0, level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level).map(recipe -> recipe.value().assemble(input, null)).orElse(ItemStack.EMPTY));
    }
}
