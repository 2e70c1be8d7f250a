/*
 * Declares ten inject overloads, one per target type, each taking an already created object and
 * returning nothing, so any effect lands on the target itself.
 */
package com.core.nautical.di.providers;

import com.core.nautical.NauticalCoreApplication;
import com.core.nautical.activity.MapActivity;
import com.core.nautical.boatdetails.MainMenuFragment;
import com.core.nautical.fragment.BaseMapFragment;
import com.core.nautical.fragment.SearchFragment;
import com.core.nautical.gpx.GpxImporter;
import com.core.nautical.gpx.export.exporter.GpxExportPresenter;
import com.core.nautical.map.tileversion.OfflineRegionController;
import com.core.nautical.map.tileversion.TileVersionSyncController;
import com.core.nautical.subscription.ProductSubscriptionPurchaseActivity;

public interface NauticalInjector {
  /**
   * Java picks the overload from the argument's declared type at compile time, so a subclass
   * resolves to its most specific listed supertype, and a type outside these ten does not compile.
   */
  void inject(NauticalCoreApplication target);
  void inject(MapActivity target);
  void inject(GpxExportPresenter target);
  void inject(GpxImporter target);
  void inject(MainMenuFragment target);
  void inject(BaseMapFragment target);
  void inject(SearchFragment target);
  void inject(OfflineRegionController target);
  void inject(TileVersionSyncController target);
  void inject(ProductSubscriptionPurchaseActivity target);
}
