/*
 * Publishes 22 routes backed by MwapProvider methods. The constructor creates one provider by
 * reflection and stores three map entries for each route, keyed by the path plus a suffix: the
 * reflected Method under _METHOD, comma-separated parameter names under _AGRS and comma-separated
 * type names under _TYPES. invoke does no lookup of its own and hands the path, the wrapped
 * parameters, the provider and the whole map to ModuleDelegater.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.os.Bundle;

import com.syvero.toon.jump.provider.MwapProvider;
import com.syvero.toon.router.provider.app.OpenAppInfo;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_mwapprovider
  implements IMirror
{
  /**
   * Field initializers run before the constructor body, so providerClass below is already this
   * instance's runtime class. newInstance needs an accessible no-argument constructor, and its
   * checked exceptions are why the constructor throws Exception.
   */
  private final Object original = MwapProvider.class.newInstance();
  /**
   * A raw map holding both Method and String values. For each route the three entries must stay
   * aligned: the names string and the types string list the same parameters, in the same order, as
   * the classes passed to getMethod.
   */
  private final HashMap mapping = new HashMap();

  public Mirror_toon_mwapprovider()
    throws Exception
  {
    Class providerClass = this.original.getClass();

    // getMethod matches the exact parameter classes, so one class that differs from handlePhone's
    // signature throws NoSuchMethodException and aborts construction of the whole mirror. Here
    // twelve classes pair with twelve names; for example, ratio is the tenth and is the only
    // float.
    this.mapping.put("/handlephone_METHOD", providerClass.getMethod("handlePhone", Activity.class, String.class,
        int.class, String.class, int.class, int.class, int.class, int.class, int.class, float.class, int.class,
        String.class));
    this.mapping.put("/handlephone_AGRS",
        "activity,flagId,functionType,nameSpace,aspectX,aspectY,xLength,yLength,type,ratio,maxCount,filterMimeType");
    this.mapping.put("/handlephone_TYPES",
        "android.app.Activity,java.lang.String,int,java.lang.String,int,int,int,int,int,float,int,java.lang.String");

    this.mapping.put("/handlewindow_METHOD",
        providerClass.getMethod("handleWindow", Activity.class, int.class, String.class));
    this.mapping.put("/handlewindow_AGRS", "activity,functionType,flagId");
    this.mapping.put("/handlewindow_TYPES", "android.app.Activity,int,java.lang.String");

    this.mapping.put("/handlevibrate_METHOD", providerClass.getMethod("handleVibrate", Activity.class, String.class));
    this.mapping.put("/handlevibrate_AGRS", "activity,flagId");
    this.mapping.put("/handlevibrate_TYPES", "android.app.Activity,java.lang.String");

    this.mapping.put("/handlegps_METHOD",
        providerClass.getMethod("handleGps", Activity.class, String.class, int.class));
    this.mapping.put("/handlegps_AGRS", "activity,flagId,functionType");
    this.mapping.put("/handlegps_TYPES", "android.app.Activity,java.lang.String,int");

    this.mapping.put("/handlenetwork_METHOD", providerClass.getMethod("handleNetwork", Activity.class, String.class));
    this.mapping.put("/handlenetwork_AGRS", "activity,flagId");
    this.mapping.put("/handlenetwork_TYPES", "android.app.Activity,java.lang.String");

    this.mapping.put("/handleroot_METHOD", providerClass.getMethod("handleRoot", Activity.class));
    this.mapping.put("/handleroot_AGRS", "activity");
    this.mapping.put("/handleroot_TYPES", "android.app.Activity");

    // /gohome resolves the two-argument overload handleRoot(Activity, int), while /handleroot
    // above resolves the one-argument form. The extra int is listed under the name index.
    this.mapping.put("/gohome_METHOD", providerClass.getMethod("handleRoot", Activity.class, int.class));
    this.mapping.put("/gohome_AGRS", "activity,index");
    this.mapping.put("/gohome_TYPES", "android.app.Activity,int");

    this.mapping.put("/handleclipboard_METHOD",
        providerClass.getMethod("handleClipboard", Activity.class, String.class, String.class));
    this.mapping.put("/handleclipboard_AGRS", "activity,flagId,content");
    this.mapping.put("/handleclipboard_TYPES", "android.app.Activity,java.lang.String,java.lang.String");

    // Nine parameters. txAmount is the only int among them, so it sits fourth in both the names
    // string and the types string.
    this.mapping.put("/handlecheckoutpaycash_METHOD", providerClass.getMethod("handleCheckoutPayCash",
        Activity.class, String.class, String.class, int.class, String.class, String.class, String.class,
        String.class, String.class));
    this.mapping.put("/handlecheckoutpaycash_AGRS",
        "activity,flagId,merNo,txAmount,outOrderNo,body,subject,txTime,userVcard");
    this.mapping.put("/handlecheckoutpaycash_TYPES",
        "android.app.Activity,java.lang.String,java.lang.String,int,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String");

    this.mapping.put("/handlemap_METHOD",
        providerClass.getMethod("handleMap", Activity.class, String.class, double.class, double.class));
    this.mapping.put("/handlemap_AGRS", "activity,flagId,latitude,longitude");
    this.mapping.put("/handlemap_TYPES", "android.app.Activity,java.lang.String,double,double");

    this.mapping.put("/istoonprotocal_METHOD",
        providerClass.getMethod("isToonProtocal", Activity.class, String.class));
    this.mapping.put("/istoonprotocal_AGRS", "activity,url");
    this.mapping.put("/istoonprotocal_TYPES", "android.app.Activity,java.lang.String");

    this.mapping.put("/openappdisplayforapp_METHOD",
        providerClass.getMethod("openAppDisplayForApp", Activity.class, OpenAppInfo.class));
    this.mapping.put("/openappdisplayforapp_AGRS", "activity,info");
    this.mapping.put("/openappdisplayforapp_TYPES",
        "android.app.Activity,com.syvero.toon.router.provider.app.OpenAppInfo");

    this.mapping.put("/opencommonweb_METHOD", providerClass.getMethod("openCommonWeb", Activity.class,
        String.class, String.class, String.class, String.class, boolean.class, boolean.class, int.class));
    this.mapping.put("/opencommonweb_AGRS",
        "activity,cardFeedId,title,url,backLeft,isHideClose,isHideShare,requestCode");
    this.mapping.put("/opencommonweb_TYPES",
        "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,boolean,boolean,int");

    this.mapping.put("/opencommonwebfragment_METHOD",
        providerClass.getMethod("openCommonWebFragment", Activity.class, Bundle.class));
    this.mapping.put("/opencommonwebfragment_AGRS", "activity,bundle");
    this.mapping.put("/opencommonwebfragment_TYPES", "android.app.Activity,android.os.Bundle");

    // reload is looked up with no parameter classes, and /getblacklist below is registered the
    // same way.
    this.mapping.put("/reload_METHOD", providerClass.getMethod("reload"));
    this.mapping.put("/reload_AGRS", "");
    this.mapping.put("/reload_TYPES", "");

    // The lookup uses the raw HashMap class because reflection matches erased types, while the
    // _TYPES string records the generic form HashMap<String, Object>.
    this.mapping.put("/openwithparams_METHOD",
        providerClass.getMethod("openWithParams", Activity.class, String.class, String.class, HashMap.class));
    this.mapping.put("/openwithparams_AGRS", "activity,module,path,params");
    this.mapping.put("/openwithparams_TYPES",
        "android.app.Activity,java.lang.String,java.lang.String,java.util.HashMap<java.lang.String,java.lang.Object>");

    this.mapping.put("/openuri_METHOD", providerClass.getMethod("openUri", Activity.class, String.class));
    this.mapping.put("/openuri_AGRS", "activity,url");
    this.mapping.put("/openuri_TYPES", "android.app.Activity,java.lang.String");

    // This is one of three routes whose method takes no Activity; reload and getBlacklist are the
    // other two.
    this.mapping.put("/getprotocalparames_METHOD", providerClass.getMethod("getProtocalParames", String.class));
    this.mapping.put("/getprotocalparames_AGRS", "url");
    this.mapping.put("/getprotocalparames_TYPES", "java.lang.String");

    this.mapping.put("/changescreenorientation_METHOD",
        providerClass.getMethod("changeScreenOrientation", Activity.class, int.class, String.class));
    this.mapping.put("/changescreenorientation_AGRS", "activity,orientation,flagId");
    this.mapping.put("/changescreenorientation_TYPES", "android.app.Activity,int,java.lang.String");

    this.mapping.put("/copytexttoclipboard_METHOD",
        providerClass.getMethod("copyTextToClipboard", Activity.class, String.class, String.class));
    this.mapping.put("/copytexttoclipboard_AGRS", "activity,text,toast");
    this.mapping.put("/copytexttoclipboard_TYPES", "android.app.Activity,java.lang.String,java.lang.String");

    this.mapping.put("/getblacklist_METHOD", providerClass.getMethod("getBlacklist"));
    this.mapping.put("/getblacklist_AGRS", "");
    this.mapping.put("/getblacklist_TYPES", "");

    // Unlike the other routes, flagId comes before activity here, and the names and types strings
    // keep that order. alarmTimes is the only array parameter, a String[].
    this.mapping.put("/updatecalendar_METHOD", providerClass.getMethod("updateCalendar", String.class,
        Activity.class, String.class, String.class, String.class, String.class, String.class, String[].class,
        String.class, String.class));
    this.mapping.put("/updatecalendar_AGRS",
        "flagId,activity,type,eventIdentifier,title,notes,location,alarmTimes,startDate,endDate");
    this.mapping.put("/updatecalendar_TYPES",
        "java.lang.String,android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String[],java.lang.String,java.lang.String");
  }

  /**
   * Every path, known or not, is passed straight to ModuleDelegater, and this class adds no checks
   * of its own on path or params.
   */
  public final void invoke(String path, ParamsWrapper params)
    throws Exception
  {
    ModuleDelegater.invoke(path, params, this.original, this.mapping);
  }
}
