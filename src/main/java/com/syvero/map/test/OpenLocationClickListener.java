/*
 * Handles a click by asking the router to open the openLocationMap path of the mapProvider module,
 * passing the owning MainActivity and request code 0, and shows a toast once the router resolves.
 * The tracing engine's enter and exit hooks wrap the whole call.
 */
package com.syvero.map.test;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.utils.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;

import java.util.HashMap;

@NBSInstrumented
class OpenLocationClickListener implements View.OnClickListener{

               final MainActivity mainActivity;
                    OpenLocationClickListener(MainActivity mainActivity){
                        this.mainActivity = mainActivity;
                    }

                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        //打开地图
                        HashMap<String, Object> params = new HashMap<>();
                        // Values are boxed into the Object map: enterType as the string "3", and
                        // requestCode as Integer 0.
                        params.put("enterType", "3");
                        params.put("activity", mainActivity);
                        params.put("requestCode", 0);
                        AndroidRouter.open("toon", "mapProvider", "/openLocationMap", params).call(new Resolve<Object>() {
                            @Override
                            public void call(Object obj) {
                                // Runs for whatever object the route resolves with; obj is
                                // ignored, and a fixed message is shown in the error-toast style.
                                ToastUtil.showErrorToast("登陆成功");
                            }
                        });
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }
