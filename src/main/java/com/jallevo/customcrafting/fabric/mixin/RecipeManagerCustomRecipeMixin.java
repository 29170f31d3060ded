/*
 * Adds CustomCrafting's proxy recipes to the vanilla RecipeManager. At construction, when the
 * provider is registered, or on demand through customCrafting_registerProxyRecipes, it builds a
 * proxy map. finalizeRecipeLoading then feeds those proxies into its property-set collectors,
 * stonecutter list and display list. The lookups getRecipeFor, byKey, byKeyTyped, getRecipes and
 * getLearnableRecipes are patched to see the proxies too. State shared across these is the proxy
 * map, the derived learnable list and two merged-collection caches keyed on the size of the
 * vanilla collection.
 */
package com.jallevo.customcrafting.fabric.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.jallevo.customcrafting.CustomCraftingProvider;
import com.jallevo.customcrafting.fabric.inject.RecipeManagerCustomRecipesExt;
import com.jallevo.customcrafting.fabric.inject.RecipeRegistrationUtils;
import com.jallevo.customcrafting.fabric.recipes.proxy.CustomRecipeProxyMap;
import com.jallevo.scafall.ScafallProvider;
import com.jallevo.scafall.server.ScafallServer;

import it.unimi.dsi.fastutil.Pair;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SelectableRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.NotImplementedException;
import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeManager.class)
public abstract class RecipeManagerCustomRecipeMixin implements RecipeManagerCustomRecipesExt {

    @Shadow
    @Final
    private static Logger LOGGER;

    @Shadow
    public abstract void finalizeRecipeLoading(FeatureFlagSet enabledFlags);

    @Shadow
    private static boolean isIngredientEnabled(FeatureFlagSet enabledFeatures, Ingredient ingredient) {
        throw new NotImplementedException();
    }

    /**
     * Starts as the EMPTY map, so every lookup hook works before any proxies are registered.
     */
    @Unique
    private CustomRecipeProxyMap customRecipeProxies = CustomRecipeProxyMap.Companion.getEMPTY();

    /**
     * The non-special proxies, rebuilt in initProxyRecipes and placed ahead of vanilla's learnable
     * recipes.
     */
    @Unique
    private Collection<RecipeHolder<?>> customLearnableRecipes = List.of();

    /**
     * Cache for getRecipes. The first value is the vanilla collection size it was built from; the
     * second is the unmodifiable merged view. Null, or a size of -1, forces a rebuild on the next
     * call.
     */
    @Unique
    private Pair<Integer, Collection<RecipeHolder<?>>> mergedRecipes;

    /**
     * Same scheme as mergedRecipes, but for getLearnableRecipes.
     */
    @Unique
    private Pair<Integer, Collection<RecipeHolder<?>>> mergedLearnableRecipes;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void init(HolderLookup.Provider registries, CallbackInfo ci) {
        // If the provider is not registered yet, both fields are set to empty, and the proxies
        // arrive later through customCrafting_registerProxyRecipes.
        if (CustomCraftingProvider.Companion.registered()) {
            initProxyRecipes();
        } else {
            customRecipeProxies = CustomRecipeProxyMap.Companion.getEMPTY();
            customLearnableRecipes = List.of();
        }
    }

    /**
     * Runs right after the Collection.forEach call inside finalizeRecipeLoading and works on that
     * method's local collector and stonecutter lists. Proxies therefore reach the same property
     * sets and stonecutter selection as the recipes processed there.
     */
    @Inject(method = "finalizeRecipeLoading", at = @At(value = "INVOKE", target = "Ljava/util/Collection;forEach(Ljava/util/function/Consumer;)V", shift = At.Shift.AFTER))
    private void finalizeProxyRecipes(FeatureFlagSet enabledFlags, CallbackInfo ci, @Local(name = "propertySetCollectors") List<RecipeManager.IngredientCollector> propertySetCollectors, @Local(name = "stonecutterRecipes") List<SelectableRecipe.SingleInputEntry<StonecutterRecipe>> stonecutterRecipes) {
        customRecipeProxies.values().forEach((recipeHolder) -> {
            Recipe<?> recipe = recipeHolder.value();
            // A non-special recipe with no possible placement is logged and contributes nothing;
            // special recipes skip this check.
            if (!recipe.isSpecial() && recipe.placementInfo().isImpossibleToPlace()) {
                LOGGER.warn("Recipe {} can't be placed due to empty ingredients and will be ignored", recipeHolder.id().identifier());
            } else {
                propertySetCollectors.forEach((c) -> c.accept(recipe));
                // A stonecutter proxy is listed only when both its input ingredient and its result
                // display are enabled for the given flags.
                if (recipe instanceof StonecutterRecipe stonecutterRecipe && isIngredientEnabled(enabledFlags, stonecutterRecipe.input()) && stonecutterRecipe.resultDisplay().isEnabled(enabledFlags)) {
                    stonecutterRecipes.add(new SelectableRecipe.SingleInputEntry<>(stonecutterRecipe.input(), new SelectableRecipe(stonecutterRecipe.resultDisplay(), Optional.of(recipeHolder))));
                }
            }
        });
    }

    /**
     * Appends the proxy displays after the list returned by unpackRecipeInfo. Vanilla entries keep
     * their positions, and custom ids and groups continue after vanilla's.
     */
    @SuppressWarnings("deprecation")
    @ModifyExpressionValue(method = "finalizeRecipeLoading", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/item/crafting/RecipeManager;unpackRecipeInfo(Ljava/lang/Iterable;Lnet/minecraft/world/flag/FeatureFlagSet;)Ljava/util/List;"))
    private List<RecipeManager.ServerDisplayInfo> extractProxyRecipeDisplays(List<RecipeManager.ServerDisplayInfo> original, FeatureFlagSet enabledFlags) {
        // This is one past the highest vanilla group number, or 0 when no vanilla entry has a
        // group. For example, a vanilla maximum of 41 makes the first custom group 42.
        int groupStart = original.stream().mapToInt(i -> i.display().group().orElse(-1)).max().orElse(-1) + 1;
        // Custom display ids start at the vanilla entry count; with 500 vanilla entries, the first
        // custom id is 500.
        List<RecipeManager.ServerDisplayInfo> customInfo = extractCustomRecipeDisplays(original.size(), groupStart, enabledFlags);
        ArrayList<RecipeManager.ServerDisplayInfo> merged = new ArrayList<>(customInfo.size() + original.size());
        merged.addAll(original);
        merged.addAll(customInfo);
        return merged;
    }

    @Unique
    private List<RecipeManager.ServerDisplayInfo> extractCustomRecipeDisplays(int startIndex, int groupStart, FeatureFlagSet enabledFeatures) {
        List<RecipeManager.ServerDisplayInfo> result = new ArrayList<>();
        // Maps each group name to a zero-based ordinal. map.size() is read before insertion, so
        // the groups "a", "b", "a" get 0, 1 and 0.
        Object2IntOpenHashMap<String> map = new Object2IntOpenHashMap<>();

        for (RecipeHolder<?> recipeHolder : customRecipeProxies.values()) {
            Recipe<?> recipe = recipeHolder.value();
            OptionalInt groupId;
            if (recipe.group().isEmpty()) {
                groupId = OptionalInt.empty();
            } else {
                // Each distinct non-empty group gets the next number in the order first seen,
                // starting after vanilla's. A repeated group reuses its number.
                groupId = OptionalInt.of(groupStart + map.computeIfAbsent(recipe.group(), (k) -> map.size()));
            }

            Optional<List<Ingredient>> placementCheck;
            // Special recipes get no placement check; others carry their placement ingredients.
            if (recipe.isSpecial()) {
                placementCheck = Optional.empty();
            } else {
                placementCheck = Optional.of(recipe.placementInfo().ingredients());
            }

            for (RecipeDisplay recipeDisplay : recipe.display()) {
                if (recipeDisplay.isEnabled(enabledFeatures)) {
                    // The id is derived from result.size(), so disabled displays use no id. A
                    // recipe with two enabled displays takes two consecutive ids.
                    int nextDisplayId = startIndex + result.size();
                    RecipeDisplayId id = new RecipeDisplayId(nextDisplayId);
                    RecipeDisplayEntry entry = new RecipeDisplayEntry(id, recipeDisplay, groupId, recipe.recipeBookCategory(), placementCheck);
                    result.add(new RecipeManager.ServerDisplayInfo(entry, recipeHolder));
                }
            }
        }

        return result;
    }

    /**
     * The vanilla lookup still runs, but the first matching proxy wins; the vanilla result is used
     * only when no proxy matches.
     */
    @ModifyReturnValue(method = "getRecipeFor(Lnet/minecraft/world/item/crafting/RecipeType;Lnet/minecraft/world/item/crafting/RecipeInput;Lnet/minecraft/world/level/Level;)Ljava/util/Optional;", at = @At("RETURN"))
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(Optional<RecipeHolder<T>> original, RecipeType<T> type, I input, Level level) {
        return customRecipeProxies.getRecipesFor(type, input, level).findFirst().or(() -> original);
    }

    @ModifyReturnValue(method = "byKey", at = @At("RETURN"))
    public Optional<RecipeHolder<?>> byKeyIncludingCustomRecipes(Optional<RecipeHolder<?>> original, ResourceKey<Recipe<?>> recipeId) {
        return original.or(() -> Optional.ofNullable(customRecipeProxies.byKey(recipeId)));
    }

    @ModifyReturnValue(method = "byKeyTyped", at = @At("RETURN"))
    private <T extends Recipe<?>> @Nullable RecipeHolder<T> byKeyTypedIncludingCustomRecipes(RecipeHolder<T> original, RecipeType<T> type, ResourceKey<Recipe<?>> recipeId) {
        if (original != null) {
            return original;
        }
        var recipe = customRecipeProxies.byKey(recipeId);
        return recipe != null && recipe.value().getType().equals(type) ? (RecipeHolder<T>) recipe : null;
    }

    @ModifyReturnValue(method = "getRecipes", at = @At("RETURN"))
    public Collection<RecipeHolder<?>> getCustomRecipes(Collection<RecipeHolder<?>> original) {
        // Rebuild detection compares only the size of the vanilla collection with the cached size.
        // The merged list puts the proxies first, then the vanilla recipes.
        if (mergedRecipes == null || mergedRecipes.first() != original.size()) {
            Collection<RecipeHolder<?>> customRecipes = customRecipeProxies.values();
            Collection<RecipeHolder<?>> merged = new ArrayList<>(original.size() + customRecipes.size());
            merged.addAll(customRecipes);
            merged.addAll(original);
            mergedRecipes = Pair.of(original.size(), Collections.unmodifiableCollection(merged));
        }
        return mergedRecipes.second();
    }

    @ModifyReturnValue(method = "getLearnableRecipes", at = @At("RETURN"))
    public Collection<RecipeHolder<?>> getCustomLearnableRecipes(Collection<RecipeHolder<?>> original) {
        // Same caching as getCustomRecipes, but it merges customLearnableRecipes rather than all
        // proxies.
        if (mergedLearnableRecipes == null || mergedLearnableRecipes.first() != original.size()) {
            Collection<RecipeHolder<?>> merged = new ArrayList<>(original.size() + customLearnableRecipes.size());
            merged.addAll(customLearnableRecipes);
            merged.addAll(original);
            mergedLearnableRecipes = Pair.of(original.size(), Collections.unmodifiableCollection(merged));
        }
        return mergedLearnableRecipes.second();
    }

    @Override
    public void customCrafting_registerProxyRecipes() {
        initProxyRecipes();
        finalizeRecipeLoading(((ScafallServer)ScafallProvider.Companion.get().getServer()).getMinecraftServer().getWorldData().enabledFeatures());
    }

    @Unique
    private void initProxyRecipes() {
        CustomCraftingProvider.Companion.get().getLogger().info("Registering Proxy Recipes");
        customRecipeProxies = CustomRecipeProxyMap.Companion.create(RecipeRegistrationUtils.INSTANCE.collectProxyRecipes());
        customLearnableRecipes = customRecipeProxies.values().stream().filter(r -> !r.value().isSpecial()).toList();
        mergedRecipes = Pair.of(-1, List.of());
        mergedLearnableRecipes = Pair.of(-1, List.of());
    }

}
