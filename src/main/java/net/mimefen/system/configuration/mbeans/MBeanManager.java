package net.mimefen.system.configuration.mbeans;

import com.j256.simplejmx.common.ObjectNameUtil;
import com.j256.simplejmx.server.JmxServer;

import java.util.ArrayList;
import java.util.List;

import javax.management.JMException;
import javax.management.ObjectName;

import net.mimefen.server.Server;
import net.mimefen.server.ServerManager;
import net.mimefen.server.ServerType;

import org.jetbrains.annotations.NotNull;

/**
 * Registers configured mbeans to the mbean server.
 */
public class MBeanManager {

    private static final String MBEAN_FOLDER_NAME_TYPE = "type=";
    private static final String MBEAN_FOLDER_NAME_WEBSERVICE = "webservice=";

    /**
     * This holds the names in registration order. Shutdown walks it to unregister.
     */
    private final List<ObjectName> registeredMBeans = new ArrayList<>();
    private JmxServer jmxServer;

    /**
     * Registers all configured mbeans to the mbean server. Every mbean is registered to a web
     * service.
     *
     * @param serverManager server manager instance
     * @throws JMException thrown by the jmx server
     */
    public void start(@NotNull ServerManager serverManager) throws JMException {
        // The true flag makes SimpleJMX use the JVM platform MBean server, so these beans are
        // listed next to the built-in JVM beans instead of on a separate server.
        jmxServer = new JmxServer(true);
        registerApplicationServer(serverManager);
    }

    /**
     * Register server (pool) mbeans.
     *
     * @param serverManager server manager instance
     * @throws JMException thrown by the jmx server
     */
    private void registerApplicationServer(@NotNull ServerManager serverManager)
            throws JMException {
        // This guard only matters if the method runs before start has created the server.
        if (jmxServer == null) {
            return;
        }

        for (ServerType serverType : ServerType.values()) {
            Server server = serverManager.getServer(serverType);
            if (server != null) {
                // Each server type that has a server gets a Pool and a Job bean under the same
                // type and webservice keys. Types for which getServer returns null are skipped.
                registerMBean(ObjectNameUtil.makeObjectName("mimeFen", "Pool",
                        new String[]{MBEAN_FOLDER_NAME_TYPE + "Server",
                                MBEAN_FOLDER_NAME_WEBSERVICE + serverType.getName()}),
                        server.getServerStatus().getPool());
                registerMBean(ObjectNameUtil.makeObjectName("mimeFen", "Job",
                        new String[]{MBEAN_FOLDER_NAME_TYPE + "Server",
                                MBEAN_FOLDER_NAME_WEBSERVICE + serverType.getName()}),
                        server.getServerStatus().getJob());
            }
        }
    }

    /**
     * Registers the mbean with the server.
     *
     * @param objectName target of the mbean
     * @param mbean mbean to register
     * @throws JMException thrown by the jmx server
     */
    private void registerMBean(ObjectName objectName, Object mbean) throws JMException {
        if (jmxServer == null) {
            return;
        }

        jmxServer.register(mbean, objectName, null, null, null);
        // A name is recorded only after registration succeeds, so shutdown unregisters exactly the
        // beans that were registered.
        registeredMBeans.add(objectName);
    }

    /**
     * Unregisters all application mbeans.
     */
    public void shutdown() {
        if (jmxServer == null) {
            return;
        }

        // The finally block stops the server even if an unregister call throws. Any names later in
        // the list then stay registered.
        try {
            for (ObjectName objectName : registeredMBeans) {
                jmxServer.unregister(objectName);
            }
        } finally {
            jmxServer.stop();
        }
    }
}
