/*
 * Checks the calculator through the main panel. A solvable triangle yields bar forces and a
 * bearing table, while a framework with a bar too many or with no bearing yields null.
 */
package frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import framework.Bar;
import framework.Bearing;
import framework.Joint;

import javax.swing.JTable;

import library.Library.BearingType;

import org.junit.Test;

/**
 * "Berechnen!": bar forces, bearing reactions and the analysis tab.
 */
public class CalculatorTest extends MainPanelFixture {

    @Test
    public void berechnenSolvesTheTriangleAndShowsTheResults() {
        Bar[] bars = triangle();
        tool("Berechnen!");
        assertTrue(storage.isCalculated());
        assertEquals(5, bars[0].getMagnitude(0), 1e-9);
        // The two other bars carry the same force of -5·√2, about -7.071.
        assertEquals(-7.0710678, bars[1].getMagnitude(0), 1e-6);
        assertEquals(-7.0710678, bars[2].getMagnitude(0), 1e-6);

        InspectorPanel inspector = find(panel, InspectorPanel.class);
        assertTrue(inspector.splitPane.isVisible());
        assertTrue(inspector.labelPanel.isVisible());
        JTable bearingTable = find(inspector.splitPane, JTable.class);
        // One bearing has an x row and a y row, the other a y row only; the vertical reactions add
        // up to 10.
        String[][] expected = { { "FAx", "0.0" }, { "FAy", "5.0" }, { "FBy", "5.0" } };
        assertEquals(expected.length, bearingTable.getRowCount());
        for (int r = 0; r < expected.length; r++) {
            assertEquals(expected[r][0], bearingTable.getValueAt(r, 0));
            assertEquals(Double.parseDouble(expected[r][1]), (Double) bearingTable.getValueAt(r, 1), 1e-9);
        }
    }

    @Test
    public void aBarTooManyOrNoBearingGivesNull() {
        // a square with both diagonals
        Joint a = addJoint(0, 0), b = addJoint(40, 0), c = addJoint(40, 40), d = addJoint(0, 40);
        new Bearing(a, BearingType.FIXED);
        new Bearing(b, BearingType.FLOATING);
        new Bar(a, b);
        new Bar(b, c);
        new Bar(c, d);
        new Bar(d, a);
        new Bar(a, c);
        new Bar(b, d);
        // Six bars and three bearing reactions make nine unknowns against two equations at each of
        // four joints, eight in all, so there is no unique solution.
        assertNull(Calculator.getCalculator().calculate());
        assertFalse(storage.isCalculated());

        // the triangle without bearings
        storage.reset();
        Joint e = addJoint(0, 0), f = addJoint(40, 0), g = addJoint(20, 20);
        new Bar(e, f);
        new Bar(e, g);
        new Bar(g, f);
        // Three bars give three unknowns, but three joints give six equations, so the triangle
        // without support cannot be solved.
        assertNull(Calculator.getCalculator().calculate());
    }
}
