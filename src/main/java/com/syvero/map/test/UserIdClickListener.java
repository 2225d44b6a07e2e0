/*
 * Handles a click by showing, in an error-style toast, the user id held by the shared-preferences
 * utility, between the tracing engine's click enter and exit hooks.
 */
package com.syvero.map.test;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.utils.SharedPreferencesUtil;
import com.syvero.toon.common.utils.ToastUtil;

@NBSInstrumented
class UserIdClickListener implements View.OnClickListener{

            final MainActivity mainActivity;
                UserIdClickListener(MainActivity mainActivity){
                    this.mainActivity = mainActivity;
                }
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The id is read at click time, so each tap shows the current value; a null id
                    // is concatenated as the text "null".
                    ToastUtil.showErrorToast("userId =  " + SharedPreferencesUtil.getInstance().getUserId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
