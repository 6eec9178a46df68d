package net.mimefen.ws.session;

import net.mimefen.application.ApplicationControl;

import org.glassfish.hk2.api.Factory;

/**
 * Gives REST resources the session manager of the configuration.
 */
public class SessionManagerFactory implements Factory<SessionManager> {

    @Override
    public SessionManager provide() {
        // Looked up again on every call rather than kept, so each injection gets whatever session
        // manager the configuration holds at that moment.
        return ApplicationControl.getConfiguration().getSessionManager();
    }

    @Override
    public void dispose(SessionManager sessionManager) {
        // the session manager lives as long as the application
    }
}
