/*
 * Keeps only the recipes passed to replaceRecipes rather than loading them from data packs as
 * Minecraft does, and builds its lookup lists in finalizeRecipeLoading.
 */
package net.minecraft.world.item.crafting;

import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.display.*;
import net.minecraft.world.level.Level;
import org.slf4j.*;

/** Minecraft stand-in. */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private Collection<RecipeHolder<?>> recipes;
    public List<Ingredient> smithingPropertySet;
    public List<SelectableRecipe.SingleInputEntry<StonecutterRecipe>> stonecutterRecipes;
    private List<ServerDisplayInfo> allDisplays;

    public RecipeManager(HolderLookup.Provider registries) {}

    public void replaceRecipes(Collection<RecipeHolder<?>> recipes) { this.recipes = recipes; }

    public void finalizeRecipeLoading(FeatureFlagSet enabledFlags) {
        // Collects only smithing ingredients, all into one list, whereas Minecraft keeps separate
        // property sets for smithing and furnace inputs.
        List<IngredientCollector> propertySetCollectors = List.of(new IngredientCollector());
        List stonecutterRecipes = new ArrayList<>();
        recipes.forEach(holder -> {
            propertySetCollectors.forEach(collector -> collector.accept(holder.value()));
            if (holder.value() instanceof StonecutterRecipe cutting && isIngredientEnabled(enabledFlags, cutting.input()) && cutting.resultDisplay().isEnabled(enabledFlags)) {
                stonecutterRecipes.add(new SelectableRecipe.SingleInputEntry(cutting.input(), new SelectableRecipe(cutting.resultDisplay(), Optional.of(holder))));
            }
        });
        smithingPropertySet = propertySetCollectors.get(0);
        this.stonecutterRecipes = stonecutterRecipes;
        allDisplays = unpackRecipeInfo(recipes, enabledFlags);
    }

    private static boolean isIngredientEnabled(FeatureFlagSet enabledFeatures, Ingredient ingredient) {
        return ingredient.items().stream().allMatch(item -> item.isEnabled(enabledFeatures));
    }

    private static List<ServerDisplayInfo> unpackRecipeInfo(Iterable<RecipeHolder<?>> recipes, FeatureFlagSet enabledFeatures) {
        List<ServerDisplayInfo> displays = new ArrayList<>();
        var groups = new HashMap<String, Integer>();
        // Crafting requirements are always empty here, whereas Minecraft fills them from the
        // recipe's placement info.
        recipes.forEach(holder -> holder.value().display().stream().filter(display -> display.isEnabled(enabledFeatures)).forEach(display -> displays.add(new ServerDisplayInfo(new RecipeDisplayEntry(new RecipeDisplayId(displays.size()), display,
                holder.value().group().isEmpty() ? OptionalInt.empty() : OptionalInt.of(groups.computeIfAbsent(holder.value().group(), g -> groups.size())), holder.value().recipeBookCategory(), Optional.empty()), holder))));
        return displays;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return (Optional) recipes.stream().filter(holder -> holder.value().getType() == type && ((Recipe) holder.value()).matches(input, level)).findFirst();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> id) {
        return recipes.stream().filter(holder -> holder.id().equals(id)).findFirst();
    }

    public <T extends Recipe<?>> RecipeHolder<T> byKeyTyped(RecipeType<T> type, ResourceKey<Recipe<?>> id) {
        return (RecipeHolder) recipes.stream().filter(holder -> holder.id().equals(id) && holder.value().getType() == type).findFirst().orElse(null);
    }

    public Collection<RecipeHolder<?>> getRecipes() { return recipes; }
    public Collection<RecipeHolder<?>> getLearnableRecipes() { return recipes.stream().filter(holder -> !holder.value().isSpecial()).toList(); }
    public ServerDisplayInfo getRecipeFromDisplay(RecipeDisplayId id) { return id.index() < allDisplays.size() ? allDisplays.get(id.index()) : null; }

    public static class IngredientCollector extends ArrayList<Ingredient> implements Consumer<Recipe<?>> {
        public void accept(Recipe<?> recipe) {
            if (recipe.getType() == RecipeType.SMITHING) {
                addAll(recipe.placementInfo().ingredients());
            }
        }
    }

    public record ServerDisplayInfo(RecipeDisplayEntry display, RecipeHolder<?> parent) {}
}
