/*
 * Under Robolectric, this replaces ARouter's lookup of the classes in a package. Every class-path
 * folder that holds the package is listed, and its class files come back as fully qualified names,
 * which ARouter then loads as its route tables.
 */
package com.android.moonvideo.testing;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * ARouter finds its generated route tables by scanning the APK's dex files, which a JVM has
 * none of; here they are listed from the class path's folders instead.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> names = new HashSet<>();
        // getResources yields one URL for each class-path root that holds the package, so tables
        // compiled into separate output folders are all found.
        Enumeration<URL> dirs = ShadowClassUtils.class.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            // Only direct children are read, so subpackages are not listed. listFiles gives null
            // when the path is not a folder, and that case is treated as a folder with no entries.
            for (File file : files == null ? new File[0] : files) {
                String name = file.getName();
                if (name.endsWith(".class") && !name.contains("$$Group$$")) {
                    // Example: ARouter$$Root$$app.class becomes packageName +
                    // ".ARouter$$Root$$app". Names containing $$Group$$ were skipped by the check
                    // above.
                    names.add(packageName + "." + name.substring(0, name.length() - ".class".length()));
                }
            }
        }
        return names;
    }
}
