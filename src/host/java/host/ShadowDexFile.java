/*
 * Stands in for DexFile under Robolectric. The constructor and close do nothing. entries lists the
 * class names found under the routes package on the class path, from directories and jars alike,
 * so a caller walking dex entries still finds those route classes.
 */
package host;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host code: Robolectric has no dex files, so ARouter's scan of the APK's dex lists the route
 * classes arouter-compiler generated, found through the class loader instead.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException {
        List<String> names = new ArrayList<>();
        // getResources returns every class path root that holds the package, so route classes from
        // both build output directories and dependency jars are found.
        Enumeration<URL> dirs = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if ("file".equals(url.getProtocol())) {
                // list returns null when the path is not a readable directory, and the empty array
                // keeps the loop from failing. Only direct children are listed here, not
                // subpackages.
                String[] files = new File(url.getPath()).list();
                for (String file : files == null ? new String[0] : files) {
                    add(names, ROUTES + "/" + file);
                }
            } else if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String entry = entries.nextElement().getName();
                    // Jar entry names are full paths, so this prefix keeps only entries under the
                    // routes package, nested ones included.
                    if (entry.startsWith(ROUTES + "/")) {
                        add(names, entry);
                    }
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void add(List<String> names, String path) {
        // Skips anything that is not a class file and turns a path into a binary class name: the
        // six characters of .class are cut and slashes become dots, so routes/A.class under the
        // prefix becomes com.alibaba.android.arouter.routes.A.
        if (path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }

    @Implementation
    protected void close() {
    }
}
