package com.dalsaren.humanos.managers;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.dalsaren.humanos.constants.enumLanguage;

import java.util.Locale;

/**
 * Applies the app's chosen language, which may differ from the device language. The locale is set
 * once by MainApplication (and again by SettingFragment) and then applied to the application
 * resources and, from each activity's constructor, to that activity.
 */
public class LocaleUtils {

    private static Locale sLocale;

    public static void setLocale(Locale locale) {
        sLocale = locale;
    }

    /**
     * Must run before the activity's resources are first read, so activities call it from their
     * constructor.
     */
    public static void updateConfig(ContextThemeWrapper wrapper) {
        if (sLocale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = new Configuration();
            configuration.setLocale(sLocale);
            wrapper.applyOverrideConfiguration(configuration);
        }
    }

    /**
     * Applies the locale to the application resources, starting from the given configuration.
     * Utils.isThaiCurrentLocale reads the application resources, so this is what it sees.
     */
    public static void updateConfig(Configuration configuration) {
        if (sLocale != null) {
            Configuration config = new Configuration(configuration);
            config.locale = sLocale;
            Resources res = Contextor.getInstance().getContext().getResources();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /**
     * The language id the server expects: enumLanguage.TH for Thai, enumLanguage.EN otherwise.
     */
    public static int getAppLocalID() {
        if (Utils.isThaiCurrentLocale()) {
            return enumLanguage.TH.getValue();
        } else {
            return enumLanguage.EN.getValue();
        }
    }
}
