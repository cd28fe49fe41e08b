// Stand-in for Sophix (com.taobao.sophix, Alibaba Cloud hot fix), which no registry serves: the wrapper
// application that starts the real application named by @SophixEntry, hands the process and every
// callback on to it.
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * The system creates this application; at onCreate it creates the real application (the value of
 * the @SophixEntry on one of the subclass's nested classes), gives it this application's base
 * context, hands the process on to it (the application context is the real one from then on), runs
 * its onCreate, and from then on passes activity lifecycle, configuration and memory
 * callbacks to it.
 */
public class SophixApplication extends Application {

    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        realApplication = createRealApplication();
        handOn();
        registerActivityLifecycleCallbacks(new LifecycleForwarder());
        realApplication.onCreate();
    }

    private Application createRealApplication() {
        Class<? extends Application> realClass = null;
        for (Class<?> c = getClass(); c != null && realClass == null; c = c.getSuperclass()) {
            for (Class<?> nested : c.getDeclaredClasses()) {
                SophixEntry entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    realClass = entry.value();
                    break;
                }
            }
        }
        if (realClass == null) {
            throw new IllegalStateException("No @SophixEntry class inside " + getClass().getName());
        }
        try {
            Application app = realClass.getDeclaredConstructor().newInstance();
            Method attach = android.content.ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, getBaseContext());
            return app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start " + realClass.getName(), e);
        }
    }

    /**
     * Makes the real application the process's own, as Sophix does: the one the base context, its
     * package and the main thread answer, so that getApplicationContext() is the real application.
     */
    @SuppressWarnings("unchecked")
    private void handOn() {
        try {
            Context base = getBaseContext();
            Method setOuter = base.getClass().getDeclaredMethod("setOuterContext", Context.class);
            setOuter.setAccessible(true);
            setOuter.invoke(base, realApplication);
            set(field(base, "mPackageInfo"), "mApplication", realApplication);
            Object thread = field(base, "mMainThread");
            set(thread, "mInitialApplication", realApplication);
            java.util.List<Application> all = (java.util.List<Application>) field(thread, "mAllApplications");
            all.remove(this);
            all.add(realApplication);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot hand the process on to " + realApplication, e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (realApplication != null) {
            realApplication.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (realApplication != null) {
            realApplication.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (realApplication != null) {
            realApplication.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (realApplication != null) {
            realApplication.onTerminate();
        }
    }

    /**
     * Activities report to the application the system knows (this one); the real application's own
     * registered callbacks are reached through its dispatch methods.
     */
    private class LifecycleForwarder implements ActivityLifecycleCallbacks {

        private void dispatch(String name, Class<?>[] types, Object... args) {
            try {
                Method method = Application.class.getDeclaredMethod(name, types);
                method.setAccessible(true);
                method.invoke(realApplication, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot pass " + name + " on", e);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            dispatch("dispatchActivityCreated", new Class<?>[]{Activity.class, Bundle.class}, activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            dispatch("dispatchActivityStarted", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            dispatch("dispatchActivityResumed", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatch("dispatchActivityPaused", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            dispatch("dispatchActivityStopped", new Class<?>[]{Activity.class}, activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            dispatch("dispatchActivitySaveInstanceState", new Class<?>[]{Activity.class, Bundle.class}, activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            dispatch("dispatchActivityDestroyed", new Class<?>[]{Activity.class}, activity);
        }
    }
}
