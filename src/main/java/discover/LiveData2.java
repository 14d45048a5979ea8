package discover;

/**
 * Injects a screen that has nothing to inject; the fragment component implements it.
 */
public interface LiveData2 {
    void g();
}
