/*
 * Holds a FreeMarker template together with the data model it is rendered against. The constructor
 * builds one data object for each of eight template names, and only the custom one takes input:
 * the optional JSON model. Callers can fetch a typed data object with getDataObject before
 * rendering. TemplateManager then passes the result of getData to Template.process.
 */
package net.mimefen.system.configuration.templates;

import freemarker.template.Template;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.mimefen.system.configuration.templates.data.TemplateData;
import net.mimefen.system.configuration.templates.data.TemplateDataCustom;
import net.mimefen.system.configuration.templates.data.TemplateDataHtml;
import net.mimefen.system.configuration.templates.data.TemplateDataICalendar;
import net.mimefen.system.configuration.templates.data.TemplateDataMail;
import net.mimefen.system.configuration.templates.data.TemplateDataSvg;
import net.mimefen.system.configuration.templates.data.TemplateDataText;
import net.mimefen.system.configuration.templates.data.TemplateDataUtils;
import net.mimefen.system.configuration.templates.data.TemplateDataVCard;
import net.mimefen.system.configuration.templates.data.TemplateName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Template job, in fact a wrapped freemarker template with data model
 */
public class TemplateJob {

    @NotNull
    private final Template template;
    @NotNull
    private final Map<TemplateName, TemplateData> data = new HashMap<>();

    /**
     * jsonDataModel may be null and is handed unchanged to the custom data object; the other seven
     * objects are created without arguments.
     */
    TemplateJob(@NotNull Template template, @Nullable String jsonDataModel) throws IOException {
        this.template = template;
        this.data.put(TemplateName.MAIL, new TemplateDataMail());
        this.data.put(TemplateName.HTML, new TemplateDataHtml());
        this.data.put(TemplateName.SVG, new TemplateDataSvg());
        this.data.put(TemplateName.ICS, new TemplateDataICalendar());
        this.data.put(TemplateName.VCF, new TemplateDataVCard());
        this.data.put(TemplateName.TEXT, new TemplateDataText());
        this.data.put(TemplateName.UTILS, new TemplateDataUtils());
        this.data.put(TemplateName.CUSTOM, new TemplateDataCustom(jsonDataModel));
    }

    /**
     * Returns data object.
     *
     * @param name template name enum
     * @param tClass data object class
     * @param <T> data object class
     * @return data object
     */
    @NotNull
    public <T> T getDataObject(@NotNull TemplateName name, @NotNull Class<T> tClass) {
        // A name with no entry yields null, which the cast passes through, and a class that does
        // not match the stored object makes cast throw ClassCastException.
        TemplateData templateData = data.get(name);
        return tClass.cast(templateData);
    }

    @NotNull
    public Template getTemplate() {
        return template;
    }

    /**
     * Returns the data of the build job.
     *
     * @return data map
     */
    @NotNull
    public Map<String, Object> getData() {
        Map<String, Object> result = new HashMap<>();

        // Inside the loop, data is the entry, shadowing the field of the same name.
        for (Map.Entry<TemplateName, TemplateData> data : data.entrySet()) {
            // The custom entry is unwrapped so templates see its parsed data directly, while every
            // other entry exposes the data object itself under its name.
            if (data.getKey().equals(TemplateName.CUSTOM)) {
                result.put(TemplateName.CUSTOM.getName(),
                        ((TemplateDataCustom) data.getValue()).getData());
            } else {
                result.put(data.getKey().getName(), data.getValue());
            }
        }

        // A new map is built on each call, so changes to it do not reach the job's own map.
        return result;
    }
}
