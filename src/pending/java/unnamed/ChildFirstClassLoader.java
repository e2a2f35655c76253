/*
 * Class loader that asks its URL loader for a class before falling back to normal parent
 * delegation; closing it closes that URL loader.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

public final class ChildFirstClassLoader extends ClassLoader implements Closeable {
    public final ChildFirstUrlLoader urlLoader;

    public ChildFirstClassLoader(ArrayList<URL> classpathUrls, ClassLoader parent) {
        super(parent);
        // requireNonNull makes construction fail when the parent is null.
        this.urlLoader = new ChildFirstUrlLoader(classpathUrls.toArray(new URL[0]), Objects.requireNonNull(getParent()));
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        this.urlLoader.close();
    }

    @Override
    public synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> clazz;
        // Throws NullPointerException at once for a null class name.
        name.getClass();
        try {
            clazz = this.urlLoader.findClass(name);
        } catch (ClassNotFoundException e) {
            // Reached only when the URL loader cannot find the class.
            clazz = super.loadClass(name, resolve);
            clazz.getClass();
        }
        return clazz;
    }
}
