/*
 * Runs a named token refresher class on given auth settings, loading it from an isolated class
 * loader built from dependency jars. refresh expands the dependency list through
 * assemblyDependencies and turns each name into a jar URL via the JarGate. It then loads the class
 * through that loader, creates an instance with its no-arg constructor, and returns what the
 * instance's refresh produces.
 */
package org.gardavan.footstone.auth.utils;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.gardavan.footstone.auth.AccessTokenRefresher;
import org.gardavan.footstone.auth.AuthSettings;
import org.gardavan.lang.util.ClassLoaderUtils;
import org.gardavan.pluginx.jg.JarGate;
import org.gardavan.pluginx.util.DependencyUtils;
import org.gardavan.util.cntr.IsolatedComponentLoader;

public class AccessTokenRefresherUtil {
    public AuthSettings refresh(AuthSettings authSettings,String refreshClass,List<String> dependencies,
                                Map<String,Object> accountContext, JarGate jarGate) {
        try {
            Map<String, Set<String>> dependenciesMap = assemblyDependencies(dependencies);
            // Only the "public" set of the computed map is used, and its iteration order sets the
            // URL order.
            Set<String> deps = dependenciesMap.get("public");
            URL[] urls = new URL[deps.size()];
            int i = 0;
            for (String dependency : deps) {
                urls[i++] = jarGate.getJarURL(dependency);
            }
            IsolatedComponentLoader componentLoader = new IsolatedComponentLoader(urls, ClassLoaderUtils.getDefaultClassLoader(),
                    new String[] { "org.gardavan" }, new String[] { "org.gardavan.brackets" });
            componentLoader.registComponent("public", urls);

            // The class is looked up through componentLoader, so it may come from the dependency jars.
            Class<?> clazz = Class.forName(refreshClass, true, componentLoader);
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            // The class needs a no-arg constructor that newInstance can call, and it must
            // implement AccessTokenRefresher or the cast throws ClassCastException.
            AccessTokenRefresher refresher = (AccessTokenRefresher) constructor.newInstance();
            return refresher.refresh(authSettings,accountContext);
        } catch (Exception e) {
          // Every failure, such as an unknown class or a failing refresher, leaves as a
          // RuntimeException that wraps the cause.
          throw new RuntimeException(e);
        }
    }

    protected Map<String, Set<String>> assemblyDependencies(List<String> dependencies) {
        Map<String, Set<String>> map = new HashMap<String, Set<String>>();
        // LinkedHashSet keeps the given order and drops repeated names; for example, [a, b, a]
        // becomes [a, b] before DependencyUtils processes it.
        map.put("public", new LinkedHashSet<String>(dependencies));
        return DependencyUtils.calcDependencies(map);
    }
}
