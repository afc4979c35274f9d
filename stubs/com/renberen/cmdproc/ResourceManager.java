/* Stand-in for the maker's com.renberen.cmdproc.ResourceManager, which can't be had: reads the resource
 * jar once and serves its entries by folder and name. */
package com.renberen.cmdproc;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/** Resource loading service: the whole jar is kept in a static store. */
public class ResourceManager {
    private static final Map<String, byte[]> store = new ConcurrentHashMap<>();
    private static boolean loaded;

    /** Reads every entry of the jar at jarUrl, once for all instances. */
    public ResourceManager(String jarUrl) {
        synchronized (ResourceManager.class) {
            if (loaded) return;
            loaded = true;
            try {
                URLConnection con = new URL(jarUrl).openConnection();
                con.setConnectTimeout(25000);
                con.setReadTimeout(25000);
                try (JarInputStream in = new JarInputStream(con.getInputStream())) {
                    for (JarEntry e; (e = in.getNextJarEntry()) != null; )
                        if (!e.isDirectory()) store.put(e.getName(), in.readAllBytes());
                }
            } catch (IOException e) {
                System.err.println("ResourceManager: can not read " + jarUrl + ": " + e);
            }
        }
    }

    /** @return bytes of the jar entry folder + name, or null when absent */
    public static byte[] GetResource(String folder, String name) {
        return store.get(folder + name);
    }
}
