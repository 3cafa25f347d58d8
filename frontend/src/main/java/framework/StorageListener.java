package framework;

import java.util.Map;
import java.util.Set;

/**
 * Informed by Storage about changes of the framework.
 */
public interface StorageListener {

    public void frameworkChanged();

    public void calculated(boolean calculated);

    public void metaDataChanged(Set<Map.Entry<String, String>> meta);
}
