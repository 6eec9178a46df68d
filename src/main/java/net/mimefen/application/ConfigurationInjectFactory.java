package net.mimefen.application;

import net.mimefen.system.configuration.Configuration;

import org.glassfish.hk2.api.Factory;

/**
 * Provides the configuration of the running program to the REST services ({@code @Inject Configuration}).
 */
public class ConfigurationInjectFactory implements Factory<Configuration> {

    /**
     * HK2 calls this for every injection point. The object comes from ApplicationControl, which is
     * why dispose has nothing to release.
     */
    @Override
    public Configuration provide() {
        return ApplicationControl.getConfiguration();
    }

    /**
     * The configuration lives as long as the program; nothing to release.
     */
    @Override
    public void dispose(Configuration configuration) {
    }
}
