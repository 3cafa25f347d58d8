/*
 * Checks that a new MainPanel is the configured framework width plus 150 pixels wide.
 */
package frontend;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The panel that both starts show.
 */
public class MainPanelTest {

    @Test
    public void panelIsTheFrameworkWidthSetPlus150Wide() {
        Settings.getSettings().putInt("frameworkWidth", 700);
        try {
            assertEquals(850, new MainPanel().getWidth());
        } finally {
            // Clearing the setting keeps 700 out of later tests.
            Settings.getSettings().putString("frameworkWidth", null);
        }
    }
}
