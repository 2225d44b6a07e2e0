/*
 * Exposes BeaconProvider.openBrowser(Context, String) under the route "/openbeaconbrowser" by
 * storing the reflected Method and its parameter names and types in a map. Every invoke is
 * forwarded to ModuleDelegater with that map and a provider created by reflection.
 */
package com.solbeto.router.module;

import android.content.Context;

import com.syvero.toon.business.beacon.provider.BeaconProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_beacon
  implements IMirror
{
  /**
   * Class.newInstance can throw checked exceptions, which is why the constructor declares throws
   * Exception.
   */
  private final Object original = BeaconProvider.class.newInstance();
  private final HashMap mapping = new HashMap();

  public Mirror_toon_beacon()
    throws Exception
  {
    this.mapping.put("/openbeaconbrowser_METHOD",
        this.original.getClass().getMethod("openBrowser", Context.class, String.class));
    this.mapping.put("/openbeaconbrowser_AGRS", "context,url");
    this.mapping.put("/openbeaconbrowser_TYPES", "android.content.Context,java.lang.String");
  }

  public final void invoke(String path, ParamsWrapper params)
    throws Exception
  {
    ModuleDelegater.invoke(path, params, this.original, this.mapping);
  }
}
