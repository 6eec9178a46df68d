package net.mimefen.system.configuration.templates.data;

/**
 * A data object of a template job; the template sees it under its {@link TemplateName}.
 */
public interface TemplateData {
}
