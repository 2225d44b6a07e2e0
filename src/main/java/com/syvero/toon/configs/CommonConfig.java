package com.syvero.toon.configs;

import com.syvero.toon.R;
import com.syvero.toon.common.utils.AppContextUtils;

public class CommonConfig {

    /**
     * The app's name as its label shows it.
     */
    public static final String APP_NAME = AppContextUtils.getAppContext().getString(R.string.app_name);
}
