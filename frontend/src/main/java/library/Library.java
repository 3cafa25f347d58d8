package library;

/**
 * Small helpers shared by the framework classes.
 */
public class Library {

    public enum BearingType {
        FIXED, FLOATING;

        // Methode zur Identifizierung eines Typ-Strings
        public static BearingType identify(String text) {
            return valueOf(text.trim().toUpperCase());
        }
    }

    /**
     * @return the angle in the range [0, 2π)
     */
    public static double moduloRadiant(double angle) {
        double result = angle % (2 * Math.PI);
        return result < 0 ? result + 2 * Math.PI : result;
    }

    public static double round(double value, int places) {
        double factor = Math.pow(10, places);
        return Math.round(value * factor) / factor;
    }

    /**
     * 0 gives 'A', 1 gives 'B' and so on.
     */
    public static char IntToUpperCaseChar(int i) {
        return (char) ('A' + i);
    }
}
