/*
 * Hook for rebuilding the proxy recipes on an existing recipe manager.
 */
package com.jallevo.customcrafting.fabric.inject;

public interface RecipeManagerCustomRecipesExt {

    void customCrafting_registerProxyRecipes();

}
