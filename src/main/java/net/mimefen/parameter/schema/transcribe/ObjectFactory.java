package net.mimefen.parameter.schema.transcribe;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each
 * Java content interface and Java element interface
 * generated in the net.mimefen.parameter.schema.transcribe package.
 * <p>An ObjectFactory allows you to programatically
 * construct new instances of the Java representation
 * for XML content. The Java representation of XML
 * content can consist of schema derived interfaces
 * and classes representing the binding of schema
 * type definitions, element declarations and model
 * groups.  Factory methods for each of these are
 * provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.mimefen.parameter.schema.transcribe
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TranscribeReportType }
     */
    public TranscribeReportType createTranscribeReportType() {
        // JAXB finds this class through @XmlRegistry and calls these factories when it unmarshals
        // a transcribe report. Each one returns a fresh, empty instance with no fields set.
        return new TranscribeReportType();
    }

    /**
     * Create an instance of {@link TranscribeDetailType }
     */
    public TranscribeDetailType createTranscribeDetailType() {
        // A new detail has a null type and page and a zero code until they are filled in.
        return new TranscribeDetailType();
    }

    /**
     * Create an instance of {@link TranscribeAnalysisType }
     */
    public TranscribeAnalysisType createTranscribeAnalysisType() {
        // The detail list stays null until getDetail is first called, so a fresh analysis reports
        // isSetDetail as false.
        return new TranscribeAnalysisType();
    }

    /**
     * Create an instance of {@link TranscribeResultType }
     */
    public TranscribeResultType createTranscribeResultType() {
        // A new result has error zero and a null message, so isSetMessage is false until a message
        // is assigned.
        return new TranscribeResultType();
    }

}
