/*
 * Immutable value object describing one subscription product as five strings plus a purchased
 * flag. equals and hashCode cover all six fields, and null strings are treated as equal to each
 * other. Two products built from the same SKU, text, price and purchase state therefore behave as
 * the same key in hash maps and sets.
 */
package com.core.nautical.subscription.model;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionProduct {
   private final String sku;
   private final String title;
   private final String price;
   private final String description;
   private final boolean bought;
   private final String subscriptionLength;

   public SubscriptionProduct(String sku, String title, String price, String description, boolean bought, String subscriptionLength) {
      super();
      this.sku = sku;
      this.title = title;
      this.price = price;
      this.description = description;
      this.bought = bought;
      this.subscriptionLength = subscriptionLength;
   }

   @Override
   public String toString() {
      return "SubscriptionProduct(sku=" + this.sku + ", title=" + this.title + ", price=" + this.price + ", description=" + this.description + ", bought=" + this.bought + ", subscriptionLength=" + this.subscriptionLength + ")";
   }

   @Override
   public int hashCode() {
      // Fields are folded in declaration order with multiplier 31, using 0 for a null string and 1
      // or 0 for bought. For example, all strings null and bought true gives (0*31+1)*31+0 = 31,
      // while bought false gives 0.
      int result = (this.sku != null ? this.sku.hashCode() : 0) * 31 + (this.title != null ? this.title.hashCode() : 0);
      result = (result * 31 + (this.price != null ? this.price.hashCode() : 0)) * 31 + (this.description != null ? this.description.hashCode() : 0);
      boolean boughtValue = this.bought;
      int boughtHash = boughtValue ? 1 : 0;
      return (result * 31 + boughtHash) * 31 + (this.subscriptionLength != null ? this.subscriptionLength.hashCode() : 0);
   }

   @Override
   public boolean equals(Object other) {
      // Comparing an object with itself returns true immediately. Anything that is not a
      // SubscriptionProduct, including null, fails instanceof and returns false.
      if (this != other) {
         if (other instanceof SubscriptionProduct) {
            SubscriptionProduct product = (SubscriptionProduct)other;
            // Intrinsics.areEqual is null-safe: two null prices count as equal, and a null against
            // a non-null value does not. Any single differing field, including bought, makes the
            // result false.
            if (!Intrinsics.areEqual(this.sku, product.sku) || !Intrinsics.areEqual(this.title, product.title) || !Intrinsics.areEqual(this.price, product.price) || !Intrinsics.areEqual(this.description, product.description) || this.bought != product.bought || !Intrinsics.areEqual(this.subscriptionLength, product.subscriptionLength)) {
               return false;
            }
         } else {
            return false;
         }
      }

      return true;
   }

    public final String getSku() {
        return sku;
    }

    public final String getTitle() {
        return title;
    }

    public final String getPrice() {
        return price;
    }

    public final String getDescription() {
        return description;
    }

    public final boolean isBought() {
        return bought;
    }

    public final String getSubscriptionLength() {
        return subscriptionLength;
    }
}
