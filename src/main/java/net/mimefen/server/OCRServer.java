/*
 * OCR variant of the server whose startup check requires the Tesseract and ImageMagick executables
 * and then loads a language table from a languages.xml file in the Tesseract path. The table maps
 * each language description to its name and is only read back to print it in debug output. Startup
 * fails when either executable test fails or the language file is missing, unreadable or not
 * parseable, and each worker gets the Tesseract and ImageMagick executables.
 */
package net.mimefen.server;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.mimefen.result.Result;
import net.mimefen.server.worker.OCRWorker;
import net.mimefen.server.worker.Worker;
import net.mimefen.server.worker.WorkerData;
import net.mimefen.system.configuration.Configuration;
import net.mimefen.system.configuration.executable.ExecutableName;
import net.mimefen.system.configuration.executable.ExecutableResult;
import net.mimefen.ws.soap.exception.OCRException;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OCRServer extends Server {

    private static final Logger LOGGER = LoggerFactory.getLogger(OCRServer.class);

    /**
     * Keyed by the description attribute with the name attribute as value; filled only by
     * loadOCRLanguages.
     */
    private final HashMap<String, String> ocrLanguages = new HashMap<>();

    public OCRServer(@NotNull Configuration configuration) {
        super(configuration, ServerType.OCR);
    }

    private HashMap<String, String> getOCRLanguages() {
        return ocrLanguages;
    }

    private boolean loadOCRLanguages() {
        try {
            // The language file is expected directly in the Tesseract path; if it is absent or
            // unreadable the method returns false, which fails startup.
            File ocrLanguageFile = new File(getExecutableManager().getExecutable(ExecutableName.TESSERACT).getPath(), "languages.xml");
            if (!ocrLanguageFile.exists() || !ocrLanguageFile.canRead()) return false;

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setNamespaceAware(true);
            // Do not resolve external entities or DTDs
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(ocrLanguageFile);
            // normalize merges adjacent text nodes so the DOM tree is in a consistent form before
            // it is searched.
            doc.getDocumentElement().normalize();
            // getElementsByTagName finds language elements at any depth, not only direct children
            // of the root.
            NodeList nList = doc.getElementsByTagName("language");
            for (int i = 0; i < nList.getLength(); i++) {
                Node nNode = nList.item(i);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) nNode;
                    String langName = element.getAttribute("name");
                    // A missing attribute yields an empty string under DOM rules, and a repeated
                    // description replaces the earlier name in the map.
                    String langDesc = element.getAttribute("description");
                    ocrLanguages.put(langDesc, langName);
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            return false;
        }
    }

    protected boolean initResources() {
        LOGGER.info("Using Tesseract installation in '{}'", getExecutableManager().getExecutable(ExecutableName.TESSERACT).getPath());
        ExecutableResult executableResult = getExecutableManager().getExecutable(ExecutableName.TESSERACT).isExecutable();
        if (!executableResult.isSuccess()) {
            LOGGER.error(executableResult.getErrorMessage());
            return false;
        }

        LOGGER.info("Using ImageMagick installation in '{}'", getExecutableManager().getExecutable(ExecutableName.IMAGEMAGICK).getPath());
        executableResult = getExecutableManager().getExecutable(ExecutableName.IMAGEMAGICK).isExecutable();
        if (!executableResult.isSuccess()) {
            LOGGER.error(executableResult.getErrorMessage());
            return false;
        }

        // Runs only after both executables passed, and its result becomes the result of the whole
        // startup check.
        return loadOCRLanguages();
    }

    protected void showDebugInformation() {
        HashMap<String, String> languageMap = getOCRLanguages();
        LOGGER.debug("OCR languages:");
        // HashMap iteration has no defined order, so the languages may appear in any order.
        for (Map.Entry<String, String> language : languageMap.entrySet()) {
            LOGGER.debug("  {}={}", language.getKey(), language.getValue());
        }
    }

    @Override
    protected Worker createWorker(@NotNull WorkerData workerData) {
        // Each worker receives only the Tesseract and ImageMagick executables from the executable
        // manager.
        return new OCRWorker(getConfiguration(), workerData, getExecutableManager().getExecutables(EnumSet.of(ExecutableName.TESSERACT, ExecutableName.IMAGEMAGICK)));
    }

    @Override
    protected boolean initWorker(Worker worker) {
        return true;
    }

    @Override
    protected void setWorkerOptions(Worker worker) {
    }

    @Override
    protected OCRException getException(Result result) {
        return new OCRException(result);
    }
}
