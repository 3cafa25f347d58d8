/*
 * Builds the whole framework document in memory as one string, then prints it or writes it as
 * UTF-8 to a file. compose must run before either output call, or an empty string is written.
 */
package xmlparser;

import framework.Storage;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Writes the framework in Storage as one XML document, built from the elements' own pieces.
 */
public class DOMWriter {

    private String document = "";

    public void compose() {
        Storage storage = Storage.getStorage();
        document = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<framework>\n";
        document += section("joints", List.of(storage.getJointsArray()));
        document += section("bars", storage.getBarsArray());
        document += section("bearings", storage.getBearingsArray());
        document += section("forces", storage.getExternalForcesArray());
        // Storage's own piece, without its first character, follows the four sections and comes
        // before the closing root tag.
        document += storage.getDOMString().substring(1) + "\n</framework>\n";
    }

    private static String section(String name, List<? extends DOMWriteable> elements) {
        String output = "\t<" + name + ">\n";
        for (DOMWriteable element : elements) {
            output += element.getDOMString() + "\n";
        }
        return output + "\t</" + name + ">\n";
    }

    public void saveToConsole() {
        System.out.print(document);
    }

    public void saveToFile(String path) throws IOException {
        // An existing file is overwritten; a path that cannot be written as a file, such as a
        // folder, throws IOException.
        Files.write(Paths.get(path), document.getBytes(StandardCharsets.UTF_8));
    }
}
