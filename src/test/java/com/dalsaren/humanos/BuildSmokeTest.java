package com.dalsaren.humanos;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The build's own check: Robolectric finds the merged manifest and the resources aapt made, and the
 * app's generated R reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {

    @Test
    public void appResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.dalsaren.humanos", app.getPackageName());
        assertEquals("Humanos", app.getString(R.string.app_name));
    }
}
