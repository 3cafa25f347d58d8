/*
 * Checks saving, closing and loading through the writer, the reader and the main panel's tools. A
 * saved framework loads back and saves to the same text, and a non-XML file leaves the open
 * framework unchanged. A failed save reaches the error dialog, and closing empties the framework
 * and drops the remembered file name.
 */
package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

import xmlparser.DOMReader;
import xmlparser.DOMWriter;

/**
 * "Speichern", "Schließen" and "Laden".
 */
public class FilesTest extends MainPanelFixture {

    /** Saves the framework as "Speichern" does, to a new file. */
    static File save() throws Exception {
        File file = File.createTempFile("fachwerk", ".xml");
        file.deleteOnExit();
        DOMWriter writer = new DOMWriter();
        writer.compose();
        writer.saveToFile(file.getPath());
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void savedFrameworkLoadsBackAsItWas() throws Exception {
        Locale locale = Locale.getDefault();
        // A German default locale formats decimals with a comma, so the round trip runs under it,
        // and the old locale is restored afterwards for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            savedFrameworkLoadsBack();
        } finally {
            Locale.setDefault(locale);
        }
    }

    private void savedFrameworkLoadsBack() throws Exception {
        triangle();
        storage.getBearing(0).setAngle(Math.PI / 2);
        // The ampersand and the angle brackets must be escaped in the file and come back
        // unchanged.
        storage.setMetaData("Autor", "M. Muster & Co. <Statik>");
        File file = save();
        // numbers are written with a decimal point whatever the locale
        assertFalse(read(file).contains(","));

        tool("Schließen");
        new DOMReader().processWithDOM(file.getPath());

        // Saving the loaded framework again must give the same text as the first save.
        assertEquals(read(file), read(save()));
        assertEquals(3, storage.getBarsArray().size());
        assertEquals(Math.PI / 2, storage.getBearing(0).getAngle(), 1e-6);
        assertEquals(" > Autor:\nM. Muster & Co. <Statik>\n\n", find(panel, InspectorPanel.class).metaLabel.getText());
        tool("Berechnen!");
        assertEquals(5, storage.getBar(0).getMagnitude(0), 1e-9);
    }

    @Test
    public void aFileThatIsNotXmlLeavesTheFramework() throws Exception {
        triangle();
        // Reference text of the unchanged framework, taken from a separate file.
        String before = read(save());
        File file = save();
        Files.write(file.toPath(), "kein Fachwerk".getBytes("UTF-8"));
        try {
            // The reader is expected to fail while parsing; the exception is ignored here, and the
            // check below decides the outcome.
            new DOMReader().processWithDOM(file.getPath());
        } catch (Exception expected) {
        }
        assertEquals(before, read(save()));
    }

    @Test(expected = HeadlessException.class)
    public void aFailedSaveIsShownToTheUser() throws Exception {
        // a folder cannot be written as a file; headless, the error dialog throws
        File folder = Files.createTempDirectory("fachwerk").toFile();
        folder.deleteOnExit();
        Settings.getSettings().putString("fileName", folder.getPath());
        try {
            tool("Speichern");
        } finally {
            // The settings instance is shared, so the name is removed again for later tests.
            Settings.getSettings().putString("fileName", null);
        }
    }

    @Test
    public void closeEmptiesTheFrameworkAndForgetsItsFile() {
        triangle();
        storage.setMetaData("Autor", "M. Muster");
        tool("Berechnen!");
        Settings.getSettings().putString("fileName", "geladen.xml");
        tool("Schließen");

        InspectorPanel inspector = find(panel, InspectorPanel.class);
        assertEquals(0, storage.getBarsArray().size());
        assertFalse(storage.isCalculated());
        assertFalse(inspector.splitPane.isVisible());
        assertTrue(inspector.statusLabel.getText().contains("0 Auflager, 0 Knoten"));
        assertEquals("", inspector.metaLabel.getText());
        // With the key removed, the lookup falls back to the null default.
        assertNull(Settings.getSettings().getString("fileName", null));
    }
}
