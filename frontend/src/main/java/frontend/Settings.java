/*
 * Loads key/value settings once from a properties resource on the class path into one shared
 * instance, and reads them back as strings, ints, doubles or booleans, with or without a default.
 * Typed getters parse the trimmed string value, and the put methods change only the in-memory copy
 * that later reads see.
 */
package frontend;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Program settings, read from settings.properties on the class path. A key that is missing gives
 * the caller's default; put... keeps a value for the running program.
 */
public class Settings {

    private static Settings settings;

    private Properties properties = new Properties();

    private Settings(){
        // A read failure stops construction with an unchecked exception, so getSettings passes it
        // on and the instance stays unset.
        try(InputStream in = Settings.class.getResourceAsStream("/settings.properties")){
            properties.load(in);
        }catch(IOException e){
            throw new IllegalStateException("settings.properties kann nicht gelesen werden", e);
        }
    }

    /**
     * Created on first call and shared afterwards.
     */
    public static Settings getSettings(){
        if(settings == null){
            settings = new Settings();
        }
        return settings;
    }

    public String getString(String key){
        return properties.getProperty(key);
    }

    public String getString(String key, String defaultValue){
        return properties.getProperty(key, defaultValue);
    }

    /**
     * A missing key gives a null string and so a NullPointerException; a value such as " 12 " is
     * trimmed and read as 12.
     */
    public int getInt(String key){
        return Integer.parseInt(getString(key).trim());
    }

    /**
     * The default applies only when the key is absent; a value that is present but cannot be
     * parsed still throws NumberFormatException.
     */
    public int getInt(String key, int defaultValue){
        return properties.containsKey(key) ? getInt(key) : defaultValue;
    }

    public double getDouble(String key){
        return Double.parseDouble(getString(key).trim());
    }

    public double getDouble(String key, double defaultValue){
        return properties.containsKey(key) ? getDouble(key) : defaultValue;
    }

    /**
     * Only "true", in any letter case, gives true; any other value gives false.
     */
    public boolean getBoolean(String key){
        return Boolean.parseBoolean(getString(key).trim());
    }

    public void putInt(String key, int value){
        putString(key, Integer.toString(value));
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value){
        if(value == null){
            properties.remove(key);
        }else{
            properties.setProperty(key, value);
        }
    }

    @Override
    public String toString(){
        String s = "Settings:\n";
        // Copied into a TreeMap so the lines come out sorted by key.
        for(Map.Entry<Object, Object> entry : new TreeMap<Object, Object>(properties).entrySet()){
            s += "  " + entry.getKey() + " = " + entry.getValue() + "\n";
        }
        return s;
    }
}
