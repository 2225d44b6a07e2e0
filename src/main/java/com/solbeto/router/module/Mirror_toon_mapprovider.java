/*
 * Registers MapProvider's openLocationMap under the router path /openlocationmap and forwards
 * invoke calls to ModuleDelegater with the target instance and this lookup table.
 */
package com.solbeto.router.module;

import android.app.Activity;

import com.syvero.map.provider.MapProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

/**
 * Router mirror for MapProvider. Each path stores three keys: the reflected Method, the
 * parameter names and the parameter types.
 */
public final class Mirror_toon_mapprovider
  implements IMirror
{
  /**
   * Created by reflection at construction; exceptions from newInstance propagate through the
   * constructor's throws clause.
   */
  private final Object original = MapProvider.class.newInstance();
  private final HashMap mapping = new HashMap();

  public Mirror_toon_mapprovider()
    throws Exception
  {
    this.mapping.put("/openlocationmap_METHOD",
        this.original.getClass().getMethod("openLocationMap", String.class, Activity.class, int.class));
    // Names and types are comma-separated and must stay in the same order as the reflected
    // method's parameters.
    this.mapping.put("/openlocationmap_AGRS", "enterType,activity,requestCode");
    this.mapping.put("/openlocationmap_TYPES", "java.lang.String,android.app.Activity,int");
  }

  public final void invoke(String path, ParamsWrapper params)
    throws Exception
  {
    ModuleDelegater.invoke(path, params, this.original, this.mapping);
  }
}
