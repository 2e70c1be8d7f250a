/*
 * Checked exception that ProductsUseCase emits in place of the products when the user has the pro
 * version.
 */
package com.core.nautical.subscription.usecase;

public final class MapProductsNotAllowedException extends Exception {
}
