package net.mimefen.ws.rest.config.checks;

/**
 * AbstractBaseCheck class
 */
public class AbstractBaseCheck implements BaseCheck {

}
