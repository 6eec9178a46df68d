package net.mimefen.pdf.cos.cloning.container;

import java.util.Map;

import net.mimefen.pdf.cos.cloning.COSCloneRegistry;
import net.mimefen.pdf.cos.cloning.processing.COSCloneProcessor;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clone for COS types. Resolves PDF-Dictionaries but does not automatically resolve references.
 *
 * @param <T_COS_DICTIONARY> Generic wrapped PDF type. Defaults to {@link COSDictionary} but might be redefined in a subclass
 */
public class CloneDictionary<T_COS_DICTIONARY extends COSDictionary> extends AbstractCOSClone<T_COS_DICTIONARY> {

	/**
	 * Simple Constructor
	 *
	 * @param registry Reference handling registry
	 * @param source   Source object
	 */
	public CloneDictionary(@NotNull COSCloneRegistry registry, @NotNull T_COS_DICTIONARY source) {
		super(registry, source);
	}

	@Override
	@Nullable
	public COSBase doClone(@NotNull PDDocument destination, @NotNull COSCloneProcessor ... processors) {
		// The target is registered before its entries are cloned, so a cycle back to this
		// dictionary resolves to it. A null result aborts the clone.
		final COSDictionary newDictionary=registry().registerTarget(this, new COSDictionary());
		if (newDictionary == null) {
			return null;
		}
		// Copy all values
		return populateDictionary(destination, newDictionary, processors);
	}

	/**
	 * Copies all values from the source dictionary to the target.
	 *
	 * @param destination   Target document to be used for cloning.
	 * @param newDictionary Dictionary created by the super classes.
	 * @param processors    Processors used for advanced handling
	 * @return Populated target dictionary
	 */
	@NotNull
	protected COSDictionary populateDictionary(@NotNull PDDocument destination, @NotNull COSDictionary newDictionary, @NotNull COSCloneProcessor ... processors) {
		for (Map.Entry<COSName, COSBase> entry : source().entrySet()) {
			final COSBase value=entry.getValue();
			// Check for reference to current object being cloned
			if (isReferenceToThis(value)) {
				// A self-reference maps to the new dictionary itself.
				newDictionary.setItem(entry.getKey(), newDictionary);
			} else {
				final COSClone<?> clone=registry().register(value);
				final COSBase val=clone == null ? null : clone.cloneBase(destination, processors);
				// A null value is passed through, and PDFBox treats setItem with null as removing
				// the key. Skipped entries therefore vanish from the clone.
				newDictionary.setItem(entry.getKey(), val);
			}
		}
		return newDictionary;
	}
}
