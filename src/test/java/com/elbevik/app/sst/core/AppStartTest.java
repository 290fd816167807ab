/*
 * Boots the application class declared in the manifest under Robolectric and checks that it set up
 * the shared singletons. It also checks that the launcher activity starts without finishing
 * itself. Before each test a StubServer starts and its URL is published in the system property
 * sst.server. Afterwards the server is stopped and the property cleared, so later tests do not
 * point at a stopped server.
 */
package com.elbevik.app.sst.core;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.elbevik.app.sst.SstApplication;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.module.frame.view.activity.AppStartAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app is created from its manifest (Tinker's loader application running the app's
 * ApplicationLike, which sets up what the screens expect), and the launcher screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Created fresh for each test by startServer and released by stopServer.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and url() reports the one chosen.
        server = StubServer.start(0);
        System.setProperty("sst.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sst.server");
    }

    @Test
    public void appIsCreatedFromManifestAndLauncherStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SstApplication);
        // The application object must be the very instance that the ApplicationLike stored in its
        // static field.
        assertSame(app, SstTinkerApplicationLike.instance);
        assertTrue(ImageLoader.getInstance().isInited());

        // Resolving the launcher through the package manager checks the manifest's launcher entry
        // instead of naming the activity directly.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppStartAct.class.getName(), launcher.getComponent().getClassName());

        // These permissions are granted before the activity is built, so setup runs with them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        // setup() drives create, start and resume; isFinishing being false shows the screen stayed
        // open through all of them.
        ActivityController<AppStartAct> controller = Robolectric.buildActivity(AppStartAct.class, launcher).setup();
        assertFalse(controller.get().isFinishing());
    }
}
