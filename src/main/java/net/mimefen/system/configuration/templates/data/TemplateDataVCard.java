package net.mimefen.system.configuration.templates.data;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * The contacts of a vCard file (.vcf), for the template as "vcf".
 */
public class TemplateDataVCard extends TemplateDataVObject<VCard> {

    @NotNull
    @Override
    Collection<? extends VCard> getItems(@NotNull InputStreamReader reader) throws IOException {
        // all() returns every contact, since one .vcf file can hold several cards.
        return Ezvcard.parse(reader).all();
    }
}
