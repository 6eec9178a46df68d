/*
 * Applies a parameter set to a PDFBox markup annotation and builds its normal appearance stream.
 * applyParameters copies fields onto the annotation, stamps a creation or modification date, may
 * move the annotation to another page, and then hands over to the superclass.
 * createCustomAppearance creates a form XObject the size of the annotation rectangle and a matrix
 * that compensates for page rotation. It fills the form from exactly one source: a raster image, a
 * page of a supplied PDF, or an SVG that Chromium renders to PDF. It then stores the form as the
 * normal appearance. renderInstructionAsAppearance lets a DrawInstruction paint a fresh form
 * instead, and getPosition resolves the annotation rectangle.
 */
package net.mimefen.server.worker.toolbox.annotation;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import javax.imageio.ImageIO;

import net.mimefen.parameter.ParameterSetHelper;
import net.mimefen.parameter.schema.operation.AppearanceGenerationType;
import net.mimefen.parameter.schema.operation.AppearanceImageType;
import net.mimefen.parameter.schema.operation.AppearancePdfType;
import net.mimefen.parameter.schema.operation.AppearanceSourceType;
import net.mimefen.parameter.schema.operation.AppearanceSvgType;
import net.mimefen.parameter.schema.operation.AxisType;
import net.mimefen.parameter.schema.operation.BaseAnnotationType;
import net.mimefen.parameter.schema.operation.MetricsType;
import net.mimefen.parameter.schema.operation.PageType;
import net.mimefen.parameter.schema.operation.RectangleType;
import net.mimefen.parameter.schema.operation.TemplateType;
import net.mimefen.pdf.PDFDocument;
import net.mimefen.pdf.annotations.rendering.AnnotationRenderer;
import net.mimefen.pdf.catalog.pages.PDFPage;
import net.mimefen.pdf.coordinates.PDFMatrix;
import net.mimefen.pdf.coordinates.parameters.RectangleTypeTranslator;
import net.mimefen.pdf.cos.COSUtils;
import net.mimefen.pdf.streams.content.ContentGraphicsState;
import net.mimefen.pdf.streams.content.PDFContentStreamWriter;
import net.mimefen.pdf.streams.content.api.DrawInstruction;
import net.mimefen.pdf.sub.PDFPassword;
import net.mimefen.result.Result;
import net.mimefen.result.ResultException;
import net.mimefen.server.worker.converter.html.HTMLConverter;
import net.mimefen.server.worker.converter.html.SVGProcessor;
import net.mimefen.server.worker.toolbox.OperationData;
import net.mimefen.server.worker.toolbox.OperationPDFFileEntry;
import net.mimefen.system.configuration.executable.Executable;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.parameter.ChromiumExecutableParameter;
import net.mimefen.system.configuration.templates.TemplateFile;
import net.mimefen.system.configuration.templates.TemplateJob;
import net.mimefen.system.image.ImageHelper;

import org.apache.commons.io.FileUtils;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Markup-specific parameter handling and appearance generation for any PDAnnotationMarkup subtype;
 * the annotation, document, page and operation data all come from the superclass accessors.
 */
public class PDFMarkupAnnotation<T_ANNOTATION extends PDAnnotationMarkup> extends PDFAnnotation<T_ANNOTATION, BaseAnnotationType> {
    
    public PDFMarkupAnnotation( @NotNull OperationData operationData, @NotNull T_ANNOTATION annotation, @NotNull PDFDocument document, @NotNull PDFPage page ) {
        super( operationData, annotation, document, page );
    }
    
    @Override
    public void applyParameters( final boolean initialization, @NotNull final BaseAnnotationType parameters ) throws ResultException {
        if(initialization || parameters.isSetColor())
            getAnnotation().setColor( ImageHelper.hexColorToPDColor( parameters.getColor(), ImageHelper.ANNOTATION_COLOR ) );
        if(initialization || parameters.isSetName())
            getAnnotation().setAnnotationName( parameters.getName() );
        if(initialization || parameters.isSetContents())
            getAnnotation().setContents( parameters.getContents() );
        if(initialization || parameters.isSetCreator())
            getAnnotation().setTitlePopup( parameters.getCreator() );
        if(initialization || parameters.isSetIntents())
            getAnnotation().setIntent( parameters.getIntents() );
        // Opacity arrives as a percentage and PDF constant opacity is a 0..1 fraction, so 50
        // becomes 0.5 and 100 becomes 1.0.
        if(initialization || parameters.isSetOpacity())
            getAnnotation().setConstantOpacity( parameters.getOpacity() / 100f );
        if(initialization || parameters.isSetSubject())
            getAnnotation().setSubject( parameters.getSubject() );
        if(initialization || parameters.isSetLocked())
            getAnnotation().setLocked( parameters.isLocked() );
        if(initialization || parameters.isSetHidden())
            getAnnotation().setHidden( parameters.isHidden() );
        if(initialization || parameters.isSetInvisible())
            getAnnotation().setInvisible( parameters.isInvisible() );
        if(initialization || parameters.isSetPrintable())
            getAnnotation().setPrinted( parameters.isPrintable() );
        // The parameters state positive capabilities while the PDF flags are prohibitions, so each
        // of these four values is inverted before it is stored.
        if(initialization || parameters.isSetRotatable())
            getAnnotation().setNoRotate( !parameters.isRotatable() );
        if(initialization || parameters.isSetViewable())
            getAnnotation().setNoView( !parameters.isViewable() );
        if(initialization || parameters.isSetWritable())
            getAnnotation().setReadOnly( !parameters.isWritable() );
        if(initialization || parameters.isSetZoomable())
            getAnnotation().setNoZoom( !parameters.isZoomable() );
        
        // The creation date and page reference are set only when the annotation is first built;
        // updates record a modification date instead.
        if(initialization) {
            getAnnotation().setCreationDate( Calendar.getInstance() );
            getAnnotation().setPage( getPage().getPage() );
        } else {
            getAnnotation().setModifiedDate( Calendar.getInstance() );
            PDFPage targetPage;
            // A page number that does not resolve to a page is ignored, and the annotation stays
            // where it is without an error.
            if(parameters.isSetPage() && (targetPage = getDocument().getPageTree().selectByPageNumber( parameters.getPage() )) != null) {
                moveAnnotationContext( targetPage );
            }
        }
        
        // The superclass runs last, after all markup fields, the date and any page move are in
        // place.
        super.applyParameters( initialization, parameters );
    }
    
    /**
     * Must run after the opacity has been applied, because the image, PDF and SVG loaders all read
     * the annotation's constant opacity when they draw.
     */
    protected void createCustomAppearance( @NotNull final PDRectangle position, @NotNull final AppearanceSourceType appearance, final boolean normalizePageRotation ) throws IOException, ResultException {
        final PDStream stream = new PDStream( getDocument().getDocument() );
        final PDFormXObject formXObject = new PDFormXObject( stream );
        // The bounding box starts at the origin and takes only the rectangle's size, because the
        // annotation rectangle itself does the placement on the page.
        formXObject.setBBox( new PDRectangle( position.getWidth(), position.getHeight() ) );
        final PDResources resources = new PDResources();
        formXObject.setResources( resources );
        // A zero-width border style is set so that viewers draw no border around the custom
        // appearance.
        final PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth( 0f );
        getAnnotation().setBorderStyle( border );
        
        boolean flipDim = false;
        float deltaWH = 0f;
        int rotationAngle = 0;
        if(normalizePageRotation) {
            // quarter-turn rotations swap width and height; shift to keep the content centered
            flipDim = getPage().getRotation() % 180 != 0;
            // Example: a 100x40 box on a page rotated 90 gives 90 % 270 != 0, so the sign is +1
            // and deltaWH = (40 - 100) / 2 = -30. At 270 the sign flips and deltaWH = +30. At 0 or
            // 180 no swap happens and deltaWH stays 0.
            deltaWH = flipDim ? (getPage().getRotation() % 270 != 0 ? 1 : -1) * (position.getHeight() - position.getWidth()) / 2f : 0f;
            rotationAngle = getPage().getRotation();
        }
        // The anchor sits at the box centre so the page-rotation angle turns the content about the
        // middle of the form.
        final PDFMatrix positionMatrix = new PDFMatrix()
                .setAnchor( position.getWidth() / 2f, position.getHeight() / 2f )
                .setRotationAngle( rotationAngle )
                .setTranslation( -deltaWH, -deltaWH );
        
        // Only one source is used, checked in the order image, PDF, SVG. If none is set, the form
        // keeps an empty stream but is still installed.
        if(appearance.isSetImage()) {
            loadAppearanceImage( formXObject, appearance.getImage(), positionMatrix, flipDim );
        } else if(appearance.isSetPdf()) {
            loadAppearancePDFPage( formXObject, appearance.getPdf(), positionMatrix, flipDim );
        } else if(appearance.isSetSvg()) {
            loadAppearanceSVG( formXObject, appearance.getSvg(), positionMatrix, flipDim );
        }
        // The form matrix is the identity; all positioning lives in positionMatrix, which the
        // loaders have already applied to the drawn content.
        formXObject.setMatrix( PDFMatrix.NEUTRAL.toAffineTransform() );
        
        formXObject.setFormType( 1 );
        
        
        // An existing appearance dictionary is reused, so only its normal entry is replaced and
        // any other entries in it survive.
        COSDictionary appDictionary = COSUtils.getDictionary( getAnnotation().getCOSObject().getItem( COSName.AP ) );
        
        if(appDictionary == null) {
            appDictionary = new COSDictionary();
            getAnnotation().getCOSObject().setItem( COSName.AP, appDictionary );
        }
        
        appDictionary.setItem( COSName.N, formXObject );
    }
    
    
    /**
     * Reads the image data, sizes it to the form box (optionally keeping its aspect ratio), and
     * draws it through positionMatrix with the annotation's opacity.
     */
    protected void loadAppearanceImage( @NotNull final PDFormXObject xObject, @NotNull final AppearanceImageType appearance, @NotNull final PDFMatrix positionMatrix, final boolean flipDim ) throws ResultException {
        final PDRectangle position = xObject.getBBox();
        // When the page rotation swaps dimensions, content is laid out in the rotated frame, so
        // the available width and height trade places.
        float positionWidth = flipDim ? position.getHeight() : position.getWidth();
        float positionHeight = flipDim ? position.getWidth() : position.getHeight();
        try (final ByteArrayInputStream inputStream = new ByteArrayInputStream( ParameterSetHelper.getFileData( appearance.getData(),
                getOperationData().getParameterSet().getHttpOptions()
        ).toByte() )) {
            
            
            final BufferedImage image;
            // ImageIO.read returns null when no installed reader recognises the bytes; that case
            // is reported as missing data rather than as invalid data.
            if((image = ImageIO.read( inputStream )) == null) {
                throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_RUBBER_STAMP_NO_DATA_AVAILABLE ) );
            }
            
            // Example: a 100x40 box and a 200x100 image give scaleX 0.5 and scaleY 0.4. At height
            // scale the image is 80 wide, which fits inside 100, so the else branch sets the width
            // to 80 and the image fills 80x40.
            if(appearance.isPreserveAspectRatio()) {
                final float scaleX = positionWidth / (float) image.getWidth();
                final float scaleY = positionHeight / (float) image.getHeight();
                if(positionWidth < image.getWidth() * scaleY) {
                    positionHeight = image.getHeight() * scaleX;
                } else {
                    positionWidth = image.getWidth() * scaleY;
                }
                
                // The image is drawn into a unit square, so scaling by the target size maps it
                // onto the box. Transforming the unit square then gives the footprint actually
                // covered after rotation.
                positionMatrix.setScale( positionWidth, positionHeight );
                final PDRectangle positionedBox = positionMatrix.determineTransformedBoundingBox( new PDRectangle( 0f, 0f, 1f, 1f ) );
                // Half the unused space on each axis is the shift that centres the smaller image
                // inside the box.
                final float deltaX = (position.getWidth() - positionedBox.getWidth()) / 2f;
                final float deltaY = (position.getHeight() - positionedBox.getHeight()) / 2f;
                final int rotation = getPage().getRotation();
                // The sign of each shift is flipped for the rotations in which that axis runs the
                // opposite way in the rotated frame: X for 90 and 180, Y for 180 and 270.
                positionMatrix.addTranslation( (rotation != 90 && rotation != 180 ? 1 : -1) * deltaX, (rotation != 180 && rotation != 270 ? 1 : -1) * deltaY );
                
            } else {
                positionMatrix.setScale( positionWidth, positionHeight );
            }
            
            // The writer closes with the try block, finishing the stream. Both fill and stroke
            // alpha take the annotation's opacity, so the image inherits it.
            try (final PDFContentStreamWriter writer = new PDFContentStreamWriter( getDocument(), xObject.getStream(), xObject.getResources() )) {
                writer.start()
                        .beginParametersSegment()
                        .setFillAlphaConstant( getAnnotation().getConstantOpacity() )
                        .setStrokingAlphaConstant( getAnnotation().getConstantOpacity() )
                        .closeSegment()
                        .drawImage( image, positionMatrix );
            }
        } catch (IOException ex) {
            // Read and write failures, including failures to fetch the data, are reported as
            // invalid annotation data.
            throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_INVALID_DATA, ex ) );
        }
        
    }
    
    /**
     * Copies the requested page of a supplied PDF into the form through AnnotationRenderer, which
     * handles aspect ratio and opacity.
     */
    protected void loadAppearancePDFPage( @NotNull final PDFormXObject xObject, @NotNull final AppearancePdfType appearance, @NotNull final PDFMatrix positionMatrix, final boolean flipDim ) throws ResultException {
        try {
            // The PDF bytes go to a worker temp file, which is opened with an empty password and
            // registered with the operation data as a temporary PDF entry.
            final File tempFile = getOperationData().getWorkerDirectory().createTempFile();
            FileUtils.writeByteArrayToFile( tempFile, ParameterSetHelper.getFileData(
                    appearance.getData(),
                    getOperationData().getParameterSet().getHttpOptions() ).toByte() );
            final OperationPDFFileEntry tempPDF = new OperationPDFFileEntry( tempFile, new PDFPassword() );
            getOperationData().addTempPdfFileEntry( tempPDF );
            final PDFPage page = tempPDF.getPdfDocument().getPageTree().selectByPageNumber( appearance.getPage() );
            // A page number outside the document yields null and is reported as missing appearance
            // data.
            if(page == null) {
                throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_RUBBER_STAMP_NO_DATA_AVAILABLE ) );
            }
            new AnnotationRenderer( getDocument(), getPage() )
                    .createAnnotationAppearanceFromPDFPage( tempPDF.getPdfDocument(), page, xObject, positionMatrix, flipDim,
                            appearance.isPreserveAspectRatio(), getAnnotation().getConstantOpacity() );
        } catch (IOException ex) {
            throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_INVALID_DATA, ex ) );
        }
    }
    
    
    /**
     * Renders SVG data to a one-page PDF through an HTML template and Chromium, then copies that
     * page into the form.
     */
    protected void loadAppearanceSVG( @NotNull final PDFormXObject xObject, @NotNull final AppearanceSvgType appearance, @NotNull final PDFMatrix positionMatrix, final boolean flipDim ) throws ResultException {
        // The executable, Chromium and template managers are all required for this path; if any is
        // missing, it fails before any temp file is created.
        if(getOperationData().getExecutableManager() == null || getOperationData().getChromiumManager() == null || getOperationData().getTemplateManager() == null) {
            
            throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_SVG_INITIALIZATION_FAILURE ) );
        }
        
        final PDRectangle position = xObject.getBBox();
        
        // The source file needs an .html suffix because it is later handed to Chromium as an HTML
        // document.
        File source = getOperationData().getWorkerDirectory().createTempFile( ".html" );
        File target = getOperationData().getWorkerDirectory().createTempFile();
        
        try {
            FileUtils.writeByteArrayToFile( source, ParameterSetHelper.getFileData(
                    appearance.getData(),
                    getOperationData().getParameterSet().getHttpOptions() ).toByte(), true );
        } catch (IOException ex) {
            throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_INVALID_DATA, ex ) );
        }
        
        final TemplateJob templateJob = getOperationData().getTemplateManager().findTemplate( TemplateFile.SVG, new TemplateType(), getOperationData().getParameterSet() );
        SVGProcessor svgProcessor = new SVGProcessor( templateJob, getOperationData().getTemplateManager() );
        // With aspect ratio preserved, the chosen axis fills the page and the other is auto. Axis
        // X gives width 100% and height auto, axis Y the reverse, and no axis gives both auto.
        // Without preservation both axes are 100%.
        svgProcessor.getDataObject().setWidth( appearance.isPreserveAspectRatio() && !AxisType.X.equals( appearance.getAspectRatioAxis() ) ? "auto" : "100%" );
        svgProcessor.getDataObject().setHeight( appearance.isPreserveAspectRatio() && !AxisType.Y.equals( appearance.getAspectRatioAxis() ) ? "auto" : "100%" );
        
        // The processor returns a new HTML file wrapping the SVG, which replaces the raw source
        // file for conversion.
        source = svgProcessor.processSVGToHtml( source );
        
        final Executable chromium = getOperationData().getExecutableManager().getExecutable( ExecutableName.CHROMIUM );
        final ChromiumExecutableParameter chromiumParameters = new ChromiumExecutableParameter( getOperationData().getJobID(),
                getOperationData().getParameterSet(),
                getOperationData().getChromiumManager(),
                getOperationData().getMaxLatency(),
                false );
        // Margins are zero and the size is in points, rounded up so the page is never smaller than
        // the box. For example, 100.2x40 becomes 101x40, with the sides swapped when the page
        // rotation flips dimensions.
        final PageType pageType = new PageType();
        pageType.setBottom( 0 );
        pageType.setTop( 0 );
        pageType.setLeft( 0 );
        pageType.setRight( 0 );
        pageType.setMetrics( MetricsType.PT );
        pageType.setHeight( (int) Math.ceil( flipDim ? position.getWidth() : position.getHeight() ) );
        pageType.setWidth( (int) Math.ceil( flipDim ? position.getHeight() : position.getWidth() ) );
        chromiumParameters.getPageParameter().setPage( pageType );
        // The HTML background is left out, so areas the SVG does not paint stay transparent in the
        // appearance.
        chromiumParameters.getPageParameter().getHtmlOptions().setUseBackground( false );
        chromiumParameters.setFiles( source, target );
        
        // The converter returns the PDF it produced, which replaces the planned target file.
        target = HTMLConverter.convertToPDF( chromium, chromiumParameters );
        
        final OperationPDFFileEntry tempPDF = new OperationPDFFileEntry( target, new PDFPassword() );
        getOperationData().addTempPdfFileEntry( tempPDF );
        
        final PDFPage page;
        // Only the first page of the rendered PDF is used; an empty result is reported as invalid
        // data.
        if(!tempPDF.getPdfDocument().getPageTree().isEmpty() && (page = tempPDF.getPdfDocument().getPageTree().selectByPageNumber( 1 )) != null) {
            try {
                // Aspect ratio is passed as false here because the HTML sizing above has already
                // decided it.
                new AnnotationRenderer( getDocument(), getPage() )
                        .createAnnotationAppearanceFromPDFPage( tempPDF.getPdfDocument(), page, xObject, positionMatrix, flipDim,
                                false, getAnnotation().getConstantOpacity() );
            } catch (IOException ex) {
                throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_INVALID_DATA, ex ) );
            }
            
            
        } else {
            throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_INVALID_DATA ) );
        }
        
        
    }
    
    /**
     * Builds a form sized width x height and lets the draw instruction paint it with the
     * annotation's opacity, but only when the generation mode asks for it.
     */
    protected void renderInstructionAsAppearance( @NotNull final AppearanceGenerationType appearanceGenerationType, @NotNull final DrawInstruction<T_ANNOTATION> drawInstruction, @NotNull final PDFMatrix matrix, final float width, final float height, final boolean standardContent ) throws ResultException {
        final boolean renderContent;
        // ALWAYS renders every time. NON_STANDARD renders only for non-standard content on an
        // annotation without a normal appearance, so an existing one is kept. Every other mode
        // renders nothing.
        switch (appearanceGenerationType) {
            case ALWAYS: {
                renderContent = true;
                break;
            }
            case NON_STANDARD: {
                renderContent = !standardContent && getAnnotation().getNormalAppearanceStream() == null;
                break;
            }
            default: {
                renderContent = false;
                break;
            }
        }
        
        if(renderContent) {
            
            final PDStream stream = new PDStream( getDocument().getDocument() );
            final PDFormXObject formXObject = new PDFormXObject( stream );
            formXObject.setBBox( new PDRectangle( width, height ) );
            final PDResources resources = new PDResources();
            formXObject.setResources( resources );
            formXObject.setFormType( 1 );
            
            try (final PDFContentStreamWriter write = new PDFContentStreamWriter( getDocument(),
                    stream,
                    resources
            )) {
                // Opacity is set in the graphics state before the instruction draws, so everything
                // it paints inherits the annotation's constant opacity.
                final ContentGraphicsState graphicsState = write.start()
                        .beginParametersSegment()
                        .setFillAlphaConstant( getAnnotation().getConstantOpacity() )
                        .setStrokingAlphaConstant( getAnnotation().getConstantOpacity() )
                        .closeSegment();
                drawInstruction.drawAppearance( getAnnotation(), graphicsState, matrix );
            } catch (IOException ex) {
                // The writer is closed by the try block before the form is installed, and failures
                // while drawing are reported as a content creation error.
                throw new ResultException( Result.build( net.mimefen.result.Error.TOOLBOX_ANNOTATION_CONTENT_CREATION_ERROR, ex ) );
            }
            
            // A new appearance dictionary replaces any existing one entirely, unlike
            // createCustomAppearance, which updates only the normal entry.
            final PDAppearanceDictionary appearanceDictionary = new PDAppearanceDictionary();
            appearanceDictionary.getCOSObject().setItem( COSName.N, formXObject );
            getAnnotation().setAppearance( appearanceDictionary );
        }
    }
    
    @NotNull
    protected PDRectangle getPosition( final boolean initialization, @Nullable RectangleType position ) {
        if(position != null) {
            return RectangleTypeTranslator.translateToPDRectangle( position, getPage().getPage() );
        } else if(initialization) {
            return RectangleTypeTranslator.translateToPDRectangle( new RectangleType(), getPage().getPage() );
        } else {
            return getAnnotation().getRectangle() != null ?
                    getAnnotation().getRectangle() :
                    RectangleTypeTranslator.translateToPDRectangle( new RectangleType(), getPage().getPage() );
        }
    }
}
