/*
 * Builds the shared parts of the program once, in the constructor, and hands them out through
 * getters that always return the same instances. The four configuration files are read first, from
 * the CONFIG folder and checked against the schemas in RESOURCES/schemas. The managers that need
 * folders or settings are built from them next, then the realm for the configured user storage,
 * and then the JVM-wide authenticator is installed. After construction only two things change: the
 * bridge settings, kept in a map behind synchronized methods, and the volatile SharePoint Online
 * converter. The static servletContext is read by the logging reload listener.
 */
package net.mimefen.system.configuration;

import jakarta.servlet.ServletContext;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.time.Instant;
import java.util.EnumMap;
import java.util.Map;

import net.mimefen.application.status.StatusCollector;
import net.mimefen.application.status.WorkerWatcherServer;
import net.mimefen.billing.BillingServer;
import net.mimefen.server.ServerManager;
import net.mimefen.server.worker.converter.FileTypeDetector;
import net.mimefen.server.worker.converter.FileTypeMapper;
import net.mimefen.server.worker.converter.bridges.Bridge;
import net.mimefen.server.worker.converter.bridges.BridgeSettings;
import net.mimefen.server.worker.converter.bridges.officebridge.OfficeBridgeSettings;
import net.mimefen.server.worker.converter.bridges.sharepoint.SharePointSettings;
import net.mimefen.server.worker.converter.bridges.sharepointonline.SharePointOnlineConverter;
import net.mimefen.server.worker.converter.bridges.sharepointonline.SharePointOnlineSettings;
import net.mimefen.server.worker.converter.chromium.ChromiumManager;
import net.mimefen.server.worker.converter.http.HTTPOptions;
import net.mimefen.starter.config.ApplicationConfig;
import net.mimefen.starter.config.ConfigFactory;
import net.mimefen.starter.config.ConfigFile;
import net.mimefen.starter.config.InternalConfig;
import net.mimefen.starter.config.ServerConfig;
import net.mimefen.starter.config.UserConfig;
import net.mimefen.starter.config.schema.server.UserStorageType;
import net.mimefen.starter.realm.LdapRealm;
import net.mimefen.starter.realm.XmlRealm;
import net.mimefen.system.configuration.directories.Directories;
import net.mimefen.system.configuration.directories.DirectoryName;
import net.mimefen.system.configuration.executable.ExecutableManager;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.mbeans.MBeanManager;
import net.mimefen.system.configuration.templates.TemplateManager;
import net.mimefen.system.xml.xsd.XSDManager;
import net.mimefen.ws.rest.oauth.OAuthManager;
import net.mimefen.ws.session.SessionManager;

import org.apache.catalina.Realm;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The parts of the running program, each built once from the folders and the configuration files when the
 * configuration is created.
 */
public class Configuration {

    private static final Logger LOGGER = LoggerFactory.getLogger(Configuration.class);

    /**
     * Name of the file type mappings in the RESOURCES folder.
     */
    private static final String FILE_TYPE_MAPPING = "filetypes.properties";

    /**
     * The folder of the built-in templates, beside the CONFIG folder in the server folder.
     */
    private static final String TEMPLATES_FOLDER = "templates";

    /**
     * The context of the web application; set before the configuration is created, null when running without a
     * container.
     */
    public static ServletContext servletContext;

    private final Directories directories;
    private final ApplicationConfig applicationConfig;
    private final ServerConfig serverConfig;
    private final UserConfig userConfig;
    private final InternalConfig internalConfig;
    /**
     * Field initializers run before the constructor body, so these parts exist before any
     * configuration file is read and cannot depend on one.
     */
    private final ServerManager applicationServerManager = new ServerManager();
    private final BillingServer billingServer = new BillingServer();
    private final StatusCollector statusCollector = new StatusCollector();
    private final WorkerWatcherServer workerWatcherServer = new WorkerWatcherServer();
    private final MBeanManager mBeanManager = new MBeanManager();
    private final SessionManager sessionManager;
    private final OAuthManager oAuthManager;
    private final ChromiumManager chromiumManager = new ChromiumManager();
    private final ExecutableManager executableManager;
    private final TemplateManager templateManager;
    private final FileTypeMapper fileTypeMapper;
    private final FileTypeDetector fileTypeDetector;
    private final LogConfiguration logConfiguration;
    private final GlobalKeyStore globalKeyStore = new GlobalKeyStore();
    private final HTTPOptions httpOptions;
    private final TsaConfiguration tsaConfiguration = new TsaConfiguration();
    private final XSDManager xsdManager = new XSDManager();
    /**
     * Null when server.xml sets no user storage, or sets one that createRealm does not build;
     * logins then have no realm to check against.
     */
    @Nullable
    private final Realm realm;
    private final DefaultAuthenticator defaultAuthenticator = new DefaultAuthenticator();
    private final ShutdownConfiguration shutdownConfiguration;
    private final VersionInfo versionInfo = new VersionInfo();
    /**
     * Taken when the instance is created, before the configuration files are read, so it marks the
     * start of setting up the server.
     */
    private final Instant serverStart = Instant.now();
    /**
     * EnumMap is not thread-safe; it is read and written only inside the synchronized bridge
     * methods.
     */
    private final Map<Bridge, BridgeSettings> bridgeSettings = new EnumMap<>(Bridge.class);
    /**
     * Volatile, so a converter set by one thread is seen by the others even though the getter and
     * setter take no lock.
     */
    @Nullable
    private volatile SharePointOnlineConverter sharePointOnlineConverter;

    /**
     * Reads the configuration files of the CONFIG folder and builds the parts of the program. A file that cannot be
     * read, or breaks its schema, is logged and its defaults are used.
     *
     * @param directories the folders of the program
     */
    public Configuration(@NotNull Directories directories) {
        this.directories = directories;
        File configFolder = getDirectory(DirectoryName.CONFIG);
        // The schemas always come from the RESOURCES folder, even when the configuration files
        // themselves are missing and defaults are used.
        File schemaFolder = new File(getDirectory(DirectoryName.RESOURCES), "schemas");
        // Each file is loaded on its own, so a broken users.xml leaves the other three files as
        // they were read.
        applicationConfig = load(ConfigFile.APPLICATION, ApplicationConfig.class, configFolder, schemaFolder);
        serverConfig = load(ConfigFile.SERVER, ServerConfig.class, configFolder, schemaFolder);
        userConfig = load(ConfigFile.USER, UserConfig.class, configFolder, schemaFolder);
        internalConfig = load(ConfigFile.INTERNAL, InternalConfig.class, configFolder, schemaFolder);

        billingServer.setLogsFolder(getDirectory(DirectoryName.LOGS));
        // Both managers get this while the constructor is still running: the fields assigned below
        // them are still null at that point.
        sessionManager = new SessionManager(this);
        oAuthManager = new OAuthManager(this);
        executableManager = new ExecutableManager(getDirectory(DirectoryName.BIN));
        // The templates folder is a sibling of CONFIG. For example, with CONFIG at server/config
        // it is server/templates.
        templateManager = new TemplateManager(new File(configFolder.getParentFile(), TEMPLATES_FOLDER));
        fileTypeMapper = new FileTypeMapper(new File(getDirectory(DirectoryName.RESOURCES), FILE_TYPE_MAPPING));
        // Must follow the mapper and the executable manager, because the detector is built from
        // the mapper and from the FISIMPLE executable.
        fileTypeDetector = new FileTypeDetector(fileTypeMapper, executableManager.getExecutable(ExecutableName.FISIMPLE));
        logConfiguration = new LogConfiguration(new File(configFolder, "log4j2.xml"));
        // Registers after the log configuration is built; the listener records each reload of
        // log4j2.xml in the servletContext attribute.
        LoggingReloadListener.register();
        // Needs applicationConfig loaded: the configured proxies become the route planner inside
        // the server-wide HTTP options.
        httpOptions = HTTPOptions.createInstance(
                ProxyConfiguration.createInstance(applicationConfig.getData().getProxies().getProxy()));
        // Built after users.xml is loaded, because XmlRealm holds this UserConfig and reads its
        // user list on every login.
        realm = createRealm(serverConfig.getData().getUser(), userConfig);
        // Replaces the authenticator of the whole JVM. Every URL connection in the process that
        // asks a server for credentials now gets only what DefaultAuthenticator has registered.
        Authenticator.setDefault(defaultAuthenticator);
        shutdownConfiguration = new ShutdownConfiguration(serverConfig.getData().getShutdown());
    }

    @NotNull
    private static <T> T load(@NotNull ConfigFile configFile, @NotNull Class<T> configClass, @NotNull File configFolder,
                              @NotNull File schemaFolder) {
        // Only IOException falls back to defaults; any other exception from loading leaves the
        // constructor, and no configuration is created.
        try {
            return ConfigFactory.load(configFile, configClass, configFolder, schemaFolder);
        } catch (IOException ex) {
            LOGGER.error("Unable to load the configuration file '{}', using its defaults: {}", configFile.getFileName(),
                    ex.getMessage());
            // The defaults come from ConfigFactory.create for the same file, so getData() still
            // returns an object and callers need no null checks.
            return ConfigFactory.create(configFile, configClass);
        }
    }

    /**
     * The realm of the user storage that server.xml selects: users.xml or an LDAP server. Other storages are not
     * available here; without one, no user can log in.
     */
    @Nullable
    private static Realm createRealm(@Nullable UserStorageType userStorage, @NotNull UserConfig userConfig) {
        // A server.xml without a user element gets a warning rather than an error, and no realm.
        if (userStorage == null) {
            LOGGER.warn("No user storage is set in the server configuration");
            return null;
        }
        // XML is checked before LDAP. If a storage had both set, users.xml would be used.
        if (userStorage.isSetXml()) {
            return new XmlRealm(userConfig);
        }
        if (userStorage.isSetLdap()) {
            return new LdapRealm(userStorage);
        }
        // Any other storage ends here, with an error logged and no realm.
        LOGGER.error("The user storage of the server configuration is not available");
        return null;
    }

    @NotNull
    public File getDirectory(@NotNull DirectoryName directoryName) {
        // Resolved through Directories on every call; nothing is cached here.
        return directories.getDirectoryFile(directoryName);
    }

    @NotNull
    public Directories getDirectories() {
        return directories;
    }

    @NotNull
    public ApplicationConfig getApplicationConfig() {
        return applicationConfig;
    }

    @NotNull
    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    @NotNull
    public UserConfig getUserConfig() {
        return userConfig;
    }

    @NotNull
    public InternalConfig getInternalConfig() {
        return internalConfig;
    }

    @NotNull
    public ServerManager getApplicationServerManager() {
        return applicationServerManager;
    }

    @NotNull
    public BillingServer getBillingServer() {
        return billingServer;
    }

    @NotNull
    public StatusCollector getStatusCollector() {
        return statusCollector;
    }

    @NotNull
    public WorkerWatcherServer getWorkerWatcherServer() {
        return workerWatcherServer;
    }

    @NotNull
    public MBeanManager getMBeanManager() {
        return mBeanManager;
    }

    @NotNull
    public SessionManager getSessionManager() {
        return sessionManager;
    }

    @NotNull
    public OAuthManager getOAuthManager() {
        return oAuthManager;
    }

    @NotNull
    public ChromiumManager getChromiumManager() {
        return chromiumManager;
    }

    @NotNull
    public ExecutableManager getExecutableManager() {
        return executableManager;
    }

    @NotNull
    public TemplateManager getTemplateManager() {
        return templateManager;
    }

    @NotNull
    public FileTypeDetector getFileTypeDetector() {
        return fileTypeDetector;
    }

    @NotNull
    public FileTypeMapper getFileTypeMapper() {
        return fileTypeMapper;
    }

    @NotNull
    public LogConfiguration getLogConfiguration() {
        return logConfiguration;
    }

    @NotNull
    public GlobalKeyStore getGlobalKeyStore() {
        return globalKeyStore;
    }

    /**
     * The server-wide HTTP options: defaults with the proxies of the application configuration. Callers that change
     * options work on a copy (HTTPOptions.createInstance(HTTPOptions)).
     */
    @NotNull
    public HTTPOptions getHttpOptions() {
        return httpOptions;
    }

    @NotNull
    public TsaConfiguration getTsaConfiguration() {
        return tsaConfiguration;
    }

    @NotNull
    public XSDManager getXsdManager() {
        return xsdManager;
    }

    /**
     * @return the realm that authenticates users, null if the server configuration names none that is available
     */
    @Nullable
    public Realm getRealm() {
        return realm;
    }

    @NotNull
    public DefaultAuthenticator getDefaultAuthenticator() {
        return defaultAuthenticator;
    }

    @NotNull
    public ShutdownConfiguration getShutdownConfiguration() {
        return shutdownConfiguration;
    }

    @NotNull
    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    @NotNull
    public String getServerNameAndVersion() {
        // Built from the packaged implementation version, or from the build version when the
        // package has none. For example, version 9.0 gives "mimeFen 9.0".
        return "mimeFen " + versionInfo.getVersion();
    }

    @NotNull
    public Instant getServerStart() {
        return serverStart;
    }

    /**
     * @return the settings of the bridge; for a bridge that was never set up, settings that are neither enabled nor
     * available
     */
    @NotNull
    public synchronized BridgeSettings getBridgeSettings(@NotNull Bridge bridge) {
        // A bridge with stored settings always gets that same object back.
        BridgeSettings settings = bridgeSettings.get(bridge);
        if (settings != null) {
            return settings;
        }
        // The fallback is created new on each call and never stored, so changes made to it are
        // lost. Two calls for SHAREPOINT before any addBridgeSettings return two separate
        // SharePointSettings.
        switch (bridge) {
            case OFFICE:
                return new OfficeBridgeSettings();
            case SHAREPOINT:
                return new SharePointSettings();
            // The default branch covers SharePoint Online and any other Bridge value.
            default:
                return new SharePointOnlineSettings();
        }
    }

    /**
     * Sets the settings of a bridge.
     *
     * @return the settings given
     */
    @NotNull
    public synchronized <T extends BridgeSettings> T addBridgeSettings(@NotNull Bridge bridge, @NotNull T settings) {
        // A second call for the same bridge replaces the earlier settings. Callers that already
        // hold the old object keep it.
        bridgeSettings.put(bridge, settings);
        return settings;
    }

    @Nullable
    public SharePointOnlineConverter getSharePointOnlineConverter() {
        return sharePointOnlineConverter;
    }

    /**
     * Passing null clears the converter, and later getters return null.
     */
    public void setSharePointOnlineConverter(@Nullable SharePointOnlineConverter sharePointOnlineConverter) {
        this.sharePointOnlineConverter = sharePointOnlineConverter;
    }
}
