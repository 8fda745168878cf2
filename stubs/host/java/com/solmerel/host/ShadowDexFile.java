// The host's part of ARouter's start under Robolectric: on a device Android's DexFile lists the classes of
// the app's APK, which ARouter scans for its generated route classes. Robolectric has no dex files, so
// this shadow lists the classes of the class-path locations that hold ARouter's route package instead.
package com.solmerel.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import dalvik.system.DexFile;

@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    addClass(names, entry.getName());
                }
            } else {
                File dir = new File(url.toURI());
                File base = dir.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
                walk(base, base.getPath().length() + 1, names);
            }
        }
        return Collections.enumeration(names);
    }

    private static void walk(File file, int prefix, List<String> names) {
        File[] children = file.listFiles();
        if (children == null) {
            addClass(names, file.getPath().substring(prefix));
            return;
        }
        for (File child : children) {
            walk(child, prefix, names);
        }
    }

    private static void addClass(List<String> names, String path) {
        if (path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - 6).replace(File.separatorChar, '.').replace('/', '.'));
        }
    }

    @Implementation
    protected void close() {
    }
}
