package com.talrira.mamafm;

import apiserver.ApiServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Runs the app under Robolectric against the API stand-in. Unless mamafm.baseUrl names a running
 * one, the stand-in is started once on a free port and given back its seed before each test. The
 * sandbox shares it with this runner instead of loading its own copy.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public static final ApiServer SERVER = startServer();

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private static ApiServer startServer() {
        if (System.getProperty("mamafm.baseUrl") != null) {
            return null;
        }
        try {
            ApiServer server = new ApiServer("stubs/java/apiserver/seed.json");
            System.setProperty("mamafm.baseUrl", "http://localhost:" + server.start(0) + "/");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("apiserver")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        if (SERVER != null) {
            SERVER.reset();
        }
        newProcess(sandbox.getRobolectricClassLoader());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * The sandbox keeps static state from test to test; each test starts as a new process of the
     * app would, with fresh singletons of the app and of Glide, whose view tag id is set once per
     * process.
     */
    public static void newProcess(ClassLoader loader) throws Exception {
        setStatic(loader, "com.bumptech.glide.request.target.ViewTarget", "tagId", null);
        setStatic(loader, "com.bumptech.glide.request.target.ViewTarget", "isTagUsedAtLeastOnce", false);
        setStatic(loader, "com.bumptech.glide.Glide", "glide", null);
        for (String singleton : new String[]{"FMService.service", "FMPlayer.player", "FMUtil._util"}) {
            String[] parts = singleton.split("\\.");
            Class<?> type = loader.loadClass("com.talrira.mamafm.util." + parts[0]);
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            setStatic(loader, type.getName(), parts[1], constructor.newInstance());
        }
    }

    private static void setStatic(ClassLoader loader, String className, String name, Object value) throws Exception {
        Field field = loader.loadClass(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
