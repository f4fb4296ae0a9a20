/*
 * Stand-in for the ARouter router. The served ARouter finds routes only through its Gradle plugin or by scanning
 * an APK's dex files, and targets the pre-AndroidX support library; this one, under the same names, finds every
 * class on the app's class path that carries @Route when init runs, and opens it: an activity is started with the
 * postcard's extras (and transition), a fragment is created with them as arguments, a provider is created once and
 * given the context. A path that no class carries is logged and answered with a short toast and null.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String INDEX = "arouter.route.classes";
    private static final byte[] MARK = "Lcom/alibaba/android/arouter/facade/annotation/Route;"
            .getBytes(StandardCharsets.UTF_8);
    private static final ARouter INSTANCE = new ARouter();

    private Application app;
    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<Class<?>, IProvider> providers = new HashMap<>();

    /**
     * Returns the router even before init, when no routes are known; ARouter's own getInstance
     * throws until init has run.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    /**
     * Each call rescans and drops every provider made so far; ARouter's own init does its work
     * only on its first call.
     */
    public static synchronized void init(Application application) {
        INSTANCE.app = application;
        INSTANCE.providers.clear();
        INSTANCE.routes.clear();
        ClassLoader loader = ARouter.class.getClassLoader();
        for (String name : routeClassNames(loader)) {
            try {
                Class<?> c = Class.forName(name, false, loader);
                Route route = c.getAnnotation(Route.class);
                if (route != null) INSTANCE.routes.put(route.path(), c);
            } catch (Throwable e) {
                Log.w(TAG, "route class " + name + " not loaded", e);
            }
        }
    }

    /** Names of the classes that carry @Route, read once per JVM from the class folder this router sits in. */
    private static List<String> routeClassNames(ClassLoader loader) {
        List<String> names = new ArrayList<>();
        String known = System.getProperty(INDEX);
        if (known != null) {
            for (String n : known.split(",")) if (!n.isEmpty()) names.add(n);
            return names;
        }
        String self = "com/alibaba/android/arouter/launcher/ARouter.class";
        URL url = loader.getResource(self);
        if (url != null && "file".equals(url.getProtocol())) {
            String file = new File(url.getPath()).getPath();
            Path root = new File(file.substring(0, file.length() - self.length())).toPath();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    try {
                        if (contains(Files.readAllBytes(p), MARK)) {
                            String rel = root.relativize(p).toString();
                            names.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
                        }
                    } catch (IOException ignored) {
                    }
                });
            } catch (IOException e) {
                Log.w(TAG, "class folder not read", e);
            }
        }
        System.setProperty(INDEX, String.join(",", names));
        return names;
    }

    private static boolean contains(byte[] data, byte[] mark) {
        outer:
        for (int i = 0; i <= data.length - mark.length; i++) {
            for (int j = 0; j < mark.length; j++) {
                if (data[i + j] != mark[j]) continue outer;
            }
            return true;
        }
        return false;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public void inject(Object target) {
        try {
            Class<?> c = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired");
            ((ISyringe) c.getDeclaredConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            // nothing to inject
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        for (Class<?> c : routes.values()) {
            // Returns the first route class in HashMap order that implements the service, not a
            // lookup by the service's name as ARouter does.
            if (service.isAssignableFrom(c)) return (T) provider(c);
        }
        return null;
    }

    private synchronized IProvider provider(Class<?> c) {
        IProvider p = providers.get(c);
        if (p == null) {
            try {
                p = (IProvider) c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            providers.put(c, p);
            p.init(app);
        }
        return p;
    }

    public Object navigation(Context context, Postcard postcard) {
        Class<?> c = routes.get(postcard.getPath());
        Context ctx = context != null ? context : app;
        if (c == null) {
            Log.w(TAG, "no route for " + postcard.getPath());
            Toast.makeText(ctx, "not available", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (Activity.class.isAssignableFrom(c)) {
            Intent intent = new Intent(ctx, c).putExtras(postcard.getExtras());
            if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
            // Only the enter animation is checked for -1; ARouter's own router applies the
            // transition only when both animations are set.
            if (postcard.getEnterAnim() != -1 && ctx instanceof Activity) {
                ((Activity) ctx).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
            }
            return null;
        }
        try {
            if (Fragment.class.isAssignableFrom(c)) {
                Fragment fragment = (Fragment) c.getDeclaredConstructor().newInstance();
                fragment.setArguments(postcard.getExtras());
                return fragment;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (IProvider.class.isAssignableFrom(c)) return provider(c);
        return null;
    }
}
