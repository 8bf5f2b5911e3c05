/*
 * getInstance returns the ServiceLocator stored in AppRegistry's components under its class, after
 * calling ensureNotDeleted on the registry, while holding the class lock.
 */
package app.session;

import registry.AppRegistry;

public abstract class ServiceLocator {
    public static synchronized ServiceLocator getInstance() {
        ServiceLocator serviceLocator;
        synchronized (ServiceLocator.class) {
            AppRegistry registry = AppRegistry.getInstance();
            registry.ensureNotDeleted();
            serviceLocator = (ServiceLocator) registry.components.get(ServiceLocator.class);
        }
        return serviceLocator;
    }
}
