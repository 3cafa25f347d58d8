package storage;

/**
 * The program's storage of a framework; framework.Storage implements it.
 */
public interface StorageDevice {
}
