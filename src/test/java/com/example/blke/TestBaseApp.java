package com.example.blke;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;

import com.dortetec.dortetec.wxapi.WxInvite;
import com.example.blke.model.MobileUser;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the host (Robolectric) runs it: Robolectric only records bindService, so this creates
 * the bound service, as Android would, and hands its binder to the connection; and each test's app
 * starts without the singletons of the one before.
 */
public class TestBaseApp extends BaseApp {
    @Override
    public void onCreate() {
        // Each test starts the app anew, as a new process would: no singleton of an earlier run.
        ReflectionHelpers.setStaticField(WxInvite.class, "mWxInvite", null);
        MobileUser.clearInstance();
        super.onCreate();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        try {
            Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Service created = Robolectric.buildService(cls, service).create().get();
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(service, service.getComponent(), created.onBind(service));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return super.bindService(service, conn, flags);
    }
}
