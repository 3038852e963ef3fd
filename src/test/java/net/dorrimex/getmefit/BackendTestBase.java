package net.dorrimex.getmefit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import backend.BackendServer;

import butterknife.internal.DebouncingOnClickListener;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import net.dorrimex.getmefit.retrofit.model.UserInformation;
import net.dorrimex.getmefit.ui.activity.SplashScreenActivity;
import net.dorrimex.getmefit.utils.AppStatusHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the back-end stand-in in-process and points the app at it with the base-URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0, null);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Before
    public void enableClicks() throws Exception {
        // ButterKnife drops clicks until the main looper runs its re-enable message.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Starts the app as the launcher does; the splash screen sets Realm up. */
    protected Intent startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Bundle bundle) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected static <T extends Activity> T follow(Intent intent, Class<T> type) {
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (Retrofit answers on the main looper). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a back-end user on the device and signs them in. Test code may set the user paid
     * on the back end first: only tests do that.
     */
    protected UserInformation signIn(String userId, boolean paid) throws Exception {
        startApp();
        synchronized (server) {
            if (paid) {
                server.user(userId).isPaymentDone = "1";
            }
        }
        BackendServer.User u = server.user(userId);
        UserInformation user = new retrofit2.Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build()
                .create(net.dorrimex.getmefit.retrofit.ApiService.class)
                .getMyInfo(u.userId, u.token).execute().body();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        AppStatusHelper.setSignedInUserId(realm, userId);
        realm.close();
        return user;
    }
}
